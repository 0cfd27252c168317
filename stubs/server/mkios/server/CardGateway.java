/*
 * Part of the replacement server (not part of the app): a stand-in for the card gateway that the
 * IxviLin library (com.ixvilin.library) calls, for the card token service that it asks before a
 * payment, and for the bank's 3-D Secure page. The library reaches them through the system
 * property mkios.server.url (HttpApi).
 *   POST /walletlib/v1/request.php  a JSON request, its "action" one of
 *        PROPERTIES  a new session, for the merchant's api_key (the config's MSAKUAPIKEY);
 *        AUTH        registers the card holder of the session, with the password "new1";
 *        CARD        keeps the session's card ("card.cc", for the holder's password) and answers
 *                    its "hash";
 *        SUBMIT      charges the card of the session with an authorised token of the gross amount;
 *                    the IxviLin deposit "mtrxid" is then paid, and its result page credits it;
 *        LOG         the library's error report;
 *      answered {"ec": 0 on success or an error code, "info": text, ...}.
 *   GET  /v2/token/encrypt?client_key=&gross_amount=&card_number=&...  a token for the card and
 *        amount, for the merchant's client key (MSAKUCLIENTKEY): {"status_code":"200","token_id",
 *        "redirect_url"} where secure=true asks for 3-D Secure; other keys get status_code 401.
 *   /v2/3ds?token=        the bank's page, on "localhost" as a host other than the gateway's; with
 *                         otp= the code that the bank sent the card holder authorises the token,
 *                         and the page links back to the gateway's /v2/3ds/done.
 *   POST /stub/3ds?token=&otp=  a test hook: the bank sends the card holder this code for the
 *                         token. No other code authorises it, so a payment stays unpaid until a
 *                         test's own call.
 */
package mkios.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class CardGateway {

    /** A card holder's session: the password and the cards (hash to cc) registered in it. */
    private static final class Session {
        String password;
        final Map<String, String> cards = new HashMap<>();
    }

    /** A token of one card and amount; authorised once the card holder passed 3-D Secure. */
    private static final class Token {
        String card;
        int gross;
        boolean authorised;
        /** The code that the bank sent the card holder; null until a test's own call sends one. */
        String code;
    }

    private final Store st;
    private final MkiosServer server;
    private final DepositCommands deposits;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private int nextOrder = 900;

    private CardGateway(MkiosServer s, DepositCommands d) {
        st = s.store();
        server = s;
        deposits = d;
    }

    static void install(MkiosServer s, DepositCommands d) {
        CardGateway g = new CardGateway(s, d);
        s.page("/walletlib/v1/request.php", g::request);
        s.page("/v2/token/encrypt", g::token);
        s.page("/v2/3ds", g::secure);
        s.page("/stub/3ds", c -> {
            synchronized (g.st) {
                Token t = g.tokens.get(c.get("token"));
                if (t == null) throw new Fail("24", "Unknown token");
                t.code = c.need("otp");
                return "Code sent";
            }
        });
        s.page("/v2/3ds/done", c -> "<html><body><p>Back to the merchant</p></body></html>");
    }

    private String config(String key) {
        return st.config.has(key) ? st.config.get(key).getAsString() : "";
    }

    String request(Call c) {
        JsonObject in = JsonParser.parseString(c.get("json")).getAsJsonObject();
        JsonObject out = new JsonObject();
        String action = text(in, "action");
        synchronized (st) {
            String apiKey = text(in, "api_key");
            Session session = sessions.get(text(in, "session"));
            if (apiKey.isEmpty() || !apiKey.equals(config("MSAKUAPIKEY"))) {
                return answer(out, 10, "Unknown api_key");
            } else if (action.equals("PROPERTIES")) {
                String id = UUID.randomUUID().toString().replace("-", "");
                sessions.put(id, new Session());
                out.addProperty("session", id);
                return answer(out, 0, "");
            } else if (action.equals("LOG")) {
                return answer(out, 0, "");
            } else if (session == null) {
                return answer(out, 11, "Session expired");
            }
            JsonObject password = in.has("password") ? in.getAsJsonObject("password") : new JsonObject();
            if (action.equals("AUTH")) {
                String chosen = text(password, "new1");
                if (chosen.isEmpty() || !chosen.equals(text(password, "new2"))) return answer(out, 12, "Passwords differ");
                session.password = chosen;
                out.addProperty("session", text(in, "session"));
                return answer(out, 0, "");
            } else if (action.equals("CARD")) {
                String cc = parts(text(in.getAsJsonObject("card"), "cc"));
                if (session.password == null || !session.password.equals(text(password, "current"))) {
                    return answer(out, 13, "Wrong password");
                }
                if (cc.isEmpty()) return answer(out, 14, "No card data");
                String hash = MkiosServer.md5(text(in, "session") + cc);
                session.cards.put(hash, cc);
                out.addProperty("hash", hash);
                return answer(out, 0, "");
            } else if (action.equals("SUBMIT")) {
                return submit(in, session, out);
            }
            return answer(out, 15, "Unknown action " + action);
        }
    }

    private String submit(JsonObject in, Session session, JsonObject out) {
        JsonObject card = in.getAsJsonObject("card");
        String cc = session.cards.get(text(card, "hash"));
        Token token = tokens.get(text(card, "token"));
        int gross = Integer.parseInt(text(in, "gross_amount"));
        if (cc == null) return answer(out, 20, "Unknown card");
        if (token == null || !token.card.equals(cc) || token.gross != gross) return answer(out, 21, "Invalid token");
        if (!token.authorised) return answer(out, 22, "3-D Secure authentication failed");
        tokens.remove(text(card, "token"));
        try {
            deposits.chargedByCardGateway(text(in, "mtrxid"), gross);
        } catch (Fail f) {
            return answer(out, 23, f.getMessage());
        }
        out.addProperty("order", String.valueOf(++nextOrder));
        out.addProperty("bank_result", "00");
        return answer(out, 0, "Approved");
    }

    /** The token call: the card's fields (each as the library encrypted it) and the amount. */
    String token(Call c) {
        JsonObject out = new JsonObject();
        if (c.get("client_key").isEmpty() || !c.get("client_key").equals(config("MSAKUCLIENTKEY"))) {
            out.addProperty("status_code", "401");
            out.addProperty("status_message", "Unknown client key");
            return out.toString();
        }
        Token t = new Token();
        t.card = String.join("/", c.get("card_number"), c.get("card_exp_month"), c.get("card_exp_year"), c.get("card_cvv"));
        t.gross = Integer.parseInt(c.get("gross_amount"));
        t.authorised = !"true".equals(c.get("secure"));
        String id = UUID.randomUUID().toString();
        synchronized (st) {
            tokens.put(id, t);
        }
        out.addProperty("status_code", "200");
        out.addProperty("token_id", id);
        if (!t.authorised) {
            out.addProperty("redirect_url", server.baseUrl().replace("127.0.0.1", "localhost") + "/v2/3ds?token=" + id);
        }
        return out.toString();
    }

    /** The bank's 3-D Secure page; its code is the card holder's. */
    String secure(Call c) throws Fail {
        synchronized (st) {
            Token t = tokens.get(c.get("token"));
            if (t == null) throw new Fail("24", "Unknown token");
            if (c.get("otp").isEmpty()) {
                return "<html><body><form method=\"post\"><input name=\"otp\"/><input type=\"submit\"/></form></body></html>";
            }
            t.authorised = c.get("otp").equals(t.code);
            return "<html><body><p>" + (t.authorised ? "Authorised" : "Wrong code") + "</p><a href=\""
                    + server.baseUrl() + "/v2/3ds/done?token=" + c.get("token") + "\">Back</a></body></html>";
        }
    }

    /**
     * The card's number, expiry month, expiry year and CVV joined by "/", from the library's card
     * data: each field as three digits of length and the field; "" when it doesn't read so.
     */
    private static String parts(String cc) {
        StringBuilder b = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < 4; i++) {
            if (pos + 3 > cc.length() || !cc.substring(pos, pos + 3).matches("[0-9]{3}")) return "";
            int end = pos + 3 + Integer.parseInt(cc.substring(pos, pos + 3));
            if (end > cc.length()) return "";
            b.append(i == 0 ? "" : "/").append(cc, pos + 3, end);
            pos = end;
        }
        return b.toString();
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static String answer(JsonObject out, int ec, String info) {
        out.addProperty("ec", ec);
        out.addProperty("info", info);
        return out.toString();
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * ProfileCommands: the profile-tab commands of POST /web/mkios.asp, one handler each:
 * ScratchChance, ScratchPrize and ScratchWin (bonus scratch & win); the uploads themselves are
 * TransferCommands' UploadImg, the complaint check TopupCommands' CheckComplainAnswer.
 * Its pages: GET /selfcare/<operator>, plain stand-ins of the operators' self-care pages (which the
 * app reads the SIM's balance and expiry from; the page shows the SIM whose IMSI the phone's
 * network names in the request), GET /uploads/<file> (the uploaded pictures), GET /prizes/<file>
 * (the product prizes' pictures, files of stubs/server/prizes), and
 * POST /stub/prize (username, prize_id), a test hook that fixes the user's next draw.
 * Every reply is computed from the Store and the request.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

final class ProfileCommands {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ProfileCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("ScratchChance", true, c -> chance(st, c));
        s.command("ScratchPrize", true, c -> prizes(st, c, s.baseUrl()));
        s.command("ScratchWin", true, c -> win(st, c));
        s.page("/selfcare/", "text/html; charset=UTF-8", c -> selfCare(st, c).getBytes(StandardCharsets.UTF_8));
        s.page("/uploads/", "image/png", c -> picture(st, c));
        s.page("/prizes/", "image/png", ProfileCommands::prizePicture);
        s.page("/stub/prize", "text/plain; charset=UTF-8", c -> fixPrize(st, c).getBytes(StandardCharsets.UTF_8));
    }

    static String chance(Store st, Call c) {
        synchronized (st) {
            return MkiosServer.ok("You have " + c.user.chance + " chance(s) to win", "CHANCE", String.valueOf(c.user.chance));
        }
    }

    /**
     * Uses one chance and draws a prize: every prize, each with the drawn one as the winner. A
     * product_url that is a path is on this server.
     */
    static String prizes(Store st, Call c, String baseUrl) throws Fail {
        synchronized (st) {
            if (c.user.chance <= 0) throw new Fail("120", "You have no chance left to scratch and win");
            if (st.prizes.isEmpty()) throw new Fail("121", "There are no prizes now");
            Store.Prize won = prize(st, st.nextPrize.remove(c.user.username));
            if (won == null) won = st.prizes.get(RANDOM.nextInt(st.prizes.size()));
            c.user.chance--;
            String draw = c.user.rs_id + "-" + System.nanoTime();
            st.drawn.put(c.user.username, draw + "-" + won.prize_id);
            JsonArray a = new JsonArray();
            for (Store.Prize p : st.prizes) {
                JsonObject o = new JsonObject();
                o.addProperty("prize_id", p.prize_id);
                o.addProperty("refid", draw + "-" + p.prize_id);
                o.addProperty("product_url", (Store.s(p.product_url).startsWith("/") ? baseUrl : "") + Store.s(p.product_url));
                o.addProperty("description", Store.s(p.description));
                o.addProperty("type", Store.s(p.type));
                o.addProperty("amount", String.valueOf(p.amount));
                o.addProperty("status", "Active");
                o.addProperty("winner", won.prize_id);
                a.add(o);
            }
            return a.toString();
        }
    }

    /** Claims the drawn prize (prize_id carries its refid): credits a balance prize, records a product's delivery. */
    static String win(Store st, Call c) throws Fail {
        String refid = c.need("prize_id");
        synchronized (st) {
            if (!refid.equals(st.drawn.get(c.user.username))) throw new Fail("122", "This prize is not yours to claim");
            Store.Prize p = prize(st, refid.substring(refid.lastIndexOf('-') + 1));
            boolean product = "Product".equalsIgnoreCase(p.type);
            String[] delivery = {"delivery_name", "delivery_city", "delivery_address", "delivery_postcode", "delivery_phone"};
            JsonObject w = new JsonObject();
            w.addProperty("username", c.user.username);
            w.addProperty("refid", refid);
            w.addProperty("prize_id", p.prize_id);
            for (String d : delivery) {
                if (product && c.get(d).isEmpty()) throw new Fail("110", "Missing parameter " + d);
                w.addProperty(d, c.get(d));
            }
            st.drawn.remove(c.user.username);
            st.wins.add(w);
            String msg;
            if (product) {
                msg = "Congratulations! " + p.description + " will be sent to " + c.get("delivery_name") + ", " + c.get("delivery_city");
            } else {
                c.user.balance += p.amount;
                msg = "Congratulations! You won " + p.description + ". It is added to your balance";
            }
            return MkiosServer.ok(msg, "BALANCE", String.valueOf(c.user.balance));
        }
    }

    /** The self-care page of the operator named by the path, for the SIM in this phone (its IMSI). */
    static String selfCare(Store st, Call c) throws Fail {
        String operator = c.get("page");
        synchronized (st) {
            for (Store.Sim sim : st.sims) {
                if (sim.operator.equalsIgnoreCase(operator) && c.subscriber.equals(sim.imsi)) {
                    return "<html><head><title>" + sim.operator + " self-care</title></head><body>"
                            + "<h1>" + sim.operator + "</h1><p>Nomor: " + sim.msisdn + "</p>"
                            + "<p>Pulsa: Rp " + sim.balance + "</p><p>Aktif sampai: " + sim.expire + "</p></body></html>";
                }
            }
        }
        throw new Fail("404", "No SIM of " + operator + " with IMSI " + c.subscriber);
    }

    static byte[] picture(Store st, Call c) throws Fail {
        synchronized (st) {
            for (Store.Upload u : st.uploads) {
                if ((u.id + ".png").equals(c.get("page"))) return u.data;
            }
            throw new Fail("404", "No picture " + c.get("page"));
        }
    }

    /** A product prize's picture: a file of stubs/server/prizes. */
    static byte[] prizePicture(Call c) throws Fail {
        try {
            return Files.readAllBytes(Paths.get("stubs/server/prizes", c.get("page")));
        } catch (IOException e) {
            throw new Fail("404", "No picture " + c.get("page"));
        }
    }

    static String fixPrize(Store st, Call c) throws Fail {
        String id = c.need("prize_id");
        synchronized (st) {
            if (prize(st, id) == null) throw new Fail("121", "No prize " + id);
            st.nextPrize.put(c.need("username"), id);
        }
        return MkiosServer.ok("The next prize of " + c.get("username") + " is " + id);
    }

    private static Store.Prize prize(Store st, String id) {
        for (Store.Prize p : st.prizes) if (p.prize_id.equals(id)) return p;
        return null;
    }

    /** The parts of a multipart/form-data body; a part's value is its bytes as ISO-8859-1. */
    static Map<String, String> parseMultipart(String type, byte[] raw) {
        Map<String, String> m = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            boolean file = part.substring(0, head).contains("filename=");
            m.put(key, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }
}

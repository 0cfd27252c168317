/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * DepositCommands: the deposit commands of POST /web/mkios.asp and the payment pages, computed
 * from the Store:
 *   Bankinfo; Deposit (bank transfer, kind 1) and DepositConfirmation; Get/SetKuNumber (the
 *   unique code); Get/SetVaNumber and Add/Edit/Remove/GetVaFavourite (virtual accounts);
 *   CREDITCARD (kind 3), ECASH (kind 4), CreditCardGross (IxviLin, kind 5) and the IxviLin cards
 *   (Add/Get/DeleteIxvilinCard); Voucher; LoanGet;
 *   the card and e-cash payment pages (/deal/payment_mkios.php, /web/ecash.asp, and the e-cash
 *   provider's page, addressed through "localhost" as a host other than the portal's), their
 *   result pages (/web/megaresultmkios.asp, /web/msakuresult.asp, /web/ecashreturn.asp) and
 *   PayPal's exchange rate and status pages.
 * Every payment is unpaid until a test's own call says the money arrived:
 *   POST /stub/pay?payment_id=        the bank, card gateway or e-cash provider has the money;
 *   POST /stub/paypal?pay_key=&memo=  PayPal's notice that a checkout (memo "rs_id/amount") is paid.
 * A paid payment is credited once, by the app's check; a second check gets ERROR 134.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class DepositCommands {

    /** A deposit: kind 1 bank transfer, 3 card, 4 e-cash, 5 IxviLin card. */
    static final class Payment {
        String id, username, status = "Pending", bank = "";
        int kind, amount, gross;
        long date = System.currentTimeMillis();
        boolean paid;
    }

    private final Store st;
    private final MkiosServer server;
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, String> vouchersUsedBy = new HashMap<>();
    private final Map<String, TreeMap<String, String>> vaFavorites = new HashMap<>();
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    /** PayPal pay key to {memo, credited}. */
    private final Map<String, String[]> payPal = new HashMap<>();
    private int nextPayment = 7000;

    private DepositCommands(MkiosServer s) {
        st = s.store();
        server = s;
        for (JsonElement v : settings().getAsJsonArray("vouchers")) {
            JsonObject o = v.getAsJsonObject();
            vouchersUsedBy.put(o.get("vcode").getAsString(), o.has("used_by") ? o.get("used_by").getAsString() : "");
        }
    }

    static void install(MkiosServer s) {
        DepositCommands d = new DepositCommands(s);
        s.command("Bankinfo", true, d::bankInfo);
        s.command("Deposit", true, c -> d.newPayment(c, 1));
        s.command("DepositConfirmation", true, d::confirm);
        s.command("GetKuNumber", true, d::getKu);
        s.command("SetKuNumber", true, d::setKu);
        s.command("GetVaNumber", true, d::getVa);
        s.command("SetVaNumber", true, d::setVa);
        s.command("GetVaFavourite", true, d::vaFavorites);
        s.command("AddVaFavourite", true, c -> d.saveVaFavorite(c, false));
        s.command("EditVaFavourite", true, c -> d.saveVaFavorite(c, true));
        s.command("RemoveVaFavourite", true, d::removeVaFavorite);
        s.command("CREDITCARD", true, c -> d.newPayment(c, 3));
        s.command("ECASH", true, c -> d.newPayment(c, 4));
        s.command("CreditCardGross", true, c -> d.newPayment(c, 5));
        s.command("GetIxvilinCards", true, d::cards);
        s.command("AddIxvilinCard", true, d::addCard);
        s.command("DeleteIxvilinCard", true, d::deleteCard);
        s.command("Voucher", true, d::voucher);
        s.command("LoanGet", true, d::loan);
        s.page("/deal/payment_mkios.php", c -> d.paymentPage(c.get("transaction_id"), 3));
        s.page("/web/ecash.asp", c -> d.paymentPage(c.get("id"), 4));
        s.page("/ecash/pay", c -> d.eCashProviderPage(c.get("id")));
        s.page("/web/megaresultmkios.asp", c -> d.result(c.get("id"), 3));
        s.page("/web/ecashreturn.asp", c -> d.result(c.get("id"), 4));
        s.page("/web/msakuresult.asp", c -> d.result(c.get("id"), 5));
        s.page("/web/paypal_exchangerate.asp", c -> String.valueOf(d.settings().get("paypal_rate").getAsDouble()));
        s.page("/web/paypal_status.asp", d::payPalStatus);
        s.page("/stub/pay", d::payForTests);
        s.page("/stub/paypal", d::payPalPaidForTests);
        CardGateway.install(s, d);
    }

    private JsonObject settings() {
        return st.deposit;
    }

    String bankInfo(Call c) {
        synchronized (st) {
            JsonArray a = new JsonArray();
            for (JsonObject o : st.bankInfo) a.add(o);
            return a.toString();
        }
    }

    // ---------------------------------------------------------------- payments

    /** Deposit, CREDITCARD, ECASH, CreditCardGross: a new pending payment of the caller. */
    String newPayment(Call c, int kind) throws Fail {
        int amount = amount(c);
        int min = st.config.has("MINCARDAMOUNT") ? st.config.get("MINCARDAMOUNT").getAsInt() : 0;
        if (kind != 1 && amount < min) throw new Fail("121", "The minimum card deposit is Rp. " + min);
        synchronized (st) {
            Payment p = new Payment();
            p.id = String.valueOf(++nextPayment);
            p.username = c.user.username;
            p.kind = kind;
            // a transfer carries the user's unique code in its last digits, so the bank can tell it
            p.amount = kind == 1 ? amount + parse(c.user.kodeunik) : amount;
            p.gross = p.amount + p.amount * settings().get("card_fee_percent").getAsInt() / 100;
            p.bank = kind == 5 ? settings().get("card_bank").getAsString() : "";
            payments.put(p.id, p);
            return MkiosServer.array(json(p));
        }
    }

    private JsonObject json(Payment p) {
        JsonObject o = new JsonObject();
        o.addProperty("payment_id", p.id);
        o.addProperty("payment_date", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date(p.date)));
        o.addProperty("rs_id", st.user(p.username).rs_id);
        o.addProperty("amount", p.amount);
        o.addProperty("status", p.status);
        if (p.kind == 5) {
            o.addProperty("gross_amount", String.valueOf(p.gross));
            o.addProperty("bank", p.bank);
        }
        return o;
    }

    /** The caller's pending transfer of this amount is confirmed once the bank has the money. */
    String confirm(Call c) throws Fail {
        int amount = amount(c);
        synchronized (st) {
            for (Payment p : payments.values()) {
                if (p.kind == 1 && p.username.equals(c.user.username) && p.amount == amount && "Pending".equals(p.status)) {
                    if (!p.paid) throw new Fail("132", "Your transfer of Rp. " + amount + " has not reached us yet");
                    credit(p);
                    return MkiosServer.array(json(p));
                }
            }
        }
        throw new Fail("131", "No pending deposit of Rp. " + amount);
    }

    private void credit(Payment p) {
        Store.User u = st.user(p.username);
        u.balance += p.amount;
        u.deposit += p.amount;
        p.status = "Confirm";
    }

    /** The result page of a card or e-cash payment: credits a paid payment once. */
    String result(String id, int kind) throws Fail {
        synchronized (st) {
            Payment p = payments.get(id);
            if (p == null || p.kind != kind) throw new Fail("133", "Payment " + id + " not found");
            if ("Confirm".equals(p.status)) throw new Fail("134", "Payment " + id + " is already processed");
            if (!p.paid) throw new Fail("135", "Payment " + id + " has not been paid yet");
            credit(p);
            return MkiosServer.array(st.user(p.username).toJson());
        }
    }

    /** The card page (kind 3) or the portal's e-cash page (kind 4). */
    String paymentPage(String id, int kind) throws Fail {
        synchronized (st) {
            Payment p = payments.get(id);
            if (p == null || p.kind != kind) throw new Fail("133", "Payment " + id + " not found");
            String next = kind == 3 ? server.baseUrl() + "/web/megaresultmkios.asp?id=" + id
                    : server.baseUrl().replace("127.0.0.1", "localhost") + "/ecash/pay?id=" + id;
            return page((kind == 3 ? "Card payment " : "E-cash payment ") + id, "Rp. " + p.amount, next);
        }
    }

    /** The e-cash provider's page, which sends the user back to the portal's result page. */
    String eCashProviderPage(String id) {
        synchronized (st) {
            Payment p = payments.get(id);
            String state = p != null && p.paid ? "Paid" : "Not paid";
            return page("E-cash " + id, state, server.baseUrl() + "/web/ecashreturn.asp?id=" + id);
        }
    }

    private static String page(String title, String text, String next) {
        return "<html><body><h1>" + title + "</h1><p>" + text + "</p><a id=\"next\" href=\"" + next
                + "\">Back to mkios</a></body></html>";
    }

    /** Test hook: the bank, card gateway or e-cash provider has received the payment. */
    String payForTests(Call c) throws Fail {
        synchronized (st) {
            Payment p = payments.get(c.need("payment_id"));
            if (p == null) throw new Fail("133", "Payment " + c.get("payment_id") + " not found");
            p.paid = true;
            return MkiosServer.ok("Payment " + p.id + " is paid");
        }
    }

    /** The card gateway charged the card for this IxviLin deposit. */
    void chargedByCardGateway(String id, int gross) throws Fail {
        Payment p = payments.get(id);
        if (p == null || p.kind != 5 || p.gross != gross) throw new Fail("133", "Payment " + id + " not found");
        p.paid = true;
    }

    // ---------------------------------------------------------------- PayPal

    /** Test hook: PayPal's notice that the checkout with this pay key and memo "rs_id/amount" is paid. */
    String payPalPaidForTests(Call c) throws Fail {
        synchronized (st) {
            payPal.put(c.need("pay_key"), new String[]{c.need("memo"), "N"});
            return MkiosServer.ok("Pay key " + c.get("pay_key") + " is paid");
        }
    }

    /** "STATUS:balance": a paid pay key is credited on its first check only. */
    String payPalStatus(Call c) {
        synchronized (st) {
            String[] paid = payPal.get(c.get("pay_key"));
            if (paid == null) return "PENDING:UNKNOWN";
            String[] memo = paid[0].split("/");
            Store.User u = null;
            for (Store.User o : st.users.values()) if (o.rs_id != null && o.rs_id.equals(memo[0])) u = o;
            if (u == null || memo.length < 2) return "FAILED:UNKNOWN";
            if ("N".equals(paid[1])) {
                u.balance += parse(memo[1]);
                u.deposit += parse(memo[1]);
                paid[1] = "Y";
            }
            return "COMPLETED:" + u.balance;
        }
    }

    // ---------------------------------------------------------------- unique code, VA

    /** The caller's unique code, or a free one to offer. */
    String getKu(Call c) {
        synchronized (st) {
            String ku = Store.s(c.user.kodeunik);
            for (int i = 100; ku.isEmpty() && i < 1000; i++) if (kuOwner(String.valueOf(i)) == null) ku = String.valueOf(i);
            return MkiosServer.ok("Your unique code", "KUNUMBER", ku);
        }
    }

    String setKu(Call c) throws Fail {
        String ku = c.need("kunumber");
        if (!ku.matches("[1-9][0-9]{2}")) throw new Fail("122", "The unique code must be 3 digits from 100 to 999");
        synchronized (st) {
            Store.User owner = kuOwner(ku);
            if (owner != null && owner != c.user) throw new Fail("123", "The unique code " + ku + " is taken");
            c.user.kodeunik = ku;
            return MkiosServer.ok("Your unique code is now " + ku, "KUNUMBER", ku);
        }
    }

    private Store.User kuOwner(String ku) {
        for (Store.User u : st.users.values()) if (ku.equals(u.kodeunik)) return u;
        return null;
    }

    /** vabank "" is BCA, "permata" Permata: the registered number or a proposal. */
    String getVa(Call c) {
        String bank = "permata".equals(c.get("vabank")) ? "permata" : "bca";
        synchronized (st) {
            String va = Store.s("permata".equals(bank) ? c.user.permata_va : c.user.bca_va);
            if (va.isEmpty()) va = vaPrefix(bank) + c.user.username.replaceFirst("^0", "") + "0";
            return MkiosServer.ok("Your virtual account", "VANUMBER", va);
        }
    }

    String setVa(Call c) throws Fail {
        String bank = "permata".equals(c.get("vabank")) ? "permata" : "bca";
        String va = c.need("vanumber");
        if (!va.matches("[0-9]{11,20}") || !va.startsWith(vaPrefix(bank)) || !va.endsWith("0")) {
            throw new Fail("124", "Invalid virtual account number " + va);
        }
        synchronized (st) {
            for (Store.User u : st.users.values()) {
                if (u != c.user && (va.equals(u.bca_va) || va.equals(u.permata_va))) {
                    throw new Fail("125", "The virtual account " + va + " is taken");
                }
            }
            if ("permata".equals(bank)) c.user.permata_va = va;
            else c.user.bca_va = va;
            return MkiosServer.ok("Your virtual account " + va + " is registered", "VANUMBER", va);
        }
    }

    private String vaPrefix(String bank) {
        return settings().getAsJsonObject("va_prefix").get(bank).getAsString();
    }

    /** The BCA account (last digit 0, no action) and its favorites (last digit 1 to 9). */
    String vaFavorites(Call c) {
        synchronized (st) {
            JsonArray a = new JsonArray();
            String va = Store.s(c.user.bca_va);
            if (!va.isEmpty()) a.add(vaFavorite(c.user, va, ""));
            for (Map.Entry<String, String> f : favorites(c.user).entrySet()) a.add(vaFavorite(c.user, f.getKey(), f.getValue()));
            return a.toString();
        }
    }

    private static JsonObject vaFavorite(Store.User u, String va, String action) {
        JsonObject o = new JsonObject();
        o.addProperty("rs_id", u.rs_id);
        o.addProperty("va", va);
        o.addProperty("auto_action", action);
        return o;
    }

    private TreeMap<String, String> favorites(Store.User u) {
        return vaFavorites.computeIfAbsent(u.username, k -> new TreeMap<>());
    }

    /** action is "product_id.msisdn", a top-up that a transfer to this account runs. */
    String saveVaFavorite(Call c, boolean edit) throws Fail {
        String va = c.need("vanumber");
        String action = c.need("action");
        int dot = action.lastIndexOf('.');
        synchronized (st) {
            String own = Store.s(c.user.bca_va);
            if (own.isEmpty() || va.length() != own.length() || !va.startsWith(own.substring(0, own.length() - 1)) || va.endsWith("0")) {
                throw new Fail("126", "The virtual account " + va + " is not one of yours");
            }
            boolean known = false;
            for (Store.Product p : st.products) known |= dot > 0 && p.product_id.equals(action.substring(0, dot));
            if (!known || !action.substring(dot + 1).matches("0[0-9]{8,13}")) throw new Fail("127", "Invalid action " + action);
            if (edit != favorites(c.user).containsKey(va)) {
                throw new Fail("128", edit ? "No favorite " + va : "The favorite " + va + " exists already");
            }
            favorites(c.user).put(va, action);
            return MkiosServer.ok("Favorite " + va + (edit ? " is changed" : " is added"));
        }
    }

    String removeVaFavorite(Call c) throws Fail {
        String va = c.need("vanumber");
        synchronized (st) {
            if (favorites(c.user).remove(va) == null) throw new Fail("128", "No favorite " + va);
            return MkiosServer.ok("Favorite " + va + " is removed");
        }
    }

    // ---------------------------------------------------------------- IxviLin cards

    String cards(Call c) {
        synchronized (st) {
            JsonArray a = new JsonArray();
            for (JsonObject o : cards.getOrDefault(c.user.username, new ArrayList<>())) a.add(o);
            return a.toString();
        }
    }

    /** card_number comes masked (first 6, "******", the rest); the list holds one entry per number. */
    String addCard(Call c) throws Fail {
        String number = c.need("card_number");
        if (!number.matches("[0-9]{6}\\*{6}[0-9]{1,7}")) throw new Fail("129", "Invalid card number " + number);
        JsonObject o = new JsonObject();
        o.addProperty("card_number", number);
        o.addProperty("card_rsa", c.need("card_rsa"));
        o.addProperty("card_session", c.need("card_session"));
        o.addProperty("card_hash", c.need("card_hash"));
        synchronized (st) {
            List<JsonObject> list = cards.computeIfAbsent(c.user.username, k -> new ArrayList<>());
            list.removeIf(x -> number.equals(x.get("card_number").getAsString()));
            list.add(o);
        }
        return cards(c);
    }

    String deleteCard(Call c) throws Fail {
        String number = c.need("card_number");
        synchronized (st) {
            List<JsonObject> list = cards.get(c.user.username);
            if (list == null || !list.removeIf(x -> number.equals(x.get("card_number").getAsString()))) {
                throw new Fail("130", "No card " + number);
            }
        }
        return cards(c);
    }

    // ---------------------------------------------------------------- voucher, loan

    /** A voucher credits its amount once: [UserInfo]. */
    String voucher(Call c) throws Fail {
        String code = c.need("vcode").toUpperCase(Locale.US);
        synchronized (st) {
            String usedBy = vouchersUsedBy.get(code);
            if (usedBy == null) throw new Fail("140", "Voucher code " + code + " is not valid");
            if (!usedBy.isEmpty()) throw new Fail("141", "Voucher code " + code + " has already been used");
            for (JsonElement v : settings().getAsJsonArray("vouchers")) {
                if (code.equals(v.getAsJsonObject().get("vcode").getAsString())) {
                    c.user.balance += v.getAsJsonObject().get("amount").getAsLong();
                }
            }
            vouchersUsedBy.put(code, c.user.username);
            return MkiosServer.array(c.user.toJson());
        }
    }

    /** A loan is added to the balance and to the debt (ar) while the debt stays within the limit. */
    String loan(Call c) throws Fail {
        int amount = amount(c);
        long limit = settings().get("loan_limit").getAsLong();
        synchronized (st) {
            if (c.user.ar + amount > limit) {
                throw new Fail("142", "Your loan limit is Rp. " + limit + ", you owe Rp. " + c.user.ar);
            }
            c.user.ar += amount;
            c.user.balance += amount;
            return MkiosServer.ok("Your loan of Rp. " + amount + " is added to your balance", "BALANCE", String.valueOf(c.user.balance));
        }
    }

    private static int amount(Call c) throws Fail {
        int amount = parse(c.need("amount"));
        if (amount <= 0) throw new Fail("120", "Invalid amount " + c.get("amount"));
        return amount;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(Store.s(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

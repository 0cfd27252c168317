/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * TopupCommands: the top-up and bill commands of POST /web/mkios.asp, one handler each:
 * Topup, TopupCheck, TopupLocal, TopupLocalResponse, PromoCashback, CashbackDetail (top-up);
 * Check, PayCheck, PAY (bills); Status, Complain, CheckComplainAnswer (history);
 * AddFavorite, GetFavorites, DeleteFavorite (favorites). A top-up or bill paid by card is a card
 * deposit of the price first (DepositCommands). Every reply is computed from the Store.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class TopupCommands {

    private TopupCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("Topup", true, c -> topup(st, c));
        s.command("TopupCheck", true, c -> topupCheck(st, c));
        s.command("TopupLocal", true, c -> topupLocal(st, c));
        s.command("TopupLocalResponse", true, c -> topupLocalResponse(st, c));
        s.command("PromoCashback", true, c -> promos(st));
        s.command("CashbackDetail", true, c -> cashbackDetail(st, c));
        s.command("Check", true, c -> check(st, c));
        s.command("PayCheck", true, c -> payCheck(st, c));
        s.command("PAY", true, c -> pay(st, c));
        s.command("Status", true, c -> status(st, c));
        s.command("Complain", true, c -> complain(st, c));
        s.command("CheckComplainAnswer", true, c -> checkComplain(st, c));
        s.command("AddFavorite", true, c -> addFavorite(st, c));
        s.command("GetFavorites", true, c -> favorites(st, c));
        s.command("DeleteFavorite", true, c -> deleteFavorite(st, c));
    }

    // ---------------------------------------------------------------- top-up

    /** Deducts the price, makes the transaction with its SN, and records a debt if asked. */
    static String topup(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Product p = topupProduct(st, c);
            long price = p.priceFor(c.user.price_id);
            if (c.user.balance < price) throw new Fail("120", "Your balance is not enough for " + p.description);
            c.user.balance -= price;
            Store.Trx t = trx(st, c.user, "Topup", p.product_id, c.get("msisdn"), price, "SUCCESS");
            t.sn = String.valueOf(t.trx_id * 7919 + 1000000007L);
            t.details = p.description + " to " + t.msisdn + " success (Rp " + price + ")";
            debt(st, c, "Topup", p.description + " to " + t.msisdn, price);
            cashback(st, c.user, p, price);
            // the app reads the price from "Rp <n>)" and the new balance from "Saldo: Rp <n>."
            return MkiosServer.ok(t.details + ". SN: " + t.sn + ". Saldo: Rp " + c.user.balance + ".",
                    "TRXID", String.valueOf(t.trx_id), "SN", t.sn);
        }
    }

    /** Validates a top-up that a card payment will pay for. */
    static String topupCheck(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Product p = topupProduct(st, c);
            return MkiosServer.ok(p.description + " to " + c.get("msisdn") + " can be paid by card");
        }
    }

    /** A top-up paid from the seller's own chip: a PENDING transaction and the USSD to run. */
    static String topupLocal(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Product p = topupProduct(st, c);
            if (!"Y".equalsIgnoreCase(p.local_ussd_flag) || Store.s(p.ussd).isEmpty()) {
                throw new Fail("122", p.description + " can't be sent from the chip");
            }
            long price = p.priceFor(c.user.price_id);
            Store.Trx t = trx(st, c.user, "Topup", p.product_id, c.get("msisdn"), price, "PENDING");
            t.details = p.description + " to " + t.msisdn + " waits for the chip";
            debt(st, c, "Topup", p.description + " to " + t.msisdn, price);
            return MkiosServer.ok(t.details, "TRXID", String.valueOf(t.trx_id),
                    "USSD", p.ussd.replace("MSISDN", t.msisdn), "SMS_SA", "CHIPRS." + t.trx_id);
        }
    }

    /** The chip's USSD reply settles the pending transaction. */
    static String topupLocalResponse(Store st, Call c) throws Fail {
        String reply = c.need("ussd");
        synchronized (st) {
            Store.Trx t = find(st, c.user, c.need("id"), null);
            if (!"PENDING".equals(t.status)) throw new Fail("124", "Transaction " + t.trx_id + " is already " + t.status);
            boolean ok = reply.toLowerCase(Locale.US).matches(".*(berhasil|success|sukses).*");
            t.status = ok ? "SUCCESS" : "FAILED";
            t.details = reply;
            if (ok) t.sn = String.valueOf(t.trx_id * 7919 + 1000000007L);
            return MkiosServer.ok("Transaction " + t.trx_id + " " + t.status);
        }
    }

    /** The validation that Topup, TopupCheck and TopupLocal share; returns the product. */
    private static Store.Product topupProduct(Store st, Call c) throws Fail {
        Store.Product p = product(st.products, c.get("product_id"));
        if (p == null) throw new Fail("111", "Product " + c.get("product_id") + " not found");
        if (!c.get("msisdn").matches("0\\d{9,13}")) throw new Fail("112", "Invalid phone number " + c.get("msisdn"));
        debtRule(c);
        return p;
    }

    static String promos(Store st) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (JsonObject p : st.promos) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"cb_id", "cb_title", "cb_description", "cb_period", "cb_product", "cb_terms", "cb_status"}) {
                    o.addProperty(k, p.has(k) ? p.get(k).getAsString() : "");
                }
                a.add(o);
            }
        }
        return a.toString();
    }

    /** The caller's cashback entries: [ {tanggal, amount, description} ]. */
    static String cashbackDetail(Store st, Call c) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (JsonObject e : st.cashbacks) {
                if (!c.user.username.equals(e.get("username").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("tanggal", e.get("tanggal"));
                o.add("amount", e.get("amount"));
                o.add("description", e.get("description"));
                a.add(o);
            }
        }
        return a.toString();
    }

    /** An active promo whose products (";" list) hold the product gives its percent back. */
    private static void cashback(Store st, Store.User u, Store.Product p, long price) {
        for (JsonObject promo : st.promos) {
            boolean active = "Active".equalsIgnoreCase(promo.get("cb_status").getAsString());
            if (!active || !(";" + promo.get("cb_product").getAsString() + ";").contains(";" + p.product_id + ";")) continue;
            long amount = price * promo.get("percent").getAsLong() / 100;
            u.cashback += amount;
            JsonObject e = new JsonObject();
            e.addProperty("username", u.username);
            e.addProperty("tanggal", date(new Date()));
            e.addProperty("amount", amount);
            e.addProperty("description", promo.get("cb_title").getAsString() + ": " + p.description);
            st.cashbacks.add(e);
        }
    }

    // ---------------------------------------------------------------- bills

    /** The bill of an account: AMOUNT is what is due plus the product's fee. */
    static String check(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Product p = billProduct(st, c);
            String account = c.get("msisdn");
            long total = due(account) + p.priceFor(c.user.price_id);
            String period = new SimpleDateFormat("MM/yyyy", Locale.US).format(new Date());
            return MkiosServer.ok(p.description + " " + account + " period " + period + ": bill " + due(account)
                    + " + fee " + p.priceFor(c.user.price_id) + " = " + total,
                    "TRXID", String.valueOf(next(st)), "AMOUNT", String.valueOf(total));
        }
    }

    /** Validates a bill payment that a card payment will pay for. */
    static String payCheck(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Product p = billProduct(st, c);
            billAmount(st, c, p);
            debtRule(c);
            return MkiosServer.ok(p.description + " " + c.get("msisdn") + " can be paid by card");
        }
    }

    /** Pays the bill from the balance; a debt if asked. */
    static String pay(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Product p = billProduct(st, c);
            long total = billAmount(st, c, p);
            debtRule(c);
            if (c.user.balance < total) throw new Fail("120", "Your balance is not enough for " + p.description);
            c.user.balance -= total;
            st.paidBills.add(p.product_id + "/" + c.get("msisdn"));
            Store.Trx t = trx(st, c.user, "Billing", p.product_id, c.get("msisdn"), total, "SUCCESS");
            t.sn = "REF" + (t.trx_id * 7919 + 1000000007L);
            t.details = p.description + " " + t.msisdn + " paid (Rp " + total + ")";
            debt(st, c, "Bill", p.description + " " + t.msisdn, total);
            return MkiosServer.ok(t.details + ". Ref: " + t.sn + ". Saldo: Rp " + c.user.balance + ".", "TRXID", String.valueOf(t.trx_id));
        }
    }

    private static Store.Product billProduct(Store st, Call c) throws Fail {
        Store.Product p = product(st.bills, c.get("product_id"));
        if (p == null) throw new Fail("111", "Product " + c.get("product_id") + " not found");
        String account = c.get("msisdn");
        if (!account.matches("\\d{6,20}")) throw new Fail("113", "Invalid account number " + account);
        if (st.paidBills.contains(p.product_id + "/" + account)) throw new Fail("114", "The bill of " + account + " is already paid");
        return p;
    }

    /** The amount sent must be the whole bill with its fee. */
    private static long billAmount(Store st, Call c, Store.Product p) throws Fail {
        long total = due(c.get("msisdn")) + p.priceFor(c.user.price_id);
        long amount;
        try {
            amount = Long.parseLong(c.get("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount != total) throw new Fail("115", "The amount of the bill is " + total);
        return total;
    }

    /** What an account owes, derived from the account number (whole thousands, 20000 to 199000). */
    static long due(String account) {
        long sum = 0;
        for (char ch : account.toCharArray()) sum = sum * 31 + ch;
        return (20 + Math.floorMod(sum, 180)) * 1000L;
    }

    // ---------------------------------------------------------------- history

    /** STATUS|<status>,<details>|SN|<sn> of the caller's transaction of that type. */
    static String status(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Trx t = find(st, c.user, c.need("trx_id"), c.get("type"));
            return MkiosServer.pipe("STATUS", t.status + "," + Store.s(t.details), "SN", Store.s(t.sn));
        }
    }

    /** Stores the complaint about one of the caller's transactions (or deposits, "P"+id). */
    static String complain(Store st, Call c) throws Fail {
        String transid = c.need("transid");
        String text = c.need("complain_text");
        synchronized (st) {
            if (!transid.startsWith("P")) find(st, c.user, transid, null);
            Store.Complaint k = complaint(st, c.user, transid);
            if (k == null) {
                k = new Store.Complaint();
                k.username = c.user.username;
                k.transid = transid;
                st.complaints.add(k);
            }
            k.msisdn = c.get("msisdn");
            k.text = text;
            k.answer = "";
            k.processed = "N";
            return answer(k);
        }
    }

    /** The check answers an open complaint from the state of its transaction. */
    static String checkComplain(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.Complaint k = complaint(st, c.user, c.need("transid"));
            if (k == null) throw new Fail("131", "No complaint about " + c.get("transid"));
            if (!"Y".equals(k.processed) && Store.s(k.answer).isEmpty()) {
                if (k.transid.startsWith("P")) {
                    k.answer = "Your deposit " + k.transid.substring(1) + " is being checked by our finance team.";
                } else {
                    Store.Trx t = find(st, c.user, k.transid, null);
                    k.answer = "Transaction " + t.trx_id + " to " + t.msisdn + " is " + t.status
                            + (Store.s(t.sn).isEmpty() ? "" : ", SN " + t.sn) + ".";
                }
            }
            k.processed = "Y";
            return answer(k);
        }
    }

    private static String answer(Store.Complaint k) {
        JsonObject o = new JsonObject();
        o.addProperty("answer", k.answer);
        o.addProperty("processed", k.processed);
        return MkiosServer.array(o);
    }

    private static Store.Complaint complaint(Store st, Store.User u, String transid) {
        for (Store.Complaint k : st.complaints) {
            if (k.username.equals(u.username) && k.transid.equals(transid)) return k;
        }
        return null;
    }

    // ---------------------------------------------------------------- favorites

    /** Creates (no fav_id) or updates a favorite; replies the caller's whole list. */
    static String addFavorite(Store st, Call c) throws Fail {
        String name = c.need("fav_name");
        String number = c.need("fav_number");
        synchronized (st) {
            Store.Favorite f;
            if (c.get("fav_id").isEmpty()) {
                f = new Store.Favorite();
                long max = 0;
                for (Store.Favorite o : st.favorites) max = Math.max(max, o.fav_id);
                f.fav_id = max + 1;
                f.username = c.user.username;
                st.favorites.add(f);
            } else {
                f = favorite(st, c);
            }
            f.fav_name = name;
            f.fav_number = number;
            f.operator = c.get("operator");
            f.product_id = c.get("product_id");
            f.fav_type = "1".equals(c.get("fav_type")) ? 1 : 0;
            return favoriteList(st, c.user, "");
        }
    }

    static String favorites(Store st, Call c) {
        synchronized (st) {
            return favoriteList(st, c.user, c.get("fav_number"));
        }
    }

    static String deleteFavorite(Store st, Call c) throws Fail {
        synchronized (st) {
            st.favorites.remove(favorite(st, c));
            return favoriteList(st, c.user, "");
        }
    }

    private static Store.Favorite favorite(Store st, Call c) throws Fail {
        for (Store.Favorite f : st.favorites) {
            if (f.username.equals(c.user.username) && String.valueOf(f.fav_id).equals(c.get("fav_id"))) return f;
        }
        throw new Fail("141", "Favorite " + c.get("fav_id") + " not found");
    }

    private static String favoriteList(Store st, Store.User u, String number) {
        JsonArray a = new JsonArray();
        for (Store.Favorite f : st.favorites) {
            if (!f.username.equals(u.username) || (!number.isEmpty() && !number.equals(f.fav_number))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("fav_id", String.valueOf(f.fav_id));
            o.addProperty("fav_name", f.fav_name);
            o.addProperty("fav_number", f.fav_number);
            o.addProperty("operator", Store.s(f.operator));
            o.addProperty("product_id", Store.s(f.product_id));
            o.addProperty("fav_type", f.fav_type);
            a.add(o);
        }
        return a.toString();
    }

    // ---------------------------------------------------------------- shared

    /** "As debt" needs the receiver. */
    private static void debtRule(Call c) throws Fail {
        if ("Y".equals(c.get("debt")) && c.get("receiver").isEmpty()) throw new Fail("117", "The receiver of the debt is missing");
    }

    private static void debt(Store st, Call c, String type, String description, long amount) {
        if ("Y".equals(c.get("debt"))) TransferCommands.addDebt(st, c.user, type, c.get("receiver"), description, amount);
    }

    private static Store.Trx trx(Store st, Store.User u, String type, String productId, String msisdn, long price, String status) {
        Store.Trx t = new Store.Trx();
        t.trx_id = next(st);
        t.username = u.username;
        t.type = type;
        t.product_id = productId;
        t.msisdn = msisdn;
        t.price = price;
        t.status = status;
        t.time = date(new Date());
        st.trx.add(t);
        return t;
    }

    /** The next transaction id (ids start at 500001). */
    private static long next(Store st) {
        long max = 500000;
        for (Store.Trx t : st.trx) max = Math.max(max, t.trx_id);
        return max + 1;
    }

    /** The caller's transaction with that id (and type, when given). */
    private static Store.Trx find(Store st, Store.User u, String id, String type) throws Fail {
        for (Store.Trx t : st.trx) {
            if (t.username.equals(u.username) && String.valueOf(t.trx_id).equals(id)
                    && (type == null || type.isEmpty() || type.equalsIgnoreCase(t.type))) return t;
        }
        throw new Fail("130", "Transaction " + id + " not found");
    }

    private static Store.Product product(List<Store.Product> list, String id) {
        for (Store.Product p : list) if (p.product_id.equals(id)) return p;
        return null;
    }

    static String date(Date d) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(d);
    }
}

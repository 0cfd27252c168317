/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * TransferCommands: moving money out of an account and what goes with it, one handler each:
 * TransferDeposit (balance to another user, maybe recorded as a debt), UploadImg (the multipart
 * picture upload, e.g. the ID card before a cash-out), CashOut (to a bank or e-money account),
 * PhoneData (which of the posted phones belong to users), InviteInfo (the invite text), DebtData
 * and DebtPaid (the debt manager). Every reply is computed from the Store and the request.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

final class TransferCommands {

    /** How long an upload stays good for the cash-out that needs it. */
    private static final long UPLOAD_VALID_MS = 30 * 60 * 1000L;

    private TransferCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("TransferDeposit", true, c -> transfer(st, c));
        s.command("UploadImg", true, c -> upload(st, c, s.baseUrl()));
        s.command("CashOut", true, c -> cashOut(st, c));
        s.command("PhoneData", true, c -> phoneData(st, c));
        s.command("InviteInfo", true, c -> invite(st, c));
        s.command("DebtData", true, c -> debtData(st, c));
        s.command("DebtPaid", true, c -> debtPaid(st, c));
    }

    /** Moves amount from the caller to to_username; debt=Y records a debt of `receiver`. */
    static String transfer(Store st, Call c) throws Fail {
        long amount = amount(c);
        synchronized (st) {
            Store.User to = st.user(c.get("to_username"));
            if (to == null) throw new Fail("104", "User " + c.get("to_username") + " not found");
            if (to == c.user) throw new Fail("106", "You cannot transfer to yourself");
            if (!"Active".equalsIgnoreCase(to.status)) throw new Fail("103", "User " + to.username + " is " + to.status);
            charge(c.user, amount);
            to.balance += amount;
            String text = "Transfer Rp " + amount + " to " + to.username + " succeeded";
            if ("Y".equals(c.get("debt"))) addDebt(st, c.user, "Transfer", c.get("receiver"), text, amount);
            return MkiosServer.ok(text, "BALANCE", String.valueOf(c.user.balance));
        }
    }

    /** The multipart upload: keeps who sent which picture (file1) for what (picuse); a profile picture becomes the user's. */
    static String upload(Store st, Call c, String baseUrl) throws Fail {
        String picuse = c.need("picuse");
        byte[] data = c.need("file1").getBytes(StandardCharsets.ISO_8859_1);
        synchronized (st) {
            Store.Upload u = new Store.Upload();
            u.id = st.uploads.size() + 1;
            u.username = c.user.username;
            u.picuse = picuse;
            u.data = data;
            u.size = data.length;
            u.at = System.currentTimeMillis();
            st.uploads.add(u);
            String url = baseUrl + "/uploads/" + u.id + ".png";
            if ("Profile".equals(picuse)) c.user.image_file = url;
            return MkiosServer.ok("File uploaded", "FILE", url);
        }
    }

    /** Needs the caller's unused CashOut upload of the last half hour; deducts and files the cash-out. */
    static String cashOut(Store st, Call c) throws Fail {
        String bank = c.need("bank_name");
        String account = c.need("bank_account_number");
        String recipient = c.need("recipient_name");
        long amount = amount(c);
        synchronized (st) {
            Store.Upload card = null;
            for (Store.Upload u : st.uploads) {
                if (u.username.equals(c.user.username) && "CashOut".equals(u.picuse) && u.size > 0
                        && System.currentTimeMillis() - u.at < UPLOAD_VALID_MS) card = u;
            }
            if (card == null) throw new Fail("112", "Please attach a photo of your ID card");
            charge(c.user, amount);
            card.picuse = "CashOut:used";
            Store.CashOut o = new Store.CashOut();
            o.trx_id = 500000 + st.cashOuts.size() + 1;
            o.at = System.currentTimeMillis();
            o.amount = amount;
            o.username = c.user.username;
            o.bank_name = bank;
            o.account = account;
            o.recipient = recipient;
            o.note = c.get("msg");
            o.status = "PENDING";
            st.cashOuts.add(o);
            return MkiosServer.ok("Cash out Rp " + amount + " to " + bank + " " + account + " (" + recipient + ") is being processed",
                    "TRXID", String.valueOf(o.trx_id), "BALANCE", String.valueOf(c.user.balance));
        }
    }

    /** phonedata {"phones":[...]}: the phones of other users among them, as {"phones":[...]}. */
    static String phoneData(Store st, Call c) throws Fail {
        JsonArray posted;
        try {
            JsonElement e = new JsonParser().parse(c.need("phonedata"));
            posted = e.getAsJsonObject().getAsJsonArray("phones");
        } catch (JsonSyntaxException | IllegalStateException | ClassCastException | NullPointerException e) {
            throw new Fail("110", "Bad phonedata");
        }
        JsonArray found = new JsonArray();
        synchronized (st) {
            for (JsonElement p : posted) {
                String phone = p.getAsString();
                for (Store.User u : st.users.values()) {
                    if (u != c.user && (phone.equals(u.username) || phone.equals(u.phone)) && !found.contains(p)) found.add(p);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("phones", found);
        return o.toString();
    }

    /** The invite text: the config's promotion and the caller's number to register under. */
    static String invite(Store st, Call c) {
        synchronized (st) {
            String promo = st.config.has("PROMOTEXT") ? st.config.get("PROMOTEXT").getAsString() : "";
            return MkiosServer.ok(promo + " Register with upline " + c.user.username + " (" + Store.s(c.user.description) + ").");
        }
    }

    /** The caller's debts, every value a string. */
    static String debtData(Store st, Call c) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.Debt d : st.debts) {
                if (!d.username.equals(c.user.username)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("debt_id", d.debt_id);
                o.addProperty("debt_date", Store.s(d.debt_date));
                o.addProperty("debt_type", Store.s(d.debt_type));
                o.addProperty("receiver", Store.s(d.receiver));
                o.addProperty("description", Store.s(d.description));
                o.addProperty("amount", String.valueOf(d.amount));
                o.addProperty("paid", "Y".equals(d.paid) ? "Y" : "N");
                o.addProperty("paid_date", Store.s(d.paid_date));
                a.add(o);
            }
        }
        return a.toString();
    }

    /** unpaid=N marks the debt paid (dated now), Y marks it unpaid again, D deletes it. */
    static String debtPaid(Store st, Call c) throws Fail {
        String id = c.need("debt_id");
        String unpaid = c.need("unpaid");
        synchronized (st) {
            for (Iterator<Store.Debt> it = st.debts.iterator(); it.hasNext(); ) {
                Store.Debt d = it.next();
                if (!d.debt_id.equals(id) || !d.username.equals(c.user.username)) continue;
                switch (unpaid) {
                    case "D":
                        it.remove();
                        return MkiosServer.ok("The debt of " + d.receiver + " was deleted");
                    case "Y":
                        d.paid = "N";
                        d.paid_date = "";
                        return MkiosServer.ok("The debt of " + d.receiver + " is unpaid");
                    case "N":
                        d.paid = "Y";
                        d.paid_date = date(new Date());
                        return MkiosServer.ok("The debt of " + d.receiver + " is paid");
                    default:
                        throw new Fail("110", "Bad value of unpaid: " + unpaid);
                }
            }
        }
        throw new Fail("107", "Debt " + id + " not found");
    }

    /** Records an unpaid debt of `receiver` in the caller's debt manager (a debt=Y payment). */
    static Store.Debt addDebt(Store st, Store.User user, String type, String receiver, String description, long amount) {
        long max = 0;
        for (Store.Debt d : st.debts) max = Math.max(max, Long.parseLong(d.debt_id));
        Store.Debt d = new Store.Debt();
        d.debt_id = String.valueOf(max + 1);
        d.username = user.username;
        d.debt_date = date(new Date());
        d.debt_type = type;
        d.receiver = receiver;
        d.description = description;
        d.amount = amount;
        d.paid = "N";
        d.paid_date = "";
        st.debts.add(d);
        return d;
    }

    private static long amount(Call c) throws Fail {
        long amount;
        try {
            amount = Long.parseLong(c.need("amount"));
        } catch (NumberFormatException e) {
            throw new Fail("110", "Invalid amount " + c.get("amount"));
        }
        if (amount <= 0) throw new Fail("108", "The amount must be more than Rp 0");
        return amount;
    }

    private static void charge(Store.User u, long amount) throws Fail {
        if (u.balance < amount) throw new Fail("109", "Insufficient balance: Rp " + u.balance + " left");
        u.balance -= amount;
    }

    private static String date(Date d) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(d);
    }
}

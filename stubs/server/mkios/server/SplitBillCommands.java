/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * SplitBillCommands: the split bill commands of POST /web/mkios.asp, one handler each:
 * SplitBill (create), GetSBHistory and GetSBHistoryDetail (the creator's bills),
 * UpdateSBHistoryDetail (the creator marks a share paid or bills it again), GetSbUserBill (the
 * shares that others billed to the caller) and UpdateSBUserBill (the caller pays a share, which
 * moves its amount from the caller's balance to the creator's, or denies it with a reason).
 * A bill is Closed when every share is Paid, else Open. The creator's own share starts Paid
 * (the creator paid the bill); every other share starts Unpaid.
 * Every reply is computed from the Store and the request.
 */
package mkios.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class SplitBillCommands {

    private static final String PAID = "Paid", UNPAID = "Unpaid", DENIED = "Denied";

    private SplitBillCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("SplitBill", true, c -> create(st, c));
        s.command("GetSBHistory", true, c -> history(st, c));
        s.command("GetSBHistoryDetail", true, c -> detail(st, c));
        s.command("UpdateSBHistoryDetail", true, c -> updateByCreator(st, c));
        s.command("GetSbUserBill", true, c -> inbox(st, c));
        s.command("UpdateSBUserBill", true, c -> updateByPayer(st, c));
    }

    /** The create request's billdata, as the app's SplitBillCreate writes it (amounts as strings). */
    private static final class Create {
        String description, amount, tips, donation, note;
        List<CreateItem> items;
    }

    private static final class CreateItem {
        String rs_user, name, split_amount;
    }

    static String create(Store st, Call c) throws Fail {
        Create in;
        try {
            in = new Gson().fromJson(c.need("billdata"), Create.class);
        } catch (JsonParseException e) {
            throw new Fail("110", "Invalid bill data");
        }
        if (in == null || Store.s(in.description).trim().isEmpty()) throw new Fail("110", "Missing parameter description");
        if (in.items == null || in.items.isEmpty()) throw new Fail("110", "A bill needs at least one friend");
        Store.SplitBill b = new Store.SplitBill();
        b.creator = c.user.username;
        b.description = in.description.trim();
        b.note = Store.s(in.note);
        b.amount = amount(in.amount, "amount");
        b.tips = amount(in.tips, "tips");
        b.donation = amount(in.donation, "donation");
        b.total_amount = b.amount + b.tips + b.donation;
        if (b.total_amount <= 0) throw new Fail("110", "The amount must be more than 0");
        long sum = 0;
        synchronized (st) {
            for (CreateItem i : in.items) {
                Store.SplitBill.Item item = new Store.SplitBill.Item();
                item.item_no = String.valueOf(b.items.size() + 1);
                item.rs_user = Store.s(i.rs_user);
                Store.User u = st.userByPhone(item.rs_user);
                item.rs_id = u == null ? "" : Store.s(u.rs_id);
                item.name = Store.s(i.name).isEmpty() && u != null ? u.contact : Store.s(i.name);
                item.split_amount = amount(i.split_amount, "split_amount");
                item.status = u == c.user ? PAID : UNPAID;
                item.reason = "";
                sum += item.split_amount;
                b.items.add(item);
            }
            if (sum != b.total_amount) throw new Fail("111", "The shares add up to " + sum + ", not to the total " + b.total_amount);
            st.addSplitBill(b);
            close(b);
            return bill(st, b);
        }
    }

    /** The caller's own bills, newest first. */
    static String history(Store st, Call c) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (int i = st.splitBills.size() - 1; i >= 0; i--) {
                Store.SplitBill b = st.splitBills.get(i);
                if (b.creator.equals(c.user.username)) a.add(json(st, b));
            }
        }
        return a.toString();
    }

    static String detail(Store st, Call c) throws Fail {
        synchronized (st) {
            return bill(st, mine(st, c));
        }
    }

    /** The creator marks a share Paid (paid outside the app) or bills it again (Unpaid). */
    static String updateByCreator(Store st, Call c) throws Fail {
        String status = c.need("status");
        if (!PAID.equals(status) && !UNPAID.equals(status)) throw new Fail("110", "Invalid status " + status);
        synchronized (st) {
            Store.SplitBill b = mine(st, c);
            Store.SplitBill.Item item = item(b, c.need("item_no"));
            if (PAID.equals(item.status)) throw new Fail("112", "This share is already paid");
            item.status = status;
            if (UNPAID.equals(status)) item.reason = "";
            close(b);
            return bill(st, b);
        }
    }

    /** The shares that other users billed to the caller, newest first. */
    static String inbox(Store st, Call c) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (int i = st.splitBills.size() - 1; i >= 0; i--) {
                Store.SplitBill b = st.splitBills.get(i);
                if (b.creator.equals(c.user.username)) continue;
                for (Store.SplitBill.Item item : b.items) {
                    if (item.rs_id.equals(c.user.rs_id)) a.add(inboxRow(st, b, item));
                }
            }
        }
        return a.toString();
    }

    /** The caller pays its share (Paid) or denies it with a reason (Denied): [ {row, balance} ]. */
    static String updateByPayer(Store st, Call c) throws Fail {
        String status = c.need("status");
        if (!PAID.equals(status) && !DENIED.equals(status)) throw new Fail("110", "Invalid status " + status);
        synchronized (st) {
            Store.SplitBill b = st.splitBill(c.need("bill_no"));
            if (b == null) throw new Fail("113", "Bill " + c.get("bill_no") + " not found");
            Store.SplitBill.Item item = item(b, c.need("item_no"));
            if (!item.rs_id.equals(c.user.rs_id)) throw new Fail("113", "Bill " + b.bill_no + " is not billed to you");
            if (!UNPAID.equals(item.status)) throw new Fail("112", "This share is already " + item.status.toLowerCase(Locale.US));
            if (PAID.equals(status)) {
                if (c.user.balance < item.split_amount) {
                    throw new Fail("120", "Your balance Rp " + c.user.balance + " is less than Rp " + item.split_amount);
                }
                Store.User creator = st.user(b.creator);
                c.user.balance -= item.split_amount;
                if (creator != null) creator.balance += item.split_amount;
            } else {
                item.reason = c.need("reason");
            }
            item.status = status;
            close(b);
            JsonObject row = inboxRow(st, b, item);
            row.addProperty("balance", c.user.balance);
            return MkiosServer.array(row);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The caller's own bill named by bill_no. */
    private static Store.SplitBill mine(Store st, Call c) throws Fail {
        Store.SplitBill b = st.splitBill(c.need("bill_no"));
        if (b == null || !b.creator.equals(c.user.username)) throw new Fail("113", "Bill " + c.get("bill_no") + " not found");
        return b;
    }

    private static Store.SplitBill.Item item(Store.SplitBill b, String itemNo) throws Fail {
        for (Store.SplitBill.Item i : b.items) if (i.item_no.equals(itemNo)) return i;
        throw new Fail("113", "Item " + itemNo + " of bill " + b.bill_no + " not found");
    }

    private static void close(Store.SplitBill b) {
        boolean all = true;
        for (Store.SplitBill.Item i : b.items) all &= PAID.equals(i.status);
        b.status = all ? "Closed" : "Open";
    }

    private static long amount(String v, String name) throws Fail {
        try {
            long n = Long.parseLong(Store.s(v).trim().isEmpty() ? "0" : v.trim());
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new Fail("110", "Invalid " + name + " " + v);
        }
    }

    private static String bill(Store st, Store.SplitBill b) {
        return json(st, b).toString();
    }

    /** A bill as the app's SplitBill reads it. */
    private static JsonObject json(Store st, Store.SplitBill b) {
        JsonObject o = new JsonObject();
        o.addProperty("bill_no", b.bill_no);
        o.addProperty("bill_date", date(b));
        Store.User creator = st.user(b.creator);
        o.addProperty("rs_id", creator == null ? "" : Store.s(creator.rs_id));
        o.addProperty("description", Store.s(b.description));
        o.addProperty("amount", b.amount);
        o.addProperty("tips", b.tips);
        o.addProperty("donation", b.donation);
        o.addProperty("total_amount", b.total_amount);
        o.addProperty("note", Store.s(b.note));
        o.addProperty("status", b.status);
        JsonArray items = new JsonArray();
        for (Store.SplitBill.Item i : b.items) {
            JsonObject r = new JsonObject();
            r.addProperty("item_no", i.item_no);
            r.addProperty("rs_user", Store.s(i.rs_user));
            r.addProperty("rs_id", Store.s(i.rs_id));
            r.addProperty("name", Store.s(i.name));
            r.addProperty("split_amount", i.split_amount);
            r.addProperty("reason", Store.s(i.reason));
            r.addProperty("status", i.status);
            items.add(r);
        }
        o.add("items", items);
        return o;
    }

    /** One share as the app's SBInbox reads it; creator_name is the creator's shop name. */
    private static JsonObject inboxRow(Store st, Store.SplitBill b, Store.SplitBill.Item i) {
        JsonObject o = new JsonObject();
        o.addProperty("bill_no", b.bill_no);
        o.addProperty("bill_date", date(b));
        o.addProperty("description", Store.s(b.description));
        o.addProperty("note", Store.s(b.note));
        o.addProperty("total_amount", b.total_amount);
        Store.User creator = st.user(b.creator);
        o.addProperty("creator_name", creator == null ? b.creator : Store.s(creator.description));
        o.addProperty("item_no", i.item_no);
        o.addProperty("rs_id", Store.s(i.rs_id));
        o.addProperty("split_amount", i.split_amount);
        o.addProperty("status", i.status);
        o.addProperty("reason", Store.s(i.reason));
        return o;
    }

    private static String date(Store.SplitBill b) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date(b.at()));
    }
}

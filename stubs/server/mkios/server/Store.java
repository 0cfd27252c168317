/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * Store: the server's whole state, kept in memory and seeded from stubs/server/seed.json:
 * users (with plain passwords, since every call is signed with md5(username + time + password)),
 * the top-up and bill price lists, news, bank info, the general config, the shop (its catalog
 * with stock, attribute values, shipping destinations with their rates, and the orders placed),
 * the split bills, the debts of the debt manager, the uploaded pictures, the cash-outs, the
 * scratch-and-win prizes, complaints and their answers, the SIMs that the operators' self-care
 * pages show, what the top-up and bill screens add (TopupCommands): transactions, favorites, paid
 * bills, promos and cashback entries, and the deposit settings; per user also the e-mail that gets
 * copies, the wishes sent and the linked social network accounts; and oto trx: its clusters, the
 * operator of each SIM network (MCC+MNC) and the SIMs registered, by IMSI, each with its chat
 * login, price list and transaction history.
 * Callers lock the store (synchronized (store)) around each read-modify-write.
 */
package mkios.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {

    /** One account. The field names are the seed file's keys (and mostly the reply keys). */
    public static final class User {
        public String username, password, rs_id, description, contact, email, phone, level, upline, status,
                price_id, agent_expire, image_file, has_phone, bca_va, permata_va, mandiri_scm, kodeunik, email_copy;
        public long balance, deposit, ar, cashback;
        public int chance;
        public List<String> wishes = new ArrayList<>();
        public List<Social> socials = new ArrayList<>();

        /** The profile row of UserInfo/Register replies: every key of UserInfoResponse, never null. */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("rs_id", s(rs_id));
            o.addProperty("username", s(username));
            o.addProperty("description", s(description));
            o.addProperty("contact", s(contact));
            o.addProperty("email", s(email));
            o.addProperty("deposit", deposit);
            o.addProperty("ar", ar);
            o.addProperty("status", s(status));
            o.addProperty("price_id", s(price_id));
            o.addProperty("balance", balance);
            o.addProperty("level", s(level));
            o.addProperty("agent_expire", s(agent_expire));
            o.addProperty("chance", String.valueOf(chance));
            o.addProperty("image_file", s(image_file));
            o.addProperty("has_phone", "Y".equalsIgnoreCase(has_phone) ? "Y" : "N");
            o.addProperty("permata_va", s(permata_va));
            o.addProperty("bca_va", s(bca_va));
            o.addProperty("mandiri_scm", s(mandiri_scm));
            o.addProperty("cashback", cashback);
            o.addProperty("kodeunik", s(kodeunik));
            return o;
        }
    }

    /** A social network account linked to a user: social_type is FACEBOOK, TWITTER or GOOGLE_PLUS. */
    public static final class Social {
        public String social_id, social_type, social_token, social_name;
    }

    /** A top-up or bill product; rs_price is the selling price per price tier (price_id). */
    public static final class Product {
        public String product_id, description, operator, local_ussd_flag, ussd;
        public int amount;
        public Map<String, Integer> rs_price = new LinkedHashMap<>();

        /** The price of the caller's tier, else the first tier's, else the face value. */
        public int priceFor(String priceId) {
            Integer p = rs_price.get(priceId);
            if (p == null && !rs_price.isEmpty()) p = rs_price.values().iterator().next();
            return p == null ? amount : p;
        }
    }

    /** A news item; `to` empty means every user; `time` is local "yyyy-MM-dd HH:mm:ss". */
    public static final class News {
        public long id;
        public String title, content, category, time, to;

        public long at() {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
            } catch (ParseException | NullPointerException e) {
                return 0;
            }
        }
    }

    /** A shop product of the catalog; the field names are the ProductCatalog reply's keys. */
    public static final class ShopProduct {
        public String product_id, description, detail_desc, attr_id, picture, category_id, category_desciption,
                category_picture, supplier_id, supplier_description;
        public int price, stock, weight;
    }

    /** One value of a product attribute (a size, a number...); status "New" while it is free. */
    public static final class Attribute {
        public String attr_id, description, attr_value, status;
        public int attr_price;
    }

    /** A shipping destination of a courier, with its rate per started kilogram. */
    public static final class Destination {
        public String courier, country, state, city;
        public int rate_per_kg;
    }

    /** An order placed with OrderJson; its status steps New, Processed, Shipped. */
    public static final class Order {
        public String order_id, username, status;
        public JsonObject data;
        public long total;
    }

    /**
     * A split bill; creator is the creator's username, `time` local "yyyy-MM-dd HH:mm:ss", status
     * Open|Closed; each item is one person's share (rs_user the phone it was billed to, rs_id that
     * user's id or "" when the phone has no account), status Paid|Unpaid|Denied.
     */
    public static final class SplitBill {
        public String bill_no, creator, description, note, status, time;
        public long amount, tips, donation, total_amount;
        public List<Item> items = new ArrayList<>();

        public static final class Item {
            public String item_no, rs_user, rs_id, name, status, reason;
            public long split_amount;
        }

        public long at() {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
            } catch (ParseException | NullPointerException e) {
                return 0;
            }
        }
    }

    /** A debt of the debt manager; dates are "MM/dd/yyyy hh:mm:ss a" (US), paid is Y or N. */
    public static final class Debt {
        public String debt_id, username, debt_date, debt_type, receiver, description, paid, paid_date;
        public long amount;
    }

    /** An uploaded picture (UploadImg): who sent it, for what (picuse), when, and its bytes. */
    public static final class Upload {
        public long id, at, size;
        public String username, picuse;
        public byte[] data;
    }

    /** A cash-out to a bank or e-money account, pending until it is paid out. */
    public static final class CashOut {
        public long trx_id, at, amount;
        public String username, bank_name, account, recipient, note, status;
    }

    /** A scratch-and-win prize: type Balance (amount credited) or Product (delivered). */
    public static final class Prize {
        public String prize_id, type, description, product_url;
        public long amount;
    }

    /** A complaint about a transaction (transid) of a user, and the answer once there is one. */
    public static final class Complaint {
        public String username, transid, msisdn, text, answer = "", processed = "N";
    }

    /** A SIM (known by its IMSI) as its operator's self-care page shows it (balance and expiry as the operator writes them). */
    public static final class Sim {
        public String operator, imsi, msisdn, balance, expire;
    }

    /** A top-up, bill or cash-out transaction (TopupCommands). */
    public static final class Trx {
        public long trx_id;
        public String username, type, product_id, msisdn, status, sn, details, time;
        public long price;
    }

    /** A top-up (fav_type 0) or bill (1) favorite. */
    public static final class Favorite {
        public long fav_id;
        public String username, fav_name, fav_number, operator, product_id;
        public int fav_type;
    }

    /** An oto trx SIM, registered by a user; jb_user and jb_password are its chat login. */
    public static final class OtoSim {
        public String username, imsi, sim_msisdn, name, contact_phone, email, trx_type, cluster_id, mccmnc, jb_user,
                jb_password;
        public List<OtoPrice> prices = new ArrayList<>();
        public List<OtoTrx> history = new ArrayList<>();
    }

    /** One product of a SIM's price list; trx_status ON or OFF. */
    public static final class OtoPrice {
        public String product_id, sim_price, trx_status;
    }

    /** One transaction of a SIM; trx_time is local "yyyy-MM-dd HH:mm:ss"; status Pending, Success, SuccessPaid or Failed. */
    public static final class OtoTrx {
        public String trx_id, trx_time, product_id, status, msisdn;
        public int sim_price;
    }

    /** Defaults for accounts created by Register. */
    public static final class NewUser {
        public String status = "Active";
        public long balance;
        public Map<String, String> price_id = new LinkedHashMap<>();
        public int agent_days = 365;
    }

    private static final class Seed {
        JsonObject config;
        List<JsonObject> bankinfo;
        NewUser new_user;
        List<User> users;
        List<Product> products, bills;
        List<News> news;
        List<ShopProduct> shop_products;
        List<Attribute> shop_attributes;
        List<Destination> shipping;
        List<SplitBill> split_bills;
        List<Debt> debts;
        List<Prize> prizes;
        List<Complaint> complaints;
        List<Sim> sims;
        List<JsonObject> promos, cashbacks;
        JsonObject deposit;
        List<JsonObject> ototrx_clusters;
        Map<String, String> ototrx_operators;
        List<OtoSim> ototrx_sims;
    }

    public final JsonObject config;
    public final List<JsonObject> bankInfo;
    public final NewUser newUser;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Product> products, bills;
    public final List<News> news;
    public final List<ShopProduct> shopProducts;
    public final List<Attribute> attributes;
    public final List<Destination> destinations;
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<SplitBill> splitBills;
    public final List<Debt> debts;
    public final List<Upload> uploads = new ArrayList<>();
    public final List<CashOut> cashOuts = new ArrayList<>();
    public final List<Prize> prizes;
    public final List<Complaint> complaints;
    public final List<Sim> sims;
    /** Per username: the refid of the prize that the last ScratchPrize drew, until ScratchWin claims it. */
    public final Map<String, String> drawn = new LinkedHashMap<>();
    /** Per username: the prize_id that the next draw gives (a test's own choice), else a random one. */
    public final Map<String, String> nextPrize = new LinkedHashMap<>();
    /** Claimed prizes: username, refid, prize and delivery data. */
    public final List<JsonObject> wins = new ArrayList<>();
    /** Telkomsel SIM registrations (RegistrationCommands), each its form's fields, kind, username and upload_id. */
    public final List<JsonObject> registrations = new ArrayList<>();
    /** Phones registered for SMS transactions, by number (see SmsCommands). */
    public final Map<String, SmsCommands.Phone> smsPhones = new LinkedHashMap<>();
    public final List<JsonObject> promos, cashbacks;
    public final List<Trx> trx = new ArrayList<>();
    public final List<Favorite> favorites = new ArrayList<>();
    /** Bills paid, as "product_id/account". */
    public final List<String> paidBills = new ArrayList<>();
    /** Deposit settings: vouchers, VA prefixes, card fee, PayPal rate, loan limit. */
    public final JsonObject deposit;
    public final List<JsonObject> clusters;
    public final Map<String, String> operators;
    public final Map<String, OtoSim> otoSims = new LinkedHashMap<>();

    private Store(Seed seed) {
        config = seed.config != null ? seed.config : new JsonObject();
        bankInfo = list(seed.bankinfo);
        newUser = seed.new_user != null ? seed.new_user : new NewUser();
        for (User u : list(seed.users)) users.put(u.username, u);
        products = list(seed.products);
        bills = list(seed.bills);
        news = list(seed.news);
        shopProducts = list(seed.shop_products);
        attributes = list(seed.shop_attributes);
        destinations = list(seed.shipping);
        splitBills = list(seed.split_bills);
        debts = list(seed.debts);
        prizes = list(seed.prizes);
        complaints = list(seed.complaints);
        sims = list(seed.sims);
        promos = list(seed.promos);
        cashbacks = list(seed.cashbacks);
        deposit = seed.deposit != null ? seed.deposit : new JsonObject();
        clusters = list(seed.ototrx_clusters);
        operators = seed.ototrx_operators != null ? seed.ototrx_operators : new LinkedHashMap<String, String>();
        for (OtoSim sim : list(seed.ototrx_sims)) otoSims.put(sim.imsi, sim);
    }

    public static Store load(File seed) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(r, Seed.class));
        }
    }

    public synchronized User user(String username) {
        return username == null ? null : users.get(username);
    }

    /** The account whose username or phone is this phone number, or null. */
    public synchronized User userByPhone(String phone) {
        User u = user(phone);
        if (u == null) {
            for (User o : users.values()) if (phone != null && phone.equals(o.phone)) return o;
        }
        return u;
    }

    public synchronized SplitBill splitBill(String billNo) {
        for (SplitBill b : splitBills) if (b.bill_no.equals(billNo)) return b;
        return null;
    }

    /** Adds a bill under the next bill number, dated now. */
    public synchronized SplitBill addSplitBill(SplitBill b) {
        long max = 5000;
        for (SplitBill o : splitBills) max = Math.max(max, Long.parseLong(o.bill_no));
        b.bill_no = String.valueOf(max + 1);
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        splitBills.add(b);
        return b;
    }

    /** Adds an account; the caller has checked that the username is free. */
    public synchronized User addUser(User u) {
        long max = 10000;
        for (User o : users.values()) {
            try {
                max = Math.max(max, Long.parseLong(o.rs_id));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not take part in the sequence
            }
        }
        u.rs_id = String.valueOf(max + 1);
        u.kodeunik = String.valueOf(100 + (max + 1) % 900);
        users.put(u.username, u);
        return u;
    }

    public synchronized News addNews(String title, String content, String category, String to) {
        long max = 0;
        for (News n : news) max = Math.max(max, n.id);
        News n = new News();
        n.id = max + 1;
        n.title = title;
        n.content = content;
        n.category = category;
        n.to = to;
        n.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        news.add(n);
        return n;
    }

    static String s(String v) {
        return v == null ? "" : v;
    }

    private static <T> List<T> list(List<T> l) {
        return l == null ? new ArrayList<T>() : new ArrayList<>(l);
    }
}

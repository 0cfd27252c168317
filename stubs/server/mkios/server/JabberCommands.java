/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * JabberCommands: oto trx on POST /web/mkios.asp: OtotrxCluster, RegisterOtotrx, OtotrxPrice,
 * OtotrxPriceUpdate, OtotrxHistory, OtoTrxHistoryDaily, OtotrxHistorySummary, OtotrxConfirmation,
 * over the Store's clusters and SIMs (by IMSI). It also starts this machine's Jabber server
 * (mkios.xmpp.Prosody), names it in the config (JBUSSDSERVER) and makes there the chat accounts
 * that registration hands out, and those of the seeded SIMs.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;
import mkios.xmpp.Prosody;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class JabberCommands {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Prosody prosody;

    private JabberCommands() {
    }

    /** The Jabber server of this machine, or null when prosody is not installed. */
    public static Prosody prosody() {
        return prosody;
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        startProsody(st);
        s.command("OtotrxCluster", true, c -> clusters(st));
        s.command("RegisterOtotrx", true, c -> register(st, c));
        s.command("OtotrxPrice", true, c -> prices(st, sim(st, c, c.get("imsi"))));
        s.command("OtotrxPriceUpdate", true, c -> updatePrices(st, c));
        s.command("OtotrxHistory", true, c -> history(st, c));
        s.command("OtoTrxHistoryDaily", true, c -> history(st, c));
        s.command("OtotrxHistorySummary", true, c -> summary(st, c));
        s.command("OtotrxConfirmation", true, c -> confirm(st, c));
    }

    private static void startProsody(Store st) {
        try {
            prosody = Prosody.start();
            if (prosody == null) return;
            st.config.addProperty("JBUSSDSERVER", prosody.server());
            for (Store.OtoSim sim : st.otoSims.values()) prosody.register(sim.jb_user, sim.jb_password);
        } catch (IOException e) {
            System.err.println("JabberCommands: " + e.getMessage());
        }
    }

    /** [ {cluster_id, cluster_name} ], "100" being all clusters. */
    static String clusters(Store st) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (JsonObject o : st.clusters) a.add(o);
        }
        return a.toString();
    }

    /** The caller's SIM of this IMSI, else ERROR. */
    static Store.OtoSim sim(Store st, Call c, String imsi) throws Fail {
        synchronized (st) {
            Store.OtoSim sim = st.otoSims.get(imsi);
            if (sim == null || !sim.username.equals(c.user.username)) {
                throw new Fail("140", "The SIM " + imsi + " is not registered for oto trx");
            }
            return sim;
        }
    }

    /**
     * Registers the SIM for the caller (again, for the SIM that the caller registered before) with
     * a price list of its operator's products (the operator of the IMSI's MCC+MNC), off and at face
     * value, and hands out its chat login.
     */
    static String register(Store st, Call c) throws Fail {
        String imsi = c.need("imsi");
        String type = "All".equalsIgnoreCase(c.get("trx_type")) ? "All" : "Cluster";
        String cluster = "All".equals(type) ? "100" : c.need("cluster_id");
        Store.OtoSim sim;
        synchronized (st) {
            if (clusterName(st, cluster) == null) throw new Fail("141", "Unknown cluster " + cluster);
            sim = st.otoSims.get(imsi);
            if (sim != null && !sim.username.equals(c.user.username)) {
                throw new Fail("142", "The SIM " + imsi + " is registered by another account");
            }
            if (sim == null) {
                sim = new Store.OtoSim();
                sim.username = c.user.username;
                sim.imsi = imsi;
                sim.mccmnc = c.get("mccmnc");
                sim.jb_user = "sim" + imsi + "@" + Prosody.DOMAIN;
                sim.jb_password = Long.toHexString(RANDOM.nextLong());
                String operator = st.operators.get(imsi.length() < 5 ? "" : imsi.substring(0, 5));
                for (Store.Product p : st.products) {
                    if (p.operator.equals(operator)) {
                        Store.OtoPrice price = new Store.OtoPrice();
                        price.product_id = p.product_id;
                        price.sim_price = String.valueOf(p.amount);
                        price.trx_status = "OFF";
                        sim.prices.add(price);
                    }
                }
                st.otoSims.put(imsi, sim);
            }
            sim.sim_msisdn = c.need("sim_msisdn");
            sim.name = c.need("name");
            sim.contact_phone = c.need("contact_phone");
            sim.email = c.need("email");
            sim.trx_type = type;
            sim.cluster_id = cluster;
        }
        try {
            if (prosody != null) prosody.register(sim.jb_user, sim.jb_password);
        } catch (IOException e) {
            throw new Fail("99", "Chat account: " + e.getMessage());
        }
        return MkiosServer.ok("SIM " + imsi + " registered", "JBUSER", sim.jb_user, "JBPWD", sim.jb_password);
    }

    /** {imsi, trx_type, cluster_id, cluster_name, price: [ {product_id, sim_price, trx_status} ]} */
    static String prices(Store st, Store.OtoSim sim) {
        JsonObject o = new JsonObject();
        synchronized (st) {
            o.addProperty("imsi", sim.imsi);
            o.addProperty("trx_type", sim.trx_type);
            o.addProperty("cluster_id", sim.cluster_id);
            o.addProperty("cluster_name", Store.s(clusterName(st, sim.cluster_id)));
            JsonArray a = new JsonArray();
            for (Store.OtoPrice p : sim.prices) {
                JsonObject po = new JsonObject();
                po.addProperty("product_id", p.product_id);
                po.addProperty("sim_price", p.sim_price);
                po.addProperty("trx_status", p.trx_status);
                a.add(po);
            }
            o.add("price", a);
        }
        return o.toString();
    }

    /** data: the app's whole JBTrxData; keeps its type, cluster and each known product's price and status. */
    static String updatePrices(Store st, Call c) throws Fail {
        JsonObject data;
        try {
            data = JsonParser.parseString(c.need("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("110", "Bad parameter data");
        }
        Store.OtoSim sim = sim(st, c, string(data, "imsi"));
        synchronized (st) {
            String type = "All".equalsIgnoreCase(string(data, "trx_type")) ? "All" : "Cluster";
            String cluster = "All".equals(type) ? "100" : string(data, "cluster_id");
            if (clusterName(st, cluster) == null) throw new Fail("141", "Unknown cluster " + cluster);
            Map<String, Store.OtoPrice> byId = new LinkedHashMap<>();
            for (Store.OtoPrice p : sim.prices) byId.put(p.product_id, p);
            if (data.has("price")) {
                for (JsonElement e : data.getAsJsonArray("price")) {
                    JsonObject po = e.getAsJsonObject();
                    Store.OtoPrice p = byId.get(string(po, "product_id"));
                    if (p == null) continue;
                    String price = string(po, "sim_price");
                    if (!price.matches("\\d+")) throw new Fail("110", "Bad price for " + p.product_id);
                    p.sim_price = price;
                    p.trx_status = "ON".equalsIgnoreCase(string(po, "trx_status")) ? "ON" : "OFF";
                }
            }
            sim.trx_type = type;
            sim.cluster_id = cluster;
        }
        return prices(st, sim);
    }

    /** [ {trx_id, trx_time, product_id, sim_price, status, msisdn} ], of one day when dated is given. */
    static String history(Store st, Call c) throws Fail {
        Store.OtoSim sim = sim(st, c, c.get("imsi"));
        String dated = c.get("dated");
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.OtoTrx t : sim.history) {
                if (dated.isEmpty() || t.trx_time.startsWith(dated)) a.add(row(t));
            }
        }
        return a.toString();
    }

    /** [ {dated, product_id, status, total_trx, total_amount} ], grouped by day, product and status. */
    static String summary(Store st, Call c) throws Fail {
        Store.OtoSim sim = sim(st, c, c.get("imsi"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        synchronized (st) {
            for (Store.OtoTrx t : sim.history) {
                String day = t.trx_time.substring(0, 10);
                JsonObject g = groups.get(day + "|" + t.product_id + "|" + t.status);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("dated", day);
                    g.addProperty("product_id", t.product_id);
                    g.addProperty("status", t.status);
                    g.addProperty("total_trx", 0);
                    g.addProperty("total_amount", 0L);
                    groups.put(day + "|" + t.product_id + "|" + t.status, g);
                }
                g.addProperty("total_trx", g.get("total_trx").getAsInt() + 1);
                g.addProperty("total_amount", g.get("total_amount").getAsLong() + t.sim_price);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) a.add(g);
        return a.toString();
    }

    /**
     * The SMS that the user got for a pending transaction settles it: Success when it tells of
     * success (sukses, berhasil, success), else Failed. Replies [ the row ].
     */
    static String confirm(Store st, Call c) throws Fail {
        Store.OtoSim sim = sim(st, c, c.get("imsi"));
        String trxId = c.need("trx_id");
        String sms = c.need("sms");
        synchronized (st) {
            for (Store.OtoTrx t : sim.history) {
                if (!t.trx_id.equals(trxId)) continue;
                if (!"Pending".equals(t.status)) throw new Fail("143", "Transaction " + trxId + " is not pending");
                t.status = sms.toLowerCase(Locale.ROOT).matches("(?s).*(sukses|berhasil|success).*") ? "Success" : "Failed";
                JsonArray a = new JsonArray();
                a.add(row(t));
                return a.toString();
            }
        }
        throw new Fail("144", "Transaction " + trxId + " not found");
    }

    /** A history row as the app's JBHistory reads it (trx_time in the app's date format). */
    private static JsonObject row(Store.OtoTrx t) {
        JsonObject o = new JsonObject();
        o.addProperty("trx_id", t.trx_id);
        try {
            o.addProperty("trx_time", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(t.trx_time)));
        } catch (ParseException e) {
            throw new IllegalStateException("Bad trx_time " + t.trx_time, e);
        }
        o.addProperty("product_id", t.product_id);
        o.addProperty("sim_price", t.sim_price);
        o.addProperty("status", t.status);
        o.addProperty("msisdn", t.msisdn);
        return o;
    }

    private static String clusterName(Store st, String id) {
        for (JsonObject o : st.clusters) {
            if (o.get("cluster_id").getAsString().equals(id)) return o.get("cluster_name").getAsString();
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * ShopCommands: the shop commands of POST /web/mkios.asp, one handler each: ProductCatalog,
 * ProductDetail, ProductAttribute, ShippingInfo, ShippingCost, OrderJson and OrderStatus, and the
 * online shop page GET /web/mksshop.asp (a plain page of the catalog).
 * Every reply is computed from the Store: the catalog with its stock, the attribute values (free
 * while "New", "Sold" once ordered), the destinations with their rates, and the orders, whose
 * status steps New, Processed, Shipped: each OrderStatus call reports it and moves it one step.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.util.HashMap;
import java.util.Map;

final class ShopCommands {

    private static final String[] STATUSES = {"New", "Processed", "Shipped"};

    private ShopCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("ProductCatalog", true, c -> catalog(st, null));
        s.command("ProductDetail", true, c -> catalog(st, c.need("product_id")));
        s.command("ProductAttribute", true, c -> attributes(st, c.need("attr_id")));
        s.command("ShippingInfo", true, c -> shippingInfo(st));
        s.command("ShippingCost", true, c -> MkiosServer.ok("Shipping cost", "SHIPPING_COST",
                String.valueOf(cost(st, c.get("courier"), c.get("country"), c.get("state"), c.get("city"), number(c.get("weight"))))));
        s.command("OrderJson", true, c -> order(st, c));
        s.command("OrderStatus", true, c -> status(st, c));
        s.page("/web/mksshop.asp", c -> shopPage(st));
    }

    /** [ {product row} ] of the whole catalog, or of one product (ERROR when unknown). */
    static String catalog(Store st, String productId) throws Fail {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.ShopProduct p : st.shopProducts) {
                if (productId == null || productId.equals(p.product_id)) a.add(MkiosServer.GSON.toJsonTree(p));
            }
        }
        if (productId != null && a.size() == 0) throw new Fail("120", "Product " + productId + " not found");
        return a.toString();
    }

    /** [ {attr_id, description, attr_value, attr_price, status} ] of one attribute id. */
    static String attributes(Store st, String attrId) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.Attribute at : st.attributes) {
                if (attrId.equals(at.attr_id)) a.add(MkiosServer.GSON.toJsonTree(at));
            }
        }
        return a.toString();
    }

    /** [ {courier, country, state, city} ]: the destinations, without their rates. */
    static String shippingInfo(Store st) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.Destination d : st.destinations) {
                JsonObject o = new JsonObject();
                o.addProperty("courier", d.courier);
                o.addProperty("country", d.country);
                o.addProperty("state", d.state);
                o.addProperty("city", d.city);
                a.add(o);
            }
        }
        return a.toString();
    }

    /** The rate of the destination times the started kilograms (at least one). */
    static int cost(Store st, String courier, String country, String state, String city, int grams) throws Fail {
        synchronized (st) {
            for (Store.Destination d : st.destinations) {
                if (d.courier.equals(courier) && d.country.equals(country) && d.state.equals(state) && d.city.equals(city)) {
                    return Math.max(1, (grams + 999) / 1000) * d.rate_per_kg;
                }
            }
        }
        throw new Fail("121", "No shipping by " + courier + " to " + city + ", " + state);
    }

    /**
     * Places the order in orderdata: prices, attribute prices and the shipping cost come from the
     * store (the app's totals are not trusted); every product must be in stock and every attribute
     * value still free; the caller's balance pays items plus shipping.
     */
    static String order(Store st, Call c) throws Fail {
        JsonObject data;
        try {
            data = JsonParser.parseString(c.need("orderdata")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("110", "Bad orderdata");
        }
        synchronized (st) {
            JsonArray items = data.has("items") ? data.getAsJsonArray("items") : new JsonArray();
            if (items.size() == 0) throw new Fail("122", "The order has no items");
            Map<Store.ShopProduct, Integer> qty = new HashMap<>();
            Map<Store.Attribute, String> taken = new HashMap<>();
            long price = 0;
            int grams = 0;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Store.ShopProduct p = product(st, str(item, "product_id"));
                int n = Math.max(1, item.has("qty") ? item.get("qty").getAsInt() : 1);
                qty.merge(p, n, Integer::sum);
                if (qty.get(p) > p.stock) throw new Fail("123", p.description + " is out of stock");
                price += (long) p.price * n;
                grams += p.weight * n;
                String attrValue = str(item, "attr_value");
                if (!Store.s(p.attr_id).isEmpty() && !attrValue.isEmpty()) {
                    Store.Attribute at = attribute(st, p.attr_id, attrValue);
                    if (at == null || !"New".equalsIgnoreCase(at.status) || taken.containsKey(at)) {
                        throw new Fail("124", p.description + " (" + attrValue + ") is no longer available");
                    }
                    taken.put(at, p.description);
                    price += (long) at.attr_price * n;
                }
            }
            long total = price + cost(st, str(data, "ship_courier"), str(data, "ship_country"), str(data, "ship_state"),
                    str(data, "ship_city"), grams);
            if (c.user.balance < total) {
                throw new Fail("125", "Your balance Rp " + c.user.balance + " is lower than the order total Rp " + total);
            }
            c.user.balance -= total;
            for (Map.Entry<Store.ShopProduct, Integer> q : qty.entrySet()) q.getKey().stock -= q.getValue();
            for (Store.Attribute at : taken.keySet()) at.status = "Sold";
            Store.Order o = new Store.Order();
            o.order_id = "OR" + (1001 + st.orders.size());
            o.username = c.user.username;
            o.status = STATUSES[0];
            o.data = data;
            o.total = total;
            st.orders.put(o.order_id, o);
            return MkiosServer.ok("Order " + o.order_id + " placed: Rp " + total, "BALANCE", String.valueOf(c.user.balance),
                    "ORDER_ID", o.order_id);
        }
    }

    /** STATUS of one of the caller's orders; the order then moves on to its next status. */
    static String status(Store st, Call c) throws Fail {
        String id = c.need("order_id");
        synchronized (st) {
            Store.Order o = st.orders.get(id);
            if (o == null || !o.username.equals(c.user.username)) throw new Fail("126", "Order " + id + " not found");
            String now = o.status;
            for (int i = 0; i < STATUSES.length - 1; i++) {
                if (STATUSES[i].equals(now)) o.status = STATUSES[i + 1];
            }
            return MkiosServer.ok("Order " + id, "STATUS", now);
        }
    }

    /** The online shop page: the catalog by category, with prices and stock. */
    static String shopPage(Store st) {
        StringBuilder b = new StringBuilder("<html><head><title>mkios shop</title></head><body><h1>mkios shop</h1>");
        synchronized (st) {
            String category = null;
            for (Store.ShopProduct p : st.shopProducts) {
                if (!p.category_desciption.equals(category)) {
                    category = p.category_desciption;
                    b.append("<h2>").append(html(category)).append("</h2>");
                }
                b.append("<p>").append(html(p.description)).append(" - Rp ").append(p.price)
                        .append(p.stock > 0 ? " (stock " + p.stock + ")" : " (out of stock)").append("</p>");
            }
        }
        return b.append("</body></html>").toString();
    }

    private static Store.ShopProduct product(Store st, String id) throws Fail {
        for (Store.ShopProduct p : st.shopProducts) if (p.product_id.equals(id)) return p;
        throw new Fail("120", "Product " + id + " not found");
    }

    private static Store.Attribute attribute(Store st, String attrId, String value) {
        for (Store.Attribute at : st.attributes) if (at.attr_id.equals(attrId) && at.attr_value.equals(value)) return at;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String html(String s) {
        return Store.s(s).replace("&", "&amp;").replace("<", "&lt;");
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * PriceCommands: the price lists of POST /web/mkios.asp, ProductPrice (top-up products) and
 * TagihanPrice (bill products), priced for the caller's tier (price_id).
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import mkios.server.MkiosServer.Call;

import java.util.List;

final class PriceCommands {

    private PriceCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("ProductPrice", true, c -> prices(st, st.products, c));
        s.command("TagihanPrice", true, c -> prices(st, st.bills, c));
    }

    /** [ {product_id, description, operator, amount, rs_price, local_ussd_flag}, ... ] */
    static String prices(Store st, List<Store.Product> list, Call c) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.Product p : list) {
                JsonObject o = new JsonObject();
                o.addProperty("product_id", p.product_id);
                o.addProperty("description", Store.s(p.description));
                o.addProperty("operator", Store.s(p.operator));
                o.addProperty("amount", p.amount);
                o.addProperty("rs_price", p.priceFor(c.user.price_id));
                o.addProperty("local_ussd_flag", "Y".equalsIgnoreCase(p.local_ussd_flag) ? "Y" : "N");
                a.add(o);
            }
        }
        return a.toString();
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * RegistrationCommands: the Telkomsel SIM registrations that a reseller files for a customer,
 * PrepaidReg and PostpaidReg. Each needs the caller's fresh upload of the ID card's photo (UploadImg
 * with picuse PrepaidReg or PostpaidReg, see TransferCommands), which it uses up, checks the form
 * (every field filled, a 16-digit NIK, a known city, a postpaid e-mail address and billing choice)
 * and keeps the registration in the Store, one per NIK and kind.
 */
package mkios.server;

import com.google.gson.JsonObject;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

final class RegistrationCommands {

    /** How long an upload stays good for the registration that needs it. */
    private static final long UPLOAD_VALID_MS = 30 * 60 * 1000L;
    private static final String[] COMMON = {"id_type", "id_no", "name", "birth_place", "birth_date", "gender", "address"};
    private static final String[] PREPAID = {"city", "postcode", "religion"};
    private static final String[] POSTPAID = {"id_valid_until", "mother_name", "other_phone", "email_address", "country", "delivery_address", "billing_statement"};

    private RegistrationCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("PrepaidReg", true, c -> register(st, c, "PrepaidReg", PREPAID));
        s.command("PostpaidReg", true, c -> register(st, c, "PostpaidReg", POSTPAID));
    }

    static String register(Store st, Call c, String kind, String[] fields) throws Fail {
        JsonObject r = new JsonObject();
        for (String f : COMMON) r.addProperty(f, c.need(f));
        for (String f : fields) r.addProperty(f, c.need(f));
        String nik = c.get("id_no");
        if (!nik.matches("\\d{16}")) throw new Fail("141", "The ID number (NIK) must have 16 digits: " + nik);
        if ("PostpaidReg".equals(kind)) {
            if (!c.get("email_address").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("142", "Invalid e-mail address");
            if (!c.get("billing_statement").matches("letter|email")) throw new Fail("142", "Billing statement must be letter or email");
            r.addProperty("province", c.get("province"));
            r.addProperty("city", c.get("city"));
        }
        synchronized (st) {
            boolean indonesia = "PrepaidReg".equals(kind) || "Indonesia".equals(c.get("country"));
            if (indonesia && !knownCity(st, c.get("province"), c.get("city"))) {
                throw new Fail("143", "Unknown city " + c.get("city"));
            }
            for (JsonObject o : st.registrations) {
                if (kind.equals(o.get("kind").getAsString()) && nik.equals(o.get("id_no").getAsString())) {
                    throw new Fail("144", "ID " + nik + " is already registered");
                }
            }
            Store.Upload card = null;
            for (Store.Upload u : st.uploads) {
                if (u.username.equals(c.user.username) && kind.equals(u.picuse) && u.size > 0
                        && System.currentTimeMillis() - u.at < UPLOAD_VALID_MS) card = u;
            }
            if (card == null) throw new Fail("112", "Please attach a photo of the ID card");
            card.picuse = kind + ":used";
            r.addProperty("kind", kind);
            r.addProperty("username", c.user.username);
            r.addProperty("upload_id", card.id);
            st.registrations.add(r);
        }
        return MkiosServer.ok(("PrepaidReg".equals(kind) ? "Prepaid" : "Postpaid") + " registration of "
                + c.get("name") + " (" + nik + ") has been received");
    }

    /** A city of the shipping destinations (in the province, when one is given). */
    private static boolean knownCity(Store st, String province, String city) {
        for (Store.Destination d : st.destinations) {
            if (d.city.equals(city) && (province.isEmpty() || d.state.equals(province))) return true;
        }
        return false;
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * SmsCommands: the SMS-transaction commands of POST /web/mkios.asp, RegisterPhone and
 * RemoveRegisterPhone, and the server's SMS center: a registered phone becomes active when the
 * SMS "ACTIVATE.<code>" reaches the SMS center, and "i.<product>.<number>.<PIN>" with the phone
 * password of an active phone tops the number up for its owner as Topup does (deliverSms, called
 * by whoever plays the operator's network, a test for instance). Every reply is computed from the
 * Store and the request.
 */
package mkios.server;

import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SmsCommands {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ACTIVATE = "ACTIVATE.";

    /** A phone registered for SMS transactions by its owner (a username). */
    public static final class Phone {
        public String phone, phone_password, owner, activation_code;
        public boolean active;
    }

    private SmsCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("RegisterPhone", true, c -> register(st, c));
        s.command("RemoveRegisterPhone", true, c -> remove(st, c));
    }

    /**
     * Registers (or registers again) the phone for the caller with a new activation code; the
     * reply names the SMS center, the first of the config's SMSCENTER list, to send it to.
     */
    static String register(Store st, Call c) throws Fail {
        String number = c.need("phone");
        String password = c.need("phone_password");
        synchronized (st) {
            Phone p = st.smsPhones.get(number);
            if (p != null && p.active && !p.owner.equals(c.user.username)) {
                throw new Fail("102", "Phone " + number + " is registered to another account");
            }
            if (p == null) {
                p = new Phone();
                p.phone = number;
                st.smsPhones.put(number, p);
            }
            p.owner = c.user.username;
            p.phone_password = password;
            p.activation_code = String.valueOf(100000 + RANDOM.nextInt(900000));
            p.active = false;
            updateHasPhone(st, c.user);
            String center = smsCenter(st);
            return MkiosServer.ok("Send " + ACTIVATE + p.activation_code + " to " + center + " from " + number,
                    "ACTIVATIONCODE", p.activation_code, "SMSCENTER", center);
        }
    }

    /** Removes one of the caller's phones. */
    static String remove(Store st, Call c) throws Fail {
        String number = c.need("phone");
        synchronized (st) {
            Phone p = st.smsPhones.get(number);
            if (p == null || !p.owner.equals(c.user.username)) {
                throw new Fail("104", "Phone " + number + " is not registered to this account");
            }
            st.smsPhones.remove(number);
            updateHasPhone(st, c.user);
            return MkiosServer.ok("Phone " + number + " is no longer registered for SMS transactions");
        }
    }

    /**
     * An SMS reaching the server's SMS center `to`: "ACTIVATE.<code>" activates the phone
     * registered with that code; "i.<product>.<number>.<PIN>", whose PIN is the phone password of an
     * active phone, is that phone owner's Topup. Returns the phone activated or charged, or null
     * when the SMS does neither.
     */
    public static Phone deliverSms(Store st, String to, String text) {
        synchronized (st) {
            if (text == null || !smsCenters(st).contains(";" + to + ";")) {
                return null;
            }
            String sms = text.trim();
            String[] topup = sms.split("\\.");
            if (topup.length == 4 && topup[0].equalsIgnoreCase("i")) {
                return topup(st, topup[1], topup[2], topup[3]);
            }
            if (!sms.toUpperCase(Locale.US).startsWith(ACTIVATE)) {
                return null;
            }
            String code = sms.substring(ACTIVATE.length());
            for (Phone p : st.smsPhones.values()) {
                if (!p.active && code.equals(p.activation_code)) {
                    p.active = true;
                    updateHasPhone(st, st.user(p.owner));
                    return p;
                }
            }
            return null;
        }
    }

    /** The owner of the active phone with that password tops the number up; a failed Topup changes nothing. */
    private static Phone topup(Store st, String product, String number, String pin) {
        for (Phone p : st.smsPhones.values()) {
            if (p.active && pin.equals(p.phone_password)) {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", product);
                params.put("msisdn", number);
                Call c = new Call(params);
                c.user = st.user(p.owner);
                try {
                    TopupCommands.topup(st, c);
                    return p;
                } catch (Fail f) {
                    return null;
                }
            }
        }
        return null;
    }

    /** has_phone is Y while the user has an active phone. */
    private static void updateHasPhone(Store st, Store.User u) {
        boolean has = false;
        for (Phone p : st.smsPhones.values()) has |= p.active && p.owner.equals(u.username);
        u.has_phone = has ? "Y" : "N";
    }

    private static String smsCenters(Store st) {
        return ";" + (st.config.has("SMSCENTER") ? st.config.get("SMSCENTER").getAsString() : "") + ";";
    }

    private static String smsCenter(Store st) throws Fail {
        String[] centers = smsCenters(st).split(";");
        if (centers.length < 2 || centers[1].isEmpty()) throw new Fail("99", "No SMS center configured");
        return centers[1];
    }
}

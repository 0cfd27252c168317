/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * AccountCommands: the start and account commands of POST /web/mkios.asp, one handler each:
 * UserInfo (login and profile), Register, ForgetPwd, ChgPwd and Message (news).
 * Every reply is computed from the Store and the request.
 */
package mkios.server;

import com.google.gson.JsonArray;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AccountCommands {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("UserInfo", true, c -> userInfo(st, c));
        s.command("Register", false, c -> register(st, c));
        s.command("ForgetPwd", false, c -> forgetPwd(st, c));
        s.command("ChgPwd", true, c -> chgPwd(st, c));
        s.command("Message", true, c -> message(st, c));
    }

    /** Login (old layer) and profile refresh (Retrofit): [ {profile row} ]. */
    static String userInfo(Store st, Call c) {
        synchronized (st) {
            return MkiosServer.array(c.user.toJson());
        }
    }

    /** Creates the account; the call is signed with the new username and password. */
    static String register(Store st, Call c) throws Fail {
        String username = c.need("username");
        String password = c.need("password");
        if (!MkiosServer.signatureOk(c, username, password)) throw MkiosServer.badLogin();
        synchronized (st) {
            if (st.user(username) != null) throw new Fail("102", "Username " + username + " is already registered");
            String upline = c.get("upline");
            if (!upline.isEmpty() && st.user(upline) == null) throw new Fail("105", "Upline " + upline + " not found");
            Store.User u = new Store.User();
            u.username = username;
            u.password = password;
            u.level = "AGENT".equals(c.get("level")) ? "AGENT" : "PERSONAL";
            u.description = first(c.get("shop_name"), c.get("contact"), username);
            u.contact = c.get("contact");
            u.email = c.get("email");
            u.phone = c.get("phone");
            u.upline = upline;
            u.status = st.newUser.status;
            u.balance = st.newUser.balance;
            u.price_id = Store.s(st.newUser.price_id.get(u.level));
            u.agent_expire = !"AGENT".equals(u.level) ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    .format(new Date(System.currentTimeMillis() + st.newUser.agent_days * 86400000L));
            u.has_phone = "N";
            return MkiosServer.array(st.addUser(u).toJson());
        }
    }

    /** Unsigned: resets the password to a new random one (readable through GET /stub/user). */
    static String forgetPwd(Store st, Call c) throws Fail {
        synchronized (st) {
            Store.User u = st.user(c.need("username"));
            if (u == null) throw new Fail("104", "User " + c.get("username") + " not found");
            u.password = String.valueOf(100000 + RANDOM.nextInt(900000));
            String to = first(u.email, u.phone, u.username);
            return MkiosServer.ok("A new password has been sent to " + to);
        }
    }

    /** Signed with the old password; stores new_password. */
    static String chgPwd(Store st, Call c) throws Fail {
        String next = c.need("new_password");
        synchronized (st) {
            c.user.password = next;
        }
        return MkiosServer.ok("Your password has been changed");
    }

    /**
     * News for the caller (items addressed to everyone or to them), optionally of one category,
     * and only those newer than `timestamp` ("yyyyMMddHHmmss", local time, maybe with a trailing
     * space).
     */
    static String message(Store st, Call c) {
        long since = 0;
        String ts = c.get("timestamp");
        if (!ts.isEmpty()) {
            try {
                since = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(ts).getTime();
            } catch (ParseException e) {
                since = 0;
            }
        }
        String category = c.get("category");
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.News n : st.news) {
                boolean mine = Store.s(n.to).isEmpty() || n.to.equals(c.user.username);
                boolean cat = category.isEmpty() || category.equalsIgnoreCase(n.category);
                if (mine && cat && n.at() > since) a.add(MkiosServer.news(n));
            }
        }
        return a.toString();
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * AdminCommands: the account administration and social network commands of POST /web/mkios.asp,
 * one handler each: ChgLevel, RegisterByUpline, RegisterEmailCopy, Wishlist, and
 * Add/Get/Remove/UpdateSocialNetwork. Every reply is computed from the Store and the request.
 */
package mkios.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import mkios.server.MkiosServer.Call;
import mkios.server.MkiosServer.Fail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

final class AdminCommands {

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private AdminCommands() {
    }

    static void install(MkiosServer s) {
        Store st = s.store();
        s.command("ChgLevel", true, c -> changeLevel(st, c));
        s.command("RegisterByUpline", true, c -> registerByUpline(st, c));
        s.command("RegisterEmailCopy", true, c -> registerEmailCopy(st, c));
        s.command("Wishlist", true, c -> wishlist(st, c));
        s.command("AddSocialNetwork", true, c -> addSocial(st, c));
        s.command("GetSocialNetworks", true, c -> socials(st, c.user));
        s.command("RemoveSocialNetwork", true, c -> removeSocial(st, c));
        s.command("UpdateSocialNetwork", true, c -> updateSocial(st, c));
    }

    /** level AGENT or PERSONAL: the price tier and the agent's expiry follow it. */
    static String changeLevel(Store st, Call c) throws Fail {
        String level = c.need("level");
        if (!level.equals("AGENT") && !level.equals("PERSONAL")) throw new Fail("106", "Unknown level " + level);
        synchronized (st) {
            Store.User u = c.user;
            if (level.equals(u.level)) throw new Fail("107", "Your level is already " + level);
            setLevel(st, u, level);
            return MkiosServer.ok("Your level is now " + level, "BALANCE", String.valueOf(u.balance));
        }
    }

    /** An agent registers a member (reg_username, reg_password...) with themselves as upline. */
    static String registerByUpline(Store st, Call c) throws Fail {
        String username = c.need("reg_username");
        String password = c.need("reg_password");
        String email = c.need("email");
        if (!email.matches(EMAIL)) throw new Fail("108", "Wrong e-mail " + email);
        synchronized (st) {
            if (!"AGENT".equals(c.user.level)) throw new Fail("109", "Only agents can register members");
            if (st.user(username) != null) throw new Fail("102", "Username " + username + " is already registered");
            Store.User u = new Store.User();
            u.username = username;
            u.password = password;
            u.description = c.need("shop_name");
            u.contact = c.need("contact");
            u.email = email;
            u.phone = c.get("phone");
            u.upline = c.user.username;
            u.status = st.newUser.status;
            u.balance = st.newUser.balance;
            u.has_phone = "N";
            setLevel(st, u, "AGENT".equals(c.get("level")) ? "AGENT" : "PERSONAL");
            st.addUser(u);
            return MkiosServer.ok("Member " + username + " is registered", "BALANCE", String.valueOf(c.user.balance));
        }
    }

    /** Stores the address that gets copies of the user's mails. */
    static String registerEmailCopy(Store st, Call c) throws Fail {
        String email = c.need("email_copy");
        if (!email.matches(EMAIL)) throw new Fail("108", "Wrong e-mail " + email);
        synchronized (st) {
            c.user.email_copy = email;
        }
        return MkiosServer.ok("Copies will be sent to " + email);
    }

    static String wishlist(Store st, Call c) throws Fail {
        String text = c.need("text");
        synchronized (st) {
            c.user.wishes.add(text);
        }
        return MkiosServer.ok("Thank you, your wish has been recorded");
    }

    /** Links social_type/social_id to the caller; an account of that type is replaced. */
    static String addSocial(Store st, Call c) throws Fail {
        String type = type(c);
        String id = c.need("social_id");
        synchronized (st) {
            c.user.socials.removeIf(s -> type.equals(s.social_type));
            Store.Social s = new Store.Social();
            s.social_type = type;
            s.social_id = id;
            s.social_token = c.get("social_token");
            s.social_name = c.get("social_name").isEmpty() ? id : c.get("social_name");
            c.user.socials.add(s);
            return socials(st, c.user);
        }
    }

    static String removeSocial(Store st, Call c) throws Fail {
        synchronized (st) {
            for (Iterator<Store.Social> i = c.user.socials.iterator(); i.hasNext(); ) {
                if (linked(i.next(), c)) {
                    i.remove();
                    return socials(st, c.user);
                }
            }
        }
        throw notLinked(c);
    }

    /** A new token for a linked account. */
    static String updateSocial(Store st, Call c) throws Fail {
        synchronized (st) {
            for (Store.Social s : c.user.socials) {
                if (linked(s, c)) {
                    s.social_token = c.get("social_token");
                    return socials(st, c.user);
                }
            }
        }
        throw notLinked(c);
    }

    /** [ {username, social_id, social_name, social_type, social_token}, ... ] */
    static String socials(Store st, Store.User u) {
        JsonArray a = new JsonArray();
        synchronized (st) {
            for (Store.Social s : u.socials) {
                JsonObject o = new JsonObject();
                o.addProperty("username", u.username);
                o.addProperty("social_id", Store.s(s.social_id));
                o.addProperty("social_name", Store.s(s.social_name));
                o.addProperty("social_type", Store.s(s.social_type));
                o.addProperty("social_token", Store.s(s.social_token));
                a.add(o);
            }
        }
        return a.toString();
    }

    private static void setLevel(Store st, Store.User u, String level) {
        u.level = level;
        u.price_id = Store.s(st.newUser.price_id.get(level));
        u.agent_expire = !"AGENT".equals(level) ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US)
                .format(new Date(System.currentTimeMillis() + st.newUser.agent_days * 86400000L));
    }

    private static String type(Call c) throws Fail {
        String type = c.need("social_type");
        if (!type.matches("FACEBOOK|TWITTER|GOOGLE_PLUS")) throw new Fail("106", "Unknown social network " + type);
        return type;
    }

    private static boolean linked(Store.Social s, Call c) throws Fail {
        return type(c).equals(s.social_type) && c.need("social_id").equals(s.social_id);
    }

    private static Fail notLinked(Call c) {
        return new Fail("111", c.get("social_type") + " account " + c.get("social_id") + " is not linked");
    }
}

/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * WebPages: the web pages that the app opens in its WebView (GET or POST /web/<name>.asp), each a
 * plain HTML page. The pages that the app opens with the user's login (username, time, signature
 * posted) also show whom they are for, computed from the Store: the level, and for MGM the
 * members that the user brought in.
 */
package mkios.server;

import mkios.server.MkiosServer.Call;

import java.util.LinkedHashMap;
import java.util.Map;

final class WebPages {

    /** Path to {title, text}. */
    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/web/commission.asp", new String[]{"Commission", "Agents earn a commission on every sale of their members."});
        PAGES.put("/web/mksinfo.asp", new String[]{"Info", "News and tips for mkios resellers."});
        PAGES.put("/web/mksmgm.asp", new String[]{"Member get member", "Invite members and earn from their sales."});
        PAGES.put("/web/level.asp", new String[]{"Levelling", "PERSONAL buys for themselves; AGENT also registers members."});
        PAGES.put("/web/workwithus.asp", new String[]{"Work with us", "Become an mkios partner: write to partners@mail.example."});
        PAGES.put("/web/mksfaq.asp", new String[]{"FAQ", "How do I top up? Pick the number, the product and press Submit."});
        PAGES.put("/web/mkshelp.asp", new String[]{"Help", "Call 0800-000-000 or write to help@mail.example."});
        PAGES.put("/web/mksmore.asp", new String[]{"More", "More from mkios: the shop, the tips and the news."});
        PAGES.put("/web/mkstips.asp", new String[]{"Tips", "Keep your deposit topped up before the busy hours."});
        PAGES.put("/web/mkssmscommand.asp", new String[]{"SMS command syntax", "Send to the SMS center: ACTIVATE.code registers"
                + " the phone, with the activation code that Register Phone gives; i.product.number.PIN tops up the number"
                + " with the product, for example i.S10.081234567890.1234."});
        PAGES.put("/web/agent-terms.asp", new String[]{"Agent terms", "An agent keeps the price list and serves their members."});
    }

    private WebPages() {
    }

    static void install(MkiosServer s) {
        for (String path : PAGES.keySet()) {
            s.page(path, c -> page(s, path, c));
        }
    }

    static String page(MkiosServer s, String path, Call c) {
        String[] page = PAGES.get(path);
        StringBuilder b = new StringBuilder("<html><head><title>").append(page[0]).append("</title></head><body><h1>")
                .append(page[0]).append("</h1><p>").append(page[1]).append("</p>");
        if (!c.get("signature").isEmpty()) {
            Store.User u = null;
            try {
                u = s.authenticate(c);
            } catch (MkiosServer.Fail f) {
                b.append("<p>Please log in from the app.</p>");
            }
            if (u != null) {
                Store st = s.store();
                synchronized (st) {
                    b.append("<p>For ").append(html(u.description)).append(", level ").append(u.level).append("</p>");
                    if (path.equals("/web/mksmgm.asp")) {
                        b.append("<ul>");
                        for (Store.User m : st.users.values()) {
                            if (u.username.equals(m.upline)) b.append("<li>").append(html(m.username)).append("</li>");
                        }
                        b.append("</ul>");
                    }
                }
            }
        }
        return b.append("</body></html>").toString();
    }

    private static String html(String s) {
        return Store.s(s).replace("&", "&amp;").replace("<", "&lt;");
    }
}

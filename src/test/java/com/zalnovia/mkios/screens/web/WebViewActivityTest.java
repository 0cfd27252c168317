package com.zalnovia.mkios.screens.web;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The web-page menu items and the agent terms open their page from the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class WebViewActivityTest {

    private static final String[][] PAGES = {
            {"Commission", "/web/commission.asp", "Commission", "login"}, {"Info", "/web/mksinfo.asp", "Info", "login"},
            {"Member Get Member", "/web/mksmgm.asp", "Member get member", "login"},
            {"Member Levelling", "/web/level.asp", "Levelling", "login"}, {"Work With Us", "/web/workwithus.asp", "Work with us", ""},
            {"FAQ", "/web/mksfaq.asp", "FAQ", ""}, {"Help", "/web/mkshelp.asp", "Help", ""}};

    /** The page that the screen on top shows, as the replacement server serves it to the WebView. */
    private String page(Phone phone, String path) {
        assertTrue(phone.top() instanceof WebViewActivity);
        DeviceWebView web = Shadow.extract(phone.find("tab_web_content"));
        assertEquals(Phone.server().baseUrl() + path, web.getLastLoadedUrl());
        return web.html();
    }

    @Test
    public void eachMenuItemOpensItsPage() throws Exception {
        Phone phone = Phone.loggedIn("081234567890", "agent123").start();
        for (String[] entry : PAGES) {
            String page = page(phone.menu(entry[0]), entry[1]);
            assertTrue(page, page.contains("<h1>" + entry[2] + "</h1>"));
            assertEquals(page, entry[3].equals("login"), page.contains("For Toko Maju Jaya, level AGENT"));
            phone.back();
        }
        String terms = page(phone.menu("Change Level").click("agree_term_information"), "/web/agent-terms.asp");
        assertTrue(terms, terms.contains("<h1>Agent terms</h1>"));
    }
}

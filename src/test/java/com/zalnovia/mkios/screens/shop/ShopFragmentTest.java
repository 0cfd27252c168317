package com.zalnovia.mkios.screens.shop;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The online shop tab shows the shop page of the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class ShopFragmentTest {

    @Test
    public void theShopTabOpensTheServersShopPageWithTheCatalog() throws Exception {
        Phone phone = Phone.loggedIn("081298765432", "personal1").start().click("Shop");
        DeviceWebView web = Shadow.extract(phone.find("tab_web_content"));
        assertEquals(Phone.server().baseUrl() + "/web/mksshop.asp", web.getLastLoadedUrl());
        String page = web.html();
        assertTrue(page, page.contains("<h2>Accessories</h2>") && page.contains("AS starter pack - Rp 15000 (out of stock)"));
    }
}

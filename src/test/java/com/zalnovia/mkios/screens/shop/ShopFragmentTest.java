package com.zalnovia.mkios.screens.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: the online shop tab shows the shop page of the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @Test
    public void theShopTabOpensTheServersShopPageWithTheCatalog() throws Exception {
        Phone phone = Phone.loggedIn("081298765432", "personal1").start().click("Shop");

        ShopFragment shop = null;
        for (Fragment fragment : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            shop = fragment instanceof ShopFragment ? (ShopFragment) fragment : shop;
        }
        WebView web = (WebView) shop.getView().findViewById(Phone.id("tab_web_content"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Phone.server().baseUrl() + "/web/mksshop.asp", url);
        String page;
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            page = s.useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("<h2>Accessories</h2>") && page.contains("AS starter pack - Rp 15000 (out of stock)"));
    }
}

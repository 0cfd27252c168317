package com.zalnovia.mkios.screens.topup.tabs;

import com.zalnovia.mkios.Phone;

import mkios.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalnovia.mkios.screens.PaymentScreens.close;
import static com.zalnovia.mkios.screens.PaymentScreens.listPick;
import static com.zalnovia.mkios.screens.PaymentScreens.pickOperator;
import static com.zalnovia.mkios.screens.PaymentScreens.pickProduct;
import static com.zalnovia.mkios.screens.PaymentScreens.screenText;
import static com.zalnovia.mkios.screens.PaymentScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Top-up favorites: add, edit, pay from one, remove. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    private Phone phone;

    @After
    public void closeThePhone() throws Exception {
        close(phone);
    }

    private Store.Favorite favorite() {
        return Phone.server().store().favorites.stream().filter(f -> f.username.equals("081344440007")).findFirst().orElse(null);
    }

    @Test
    public void aFavoriteIsAddedEditedPaidFromAndRemoved() throws Exception {
        phone = tab("081344440007", "fav7", "Top Up").click("Favorite").click("b_add_favorite");
        phone.type("et_template_name", "Ibu").type("et_number", "081234500007");
        pickOperator(phone, "TELKOMSEL");
        phone.click("b_submit");
        assertEquals("081234500007", favorite().fav_number);
        assertEquals("TELKOMSEL", favorite().operator);
        assertTrue(screenText(phone).contains("Ibu"));

        phone.click("b_edit").type("et_template_name", "Ibu Rumah").click("b_submit");
        assertEquals("Ibu Rumah", favorite().fav_name);
        assertTrue(screenText(phone).contains("Ibu Rumah"));

        listPick(phone, "lv_favorites", "Ibu Rumah");
        pickProduct(phone, "S10");
        phone.click("b_make_payment");
        assertTrue(Phone.server().store().trx.stream().anyMatch(t -> t.username.equals("081344440007")
                && t.msisdn.equals("081234500007") && t.product_id.equals("S10")));

        phone.click("b_close").click("Favorite").click("b_delete").click("Yes");
        assertEquals(null, favorite());
        assertFalse(screenText(phone).contains("Ibu Rumah"));
    }
}

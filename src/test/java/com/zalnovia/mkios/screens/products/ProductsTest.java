package com.zalnovia.mkios.screens.products;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovia.mkios.DeviceWebView;
import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.screens.payment.CreditCardActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.view.CardItemView;

import mkios.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalnovia.mkios.screens.PaymentScreens.serverCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Selling products, from the Selling Products tab to the order history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class ProductsTest {

    @Test
    public void aUserBuysFromTheCatalogPaysFromTheBalanceAndFollowsTheOrder() throws Exception {
        Phone phone = loggedIn("081311110001", "shopper1");
        openCategory(phone, "Accessories");
        assertTrue(phone.top() instanceof CategoryActivity);
        addToCart(phone, "Phone case");
        assertEquals("Phone case  added to the cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(phone.top().getWindow().getDecorView(), "card_badge"));

        openCart(phone).click("card_check_out");
        assertTrue(phone.top() instanceof OrderActivity);
        fillAddress(phone);
        assertEquals("9000", text(phone.top().getWindow().getDecorView(), "order_shipping_cost"));
        assertEquals("39000", text(phone.top().getWindow().getDecorView(), "order_total_cost"));
        phone.click("order_submit");

        // the order is placed and paid: the cart shows its history, the server holds it
        assertTrue(phone.top() instanceof ShoppingCardActivity);
        Store store = Phone.server().store();
        assertEquals(361000, store.user("081311110001").balance);
        assertEquals(Integer.valueOf(361000), PreferenceSettings.from(RuntimeEnvironment.getApplication()).getBalance());
        assertEquals(7, product(store, "AC01").stock);
        ListView history = (ListView) phone.top().findViewById(android.R.id.list);
        assertEquals(1, history.getCount());
        assertEquals("New", text(history.getChildAt(0), "order_status"));

        // the next look at the history finds the order one status further
        phone.back().back();
        openCart(phone).menu("History");
        history = (ListView) phone.top().findViewById(android.R.id.list);
        assertEquals("Processed", text(history.getChildAt(0), "order_status"));
    }

    @Test
    public void anEmptyCartAProductOutOfStockOrTooLittleBalanceGetTheAppsMessage() throws Exception {
        Phone phone = loggedIn("081311110002", "shopper2");
        openCategory(phone, "Accessories");
        openCart(phone).click("card_check_out");
        phone.click("order_submit");
        assertEquals("Your shopping cart is empty", alert());
        ShadowDialog.getLatestDialog().dismiss();
        phone.click("b_cancel").back().back();

        openCategory(phone, "SIM cards");
        pick(phone, (AdapterView<?>) phone.top().findViewById(android.R.id.list), "AS starter pack");
        assertEquals("Not enough stock", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_error_attributes"));
        assertFalse(phone.find("add_to_card").isEnabled());
        phone.click("close").back();

        openCategory(phone, "Accessories");
        addToCart(phone, "Phone case");
        openCart(phone).click("card_check_out");
        fillAddress(phone);
        phone.click("order_submit");
        assertEquals("Your bonus balance Rp 20000 is lower than the order total Rp 39000. Rp 19000 more is needed.", alert());
        assertEquals(20000, Phone.server().store().user("081311110002").balance);
        assertEquals(0, Phone.server().store().orders.values().stream().filter(o -> o.username.equals("081311110002")).count());
    }

    @Test
    public void aNumberSoldSinceItWentIntoTheCartStopsTheCheckOut() throws Exception {
        Phone phone = loggedIn("081311110001", "shopper1");
        openCategory(phone, "SIM cards");
        addToCart(phone, "Simpati starter pack");
        assertEquals("Simpati starter pack (081200001111) added to the cart", ShadowToast.getTextOfLatestToast());
        Store store = Phone.server().store();
        synchronized (store) {
            for (Store.Attribute attribute : store.attributes) {
                if (attribute.attr_value.equals("081200001111")) {
                    attribute.status = "Sold";
                }
            }
        }
        openCart(phone).click("card_check_out");
        assertEquals("Simpati starter pack (081200001111) is no longer available. Please remove it from the cart.", alert());
        assertTrue(phone.top() instanceof ShoppingCardActivity);
    }

    @Test
    public void anOrderPaidByCardIsPlacedOnceTheCardPaymentIsPaid() throws Exception {
        Phone phone = loggedIn("081311110003", "shopper3");
        openCategory(phone, "Accessories");
        addToCart(phone, "Power bank 10000 mAh");
        openCart(phone).click("card_check_out");
        fillAddress(phone);
        int total = Integer.parseInt(text(phone.top().getWindow().getDecorView(), "order_total_cost"));
        phone.click("order_submit_via_card").click("Yes");
        assertTrue(phone.top() instanceof CreditCardActivity);
        DepositJSONElement payment = CreditCardActivity.getDepositData(phone.top().getIntent());
        assertEquals(total, (int) payment.getAmount());
        Store store = Phone.server().store();
        assertEquals(0, store.orders.values().stream().filter(o -> o.username.equals("081311110003")).count());

        serverCall("/stub/pay?payment_id=" + payment.getPaymentId());
        phone.link("Back to mkios").settle(5000);
        assertTrue(phone.top() instanceof ShoppingCardActivity);
        assertEquals(1, store.orders.values().stream().filter(o -> o.username.equals("081311110003")).count());
        assertEquals(10000, store.user("081311110003").balance);
        assertEquals(1, product(store, "AC02").stock);
    }

    // ---------------------------------------------------------------- helpers

    private static Phone loggedIn(String login, String password) throws Exception {
        Phone phone = Phone.loggedIn(login, password).start();
        phone.click("Selling Products");
        return phone;
    }

    private static void openCategory(Phone phone, String name) throws Exception {
        pick(phone, (AdapterView<?>) phone.find("categories_grid"), name);
    }

    private static void addToCart(Phone phone, String product) throws Exception {
        pick(phone, (AdapterView<?>) phone.top().findViewById(android.R.id.list), product);
        phone.click("add_to_card");
    }

    private static Phone openCart(Phone phone) throws Exception {
        View badge = Phone.find(phone.top().getWindow().getDecorView(), CardItemView.class);
        badge.performClick();
        return phone.settle(3000);
    }

    private static void fillAddress(Phone phone) throws Exception {
        phone.type("order_address", "Jl. Melati 5");
        phone.type("order_zip_code", "12150");
        phone.type("order_phone", "081311110001");
        phone.click("order_province_layout");
        chooseInDialog(phone, "DKI Jakarta");
        chooseInDialog(phone, "Jakarta Selatan");
        phone.click("order_courier_layout");
        chooseInDialog(phone, "JNE");
    }

    private static void chooseInDialog(Phone phone, String item) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(phone, dialog.getListView(), item);
    }

    /** Clicks the row of the list or grid that shows this text. */
    private static void pick(Phone phone, AdapterView<?> list, String text) throws Exception {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                phone.settle(3000);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View root, String id) {
        return String.valueOf(((TextView) root.findViewById(Phone.id(id))).getText());
    }

    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private static Store.ShopProduct product(Store store, String id) {
        synchronized (store) {
            for (Store.ShopProduct p : store.shopProducts) {
                if (p.product_id.equals(id)) {
                    return p;
                }
            }
        }
        throw new AssertionError(id);
    }
}

package com.zalnovia.mkios.screens;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.net.productprice.ProductPrice;

import mkios.server.Store;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** What the top-up and bill tests share: a logged-in user's tab, picking a product, reading the screen. */
public final class PaymentScreens {

    /**
     * Static helpers only; there are no instances.
     */
    private PaymentScreens() {
    }

    /** The main screen of a logged-in seed user, on the tab with this label. */
    public static Phone tab(String login, String password, String tab) throws Exception {
        return Phone.loggedIn(login, password).start().click(tab);
    }

    /**
     * Closes the phone's screens, so that their fragments leave the app's event buses, which
     * outlive a test.
     */
    public static void close(Phone phone) throws Exception {
        // Finishing one screen can bring the one below it to the top, so top() is read again after
        // every settle until no screen is left.
        for (Activity top = phone.top(); top != null; top = phone.top()) {
            top.finish();
            // The finish takes effect only once the app's clock runs, so top() must not be read
            // again before this.
            phone.settle(100);
        }
    }

    /** Picks the product with this id in the product spinner (whose operator is already picked). */
    public static void pickProduct(Phone phone, String productId) throws Exception {
        // Every item is cast to ProductPrice, so the list must already hold the picked operator's
        // products: call pickOperator first.
        Spinner products = (Spinner) phone.find("sp_products");
        for (int i = 0; i < products.getCount(); i++) {
            if (productId.equals(((ProductPrice) products.getItemAtPosition(i)).getProductId())) {
                products.setSelection(i);
                // The selection's listeners run only while the app settles, here for 300 ms of its
                // clock.
                phone.settle(300);
                return;
            }
        }
        // An id that is not in the spinner fails the test instead of leaving the earlier selection
        // in place.
        throw new AssertionError("no product " + productId);
    }

    /** Picks the operator with this name in the operator spinner. */
    public static void pickOperator(Phone phone, String operator) throws Exception {
        Spinner operators = (Spinner) phone.find("sp_operators");
        for (int i = 0; i < operators.getCount(); i++) {
            // The spinner's items are compared with equals, so this matches only when the items
            // are the name strings themselves.
            if (operator.equals(operators.getItemAtPosition(i))) {
                operators.setSelection(i);
                phone.settle(300);
                return;
            }
        }
        throw new AssertionError("no operator " + operator);
    }

    /** The shown texts under the view, one a line. */
    public static String text(View view) {
        StringBuilder b = new StringBuilder();
        // Hidden views add nothing, even inside a shown group, because isShown() also checks every
        // ancestor.
        if (view instanceof TextView && view.isShown()) {
            b.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The texts of the dialog on top, or "". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, or a dismissed one, this gives "", so a contains() check fails instead
        // of throwing.
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    public static String screenText(Phone phone) {
        // The activity on top must exist; with none, top() leaves nothing to read the window from.
        return text(phone.top().getWindow().getDecorView());
    }

    /** Taps the row of this list that shows this text. */
    public static void listPick(Phone phone, String listId, String entry) throws Exception {
        ListView list = (ListView) phone.find(listId);
        // Only laid-out rows are searched, so a row scrolled out of the list is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row).contains(entry)) {
                // A child index is turned into an adapter position. For example, a first visible
                // position of 4 and child 2 give position 6.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                phone.settle(3000);
                return;
            }
        }
        throw new AssertionError("no row " + entry);
    }

    public static Store.User user(String login) {
        return Phone.server().store().user(login);
    }

    /** A call of the test's own on the replacement server (a payment event or a test hook): its answer. */
    public static String serverCall(String pathAndQuery) throws IOException {
        // The POST carries no body. An error status makes getInputStream throw IOException, which
        // fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            // With the "\A" delimiter, next() returns the whole answer as one token. An empty
            // answer makes it throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}

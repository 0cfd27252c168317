package com.zalnovia.mkios;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnovia.mkios.screens.PaymentScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server, then the app the way a phone does: opens the manifest's launcher
 * activity under Robolectric, follows the activities it starts, applies the steps given in
 * -Dapp.steps, prints the screen it ends on and saves a screenshot (-Dapp.screenshot, default
 * target/screenshots/app.png).
 * Steps, separated by ';': "type ID TEXT", "click ID-or-TEXT", "menu ID-or-TEXT" (an options menu
 * entry by id or title, or a drawer menu entry by its text), "back", "wait MS", and the phone's
 * own actions (see device).
 * -Dapp.sim=MCCMNC puts a SIM of that operator into the phone, on its network (51010 is Telkomsel),
 * -Dapp.imsi its IMSI; -Dapp.contacts=NAME:PHONE,... fills its phone book.
 * -Dapp.ussd=REPLY;REPLY... gives the network's replies to the next USSD codes that the app dials.
 * Not a test (its name does not end in Test): run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceWebView.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("=== replacement server: " + Phone.server().baseUrl());
        // SIM, IMSI and phone book are set before the app starts, so its first screen already sees
        // them.
        TelephonyManager sim = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (System.getProperty("app.sim") != null) {
            Phone.sim(System.getProperty("app.sim"));
        }
        if (System.getProperty("app.imsi") != null) {
            shadowOf(sim).setSubscriberId(System.getProperty("app.imsi"));
        }
        contacts();
        Phone phone = new Phone().start();
        // An unset property splits into one empty reply.
        phone.ussd(System.getProperty("app.ussd", "").split(";"));
        for (String step : System.getProperty("app.steps", "").split(";")) {
            // At most three words, so typed text keeps its spaces: "type pin 12 34" types "12 34"
            // into pin.
            String[] words = step.trim().split("\\s+", 3);
            // Empty steps, from an unset property or a trailing ';', are skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("=== step: " + step.trim());
            switch (words[0]) {
                case "type":
                    phone.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    // click and menu take the whole rest of the step, so a label may contain
                    // spaces.
                    phone.click(step.trim().substring("click".length()).trim());
                    break;
                case "menu":
                    phone.menu(step.trim().substring("menu".length()).trim());
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.settle(Long.parseLong(words[1]));
                    break;
                default:
                    // Any other first word is a phone action, with the rest of the step as its
                    // argument.
                    device(phone, words[0], step.trim().substring(words[0].length()).trim());
            }
        }
        print(phone);
    }

    /** The phone book that -Dapp.contacts gives (NAME:PHONE,...). */
    private static void contacts() {
        if (System.getProperty("app.contacts") != null) {
            // Splitting on both ',' and ':' flattens "N1:111,N2:222" into N1, 111, N2, 222; a name
            // holding either sign shifts the pairs.
            PhoneBook.install(System.getProperty("app.contacts").split("[,:]"));
        }
    }

    /**
     * The phone's own actions: "link TEXT" taps a link or form button of the web page on screen,
     * "pick FILE" hands a picture to the screen that asked the gallery or camera for one, "scratch
     * ID" drags a finger over a view, "relaunch" taps the app's icon again, "alarm" fires the
     * app's alarms, "news CATEGORY TITLE: CONTENT" has the server publish a news item (its hook
     * /stub/news).
     */
    private static void device(Phone phone, String action, String argument) throws Exception {
        switch (action) {
            case "link":
                phone.link(argument);
                break;
            case "pick":
                phone.pick(new File(argument));
                break;
            case "scratch":
                phone.scratch(argument);
                break;
            case "relaunch":
                phone.relaunch();
                break;
            case "alarm":
                phone.alarm();
                break;
            case "news":
                // The argument needs a category, a space, a title and a colon: "promo Sale: 50%
                // off" gives category "promo", title "Sale", content "50% off"; without the colon
                // this throws.
                String[] news = argument.split("\\s+", 2)[1].split(":", 2);
                PaymentScreens.serverCall("/stub/news?category=" + argument.split("\\s+")[0] + "&title="
                        + URLEncoder.encode(news[0].trim(), "UTF-8") + "&content=" + URLEncoder.encode(news[1].trim(), "UTF-8"));
                break;
            default:
                // An unknown step stops the run with an exception.
                throw new IllegalArgumentException("unknown step " + action);
        }
    }

    private void print(Phone phone) throws Exception {
        for (Intent intent : phone.outside()) {
            System.out.println("=== asked another program: " + Stream.of(intent.getAction(), intent.getDataString(), intent.getType(),
                    intent.getComponent(), intent.getExtras()).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(" ")));
        }
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(tray).getAllNotifications()) {
            System.out.println("=== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Activity activity = phone.top();
        // With no activity left there is no screen to print or photograph, only the latest toast.
        if (activity == null) {
            System.out.println("=== no activity left; latest toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + "  title=\"" + activity.getTitle() + "\"  "
                + decor.getWidth() + "x" + decor.getHeight());
        tree(decor, "");
        List<View> windows = phone.windows();
        for (int i = windows.size() - 2; i >= 0; i--) {
            System.out.println("=== " + window(windows.get(i)));
            tree(windows.get(i), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
        File file = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        // Made absolute first, so a bare file name still has a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // Only the activity's own window is drawn; dialogs and pop-ups are printed but not
        // photographed. The configured 360x640 dp at xhdpi (2 px a dp) is a 720x1280 px screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + file.getAbsolutePath());
    }

    /** A window over the screen: the dialog that shows it, or a pop-up. */
    private static String window(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is matched by its decor view being this very root; anything else counts as
            // a pop-up.
            if (dialog.getWindow().getDecorView() == root) {
                return "dialog " + dialog.getClass().getName();
            }
        }
        return "pop-up";
    }

    private void tree(View view, String indent) {
        // Invisible and gone views are left out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Bounds are relative to the parent, in pixels: [left,top widthxheight].
        System.out.println(line.append("  [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        if (view instanceof WebView) {
            // Extracting works because DeviceWebView is registered as the WebView shadow in
            // @Config.
            DeviceWebView page = Shadow.extract(view);
            System.out.println(indent + "  page " + (page.getLastLoadedUrl() == null ? "(HTML of the app)" : page.getLastLoadedUrl()) + "\n" + indent + "    "
                    + page.text().replace("\n", "\n" + indent + "    "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

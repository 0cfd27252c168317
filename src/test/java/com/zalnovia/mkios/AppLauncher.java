package com.zalnovia.mkios;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server, then the app the way a phone does: opens the manifest's launcher
 * activity under Robolectric, follows the activities it starts, applies the steps given in
 * -Dapp.steps, prints the screen it ends on and saves a screenshot (-Dapp.screenshot, default
 * target/screenshots/app.png).
 * Steps, separated by ';': "type ID TEXT", "click ID-or-TEXT", "menu ID-or-TEXT" (an options menu
 * entry by id, or a drawer menu entry by its text), "back", "wait MS".
 * -Dapp.sim=MCCMNC puts a SIM of that operator into the phone, on its network (51010 is Telkomsel), -Dapp.imsi its IMSI.
 * -Dapp.ussd=REPLY;REPLY... gives the network's replies to the next USSD codes that the app dials.
 * Not a test (its name does not end in Test): run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("=== replacement server: " + Phone.server().baseUrl());
        TelephonyManager sim = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (System.getProperty("app.sim") != null) {
            shadowOf(sim).setSimOperator(System.getProperty("app.sim"));
            shadowOf(sim).setNetworkOperator(System.getProperty("app.sim"));
        }
        if (System.getProperty("app.imsi") != null) {
            shadowOf(sim).setSubscriberId(System.getProperty("app.imsi"));
        }
        Phone phone = new Phone().start();
        phone.ussd(System.getProperty("app.ussd", "").split(";"));
        for (String step : System.getProperty("app.steps", "").split(";")) {
            String[] words = step.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("=== step: " + step.trim());
            switch (words[0]) {
                case "type":
                    phone.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "click":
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
                    throw new IllegalArgumentException("unknown step " + words[0]);
            }
        }
        print(phone.top());
    }

    private void print(Activity activity) throws Exception {
        if (activity == null) {
            System.out.println("=== no activity left; latest toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + "  title=\"" + activity.getTitle() + "\"  "
                + decor.getWidth() + "x" + decor.getHeight());
        tree(decor, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog " + dialog.getClass().getName());
            tree(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
        File file = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + file.getAbsolutePath());
    }

    private void tree(View view, String indent) {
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
        System.out.println(line.append("  [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

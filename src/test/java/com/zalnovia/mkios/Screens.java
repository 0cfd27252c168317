package com.zalnovia.mkios;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the USSD and SMS tests do on the phone beyond Phone: a Telkomsel SIM, a logged-in
 * user, views inside one page or dialog fragment, and the yes/no of a confirmation.
 */
public final class Screens {

    private Screens() {
    }

    /** A phone with a Telkomsel SIM and the user logged in, started on the main screen. */
    public static Phone telkomselPhone(String login, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("51010");
        return Phone.loggedIn(login, password).start();
    }

    /**
     * Closes the phone's screens at the end of a test, so that their fragments leave the event
     * buses, which outlive a test, before the next test posts to them.
     */
    public static void close(Phone phone) throws Exception {
        while (phone != null && phone.top() != null) {
            phone.top().finish();
            phone.settle(100);
        }
    }

    /** The first fragment of this type among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f == null || f.getHost() == null ? null : find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The window of the dialog fragment shown under this tag, by the activity or by a fragment. */
    public static View dialog(Activity activity, String tag) {
        DialogFragment f = dialog(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), tag);
        return f == null ? null : f.getDialog().getWindow().getDecorView();
    }

    private static DialogFragment dialog(List<Fragment> fragments, String tag) {
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (f instanceof DialogFragment && tag.equals(f.getTag()) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
            DialogFragment child = f == null || f.getHost() == null ? null : dialog(f.getChildFragmentManager().getFragments(), tag);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The shown view with this text under root, or its clickable parent. */
    public static View text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.isClickable() ? v : root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle(100);
    }

    /** Answers the confirmation on top (yes or no). */
    public static void answer(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
    }

    /** Runs the main looper for this time of the app's clock, without opening what is started. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

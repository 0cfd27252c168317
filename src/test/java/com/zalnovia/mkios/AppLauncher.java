package com.zalnovia.mkios;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server, then the app the way a phone does: opens the manifest's launcher activity under Robolectric,
 * follows the activities it starts, applies the steps given in -Dapp.steps, prints the screen it
 * ends on and saves a screenshot (-Dapp.screenshot, default target/screenshots/app.png).
 * Steps, separated by ';': "type ID TEXT", "click ID-or-TEXT", "menu ID", "back", "wait MS".
 * Not a test (its name does not end in Test): run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        System.out.println("=== replacement server: " + AppHost.server().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        try {
            Class.forName(launcher);
        } catch (ClassNotFoundException e) {
            System.out.println("=== the app's start (" + launcher + ") is not in the build yet: nothing started");
            return;
        }
        AppHost.bindNetworkService();
        open(launch);
        settle(8000);
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("=== step: " + step.trim());
                apply(step.trim().split("\\s+", 3));
                settle(3000);
            }
        }
        print();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper for the given time of the app's clock, following started activities. */
    private void settle(long millis) throws Exception {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Robolectric hands the started activities back newest first
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null) {
                    open(intent);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
                }
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void apply(String[] step) throws Exception {
        Activity activity = top();
        switch (step[0]) {
            case "type":
                ((TextView) find(step[1])).setText(step.length > 2 ? step[2] : "");
                break;
            case "click":
                find(step.length > 2 ? step[1] + " " + step[2] : step[1]).performClick();
                break;
            case "menu":
                shadowOf(activity).clickMenuItem(id(step[1]));
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(step[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step[0]);
        }
    }

    private int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private View find(String idOrText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        int id = id(idOrText);
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            view = findByText(root, idOrText);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on the screen");
        }
        return view;
    }

    private View findByText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !(found.getParent() instanceof View) ? found : clickable(found);
                }
            }
        }
        return null;
    }

    private View clickable(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v.isClickable() ? v : view;
    }

    private void print() throws Exception {
        Activity activity = top();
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

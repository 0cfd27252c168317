package com.zalnovia.mkios;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtato.android.commons.db.AppDatabase;
import com.evtato.android.commons.db.RawResourceSchemeLoader;
import com.squareup.otto.Bus;
import com.zalnovia.mkios.services.NetworkService;
import com.zalnovia.mkios.services.ussdreceiver.USSDService;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.OttoBus;

import de.greenrobot.event.EventBus;
import mkios.server.MkiosServer;
import mkios.server.SmsCommands;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone that the app runs on under Robolectric, for the launcher and the tests: it gives
 * the app its server (the replacement server, which the mkios.server.url property points the app
 * at) and its bound network service, opens the activities that the app starts, hands their
 * results back (stopping the activity below while one is on top of it, as a phone does), runs the
 * services that it starts (until they are stopped), and lets a user type and click. Around the
 * app it plays the rest of the phone: the operator's network for SMS and USSD replies, the
 * accessibility settings, the alarms, the gallery and camera, a chat program that takes shares,
 * and a finger on the screen.
 */
public class Phone {

    private static MkiosServer server;

    private final List<String> stopped = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Intent, Object[]> callers = new IdentityHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The activities that one on top of them stopped, as on a phone, until they come back on top. */
    private final Set<Activity> covered = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final ComponentName USSD_SERVICE = new ComponentName("com.zalnovia.mkios", USSDService.class.getName());
    private final Deque<String> ussdReplies = new ArrayDeque<>();
    private USSDService ussdService;
    private final List<Intent> outside = new ArrayList<>();
    /** How many of the outside requests dialled() has looked at. */
    private int dialledAsked;
    private ShadowSmsManager.TextSmsParams lastSms;

    /** The replacement server, started once, before the app reads its address. */
    public static synchronized MkiosServer server() {
        if (server == null) {
            try {
                server = MkiosServer.start(0, null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mkios.server.url", server.baseUrl());
        }
        return server;
    }

    /**
     * A phone just switched on: nothing that an earlier test left on the event buses or in the app's
     * database reaches it. The database (a process-wide instance) opens anew for this test's app.
     */
    public Phone() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field database = AppDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            if (database.get(null) != null) {
                ((AppDatabase) database.get(null)).close();
                database.set(null, null);
                AppDatabase.init(app, "cyrusku.sql", new RawResourceSchemeLoader(R.raw.cyrusku));
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String handlers : new String[]{"handlersByType", "producersByType"}) {
                Field map = Bus.class.getDeclaredField(handlers);
                map.setAccessible(true);
                ((Map<?, ?>) map.get(OttoBus.get())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(app, NetworkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkService.class),
                Robolectric.setupService(NetworkService.class).onBind(intent));
        // the phone plays the app's sounds (a second each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a chat program on the phone that takes shared text
        program("Chat", "org.example.chat.Share", "text/plain");
        lastSms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Installs a program (its package is its activity's) whose activity takes ACTION_SEND shares of this type. */
    public static void program(String label, String activity, String type) {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        if (packages.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType(type), 0).isEmpty()) {
            ComponentName name = new ComponentName(activity.substring(0, activity.lastIndexOf('.')), activity);
            shadowOf(packages).addActivityIfNotPresent(name).nonLocalizedLabel = label;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(packages).addIntentFilterForActivity(name, filter);
        }
    }

    /**
     * Puts a SIM of this operator (MCC and MNC, 51010 is Telkomsel) into the phone, on that
     * operator's mobile network; its IMSI is the MCC and MNC followed by fixed digits.
     */
    public static void sim(String operator) {
        TelephonyManager sim = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(sim).setSimOperator(operator);
        shadowOf(sim).setSubscriberId((operator + "0000000000").substring(0, 14) + "1");
        shadowOf(sim).setNetworkOperator(operator);
        shadowOf(sim).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(sim).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** A phone whose user (a user of the replacement server) logged in before; the app isn't started yet. */
    public static Phone loggedIn(String login, String password) {
        PreferenceSettings settings = PreferenceSettings.from(RuntimeEnvironment.getApplication());
        settings.setLogin(login);
        settings.setPassword(password);
        settings.setLoggedIn(true);
        settings.manualShown();
        return new Phone();
    }

    /** Leaves the app's screens and taps its icon again, on the same phone. */
    public Phone relaunch() throws Exception {
        while (top() != null) {
            top().finish();
            settle(100);
        }
        return start();
    }

    /** Opens the launcher activity, as tapping the app's icon does, and waits for the start. */
    public Phone start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(8000);
        return this;
    }

    public Phone open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (top() != null && covered.add(top())) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        return this;
    }

    /**
     * Runs the main looper for the given time of the app's clock, opening the activities that the
     * app starts and closing those that finish, with their results handed to their callers.
     */
    public Phone settle(long millis) throws Exception {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // what is started for a result was started by the screen on top
            ShadowActivity.IntentForResult forResult;
            while (top() != null && (forResult = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                callers.put(forResult.intent, new Object[]{top(), forResult.requestCode});
            }
            // Robolectric hands the started activities back newest first
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    open(intent);
                } else {
                    outside.add(intent);
                    answer(intent);
                }
            }
            runServices();
            sendSms();
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing()) {
                    ActivityController<? extends Activity> finished = stack.remove(i);
                    (covered.remove(activity) ? finished : finished.pause().stop()).destroy();
                    // as on a phone, the screen beneath starts again, gets the result, then resumes
                    boolean uncovered = i == stack.size() && top() != null && covered.remove(top());
                    if (uncovered) {
                        stack.get(i - 1).restart();
                    }
                    returnResult(activity);
                    if (uncovered) {
                        stack.get(i - 1).resume();
                    }
                }
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 0);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopped.add(intent.getComponent().getClassName());
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /**
     * The phone's own screens and the mobile network, for what the app starts outside itself: a
     * call to a USSD code gets the next reply given (ussd), shown to the app's accessibility service
     * as the phone's USSD window shows it, when that service is on; the accessibility settings
     * screen turns the service on, as the user would there.
     */
    private void answer(Intent intent) {
        if (Settings.ACTION_ACCESSIBILITY_SETTINGS.equals(intent.getAction())) {
            accessibilityOn();
        } else if (Intent.ACTION_CALL.equals(intent.getAction()) && intent.getData() != null) {
            String code = intent.getData().getSchemeSpecificPart();
            String reply = code.endsWith("#") ? ussdReplies.poll() : null;
            if (reply != null && String.valueOf(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)).contains(USSD_SERVICE.flattenToShortString())) {
                AccessibilityEvent window = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                window.setPackageName("com.android.phone");
                window.setClassName(AlertDialog.class.getName());
                window.getText().add(reply);
                if (ussdService == null) {
                    ussdService = Robolectric.setupService(USSDService.class);
                }
                ussdService.onAccessibilityEvent(window);
            }
        }
    }

    /** The app's accessibility service turned on in the phone's settings. */
    public static void accessibilityOn() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(settings, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(settings, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, USSD_SERVICE.flattenToShortString());
    }

    /** The network's replies to the next USSD codes that the app dials, in order. */
    public Phone ussd(String... replies) {
        for (String reply : replies) {
            if (!reply.trim().isEmpty()) {
                ussdReplies.add(reply.trim());
            }
        }
        return this;
    }

    /** The numbers and USSD codes (as dialled, '#' decoded) that the app called since this was last asked, oldest first. */
    public List<String> dialled() throws Exception {
        settle(100);
        List<String> codes = new ArrayList<>();
        for (Intent intent : outside.subList(dialledAsked, outside.size())) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                codes.add(intent.getData().getSchemeSpecificPart());
            }
        }
        dialledAsked = outside.size();
        return codes;
    }

    /**
     * The operator's network takes the SMS that the app sent last: the server's SMS center gets it
     * and the app gets its sent notice.
     */
    private void sendSms() throws PendingIntent.CanceledException {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms != null && sms != lastSms) {
            lastSms = sms;
            SmsCommands.deliverSms(server().store(), sms.getDestinationAddress(), sms.getText());
            if (sms.getSentIntent() != null) {
                sms.getSentIntent().send(Activity.RESULT_OK);
            }
        }
    }

    /** What the app asked of other programs on the phone (calls, pages, shares...), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    /** The services that the app has stopped, by class name. */
    public List<String> stoppedServices() {
        return stopped;
    }

    private void returnResult(Activity activity) {
        for (Map.Entry<Intent, Object[]> caller : callers.entrySet()) {
            if (caller.getKey().filterEquals(activity.getIntent())) {
                Activity to = (Activity) caller.getValue()[0];
                callers.remove(caller.getKey());
                shadowOf(to).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                return;
            }
        }
    }

    /** The activity on top, or null when none is left. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Types into the view with this id, or else into the field of this name of the web page on screen. */
    public Phone type(String id, String text) throws Exception {
        if (lookup(id) == null && web() != null && web().fill(id, text)) {
            return settle(300);
        }
        ((TextView) find(id)).setText(text);
        return settle(300);
    }

    public Phone click(String idOrText) throws Exception {
        View view = find(idOrText);
        if (!view.hasOnClickListeners() && view.getParent() instanceof AbsListView) {
            // a row of a list is tapped through its list
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        return settle(3000);
    }

    /** Taps the link or form button with this text on the web page on screen. */
    public Phone link(String text) throws Exception {
        if (web() == null || !web().follow(text)) {
            throw new IllegalArgumentException("no link " + text + " on the page");
        }
        return settle(3000);
    }

    /** The web engine of the page on screen, or null. */
    private DeviceWebView web() {
        View web = lookup(v -> v instanceof WebView);
        Object engine = web == null ? null : Shadow.extract(web);
        return engine instanceof DeviceWebView ? (DeviceWebView) engine : null;
    }

    /** Hands this picture back to the screen that asked the gallery or the camera for one. */
    public Phone pick(File picture) throws Exception {
        for (Map.Entry<Intent, Object[]> caller : callers.entrySet()) {
            Intent asked = caller.getKey();
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction()) || "image/*".equals(asked.getType())) {
                Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Activity to = (Activity) caller.getValue()[0];
                callers.remove(asked);
                shadowOf(to).receiveResult(asked, Activity.RESULT_OK,
                        output != null ? null : new Intent().setData(Uri.fromFile(picture)));
                return settle(3000);
            }
        }
        throw new IllegalStateException("no screen asks for a picture");
    }

    /** A finger drags over the whole view, row by row, as over a scratch card. */
    public Phone scratch(String idOrText) throws Exception {
        View card = find(idOrText);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight(), 0));
        return settle(3000);
    }

    /** The time of the alarms that the app has set comes: each fires. */
    public Phone alarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        return settle(5000);
    }

    /** Picks an entry of the options menu by id, or else of the drawer's menu by its text. */
    public Phone menu(String idOrText) throws Exception {
        if (id(idOrText) != 0) {
            shadowOf(top()).clickMenuItem(id(idOrText));
        } else if (option(idOrText) != null) {
            top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, option(idOrText));
        } else {
            ExpandableListView list = (ExpandableListView) find(top().getWindow().getDecorView(), ExpandableListView.class);
            Long entry = null;
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount() && entry == null; g++) {
                if (shows(adapter.getGroupView(g, false, null, list), idOrText)) {
                    entry = ExpandableListView.getPackedPositionForGroup(g);
                }
                for (int c = 0; c < adapter.getChildrenCount(g) && entry == null; c++) {
                    if (shows(adapter.getChildView(g, c, false, null, list), idOrText)) {
                        list.expandGroup(g);
                        entry = ExpandableListView.getPackedPositionForChild(g, c);
                    }
                }
            }
            if (entry == null) {
                throw new IllegalArgumentException("no menu entry " + idOrText);
            }
            list.performItemClick(null, list.getFlatListPosition(entry), 0);
        }
        return settle(3000);
    }

    /** The options menu's item with this title, or null. */
    private MenuItem option(String title) {
        Menu menu = shadowOf(top()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of this type in the tree under the view, or null. */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Goes back: a dialog or pop-up on top closes, or else the top screen goes back. */
    public Phone back() throws Exception {
        View window = windows().get(0);
        if (window == top().getWindow().getDecorView()) {
            top().onBackPressed();
        } else {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle(3000);
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * The windows on screen, top first: those of the top activity (its dialogs, and the pop-ups
     * over it or them), then its own.
     */
    public List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<IBinder> owners = new ArrayList<>(Arrays.asList(((WindowManager.LayoutParams) decor.getLayoutParams()).token, decor.getWindowToken()));
        List<View> shown = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window != decor && window.getVisibility() == View.VISIBLE
                    && owners.contains(((WindowManager.LayoutParams) window.getLayoutParams()).token)) {
                shown.add(0, window);
                owners.add(window.getWindowToken());
            }
        }
        shown.add(decor);
        return shown;
    }

    /**
     * The view with this id, or else the shown one with this text (or its clickable parent), in
     * the windows on screen, top first; one inside the screen comes before one outside it (as the
     * pager's other pages).
     */
    public View find(String idOrText) {
        View view = lookup(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on the screen");
        }
        return view;
    }

    private View lookup(String idOrText) {
        int id = id(idOrText);
        View view = id != 0 ? lookup(v -> v.getId() == id) : null;
        if (view != null) {
            return view;
        }
        View text = lookup(v -> v instanceof TextView && v.isShown() && idOrText.equalsIgnoreCase(String.valueOf(((TextView) v).getText())));
        View clickable = text;
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View && !(clickable.getParent() instanceof AbsListView)) {
            clickable = (View) clickable.getParent();
        }
        return clickable != null && (clickable.isClickable() || clickable.getParent() instanceof AbsListView) ? clickable : text;
    }

    private View lookup(Predicate<View> test) {
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            collect(window, test, found);
        }
        int[] at = new int[2];
        for (View view : found) {
            view.getLocationInWindow(at);
            // a WebView here has no size: its corner is on screen
            if (view.isShown() && (view.getGlobalVisibleRect(new Rect()) || at[0] >= 0 && at[1] >= 0
                    && at[0] < view.getRootView().getWidth() && at[1] < view.getRootView().getHeight())) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, Predicate<View> test, List<View> found) {
        if (test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), test, found);
        }
    }
}

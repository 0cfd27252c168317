package com.zalnovia.mkios.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTopUpUssdEvent;
import com.zalnovia.mkios.domain.otto.DatePickerEvent;
import com.zalnovia.mkios.domain.ussd.RealmParamItem;
import com.zalnovia.mkios.domain.ussd.RealmUSSD;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.domain.ussd.USSDStatus;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.screens.ussd.USSDCommand;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Phone numbers, virtual accounts (VA), contacts, keyboard, notifications and the USSD reply
 * synchronisation.
 * <p>
 * A VA is prefix + a 6-digit short part the user picks + one last digit: "0" for the account
 * itself, 1-9 for its favourites. The prefix starts with the bank's company code. A VA favourite's
 * action is "productId.msisdn": top up that product for that number.
 */
public final class AppTools {

    private static final String LOG_TAG = AppTools.class.getName();

    private static final String COUNTRY_CODE = "62";
    private static final String NATIONAL_PREFIX = "0";

    private static final int VA_SHORT_LENGTH = 6;
    private static final int VA_SUFFIX_LENGTH = 1;
    private static final int VA_COMPANY_CODE_LENGTH = 5;
    /**
     * Only the bank type "permata" uses this shorter company code; see getVAPrefixLength.
     */
    private static final int VA_COMPANY_CODE_LENGTH_PERMATA = 4;
    private static final String VA_SEPARATOR = "-";
    private static final String VA_FAV_ACTION_SEPARATOR = ".";
    private static final String VA_FAV_ACTION_DESCRIPTION = "Top up %1$s for %2$s";

    private static final String PREFS_NAME = "app_tools";
    private static final String PREF_UPDATE = "update";

    private static final String NOTIFICATION_CHANNEL = "mkios";
    /**
     * The id is fixed for the process, so a repeated accessibility notification replaces the one
     * shown instead of stacking.
     */
    private static final int ACCESSIBILITY_NOTIFICATION_ID = Sequence.get().nextInt();

    /**
     * Captured USSD replies (RealmUSSD rows) are kept in this file.
     */
    public static final String USSD_REPLIES_REALM = "ussd.realm";
    private static final String USSD_HISTORY_REALM = "ussd_history.realm";

    private AppTools() {
    }

    public static boolean checkEmail(@Nullable String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Puts a phone number into national form: digits only, "62" country code replaced by the
     * leading "0", e.g. "+62 812-345" becomes "0812345" and "812345" becomes "0812345".
     */
    @NonNull
    public static String correctMsisdPrefix(@Nullable String msisdn) {
        if (msisdn == null) {
            return "";
        }
        // Non-digits are stripped first, so "+", spaces and dashes can't stop the country code
        // match.
        String digits = msisdn.replaceAll("[^\\d]", "");
        // Only one leading "62" is removed: "62812" becomes "812" and then "0812".
        if (digits.startsWith(COUNTRY_CODE)) {
            digits = digits.substring(COUNTRY_CODE.length());
        }
        // Input with no digits, or null, gives "" rather than "0".
        if (!digits.isEmpty() && !digits.startsWith(NATIONAL_PREFIX)) {
            digits = NATIONAL_PREFIX + digits;
        }
        return digits;
    }

    /**
     * The phone's own number in national form, "" when the SIM does not tell it.
     */
    @NonNull
    public static String getUserMsisdn() {
        return NetworkTools.getDefaultMsisdn();
    }

    /**
     * Initials for an avatar: first letters of the first and last words, or the first two letters
     * of a single word.
     */
    @NonNull
    public static String getTwoLetters(@Nullable String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        String[] words = trimmed.split("\\s+");
        // For example, "Budi Santoso Putra" gives "BP", "Ani" gives "AN" and "A" gives "A".
        String letters = words.length > 1
                ? words[0].substring(0, 1) + words[words.length - 1].substring(0, 1)
                : trimmed.substring(0, Math.min(2, trimmed.length()));
        return letters.toUpperCase(Locale.getDefault());
    }

    // region contacts

    public static void pickContact(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(LOG_TAG, "No contacts application", e);
        }
    }

    /**
     * The phone number of the contact picked by pickContact, or null.
     */
    @Nullable
    public static String getPickedContact(Context context, @Nullable Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // Only the first row's number is used; an empty cursor gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Could not read the picked contact " + uri, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // endregion

    // region USSD

    public static void sendUSSDRequest(Activity activity, String ussdRequest) {
        USSDTools.sendUssdRequest(activity, ussdRequest);
    }

    /**
     * True when one of this app's accessibility services, which read USSD replies, is enabled.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // When the global accessibility switch is off, a listed service still counts as disabled.
        if (Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String service : splitter) {
            // Entries are "package/service". Matching with the "/" stops a package whose name
            // merely starts with ours from counting.
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    public static Intent makeAccessibilitySettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    public static void showAccessibilityNotification(Context context) {
        String appName = context.getString(R.string.app_name);
        showNotification(context, ACCESSIBILITY_NOTIFICATION_ID, appName,
                context.getString(R.string.msg_conf_ussd_intercept, appName), makeAccessibilitySettingsIntent());
    }

    public static void startUSSDSynchronization(Context context) {
        startUSSDSynchronization(context, 0L);
    }

    /**
     * After delayMs, gives each unsynced USSD request of ussd_history.realm the first captured
     * reply that came after it, and marks it synced; a top-up's reply is posted (sticky) to the USSD
     * top-up screen.
     */
    public static void startUSSDSynchronization(Context context, long delayMs) {
        // The application context keeps the delayed runnable from holding an Activity.
        final Context appContext = context.getApplicationContext();
        // The synchronisation always runs on the main thread, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(() -> synchronizeUSSD(appContext), delayMs);
    }

    private static void synchronizeUSSD(final Context context) {
        // Top-up events are collected and posted only after the transaction, so no subscriber runs
        // inside it.
        final List<OnTopUpUssdEvent> topUps = new ArrayList<>();
        RealmUtils.safeTransaction(context, USSD_HISTORY_REALM, historyRealm -> {
            Realm repliesRealm = Realm.getInstance(context, USSD_REPLIES_REALM);
            try {
                // The results are copied into a list so a matched reply can be removed. Each reply
                // then goes to at most one request per run.
                List<RealmUSSD> replies = new ArrayList<>(repliesRealm.where(RealmUSSD.class)
                        .equalTo("status", USSDStatus.STATUS_SUCCESS).findAllSorted("startDate"));
                // Requests go oldest first, so of two pending requests the earlier one gets the
                // earlier reply.
                for (RealmUSSDTransaction transaction : historyRealm.where(RealmUSSDTransaction.class).findAllSorted("time")) {
                    if (transaction.getSyncStatus() == RealmUSSDTransaction.SYNC_STATUS_OK) {
                        continue;
                    }
                    for (RealmUSSD reply : replies) {
                        // For example, a request at 1000 with replies at 900, 1200 and 1500 gets
                        // the reply at 1200.
                        if (reply.getStartDate() >= transaction.getTime()) {
                            transaction.setUssdResponse(reply.getUssdResponse());
                            transaction.setSyncStatus(RealmUSSDTransaction.SYNC_STATUS_OK);
                            replies.remove(reply);
                            if (USSDCommand.TOP_UP_VIA_USSD.name().equals(transaction.getUssdCommand())) {
                                Map<String, String> params = new HashMap<>();
                                for (RealmParamItem param : transaction.getParams()) {
                                    params.put(param.getName(), param.getValue());
                                }
                                // A parameter missing from the transaction becomes null in the
                                // event.
                                topUps.add(new OnTopUpUssdEvent(reply.getUssdResponse(), params.get(USSDTools.PARAM_PHONE),
                                        params.get(USSDTools.PARAM_PRODUCT_ID), params.get(USSDTools.PARAM_PRODUCT_NAME)));
                            }
                            // Removing from the list during the for-each is only allowed because
                            // of this break. Without it, the next step throws
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            } finally {
                repliesRealm.close();
            }
        });
        for (OnTopUpUssdEvent topUp : topUps) {
            // Sticky, so a top-up screen that subscribes later still gets the reply.
            EventBus.getDefault().postSticky(topUp);
        }
    }

    // endregion

    public static void showNotification(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from API 26, and the builder there needs the channel
        // id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Using the id as request code keeps the PendingIntents of different notifications apart.
        // FLAG_UPDATE_CURRENT puts the new intent's extras into an existing one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /**
     * Whether an update check was skipped for want of network and is due when it comes back.
     */
    public static boolean isUpdate(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREF_UPDATE, false);
    }

    public static void setUpdateStatus(Context context, boolean update) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREF_UPDATE, update).apply();
    }

    // region keyboard and views

    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            // When no view has focus, the decor view's token is used instead.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(@Nullable Activity activity, @Nullable View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must have focus for showSoftInput to bring up the keyboard.
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A long press copies the view's text to the clipboard.
     */
    public static void initCopyableView(final TextView view) {
        view.setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, view.getText()));
            }
            // Returning true consumes the long press, so no other long-click handling runs.
            return true;
        });
    }

    /**
     * Shows a date picker; the picked day (local midnight) is posted on OttoBus as a
     * DatePickerEvent with requestId.
     */
    public static void pickDateEvent(android.app.FragmentManager fm, @Nullable Long initialTimestamp, int requestId) {
        DatePickerFragment.newInstance(initialTimestamp, requestId).show(fm, DatePickerFragment.class.getName());
    }

    public static class DatePickerFragment extends android.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

        private static final String ARG_TIMESTAMP = "ARG_TIMESTAMP";
        private static final String ARG_REQUEST_ID = "ARG_REQUEST_ID";

        static DatePickerFragment newInstance(@Nullable Long timestamp, int requestId) {
            DatePickerFragment fragment = new DatePickerFragment();
            Bundle args = new Bundle();
            // A null timestamp opens the picker on today.
            args.putLong(ARG_TIMESTAMP, timestamp == null ? System.currentTimeMillis() : timestamp);
            args.putInt(ARG_REQUEST_ID, requestId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getArguments().getLong(ARG_TIMESTAMP));
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no conversion is
            // needed.
            return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the time of day, so the posted value is local midnight of the picked
            // day.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            OttoBus.get().post(new DatePickerEvent(calendar.getTimeInMillis())
                    .setRequestId(getArguments().getInt(ARG_REQUEST_ID)));
        }
    }

    // endregion

    // region virtual accounts

    public static int getVAPrefixLength(@Nullable String bankType) {
        // Only the exact string "permata" matches. Null, other banks and other casing get the
        // 5-digit company code.
        return "permata".equals(bankType) ? VA_COMPANY_CODE_LENGTH_PERMATA : VA_COMPANY_CODE_LENGTH;
    }

    /**
     * "prefix-short-last", e.g. "390108123-456789-0"; a number too short to split is returned as
     * it is, null as "".
     */
    @NonNull
    public static String formatVANumber(@Nullable String va, @Nullable String bankType) {
        // A VA needs at least 12 digits (11 for Permata). Shorter or non-digit values are returned
        // unchanged.
        if (!isSplittableVA(va, bankType)) {
            return va == null ? "" : va;
        }
        return getPrefixVA(va, bankType) + VA_SEPARATOR + getShortVA(va, bankType) + VA_SEPARATOR
                + va.substring(va.length() - VA_SUFFIX_LENGTH);
    }

    @NonNull
    public static String getShortVA(@Nullable String va, @Nullable String bankType) {
        // The short part is the 6 digits before the last digit, e.g. "456789" in
        // "3901081234567890".
        return isSplittableVA(va, bankType)
                ? va.substring(va.length() - VA_SUFFIX_LENGTH - VA_SHORT_LENGTH, va.length() - VA_SUFFIX_LENGTH) : "";
    }

    @NonNull
    public static String getPrefixVA(@Nullable String va, @Nullable String bankType) {
        // The prefix is everything before the short part; at the minimum length it is just the
        // company code.
        return isSplittableVA(va, bankType) ? va.substring(0, va.length() - VA_SUFFIX_LENGTH - VA_SHORT_LENGTH) : "";
    }

    @NonNull
    public static String createVANumber(@NonNull String prefix, @NonNull String shortVA, @NonNull String suffix) {
        // Nothing is checked here. The split methods recover the parts only if shortVA has 6
        // digits and suffix has 1.
        return prefix + shortVA + suffix;
    }

    private static boolean isSplittableVA(@Nullable String va, @Nullable String bankType) {
        return va != null && TextUtils.isDigitsOnly(va)
                && va.length() >= getVAPrefixLength(bankType) + VA_SHORT_LENGTH + VA_SUFFIX_LENGTH;
    }

    @NonNull
    public static String getVAFavAction(@NonNull String productId, @NonNull String msisdn) {
        // The number is normalised so the same phone number always gives the same action string.
        return productId + VA_FAV_ACTION_SEPARATOR + correctMsisdPrefix(msisdn);
    }

    @Nullable
    public static String getVAFavActionProductId(@Nullable String action) {
        int separator = getVAFavActionSeparator(action);
        return separator < 0 ? null : action.substring(0, separator);
    }

    @Nullable
    public static String getVAFavActionMSISDN(@Nullable String action) {
        int separator = getVAFavActionSeparator(action);
        return separator < 0 ? null : action.substring(separator + VA_FAV_ACTION_SEPARATOR.length());
    }

    /**
     * What the favourite's action does, with the product's description when the price list
     * knows it; null when there is no valid action.
     */
    @Nullable
    public static String formatVAFavAction(Context context, @Nullable String action) {
        String productId = getVAFavActionProductId(action);
        if (productId == null) {
            return null;
        }
        String product = productId;
        // The price list is read from payments.realm, opened and closed on each call.
        Realm realm = Realm.getInstance(context, "payments.realm");
        try {
            RealmProductPrice price = realm.where(RealmProductPrice.class).equalTo("productId", productId).findFirst();
            if (price != null && !TextUtils.isEmpty(price.getDescription())) {
                product = price.getDescription();
            }
        } finally {
            realm.close();
        }
        // The number can't be null here, because a non-null product id means the separator is
        // valid.
        return String.format(VA_FAV_ACTION_DESCRIPTION, product, getVAFavActionMSISDN(action));
    }

    /**
     * Index of the separator of a valid action (both parts non-empty), else -1.
     */
    private static int getVAFavActionSeparator(@Nullable String action) {
        // lastIndexOf lets a product id contain ".": "a.b.0812" gives product "a.b", since a
        // normalised number has no ".".
        int separator = action == null ? -1 : action.lastIndexOf(VA_FAV_ACTION_SEPARATOR);
        // "> 0" rejects an empty product id, as in ".0812". The upper bound rejects an empty
        // number, as in "p1.".
        return separator > 0 && separator < action.length() - VA_FAV_ACTION_SEPARATOR.length() ? separator : -1;
    }

    // endregion
}

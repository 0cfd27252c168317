/*
 * Persists chat authentication parameters as JSON in a private preference file, with one entry for
 * each pairing of the account id kept by PreferenceSettings and the device IMSI. getChatAuthParams
 * is the only read path. It builds the key from those two values, then either parses the stored
 * JSON or creates fresh params and saves them. Every accessor and mutator here goes through it, so
 * each call re-reads preferences and the telephony service rather than caching params in memory.
 */
package com.zalnovia.mkios.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnovia.mkios.domain.jabber.JBChatAuthParams;
import com.zalnovia.mkios.tools.NetworkTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBSettings {
    private static final String PREF_FILE_NAME = "jb_settings";
    /**
     * Filled with user id, then IMSI: user id "42" and IMSI "abc" give key "auth.42.abc", so a
     * changed account or SIM looks up a different entry.
     */
    private static final String KEY_AUTH_PARAMS_FORMAT = "auth.%s.%s";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    @NotNull
    private final SharedPreferences mPref;
    @NotNull
    private Context mContext;

    private JBSettings(@NotNull Context context) {
        mPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        mContext = context.getApplicationContext();
    }

    public static JBSettings from(@NotNull Context context) {
        return new JBSettings(context.getApplicationContext());
    }

    @SuppressWarnings("unchecked")
    private <T> void setValue(@NotNull Class<T> type, @NotNull String key, @Nullable T value) {
        if (value != null) {
            if (type.equals(String.class)) {
                mPref.edit().putString(key, (String) value).apply();
            } else if (type.equals(Integer.class)) {
                mPref.edit().putInt(key, (Integer) value).apply();
            } else if (type.equals(Long.class)) {
                mPref.edit().putLong(key, (Long) value).apply();
            } else if (type.equals(Boolean.class)) {
                mPref.edit().putBoolean(key, (Boolean) value).apply();
            } else {
                throw new IllegalArgumentException("Unsupported type " + type);
            }
        }
    }

    @NotNull
    @SuppressWarnings("unchecked")
    private <T> T getValue(@NotNull Class<T> type, @NotNull String key, @NotNull T defValue) {
        Object value;
        if (type == String.class) {
            value = mPref.getString(key, (String) defValue);
        } else if (type == Integer.class) {
            value = mPref.getInt(key, (Integer) defValue);
        } else if (type == Long.class) {
            value = mPref.getLong(key, (Long) defValue);
        } else if (type == Boolean.class) {
            value = mPref.getBoolean(key, (Boolean) defValue);
        } else {
            throw new IllegalArgumentException("Unsupported type " + type);
        }

        return (T) value;
    }

    public void setChatAuthParams(@NotNull JBChatAuthParams authParams) {
        final String userId = authParams.getUserId();
        final String imsi = authParams.getIMSI();
        // Params without a user id or IMSI are not stored, since the key needs both.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(imsi)) {
            setValue(String.class, getAuthKey(userId, imsi), GSON.toJson(authParams));
        }
    }

    @NotNull
    public JBChatAuthParams getChatAuthParams() {
        // Returns params with empty ids, never persisted, when either the account id or the IMSI
        // is empty. Otherwise a missing entry is created from the two ids and saved at once, so
        // later loads parse that same stored object.
        final String userId = PreferenceSettings.from(mContext).getRsId();
        final String imsi = NetworkTools.getIMSI((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        JBChatAuthParams authParams;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(imsi)) {
            final String authData = getValue(String.class, getAuthKey(userId, imsi), "");
            if (!TextUtils.isEmpty(authData)) {
                authParams = GSON.fromJson(authData, JBChatAuthParams.class);
            } else {
                authParams = new JBChatAuthParams(userId, imsi);
                setChatAuthParams(authParams);
            }
        } else {
            authParams = new JBChatAuthParams("", "");
        }
        return authParams;
    }

    /**
     * Each of these getters triggers a full load, including a possible first-time save.
     */
    @NotNull
    public String getLogin() {
        return getChatAuthParams().getLogin();
    }

    @NotNull
    public String getPassword() {
        return getChatAuthParams().getPassword();
    }

    @NotNull
    public String getPin() {
        return getChatAuthParams().getPin();
    }

    public List<String> getTestedChats() {
        return getChatAuthParams().getTestedChats();
    }

    public void insertTestedChat(@NotNull String newChat) {
        // Edits the freshly loaded params and writes them back; the change reaches storage only if
        // setChatAuthParams finds a non-empty user id and IMSI on them.
        final JBChatAuthParams authParams = getChatAuthParams();
        authParams.getTestedChats().add(newChat);
        setChatAuthParams(authParams);
    }

    public void updatePin(@NotNull String newPin) {
        final JBChatAuthParams authParams = getChatAuthParams();
        authParams.setPin(newPin);
        setChatAuthParams(authParams);
    }

    @NotNull
    private String getAuthKey(@NotNull String userId, @NotNull String imsi) {
        return String.format(KEY_AUTH_PARAMS_FORMAT, userId, imsi);
    }
}

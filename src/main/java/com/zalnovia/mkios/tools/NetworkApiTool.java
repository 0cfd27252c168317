/*
 * Builds the shared Retrofit adapter and the parameter maps that go with server requests. getApi
 * creates at most one proxy per service interface from a single RestAdapter and keeps it in a
 * static map for later calls. Parameters are built in layers: the no-argument
 * getShortRequestParams puts username, time and a signature made from the stored login, password
 * and time. The command overload adds the command. getFullRequestParams copies that map, and
 * appendFullParams adds device model, IMEI, optional MSISDN, Wi-Fi MAC, cell id and last known
 * coordinates. getTime is synchronized because every caller shares one SimpleDateFormat.
 */
package com.zalnovia.mkios.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.services.CyrusServerConverter;
import com.zalnovia.mkios.settings.PreferenceSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;

public class NetworkApiTool {

    public static final String PARAM_COMMAND = "command";

    private static final String LOG_TAG = NetworkApiTool.class.getName();
    /**
     * SimpleDateFormat is not thread-safe, so it is only used inside the synchronized getTime. The
     * pattern yields a 14-digit local timestamp running from year down to seconds, with no
     * separators.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    private static final Converter CYRUSKU_CONVERTER = new CyrusServerConverter();
    /**
     * Cache of Retrofit proxies keyed by service interface, filled by getApi; the map itself is a
     * plain HashMap with no locking.
     */
    private static final Map<Class<?>, Object> RETROFIT_SERVICES_MAP = new HashMap<>();
    /**
     * One adapter serves every service: requests go to NetConstants.SERVER_URL, bodies pass
     * through CyrusServerConverter, and BASIC-level logs go to Logcat under LOG_TAG.
     */
    private static final RestAdapter REST_ADAPTER = new RestAdapter.Builder()
            .setClient(new UrlConnectionClient() {
                @Override
                protected HttpURLConnection openConnection(Request request) throws IOException {
                    final HttpURLConnection connection = super.openConnection(request);
                    // 90000 ms gives a 90-second read timeout; the connect timeout is left as
                    // UrlConnectionClient sets it.
                    connection.setReadTimeout(90000);
                    return connection;
                }
            })
            .setLogLevel(RestAdapter.LogLevel.BASIC)
            .setLog(new AndroidLog(LOG_TAG))
            .setEndpoint(NetConstants.SERVER_URL)
            .setConverter(CYRUSKU_CONVERTER)
            .build();

    @NonNull
    public static <T> T getApi(@NonNull Class<T> apiClass) {
        final T result;
        // The isInstance check guards the unchecked cast. On a miss or a mismatching entry a new
        // proxy is created and replaces the entry.
        final Object apiObject = RETROFIT_SERVICES_MAP.get(apiClass);
        if (apiObject != null && apiClass.isInstance(apiObject)) {
            result = (T) apiObject;
        } else {
            result = REST_ADAPTER.create(apiClass);
            RETROFIT_SERVICES_MAP.put(apiClass, result);
        }
        return result;
    }

    @NonNull
    public static Map<String, String> getShortRequestParams(@Nullable String command) {
        final Map<String, String> params = getShortRequestParams();
        // A null command is stored as a null value, which HashMap accepts.
        params.put(NetworkApiTool.PARAM_COMMAND, command);
        return params;
    }

    @NonNull
    public static Map<String, String> getFullRequestParams(@Nullable String command) {
        return getFullRequestParams(command, true);
    }

    @NonNull
    public static Map<String, String> getFullRequestParams(@Nullable String command, boolean addMsisdn) {
        final Map<String, String> params = new HashMap<>(getShortRequestParams(command));
        appendFullParams(params, addMsisdn);
        return params;
    }

    @SuppressLint("HardwareIds")
    public static void appendFullParams(@NonNull Map<String, String> params, boolean addMsisdn) {
        // Manufacturer and model joined by a single space.
        params.put("model", String.format("%s %s", Build.MANUFACTURER, Build.MODEL));

        TelephonyManager tm = (TelephonyManager) MkiosApplication.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        params.put("imei", tm.getDeviceId());

        // The msisdn key is added only when requested and when AppTools returns a non-empty
        // number; otherwise the key is absent rather than empty.
        if (addMsisdn) {
            final String userMsisdn = AppTools.getUserMsisdn();
            if (!TextUtils.isEmpty(userMsisdn)) {
                params.put("msisdn", userMsisdn);
            }
        }

        WifiManager wifiManager = (WifiManager) MkiosApplication.getApp().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            final String macAddress;
            // A null connection info counts as an empty address, so wifimac is left out, just as
            // it is when Wi-Fi is disabled.
            if (wifiInfo == null) {
                macAddress = "";
            } else {
                macAddress = wifiInfo.getMacAddress();
            }
            if (!TextUtils.isEmpty(macAddress)) {
                params.put("wifimac", macAddress);
            }
        }

        // cellid takes the form operator-LAC-CID, for example "51010-1234-5678". The LAC and CID
        // parts become -1 when the cell location is neither GSM nor CDMA.
        final StringBuilder cellId = new StringBuilder();
        cellId.append(NetworkTools.getMccMnc(tm));
        cellId.append("-");
        cellId.append(NetworkTools.getLacId(tm));
        cellId.append("-");
        cellId.append(NetworkTools.getCellId(tm));
        params.put("cellid", cellId.toString());

        final Location location = LocationUtils.getLastKnownLocation();
        // Without a last known location, both lat and long are sent as "0.0".
        params.put("lat", String.valueOf(location == null ? 0.0 : location.getLatitude()));
        params.put("long", String.valueOf(location == null ? 0.0 : location.getLongitude()));
    }

    public static Map<String, String> getShortRequestParams() {
        // Login and password are read from preferences on every call, so changed credentials apply
        // to the next request built.
        final PreferenceSettings settings = new PreferenceSettings(MkiosApplication.getApp());
        final String userName = settings.getLogin();
        final String password = settings.getPassword();
        final String time = getTime();
        final Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("time", time);
        // The password itself never enters the map; only the signature derived from it and the
        // current time is sent.
        params.put("signature", getSign(userName, password, time));
        return params;
    }

    @NonNull
    public static synchronized String getTime() {
        return SIMPLE_DATE_FORMAT.format(new Date());
    }

    @NonNull
    public static String getSign(@NonNull String login, @NonNull String password, @NonNull String time) {
        String sign = "";
        try {
            sign = AeSimpleMD5.MD5(login + time + password);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // the signature stays empty when hashing fails
        }
        return sign;
    }
}

/*
 * Provides connectivity checks, telephony identifier getters, operator recognition by MCC and MNC,
 * and a hand-built multipart/form-data upload. uploadFile opens a POST connection through
 * prepareConnection, writes each text parameter with addParameters, writes the single file part
 * with addFile, then writes the closing boundary. It then reads the response through
 * CyrusServerConverter. Every part shares one BOUNDARY fixed for the life of the process, and it
 * must match the Content-Type header set in prepareConnection. The cell getters return the string
 * "-1" when the cell location type is not recognised.
 */
package com.zalnovia.mkios.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.domain.Operator;
import com.zalnovia.mkios.services.CyrusServerConverter;
import com.zalnovia.mkios.services.ServerException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit.converter.ConversionException;

public class NetworkTools {

    public static final int MAX_IMAGE_SIZE = 1000;
    /**
     * 1000 / 1.2 is 833.33, which truncates to 833, so the limit is 833 * 833 = 693889 pixels.
     */
    public static final long MAX_IMAGE_PIXELS_FOR_UPLOAD = (long) (MAX_IMAGE_SIZE / 1.2) * (long) (MAX_IMAGE_SIZE / 1.2);

    private static final int TIMEOUT_CONNECTION = 30000;
    private static final int TIMEOUT_READ = 120000;
    /**
     * 2 * 1024 * 1024 = 2097152 bytes. addFile rejects files of this size or larger.
     */
    private static final int MAX_FILE_SIZE = 2 * 1024 * 1024;

    private static final String INDONESIA_MCC = "510";
    private static final String TELKOMSEL_MNC = "10";
    private static final String XL_MNC = "11";

    /**
     * 130 random bits printed in base 32 give at most 26 characters. The value is generated once
     * when the class loads and reused for every upload.
     */
    private static final String BOUNDARY = new BigInteger(130, new SecureRandom()).toString(32);
    private static final String LOG_TAG = NetworkTools.class.getName();
    private static final String HYPHENS = "--";
    private static final String CRLF = "\r\n";
    private static final String HEADER = "Content-Disposition: form-data; name=\"%s\"";
    private static final String HEADER_FILENAME = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"";
    private static final String CONTENT_TYPE = "Content-Type: %s";

    public static boolean isWiFiEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True only when Wi-Fi is actually connected; an enabled but unconnected radio gives
        // false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static boolean isMobileNetworkAvailable(@NotNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs all four: a telephony service, a phone radio, a ready SIM and a non-empty operator
        // code.
        return tm != null
                && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && tm.getSimState() == TelephonyManager.SIM_STATE_READY
                && !TextUtils.isEmpty(tm.getNetworkOperator());
    }

    @NotNull
    public static String getCellId(@NotNull TelephonyManager tm) {
        int cellId = -1;
        CellLocation cellLocation = tm.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            // Masking keeps the low 16 bits: a CID of 0x0123ABCD becomes 0xABCD, which is 43981.
            // An unknown CID of -1 becomes 65535.
            cellId = ((GsmCellLocation) cellLocation).getCid() & 0xffff;
        } else if (cellLocation instanceof CdmaCellLocation) {
            // A null location or any other type keeps the -1 sentinel.
            cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
        }
        return String.valueOf(cellId);
    }

    public static String getLacId(@NotNull TelephonyManager tm) {
        int lac = -1;
        CellLocation cellLocation = tm.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            lac = ((GsmCellLocation) cellLocation).getLac();
        } else if (cellLocation instanceof CdmaCellLocation) {
            // CDMA has no LAC here, so 0 is reported to tell it apart from the unknown case, -1.
            lac = 0;
        }
        return String.valueOf(lac);
    }

    public static String getMccMnc(@NotNull TelephonyManager tm) {
        return tm.getNetworkOperator();
    }

    @SuppressLint("HardwareIds")
    public static String getIMSI(@NotNull TelephonyManager tm) {
        return tm.getSubscriberId();
    }

    @SuppressLint("HardwareIds")
    @NonNull
    public static String getDefaultMsisdn() {
        final TelephonyManager tm = (TelephonyManager) MkiosApplication.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        final String result;
        final String telephoneNumber = tm == null ? null : tm.getLine1Number();
        if (TextUtils.isEmpty(telephoneNumber)) {
            // Returns an empty string, never null, when there is no telephony service or no line
            // number.
            result = "";
        } else {
            // Strips everything but digits, so "+62 812-345" becomes "62812345". The result then
            // goes through AppTools.correctMsisdPrefix, and a leading 0 is added only if that
            // result lacks one.
            final String telephoneOnlyDigits = telephoneNumber.replaceAll("[^\\d]", "");
            String msisdn = AppTools.correctMsisdPrefix(telephoneOnlyDigits);
            if (!msisdn.startsWith("0")) {
                msisdn = "0" + msisdn;
            }
            result = msisdn;
        }
        return result;
    }

    public static <T> T uploadFile(String url, List<Pair<String, String>> params, File file, Class<T> responseType)
            throws IOException, ConversionException {
        T result;
        // The connection is disconnected in the finally block whether the upload succeeds or
        // throws.
        final HttpURLConnection conn = prepareConnection(url);
        DataOutputStream outputStream = null;
        try {
            Log.d(LOG_TAG, "uploadFile(): Connection prepared.");
            outputStream = new DataOutputStream(conn.getOutputStream());
            addParameters(outputStream, params);
            Log.d(LOG_TAG, "uploadFile(): Parameters added.");
            addFile(outputStream, file);
            Log.d(LOG_TAG, "uploadFile(): File added.");
            // The closing delimiter carries trailing hyphens and must come after every part.
            outputStream.writeBytes(HYPHENS + BOUNDARY + HYPHENS + CRLF);
            outputStream.flush();
            outputStream.close();
            // Nulling after close keeps the finally block from closing the stream a second time.
            outputStream = null;
            Log.d(LOG_TAG, "uploadFile(): success uploaded. Response: " + conn.getResponseCode());
            // Any status other than 200, including other 2xx codes, is thrown as a ServerException
            // carrying the code as text, and the body is not parsed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ServerException(String.valueOf(conn.getResponseCode()), conn.getResponseMessage());
            }
            result = CyrusServerConverter.convert(conn.getInputStream(), responseType);
            Log.d(LOG_TAG, "uploadFile(): response parsed. " + result.toString());
        } finally {
            StreamUtils.close(outputStream);
            conn.disconnect();
        }
        return result;
    }

    private static HttpURLConnection prepareConnection(String url) throws IOException {
        final URL postUrl = new URL(url);
        final HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();

        conn.setUseCaches(false);
        // Enabling output is what lets uploadFile call getOutputStream for the request body.
        conn.setDoOutput(true);
        conn.setConnectTimeout(TIMEOUT_CONNECTION);
        conn.setReadTimeout(TIMEOUT_READ);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Cache-Control", "no-cache");
        // This boundary must equal the one written between parts, or the server cannot split the
        // body.
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        return conn;
    }

    private static void addParameters(DataOutputStream outputStream, List<Pair<String, String>> params) throws IOException {
        for (Pair<String, String> pair : params) {
            // Each text part is a delimiter line, a Content-Disposition header, a blank line, then
            // the value.
            outputStream.writeBytes(HYPHENS + BOUNDARY + CRLF);
            outputStream.writeBytes(String.format(HEADER, pair.first) + CRLF);
            outputStream.writeBytes(CRLF);
            outputStream.writeBytes(pair.second + CRLF);
        }
    }

    private static void addFile(DataOutputStream outputStream, File file) throws IOException {
        // These checks run after the text parameters are already written, so a rejected file
        // aborts a partly written body.
        if (file == null || !file.exists() || !file.canRead() || !file.isFile()) {
            throw new IOException("Incorrect file.");
        }
        if (file.length() >= MAX_FILE_SIZE) {
            throw new IOException("Could not be uploaded files with size more than " + MAX_FILE_SIZE);
        }
        outputStream.writeBytes(HYPHENS + BOUNDARY + CRLF);
        // The file is always sent under the field name "file1" and labelled image/png, whatever it
        // actually contains.
        outputStream.writeBytes(String.format(HEADER_FILENAME, "file1", file.getName()) + CRLF);
        outputStream.writeBytes(String.format(CONTENT_TYPE, "image/png") + CRLF);
        outputStream.writeBytes(CRLF);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            StreamUtils.copy(inputStream, outputStream, null);
        } finally {
            StreamUtils.close(inputStream);
        }
        // This CRLF ends the file bytes before the next delimiter.
        outputStream.writeBytes(CRLF);
    }

    public static boolean isTelkomselOperator(@NotNull Context context) {
        final Operator operator = ((MkiosApplication) context.getApplicationContext()).getOperator();
        // A null operator gives false. Otherwise both the MCC "510" and the operator-specific MNC
        // must match exactly.
        return operator != null && INDONESIA_MCC.equals(operator.getMcc()) && TELKOMSEL_MNC.equals(operator.getMnc());
    }

    public static boolean isXLOperator(@NotNull Context context) {
        final Operator operator = ((MkiosApplication) context.getApplicationContext()).getOperator();
        return operator != null && INDONESIA_MCC.equals(operator.getMcc()) && XL_MNC.equals(operator.getMnc());
    }
}

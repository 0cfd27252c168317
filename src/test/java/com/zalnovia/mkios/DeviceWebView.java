package com.zalnovia.mkios;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mkios.server.MkiosServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.jsoup.nodes.TextNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's web engine, as far as the app needs it (Robolectric's own WebView loads nothing):
 * loadUrl and postUrl fetch the page over HTTP and tell the client it started and finished (or
 * failed), over the phone's mobile network, which names the SIM's IMSI in each request (as an
 * operator's network names its subscriber); the script the app then runs hands the page's HTML
 * to its HTMLOUT.processHTML bridge, a moment later as a real engine does. A user reads the page's text, fills its form fields and
 * taps its links and form buttons (through the app's WebViewClient, as a tap does).
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    @RealObject
    private WebView mReal;
    /**
     * The last page fetched or given as data; mFields is cleared whenever it changes.
     */
    private String mHtml;
    /** What the user typed into the page's form fields, by name. */
    private final Map<String, String> mFields = new HashMap<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Scripts are never fetched; only the processHTML call has an effect, and only once a page
        // is loaded.
        if (url.startsWith("javascript:")) {
            final Object bridge = getJavascriptInterface("HTMLOUT");
            if (url.contains("HTMLOUT.processHTML") && bridge != null && mHtml != null) {
                // Taken now, so a load before the post runs does not change what the bridge gets.
                final String html = mHtml;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        Method m = bridge.getClass().getMethod("processHTML", String.class);
                        // The bridge's class may be non-public, which would make even its public
                        // method refuse a reflective call.
                        m.setAccessible(true);
                        m.invoke(bridge, html);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            return;
        }
        load(url, null);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        load(url, postData);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // super keeps Robolectric's record of the load; mHtml feeds text(), follow() and the
        // bridge.
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        mHtml = data;
        mFields.clear();
    }

    private void load(String url, byte[] postData) {
        // super records the URL, which follow() uses as the base for relative links.
        super.loadUrl(url);
        WebViewClient client = getWebViewClient();
        if (client != null) {
            client.onPageStarted(mReal, url, null);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            String imsi = ((TelephonyManager) mReal.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if (imsi != null) {
                c.setRequestProperty(MkiosServer.SUBSCRIBER_HEADER, imsi);
            }
            if (postData != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(postData);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Status 400 and up is read from the error stream, so error pages still show; that
            // stream may be null.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            mHtml = new String(out.toByteArray(), StandardCharsets.UTF_8);
            mFields.clear();
        } catch (Exception e) {
            if (client != null) {
                client.onReceivedError(mReal, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            return;
        }
        if (client != null) {
            client.onPageFinished(mReal, url);
        }
        if (getWebChromeClient() != null) {
            getWebChromeClient().onProgressChanged(mReal, 100);
        }
    }

    /** The HTML of the page shown, or null. */
    public String html() {
        return mHtml;
    }

    /** The page's text, a line a block; its links and buttons in [brackets], its fields as [name: value]. */
    public String text() {
        Document page = Jsoup.parse(mHtml == null ? "" : mHtml);
        // Non-submit inputs show the typed value, else their default: after fill("pin", "1234") a
        // pin field reads "[pin: 1234]".
        for (Element e : page.select("a[href], input, button")) {
            e.replaceWith(new TextNode(e.is("input:not([type=submit])") ? "[" + e.attr("name") + ": "
                    + mFields.getOrDefault(e.attr("name"), e.val()) + "]" : "[" + label(e) + "]"));
        }
        for (Element e : page.select("p, h1, h2, h3, h4, li, div, tr, br, form")) {
            e.after(new TextNode("\n"));
        }
        // Spaces before a line break and any blank lines collapse into one line break.
        return page.body().wholeText().replaceAll("[ \\t]*\\n\\s*", "\n").trim();
    }

    private static String label(Element e) {
        return e.is("a, button") ? e.text() : e.attr("value").isEmpty() ? "Submit" : e.attr("value");
    }

    /** Types into the page's form field of this name; false when the page has none. */
    public boolean fill(String name, String value) {
        boolean found = mHtml != null && !Jsoup.parse(mHtml).select("[name=" + name + "]").isEmpty();
        if (found) {
            mFields.put(name, value);
        }
        return found;
    }

    /** Taps the page's link or form button with this text; false when the page has none. */
    public boolean follow(String text) throws Exception {
        // The last URL is the base so absUrl can resolve relative links; without a base it gives
        // "" for them.
        Document page = Jsoup.parse(mHtml == null ? "" : mHtml, getLastLoadedUrl() == null ? "" : getLastLoadedUrl());
        for (Element e : page.select("a[href], input[type=submit], button")) {
            // Labels match ignoring case; the first match in page order is tapped.
            if (!label(e).equalsIgnoreCase(text)) {
                continue;
            }
            FormElement form = e.is("a") ? null : (FormElement) e.closest("form");
            if (form == null) {
                open(e.absUrl("href"));
                return true;
            }
            StringBuilder data = new StringBuilder();
            for (org.jsoup.Connection.KeyVal field : form.formData()) {
                data.append(data.length() == 0 ? "" : "&").append(URLEncoder.encode(field.key(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(mFields.getOrDefault(field.key(), field.value()), "UTF-8"));
            }
            // A form without action goes to the current page, as in a browser.
            String action = form.hasAttr("action") ? form.absUrl("action") : getLastLoadedUrl();
            if ("post".equalsIgnoreCase(form.attr("method"))) {
                mReal.postUrl(action, data.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                // A GET replaces any query: "page?a=1" with data "b=2" opens "page?b=2".
                open(action.replaceFirst("\\?.*", "") + "?" + data);
            }
            return true;
        }
        return false;
    }

    /** A tap's navigation: the app's client may take it over, or else the page loads. */
    private void open(String url) {
        WebViewClient client = getWebViewClient();
        // When the client returns true it has taken the URL and nothing loads; mReal.loadUrl goes
        // back through this shadow.
        if (client == null || !client.shouldOverrideUrlLoading(mReal, url)) {
            mReal.loadUrl(url);
        }
    }
}

package com.zalnovia.mkios.screens.profile;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The phone's web engine, as far as the app's off-screen page reading needs it (Robolectric's own
 * WebView loads nothing): loadUrl fetches the page over HTTP and tells the client it started and
 * finished (or failed); the script the app then runs hands the page's HTML to its
 * HTMLOUT.processHTML bridge, a moment later as a real engine does.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    @RealObject
    private WebView mReal;
    private String mHtml;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        WebViewClient client = getWebViewClient();
        if (url.startsWith("javascript:")) {
            final Object bridge = getJavascriptInterface("HTMLOUT");
            if (url.contains("HTMLOUT.processHTML") && bridge != null && mHtml != null) {
                final String html = mHtml;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        Method m = bridge.getClass().getMethod("processHTML", String.class);
                        m.setAccessible(true);
                        m.invoke(bridge, html);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            return;
        }
        if (client != null) {
            client.onPageStarted(mReal, url, null);
        }
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            mHtml = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            if (client != null) {
                client.onReceivedError(mReal, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            return;
        }
        if (client != null) {
            client.onPageFinished(mReal, url);
        }
    }

    /** A form post: its address is kept as the last loaded one (tests post the form themselves). */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url);
    }
}

/*
 * Asks the payment status endpoint about one pay key and turns its plain-text reply into a
 * CheckPaymentStatusResponse. The HTTP GET joins every body line without separators. On any error
 * it falls back to "UNKNOWN:UNKNOWN". The text is split at its first colon into a status and a new
 * balance. The balance is set only when it parses as an integer.
 */
package com.zalnovia.mkios.net.paypal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalnovia.mkios.R;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CheckPaymentStatusTask extends LoadingTask<CheckPaymentStatusResponse> {

    private static final String LOG_TAG = CheckPaymentStatusTask.class.getName();

    /**
     * The base address can be replaced through the mkios.server.url system property, and the pay
     * key is put in place of %s by String.format.
     */
    private static final String URI_TEMPLATE = System.getProperty("mkios.server.url", "https://payments.example") + "/web/paypal_status.asp?pay_key=%s";

    private String payKey;

    public CheckPaymentStatusTask(Context context,
                                  ResultReceiver<CheckPaymentStatusResponse> receiver,
                                  String payKey) {
        super(new WeakReference<>(context), receiver, R.string.loading_msg);
        this.payKey = payKey;
    }

    /**
     * The empty body skips the base class's pre-execute step.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected CheckPaymentStatusResponse doInBackground(Params... params) {
        CheckPaymentStatusResponse statusResponse = new CheckPaymentStatusResponse();
        String result = getRequestResult(payKey);

        Log.i(LOG_TAG, result);

        // format: <status>:<new balance or UNKNOWN>
        if (!TextUtils.isEmpty(result)) {
            if (result.contains(":")) {
                // Example: "COMPLETED:150" has its colon at index 9, giving status "COMPLETED" and
                // balance text "150", which parses to 150. "A:B:C" gives status "A" and balance
                // text "B:C", which fails to parse and is only logged.
                final int pos = result.indexOf(":");
                statusResponse.setStatus(result.substring(0, pos));
                String newBalance = result.substring(pos + 1);

                // With the fallback text, the status becomes "UNKNOWN" and the balance is never
                // set.
                if (!"UNKNOWN".equals(newBalance)) {
                    try {
                        statusResponse.setBalance(Integer.parseInt(newBalance));
                    } catch (NumberFormatException e) {
                        Log.i(LOG_TAG, "cannot parse new balance.", e);
                    }
                }
            }
        }

        return statusResponse;
    }

    private String getRequestResult(String payKey) {
        // Default returned when the request fails before a body is read.
        String result = "UNKNOWN"+":"+"UNKNOWN";
        BufferedReader br = null;

        try {
            final BasicHttpParams params = new BasicHttpParams();
            // The socket timeout is in milliseconds; 90,000,000 ms is 25 hours.
            HttpConnectionParams.setSoTimeout(params, 90000000);

            final HttpClient httpClient = new DefaultHttpClient(params);
            final HttpGet get = new HttpGet();

            final String url = String.format(URI_TEMPLATE, payKey);

            get.setURI(new URI(url));

            final HttpResponse resp = httpClient.execute(get);

            br = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            // The finally block closes the reader again, which Closeable allows as a no-op once it
            // is already closed.
            br.close();

            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}

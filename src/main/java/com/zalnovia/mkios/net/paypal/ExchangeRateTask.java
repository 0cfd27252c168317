/*
 * Fetches a plain-text exchange rate from a server page on a background thread and wraps the whole
 * response body in an ExchangeRateResponse. The base URL comes from the mkios.server.url system
 * property, with a built-in default, and the page path is appended to it. If the request fails,
 * the error is logged and the same response object is returned without a rate, so callers always
 * receive an object.
 */
package com.zalnovia.mkios.net.paypal;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.PayPalUtils;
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

public class ExchangeRateTask extends LoadingTask<ExchangeRateResponse> {

	private Context mContext;

	public ExchangeRateTask(Context context, ResultReceiver<ExchangeRateResponse> recv) {
		// The base class gets only a weak reference; mContext keeps a strong one for the
		// PayPalUtils call below.
		super(new WeakReference<Context>(context), recv, R.string.loading_msg);
		mContext = context;
	}
	
	@Override
	protected ExchangeRateResponse doInBackground(Params... params) {
		BufferedReader in = null;
		String page = System.getProperty("mkios.server.url", "https://rates.example") + "/web/paypal_exchangerate.asp";
		PayPalUtils.getInstance(mContext);
		ExchangeRateResponse rs = new ExchangeRateResponse();
		
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			// Only the read timeout is set, to 90 seconds; the connect timeout keeps the client
			// default.
			HttpConnectionParams.setSoTimeout(httpParams, 90*1000);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpGet request = new HttpGet();
			request.setURI(new URI(page));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks, so a body of "1.2" and "5" on two lines becomes "1.25".
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			// The finally block closes the reader again; a second close of a BufferedReader has no
			// effect.
			in.close();
			rs.setExchangeRate(sb.toString());
			return rs;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		
		return rs;
	}

}

package com.ixvilin.library;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the bank's 3-D Secure page of a new card payment. Once the bank sends the browser away
 * from its own host, the payment is submitted with the token and the result goes to the
 * library's listener.
 */
public class OTPBrowser extends Activity {

	private boolean submitted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the WebView ids arrive as the resid and webid extras.
		setContentView(getIntent().getIntExtra("resid", 0));
		// The intent's data must be set. Its host is taken as the bank page's host.
		final String otpHost = getIntent().getData().getHost();
		final String token = getIntent().getStringExtra("token");
		WebView webView = (WebView) findViewById(getIntent().getIntExtra("webid", 0));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The first finished page on another host ends the bank step. submitted keeps
				// later redirects and page loads from submitting a second time.
				if (!submitted && !otpHost.equals(Uri.parse(url).getHost())) {
					submitted = true;
					new Submitter().execute(token);
				}
			}
		});
		webView.loadUrl(getIntent().getDataString());
	}

	private class Submitter extends AsyncTask<String, Void, Connection> {

		@Override
		protected Connection doInBackground(String... token) {
			Connection payment = new Connection();
			payment.submit(IxviLinLib.session, IxviLinLib.api_key, "YOUR_PASSWORD", IxviLinLib.type,
					IxviLinLib.customerid, IxviLinLib.operator, IxviLinLib.amount, IxviLinLib.mtrxid,
					IxviLinLib.trxid, IxviLinLib.quantity, IxviLinLib.cardhash, token[0], IxviLinLib.action_index,
					IxviLinLib.save_token_id, IxviLinLib.gross_amount, false, IxviLinLib.cc_info, IxviLinLib.bank,
					IxviLinLib.extra);
			return payment;
		}

		@Override
		protected void onPostExecute(Connection result) {
			// Runs on the UI thread. The listener receives the code, message, order and bank
			// result before the activity closes.
			IxviLinLib._listener.paymentcb(result.getErrorCode(), result.ErrorMessage(), result.getOrder(),
					result.getBankResult());
			finish();
		}
	}
}

/*
 * Loads a list of web pages one after another in an offscreen WebView. When each page finishes, it
 * injects bundled jQuery plus a call that hands the page's HTML back through a JavaScript
 * interface named HTMLOUT. Each returned page is parsed by GetProfileDataReader into the same
 * response, so values build up across pages. Every call to execute starts the next request; once
 * none are left, it delivers the response to the receiver and then calls onDataLoaded. Subclasses
 * supply the two loading hooks.
 */
package com.zalnovia.mkios.net.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.WebRequest;
import com.zalnovia.mkios.tools.StreamUtils;
import com.evtato.android.commons.net.ResponseErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class GetProfileDataTask {

	private static final String LOG_TAG = GetProfileDataTask.class.getName();

	/**
	 * Index of the next request to start; it is raised right after that request begins loading.
	 */
	private int currentRequest;
	private Context context;
	private GetProfileDataReceiver receiver;

	private List<WebRequest> webRequest;
	private GetProfileDataResponse response;
	private Handler mHandler;

	public GetProfileDataTask(
			@NotNull Context context,
			@NotNull List<WebRequest> webRequest,
			@NotNull GetProfileDataReceiver receiver) {
		currentRequest = 0;
		// Uses a main-looper handler because JavascriptInterface callbacks arrive on a WebView
		// background thread. Posting through it moves parsing results, receiver calls and the next
		// WebView creation back onto the main thread.
		mHandler = new Handler(Looper.getMainLooper());

		this.context = context;
		this.webRequest = webRequest;
		this.receiver = receiver;
		this.response = new GetProfileDataResponse();
	}

	/**
	 * Must run on the main thread because it creates a WebView. Example with two requests: the
	 * first call starts request 0 and sets the index to 1; after that page is read, execute starts
	 * request 1 and sets it to 2; the next call sees 2 is not greater than 2 and delivers the
	 * response.
	 */
	public void execute() {
		// A null or empty list delivers an empty response at once.
		if (webRequest != null && webRequest.size() > currentRequest) {
			executeOneRequest(webRequest.get(currentRequest));
			currentRequest++;
		} else {
			receiver.onSuccess(response);
			onDataLoaded();
		}
	}

	protected abstract void onStartLoading();

	protected abstract void onDataLoaded();

	private void executeOneRequest(WebRequest request) {
		WebRequestLoader.OnHTMLLoadListener listener = new WebRequestLoader.OnHTMLLoadListener() {
			@Override
			public void onLoaded(String html) {
				try {
					GetProfileDataReader reader = new GetProfileDataReader(request, response);
					// The reader fills and returns the same object it was given, so this
					// assignment keeps the shared response.
					response = reader.read(html, GetProfileDataResponse.class);
				} catch (ResponseErrorException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
					// Both posts run in order on the main handler, so onFailure runs before the
					// posted execute in the finally block, and later requests still run after a
					// parse error.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							receiver.onFailure(null, "Server error problem.");
						}
					});
				} finally {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							GetProfileDataTask.this.execute();
						}
					});
				}
			}
		};

		final WebView contentLoader = new WebView(context);
		contentLoader.getSettings().setJavaScriptEnabled(true);
		// The name must match the HTMLOUT.processHTML call that is appended to the script in
		// onPageFinished.
		contentLoader.addJavascriptInterface(new WebRequestLoader(listener), "HTMLOUT");
		// Image title attributes stay in the markup, so the reader can still use them without the
		// images being loaded.
		contentLoader.getSettings().setLoadsImagesAutomatically(false); // Do not load images.
		contentLoader.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				Log.d(LOG_TAG, "Progress chaged: " + progress);
			}
		});
		contentLoader.setWebViewClient(new WebViewClient() {
			// Load state for this WebView: null while loading, true once finished, false after an
			// error or a forced reload.
			Boolean isLoaded;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(LOG_TAG, "[onPageStarted] started: url " + url);
				onStartLoading();
				// The timer is armed only while the state is null. After a reload sets it to
				// false, later page starts arm no timer, so a request is reloaded at most once.
				if (isLoaded == null) {
					// Reload the page if it has neither finished nor failed in time.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isLoaded == null) {
								Log.d(LOG_TAG, "[onPageStarted] the page will be reloaded.");
								isLoaded = false;
								contentLoader.stopLoading();
								contentLoader.loadUrl(request.getRequestUrl());
							}
						}
					}, 10000);

				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(LOG_TAG, "[shouldOverrideUrlLoading] loading url " + url);
				// The default keeps redirects and link loads inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e(LOG_TAG, "[onReceivedError]: error code - " + errorCode + ". Description " + description);
				// Setting the state to false also stops the pending reload timer from acting.
				isLoaded = false;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Moves on to the next request before reporting the connection error for
						// this one.
						execute();
						receiver.onFailure(null, context.getString(R.string.connection_error));
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(LOG_TAG, "[onPageFinished] page finished.");
				// Marks the page as done so the pending timer does not reload it.
				isLoaded = true;
				InputStream in = null;
				try {
					in = context.getResources().openRawResource(R.raw.jquery_min_191);
					BufferedReader rd = new BufferedReader(new InputStreamReader(in));
					String line;

					StringBuilder sb = new StringBuilder();
					while ((line = rd.readLine()) != null) {
						// Keeps the newlines so lines of the bundled script are not joined
						// together when the whole text is sent as a single URL.
						sb.append(line).append("\n");
					}
					// Passes the inner HTML of the html element to processHTML, which ends in the
					// listener's onLoaded.
					sb.append("HTMLOUT.processHTML($('html').html());");
					// A javascript: URL runs the script inside the page that is already loaded
					// instead of navigating away.
					view.loadUrl("javascript:" + sb.toString());
				} catch (IOException ioe) {
					Log.e(LOG_TAG, ioe.getMessage(), ioe);
					// No HTML comes back without the script, so go to the next page here. Otherwise
					// the HTMLOUT callback goes on once the page is read.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							GetProfileDataTask.this.execute();
						}
					});
				} finally {
					StreamUtils.close(in);
				}
			}
		});
		contentLoader.loadUrl(request.getRequestUrl());
	}

	private static class WebRequestLoader {

		private interface OnHTMLLoadListener {
			void onLoaded(String html);
		}

		private final OnHTMLLoadListener listener;

		private WebRequestLoader(@NotNull OnHTMLLoadListener listener) {
			this.listener = listener;
		}

		@JavascriptInterface
		public void processHTML(String html) {
			listener.onLoaded(html);
		}
	}
}

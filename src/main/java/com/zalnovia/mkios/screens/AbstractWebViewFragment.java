package com.zalnovia.mkios.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnovia.mkios.R;

import org.apache.http.util.EncodingUtils;

/**
 * Фрагмент для отображения WebView контента
 */
public abstract class AbstractWebViewFragment extends Fragment implements OnKeyListener {
	/** Объект web view */
	private WebView contentView;

	/**
	 * Возвращает ID ресурса с WEB адресом отображаемой страницы
	 *
	 * @return - id ресурса с адресом отображаемой страницы
	 */
	protected int getURLResID() {
		// Subclasses must override this or getURL, because the default getURL calls it.
		throw new UnsupportedOperationException("Need to define the URL that will be loaded");
	}

	/**
	 * Возвращает URL адрес отображаемой страницы
	 *
	 * @return - URL адрес отображаемой страницы
	 */
	protected String getURL() {
		return getString(getURLResID());
	}

	/**
	 * Возвращает данные для POST-запроса
	 *
	 * @return - данные для POST-запроса
	 */
	protected String getPostData() {
		return null;
	}


	protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	/**
	 * Показывать ли элементы управления масштабом
	 *
	 * @return True если показывать
	 */
	protected boolean showZoomControls() {
		return true;
	}

	/**
	 * Возвращает разметку экрана
	 *
	 * @param inflater  - стандартный inflater
	 * @param container - контейнер для разметки
	 * @return - разметка
	 */
	protected View getLayoutView(LayoutInflater inflater, ViewGroup container) {
		// Inflated without a parent, so layout params on the XML root are not applied.
		return inflater.inflate(R.layout.tab_web_view_layout, null);
	}

	/**
	 * Возвращает объект WebView для отображения web контента
	 *
	 * @param parent - контейнер
	 * @return - WebView для отображения web контента
	 */
	protected WebView getWebView(View parent) {
		return (WebView) parent.findViewById(R.id.tab_web_content);
	}

	protected void onOpenUrl(String url) {
		// Opens the URL in another app; throws ActivityNotFoundException if no app handles it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	@SuppressLint({"SetJavaScriptEnabled"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getLayoutView(inflater, container);
		// The app's pages (/web/...) are on the server that the system property mkios.server.url
		// names, when it is set, instead of the host written in the address.
		final String server = System.getProperty("mkios.server.url");
		final String address = getURL();
		final String dataURL = server == null ? address : address.replaceFirst("^https?://[^/]+(?=/web/)", server);
		// Base for "local:" links: "a/b/page.html" gives "a/b/". A URL with no "/" gives an empty
		// base.
		final String dataPath = dataURL.substring(0, dataURL.lastIndexOf("/") + 1);


		contentView = getWebView(view);
		contentView.getSettings().setJavaScriptEnabled(true);
		contentView.getSettings().setLoadWithOverviewMode(true);
		contentView.getSettings().setUseWideViewPort(true);
		if (showZoomControls()) {
			contentView.getSettings().setSupportZoom(true);
			contentView.getSettings().setBuiltInZoomControls(true);
		}
		final String postData = getPostData();
		// A null or empty body means a plain GET. Otherwise the body is sent as POST.
		if (TextUtils.isEmpty(postData)) {
			contentView.loadUrl(dataURL);
		} else {
			contentView.postUrl(dataURL, EncodingUtils.getBytes(postData, "base64"));
		}

		contentView.setWebChromeClient(new WebChromeClient());
		contentView.setWebViewClient(new WebViewClient() {
			// Stays false until the first page finishes, so redirects during the initial load stay
			// inside the WebView.
			private boolean hasFinished;

			@Override
			public void onPageFinished(WebView view, String url) {
				hasFinished = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean loaded = false;
				if (hasFinished) {
					// After the first load, "local:" URLs load relative to dataPath. Other URLs,
					// except the start page, go to onOpenUrl and are cancelled in the WebView.
					if (!dataURL.equalsIgnoreCase(url)) {
						if (url.startsWith("local:")) {
							view.loadUrl(dataPath + url.substring("local:".length()));
							loaded = true;
						} else {
							onOpenUrl(url);
							loaded = true;
						}
					}

				}
				return loaded;
			}


			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AbstractWebViewFragment.this.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		return view;

	}

	@Override
	public Boolean onKeyDown(int keyCode, KeyEvent event) {
		// null means not handled and the caller should process the key; true only when the WebView
		// went back a page.
		Boolean result = null;
		if ((contentView != null) && contentView.canGoBack()) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						contentView.goBack();
						result = true;
						break;
				}
			}
		}

		return result;
	}

}

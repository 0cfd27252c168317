/*
 * Displays one news item, with its title as text and its content as HTML in a WebView, and opens
 * tapped links outside the dialog. Opening an item whose status is new marks it open and saves
 * that change through NewDBFacade.
 */
package com.zalnovia.mkios.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.NewDBFacade;
import com.zalnovia.mkios.net.news.NewsJSONElement;

public class MessageDialog extends DialogFragment {

    private static final String ARG_NEWS = "news";
    /**
     * Read from the arguments in onCreate, and when it is null the layout is returned empty.
     */
    private NewsJSONElement news;

    public static MessageDialog getInstance(NewsJSONElement news) {
        MessageDialog fragment = new MessageDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putSerializable(ARG_NEWS, news);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        news = (NewsJSONElement) getArguments().getSerializable(ARG_NEWS);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.message_layout, null);
        if(news != null){
            ((TextView) layout.findViewById(R.id.message_title)).setText(news.getTitle());
            WebView contentView = ((WebView) layout.findViewById(R.id.message_content));
            // The content is wrapped in a bare html/body document so that fragments of markup
            // render as a page.
            contentView.loadDataWithBaseURL("",
                    ("<html><body>" + news.getContent() + "</body></html>"),
                    "text/html",
                    "UTF-8",
                    "");
            contentView.setWebChromeClient(new WebChromeClient());
            contentView.setWebViewClient(new WebViewClient(){
                // Returning true stops the WebView from navigating itself, and the URL goes to
                // whatever app handles ACTION_VIEW.
                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            });

            // Only items still marked new are written back, so reopening an already opened item
            // causes no database update.
            if("new".equals(news.getStatus())){
                news.setStatus("open");
                new NewDBFacade().updateObject(news);
            }
        }
        return layout;
    }
}

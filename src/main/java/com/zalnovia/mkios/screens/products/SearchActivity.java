/*
 * Runs a search screen whose text field lives in a custom action bar view. Text changes are
 * debounced and broadcast as OnSearchEvent on the Otto bus; the SearchResultFragment added on
 * first creation holds the initial text and reports its result count back through setSubtitle.
 * Each keystroke cancels the pending broadcast and schedules a new one SEND_DELAY milliseconds
 * later, so only a pause in typing sends the query. Watchers are attached in onResume and removed
 * in onPause. Below Honeycomb the activity finishes immediately.
 */
package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnSearchEvent;
import com.zalnovia.mkios.domain.otto.OnShoppingCardClickEvent;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.OttoBus;
import com.zalnovia.mkios.tools.StatUtils;
import com.zalnovia.mkios.view.CardItemView;
import com.squareup.otto.Subscribe;

public class SearchActivity extends GeneralActivity implements TextWatcher, TextView.OnEditorActionListener {

    /**
     * Debounce delay in milliseconds.
     */
    private static final int SEND_DELAY = 239;
    private static final String ARG_TEXT = "SEARCH_TEXT";
    private TextView mSubTitleView;
    private EditText mSearchView;

    /**
     * Reads the field when it runs, so it always sends the latest text rather than the text at
     * scheduling time.
     */
    private Runnable mSearchNotification = new Runnable() {
        @Override
        public void run() {
            OttoBus.get().post(new OnSearchEvent(mSearchView.getText().toString()));
        }
    };

    public static void startActivity(Context context, String searchText) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra(ARG_TEXT, searchText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // Inflated without a parent, which is why explicit layout parameters are set on it below.
        View customView = View.inflate(this, R.layout.abc_search, null);
        mSubTitleView = (TextView) customView.findViewById(R.id.action_bar_subtitle);
        mSearchView = (EditText) customView.findViewById(R.id.ab_search);


        customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            finish();
        } else {
            ActionBar ab = getSupportActionBar();

            // OR-ing keeps the existing display options while turning on the custom view.
            ab.setDisplayOptions(ab.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setCustomView(customView);
            // Only the first creation adds the result fragment; after recreation the fragment
            // manager restores the existing one.
            if (savedInstanceState == null) {
                String searchText = getIntent().getStringExtra(ARG_TEXT);
                // Set before onResume attaches the watcher, so the initial text causes no
                // debounced event; the fragment gets it through its arguments instead.
                mSearchView.setText(searchText);
                getSupportFragmentManager().beginTransaction().add(R.id.fmt_frame, SearchResultFragment.getInstance(searchText)).commit();
                StatUtils.logEvent(getString(R.string.stat_sp_open_search));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSearchView.addTextChangedListener(this);
        mSearchView.setOnEditorActionListener(this);
    }

    @Override
    protected void onPause() {
        mSearchView.setOnEditorActionListener(null);
        mSearchView.removeTextChangedListener(this);
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_actions, menu);

        // show shopping card icon
        menu.findItem(R.id.action_shopping_card).setActionView(new CardItemView(this));
        return super.onCreateOptionsMenu(menu);
    }

    public void setSubtitle(String text) {
        mSubTitleView.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "a" then "b" quickly schedules a post, cancels it, and schedules again,
        // so one event with "ab" fires 239 ms after the last key.
        mSearchView.removeCallbacks(mSearchNotification);
        mSearchView.postDelayed(mSearchNotification, SEND_DELAY);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the search key only when the field has text, hiding the keyboard; the query
        // itself is already sent by the debounce.
        boolean text = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mSearchView.getText())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                text = true;
            }
        }
        return text;
    }

    @Subscribe
    public void onCardOpen(OnShoppingCardClickEvent event) {
        StatUtils.logEvent(getString(R.string.stat_sp_press_on_card_search));
    }
}

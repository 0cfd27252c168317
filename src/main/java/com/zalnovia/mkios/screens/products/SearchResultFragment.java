/*
 * Lists products whose description or supplier name contains the search text, building on
 * AbstractListProductFragment through the filter and onItemsUpdated hooks. The text comes from the
 * arguments on first creation, from saved state after recreation, and from OnSearchEvent on the
 * bus while running, which replaces it and calls onChange. Empty text leaves the query unfiltered.
 * When hosted by SearchActivity, the item count is shown as its subtitle.
 */
package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnSearchEvent;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.tools.StatUtils;
import com.squareup.otto.Subscribe;

import io.realm.RealmQuery;

import java.util.List;

public class SearchResultFragment extends AbstractListProductFragment {
    private static final String ARG_STATE = "state";
    private static final String ARG_TEXT = "text";
    private String mSearchText;

    public static SearchResultFragment getInstance(String text) {
        SearchResultFragment fmt = new SearchResultFragment();
        fmt.setArguments(new Bundle());
        fmt.getArguments().putString(ARG_TEXT, text);
        return fmt;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_search_result, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Saved state wins over arguments, so text received later from the bus survives recreation
        // instead of reverting to the initial text.
        if (savedInstanceState != null) {
            mSearchText = savedInstanceState.getString(ARG_STATE);
        } else if (getArguments() != null) {
            mSearchText = getArguments().getString(ARG_TEXT);
        }
        // The text is set before super runs, so it is already in place during the superclass's
        // onActivityCreated.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_STATE, mSearchText);
    }

    @Override
    protected RealmQuery<RealmProductItem> filter(RealmQuery<RealmProductItem> query) {

        // Case-insensitive contains on either field, grouped so the OR forms one condition; for
        // example "tea" matches description "Green Tea" or supplier "Teak Co".
        return !TextUtils.isEmpty(mSearchText) ? query.beginGroup().contains("description", mSearchText, false).or().contains("supplierName", mSearchText, false).endGroup() : query;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onNewSearchRequest(OnSearchEvent event) {
        mSearchText = event.getSearchQuery();
        // onChange in the base class is called to act on the new text.
        onChange();
        StatUtils.logEvent(getString(R.string.stat_sp_make_search));
    }

    @Override
    protected void onItemsUpdated(List<RealmProductItem> items) {
        // Other hosts get no count display.
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).setSubtitle(getString(R.string.result_items, items.size()));
        }
    }
}

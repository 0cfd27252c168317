/*
 * Shows the saved favorites of one transaction type in a list with a header "add" button, a
 * loader, an empty view and pull-to-refresh. The fragment keeps one list, mFavorites, which the
 * adapter shares, so every update rewrites that list in place and then notifies the adapter. Data
 * arrives in two ways: a network request started on first start or on refresh, whose listener
 * hands the result to updateFavorites and hides the loaders, and OnFavoriteUpdateEvent, whose
 * favorites are filtered down to this fragment's type. Tapping a row opens a repayment dialog
 * prefilled from that favorite.
 */
package com.zalnovia.mkios.screens.topup.tabs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.FavoriteAdapterOld;
import com.zalnovia.mkios.dialogs.RePaymentDialog;
import com.zalnovia.mkios.dialogs.fav.AbstractAddEditFavDialog;
import com.zalnovia.mkios.dialogs.fav.AddFavBillDialog;
import com.zalnovia.mkios.dialogs.fav.AddFavTopUPDialog;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.event.OnFavoriteUpdateEvent;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.fav.GetFavoritesRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public class FavoriteFragment extends GeneralFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String ARG_TYPE = "ARG_TYPE";
    public static final String ARG_IS_USSD_TAB = "ARG_IS_USSD_TAB";
    private List<FavoriteTemplate> mFavorites = new ArrayList<>();
    private boolean mIsUssdTab;
    private View mAddFavorite;
    private FavoriteAdapterOld mAdapter;
    private int mType;
    private View mEmptyView;
    private View mLoader;
    @NonNull
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type is -1, which then matches no favorite type in onEvent and is
        // sent as is with the favorites request.
        mType = getArguments() != null ? getArguments().getInt(ARG_TYPE, -1) : -1;
        mIsUssdTab = getArguments() != null && getArguments().getBoolean(ARG_IS_USSD_TAB);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.favorite_phones_layout, container, false);
        View header = inflater.inflate(R.layout.favorite_header_layout, null);
        mAddFavorite = header.findViewById(R.id.b_add_favorite);
        mAddFavorite.setOnClickListener(this);
        ListView favoritesListView = (ListView) result.findViewById(R.id.lv_favorites);
        // The header is added as not selectable, so its click does not reach onItemClick, but it
        // still takes list position 0.
        favoritesListView.addHeaderView(header, null, false);
        // The adapter holds the same list object as mFavorites, so later changes must mutate that
        // list rather than replace it.
        mAdapter = new FavoriteAdapterOld(getGeneralActivity(), mFavorites);
        favoritesListView.setAdapter(mAdapter);
        favoritesListView.setOnItemClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) result.findViewById(R.id.ptr_favorites);
        mRefreshLayout.setOnRefreshListener(this);
        mEmptyView = result.findViewById(R.id.lv_favorites_empty);
        mLoader = result.findViewById(R.id.loading);
        ((MkiosApplication) getActivity().getApplication()).setupOperatorIcon(result);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while nothing is shown, so returning to a fragment that already has data does
        // not refetch; the user refreshes by swiping.
        if (mFavorites.isEmpty()) {
            showLoader(null);
            loadFavorites();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAddFavorite) {
            DialogFragment dialogFragment;
            // type 1 is a bill favorite, anything else a top-up favorite
            if (mType == TrxType.BILL) {
                dialogFragment = AddFavBillDialog.getInstance(null);
            } else {
                dialogFragment = AddFavTopUPDialog.getInstance(null);
            }
            dialogFragment.show(getFragmentManager(), AbstractAddEditFavDialog.class.getName());
        }
    }

    /**
     * Clears and refills the shared list instead of assigning a new one, so the adapter keeps
     * seeing the current data; the null checks cover calls made before onCreateView has built the
     * views.
     */
    public void updateFavorites(@NonNull List<FavoriteTemplate> response) {
        mFavorites.clear();
        mFavorites.addAll(response);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(mFavorites.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by one for the header row, so list position 1 maps to adapter item
        // 0.
        FavoriteTemplate favoriteTemplate = mAdapter.getItem(position - 1);
        PaymentHistoryElement element = new PaymentHistoryElement();
        element.setMsisd(favoriteTemplate.getNumber());
        element.setOperatorName(favoriteTemplate.getOperator());
        element.setProductId(favoriteTemplate.getProductId());
        element.setType(favoriteTemplate.getType());

        RePaymentDialog.getInstance(element, mIsUssdTab).show(getFragmentManager(), RePaymentDialog.class.getName());
    }

    /**
     * With no scheduler given, filtering and the update run synchronously on the caller's thread;
     * a list with no favorites of this type empties the shown list and reveals the empty view.
     */
    public void onEvent(@NonNull OnFavoriteUpdateEvent event) {
        Observable.from(event.getFavorites())
                .filter(favoriteTemplate -> favoriteTemplate.getType() == mType)
                .toList()
                .defaultIfEmpty(new ArrayList<>())
                .subscribe(this::updateFavorites);
    }

    @Override
    public void showLoader(@Nullable String message) {
        // The message is ignored; only the loading view is shown.
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        // Also stops the swipe spinner, so the one call ends both a first load and a
        // pull-to-refresh.
        mLoader.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // No loader is shown here because the swipe layout shows its own spinner.
        loadFavorites();
    }

    private void loadFavorites() {
        getSpiceManager().execute(new GetFavoritesRequest(getContext(), null, mType), new OnFavoritesLoading(this));
    }

    /**
     * Static nested listener that holds the fragment explicitly; it routes the base listener's
     * hideLoader hook and the successful result back to that fragment.
     */
    private static class OnFavoritesLoading extends SimpleRequestListener<FavoriteTemplate.List> {
        @NonNull
        private FavoriteFragment mFragment;

        public OnFavoritesLoading(@NotNull FavoriteFragment fragment) {
            super(fragment.getGeneralActivity());
            this.mFragment = fragment;
        }

        @Override
        protected void hideLoader() {
            mFragment.hideLoader();
        }

        @Override
        public void onRequestSuccess(FavoriteTemplate.List list) {
            // The base handling runs before the list is updated.
            super.onRequestSuccess(list);
            mFragment.updateFavorites(list);
        }
    }
}

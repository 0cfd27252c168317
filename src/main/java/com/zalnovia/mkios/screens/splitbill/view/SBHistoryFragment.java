/*
 * Shows the split bill history in a list with pull-to-refresh, an error line and an empty label.
 * onAttach creates the presenter, and onViewCreated binds the views and then attaches this view to
 * it. onDestroyView detaches it again, so a recreated view reattaches the same presenter. Screens
 * opened for a result are started on the host activity, so their results return as
 * OnActivityResult events. Those events and the sticky OnSplitBillCreated events are forwarded to
 * the presenter.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.SBHistoryInteractorImpl;
import com.zalnovia.mkios.data.repositories.splitbill.SplitBillRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.event.OnSplitBillCreated;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.presenter.SBHistoryPresenter;
import com.zalnovia.mkios.tools.decorator.PaddingDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SBHistoryFragment extends GeneralFragment implements ISBHistoryView, SwipeRefreshLayout.OnRefreshListener {

    @NonNull
    private SBHistoryPresenter mPresenter;

    @NonNull
    private SwipeRefreshLayout mRefreshLayout;
    @NonNull
    private RecyclerView mHistoryItemsRV;
    @NonNull
    private HistoryItemAdapter mHistoryItemAdapter;
    @NonNull
    private TextView mErrorView;
    @NonNull
    private View mEmptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made each time the fragment is attached, before any view exists, and
        // lives across view recreation.
        mPresenter = new SBHistoryPresenter(context, new SBHistoryInteractorImpl(context,
                new SplitBillRepositoryImpl(new UserInfoRepositoryImpl(context))),
                new RxSchedulersImpl());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_sb_history_items, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        mRefreshLayout.setOnRefreshListener(this);

        mHistoryItemsRV = (RecyclerView) view.findViewById(R.id.rv_items);
        mHistoryItemsRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // The presenter is passed for both listener parameters, so it serves every adapter
        // callback.
        mHistoryItemsRV.setAdapter(mHistoryItemAdapter = new HistoryItemAdapter(getContext(), mPresenter, mPresenter));

        mHistoryItemsRV.addItemDecoration(new PaddingDividerItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.padding_small)));

        mErrorView = (TextView) view.findViewById(R.id.tv_error);

        mEmptyView = view.findViewById(R.id.tv_empty);

        // Attached last so that any callback the presenter makes at once finds all view fields
        // assigned.
        mPresenter.onAttach(this);
    }

    @Override
    public void onDestroyView() {
        mPresenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void showHistoryItems(@NonNull List<SBHistoryItemUI> items) {
        mHistoryItemAdapter.setItems(items);
    }

    @Override
    public void setFilterSpinner(@NonNull List<String> statuses, int selectedIndex) {
        mHistoryItemAdapter.setFilterStatuses(statuses, selectedIndex);
    }

    @Override
    public void showItemsList(boolean show) {
        // INVISIBLE rather than GONE keeps the list's space while it is hidden, unlike the empty
        // label in showEmpty.
        mHistoryItemsRV.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showProgress(boolean show) {
        // Drives the same spinner the swipe gesture shows, so the presenter controls it for both
        // manual and its own loads.
        mRefreshLayout.setRefreshing(show);
    }

    @Override
    public void onStartActivityForResult(@NonNull Intent intent, int requestCode) {
        // The host activity, not this fragment, receives the result; it comes back here as an
        // OnActivityResult event.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void onEvent(@NonNull OnActivityResult event) {
        mPresenter.onActivityResult(event);
    }

    public void onEvent(@NonNull OnSplitBillCreated event) {
        // The sticky event is removed first so it is handled once, not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        mPresenter.onSplitBillCreated(event.getSplitBill());
    }

    @Override
    public void showEmpty(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(@Nullable String errorMessage) {
        mErrorView.setVisibility(View.VISIBLE);
        // A null message still makes the error view visible, showing empty text.
        mErrorView.setText(errorMessage);
    }

    @Override
    public void hideError() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public void showToast(@NotNull CharSequence message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    @Override
    public void onRefresh() {
        // The spinner stays shown until the presenter calls showProgress(false).
        mPresenter.onRefreshData();
    }
}

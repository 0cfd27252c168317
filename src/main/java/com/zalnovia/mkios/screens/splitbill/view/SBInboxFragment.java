/*
 * Lists split-bill inbox entries in a pull-to-refresh RecyclerView, with separate empty and error
 * views. The presenter is built in onAttach, before any view exists. It gets this view in
 * onViewCreated, after every view field is assigned, and is detached in onDestroyView. Item taps
 * go from the adapter straight to the presenter. Screens launched for a result start through the
 * host activity, and their results come back into onEvent as OnActivityResult events before going
 * on to the presenter.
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
import com.zalnovia.mkios.business.splitbill.SBInboxInteractorImpl;
import com.zalnovia.mkios.data.repositories.splitbill.SplitBillRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;
import com.zalnovia.mkios.screens.splitbill.presenter.SBInboxPresenter;
import com.zalnovia.mkios.tools.EventBusImpl;
import com.zalnovia.mkios.tools.decorator.PaddingDividerItemDecoration;

import org.jetbrains.annotations.NotNull;

public class SBInboxFragment extends GeneralFragment implements ISBInboxView,
    SwipeRefreshLayout.OnRefreshListener {
  @NonNull
  private SBInboxPresenter mPresenter;

  @NonNull
  private SwipeRefreshLayout mRefreshLayout;

  @NonNull
  private SBInboxItemAdapter mInboxItemAdapter;

  @NonNull
  private TextView mErrorView;

  @NonNull
  private View mEmptyView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Created at attach time so the presenter already exists when onViewCreated passes it to the
    // adapter.
    mPresenter = new SBInboxPresenter(context,
        new SBInboxInteractorImpl(
            context,
            new SplitBillRepositoryImpl(new UserInfoRepositoryImpl(context)),
            new EventBusImpl()
        ), new RxSchedulersImpl());
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmt_sb_inbox_items, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);
    mRefreshLayout.setOnRefreshListener(this);

    final RecyclerView historyItemsRV = (RecyclerView) view.findViewById(R.id.rv_items);
    historyItemsRV.setLayoutManager(new LinearLayoutManager(getContext()));

    // The presenter also serves as the adapter's item selection listener.
    mInboxItemAdapter = new SBInboxItemAdapter(getContext(), mPresenter);
    historyItemsRV.setAdapter(mInboxItemAdapter);
    historyItemsRV.addItemDecoration(new PaddingDividerItemDecoration(getResources()
        .getDimensionPixelSize(R.dimen.padding_small)));

    mErrorView = (TextView) view.findViewById(R.id.tv_error);
    mEmptyView = view.findViewById(R.id.tv_empty);
    // Attached last, so presenter callbacks never reach view fields that are not yet set.
    mPresenter.onAttach(this);
  }

  @Override
  public void onDestroyView() {
    // Detached before super so the presenter stops calling into views that are being destroyed.
    mPresenter.onDetach();
    super.onDestroyView();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Additional view methods
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void showSplitBillItems(@NonNull final SBHistoryItemUI.List splitBillItems) {
    mInboxItemAdapter.setItems(splitBillItems);
  }

  @Override
  public void showEmpty(final boolean show) {
    mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showError(@Nullable final String errorMessage) {
    // A null message still shows the error view, just with no text.
    mErrorView.setVisibility(View.VISIBLE);
    mErrorView.setText(errorMessage);
  }

  @Override
  public void hideError() {
    mErrorView.setVisibility(View.GONE);
  }

  @Override
  public void onStartActivityForResult(@NonNull final Intent intent, final int requestId) {
    // Starting from the activity leaves requestId unchanged and sends the result to the activity's
    // onActivityResult, not this fragment's; onEvent is the path by which it comes back here.
    getActivity().startActivityForResult(intent, requestId);
  }

  @Override
  public void showProgress(final boolean show) {
    // The same spinner shows both a swipe-started refresh and loading started by the presenter.
    mRefreshLayout.setRefreshing(show);
  }

    @Override
    public void showToast(@NotNull CharSequence message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    @Override
  public void onRefresh() {
    // Called by the swipe gesture; the presenter reloads and then drives showProgress and the
    // list.
    mPresenter.onRefreshData();
  }

  ///////////////////////////////////////////////////////////////////////////
  // EventBus events
  ///////////////////////////////////////////////////////////////////////////

  public void onEvent(@NonNull final OnActivityResult onActivityResult) {
    // Unpacks the event's request code, result code and data and forwards them unchanged to the
    // presenter.
    mPresenter.onActivityResult(onActivityResult.getRequestCode(), onActivityResult.getResultCode(),
        onActivityResult.getData());
  }
}

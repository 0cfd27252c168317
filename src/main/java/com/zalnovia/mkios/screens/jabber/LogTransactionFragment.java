package com.zalnovia.mkios.screens.jabber;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.jabber.RealmLogTransaction;
import com.zalnovia.mkios.screens.base.GeneralFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Log tab of oto trx: the locally logged requests and answers as chat bubbles, newest at the
 * bottom next to the "clear all" row. All decisions live in LogTransactionPresenter.
 */
public class LogTransactionFragment extends GeneralFragment implements LogTransactionView {

    private LogTransactionPresenter mPresenter;
    private LogAdapter mAdapter;
    private View mEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made here rather than with the view, so it outlives view recreation
        // until onDestroy.
        mPresenter = new LogTransactionPresenter(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_log_transactions, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty message sits apart from the list; the presenter decides through
        // showEmptyMessage when it shows.
        mEmptyView = view.findViewById(R.id.tv_jb_empty_log);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_jb_log);
        // Reversed: adapter position 0 (the clear-all row, then the newest entry) is drawn at the
        // bottom, like a chat.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        // Each new view gets a new adapter, and showTransactions and showClearLogBtn update the
        // current one.
        recyclerView.setAdapter(mAdapter = new LogAdapter(getActivity()));
        // Taps on the clear-all row go to the presenter.
        mAdapter.setLogClearAllListener(mPresenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        // The presenter stops before the fragment does, the reverse of onStart.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showTransactions(@NotNull List<RealmLogTransaction> transactionList) {
        mAdapter.updateTransactions(transactionList);
    }

    @Override
    public void showEmptyMessage(boolean isVisible) {
        mEmptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClearLogBtn(boolean isVisible) {
        mAdapter.showClearAllButton(isVisible);
    }

    @Override
    public void showConfDialog(@NonNull String message, int callbackValue, @Nullable Bundle args) {
        ConfirmationDialog.showSingle(getFragmentManager(), message, callbackValue, args);
    }
}

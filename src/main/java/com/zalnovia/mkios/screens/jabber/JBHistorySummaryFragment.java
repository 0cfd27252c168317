/*
 * Hosts the transaction summary list and serves as the display side for JBHistorySummaryPresenter.
 * The presenter is bound to the context and spice manager in onAttach and is started and stopped
 * along with the fragment. It calls back through JBHistorySummaryView to toggle the empty text,
 * the error view, the refresh spinner and the list contents. Pull-to-refresh feeds back into the
 * presenter's onRefresh.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.jabber.HistorySummary;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.helper.RefreshLayoutHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBHistorySummaryFragment extends GeneralFragment implements JBHistorySummaryView {

    @NotNull
    private final JBHistorySummaryPresenter mPresenter = new JBHistorySummaryPresenter(this);
    private View mEmptyView;
    private TextView mErrorView;
    private SwipeRefreshLayout mRefreshLayout;
    private JBHistorySummaryAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onStart, because the presenter throws if it is started while unattached.
        mPresenter.attach(context, getSpiceManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_history_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_jb_history);
        mEmptyView = view.findViewById(R.id.tv_jb_empty_history);
        mErrorView = (TextView) view.findViewById(R.id.tv_jb_load_history_error);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is kept in a field so showItems can feed it. The presenter's onStart, which
        // may call showItems, comes after this step in the fragment lifecycle.
        recyclerView.setAdapter(mAdapter = new JBHistorySummaryAdapter(getActivity()));

        mRefreshLayout.setOnRefreshListener(mPresenter::onRefresh);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        // Stopping the presenter first unregisters it from EventBus, so row taps posted after this
        // point no longer open screens.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void showEmpty(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Has three outcomes: hide the inline error, show it inline, or leave the inline view
     * unchanged and show its text as a short toast. The presenter asks for the toast when data is
     * already on screen, so the list is not covered.
     */
    @Override
    public void showLoadHistoryError(boolean show, boolean asToast) {
        if (!show) {
            mErrorView.setVisibility(View.GONE);
        } else if (!asToast) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getActivity(), mErrorView.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showItems(@NotNull List<HistorySummary> items) {
        mAdapter.updateItems(items);
    }

    @Override
    public void showProgress(boolean show) {
        RefreshLayoutHelper.show(mRefreshLayout, show);
    }

    @Override
    public void openScreen(@NotNull Intent intent) {
        getActivity().startActivity(intent);
    }
}

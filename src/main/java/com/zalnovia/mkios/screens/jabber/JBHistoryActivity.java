/*
 * Shows the transaction log history as a list, optionally filtered by a date passed in the
 * launching intent. It also shows a total sum and empty or error states. The activity holds no
 * logic of its own. JBHistoryPresenter is attached in onCreate, loads data in onStart, and toggles
 * the views here through the JBHistoryView methods. Swipe to refresh calls the presenter directly.
 * onStart and onStop bracket the presenter's EventBus registration, through which confirm taps in
 * the list come back as showConfirmationDialog.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.decorator.PaddingDividerItemDecoration;
import com.zalnovia.mkios.tools.helper.RefreshLayoutHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBHistoryActivity extends GeneralActivity implements JBHistoryView {
    private static final String ARG_FILTER_DATE = "ARG_FILTER_DATE";

    private View mEmptyView;
    private View mTotalSumLayout;
    private TextView mErrorView;
    private TextView mTotalSum;

    private SwipeRefreshLayout mRefreshLayout;

    private JBHistoryAdapter mAdapter;

    /**
     * Created when the activity is built, with the activity as both context and view. It works
     * only after attach, and its onStart throws if attach has not run.
     */
    @NotNull
    private final JBHistoryPresenter mPresenter = new JBHistoryPresenter(this, this);

    @NotNull
    public static Intent createIntent(@NotNull Context context, @Nullable String filterDate) {
        return new Intent(context, JBHistoryActivity.class).putExtra(ARG_FILTER_DATE, filterDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jb_history);

        // Must run before onStart. A null filter date means no filter, and the title then has no
        // date suffix.
        mPresenter.attach(getSpiceManager(), getIntent().getStringExtra(ARG_FILTER_DATE));
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_jb_history);
        mEmptyView = findViewById(R.id.tv_jb_empty_history);
        mTotalSumLayout = findViewById(R.id.total_sum_layout);
        mErrorView = (TextView) findViewById(R.id.tv_jb_load_history_error);
        mTotalSum = (TextView) findViewById(R.id.tv_jb_history_total_sum);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new PaddingDividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_small)));
        recyclerView.setAdapter(mAdapter = new JBHistoryAdapter(this));
        // A swipe reloads from the server even when cached rows are already shown.
        mRefreshLayout.setOnRefreshListener(mPresenter::onRefresh);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    /**
     * The presenter leaves the EventBus before the activity itself stops.
     */
    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void showEmpty(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * There are three cases: hide the inline error, show the inline error, or show its text as a
     * toast. The presenter asks for the toast when older rows are still on screen, and in that
     * branch the inline view's visibility is left unchanged.
     */
    @Override
    public void showLoadHistoryError(boolean show, boolean asToast) {
        if (!show) {
            mErrorView.setVisibility(View.GONE);
        } else {
            if (!asToast) {
                mErrorView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, mErrorView.getText(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showItems(@NotNull List<JBHistory> items) {
        mAdapter.updateItems(items);
    }

    @Override
    public void showTotalSum(boolean show) {
        mTotalSumLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The integer sum is formatted into R.string.rp_price as plain digits; for example, 15000
     * becomes "15000" in the template.
     */
    @Override
    public void setTotalSum(int totalSum) {
        mTotalSum.setText(getResources().getString(R.string.rp_price, String.valueOf(totalSum)));
    }

    @Override
    public void showTitle(@Nullable String title) {
        // The action bar may be absent, in which case the title is silently skipped.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }

    @Override
    public void showProgress(boolean show) {
        RefreshLayoutHelper.show(mRefreshLayout, show);
    }

    @Override
    public void showConfirmationDialog(@NotNull JBHistory history) {
        JBTrxLogConfirmationDialog.showDialog(getSupportFragmentManager(), history);
    }
}

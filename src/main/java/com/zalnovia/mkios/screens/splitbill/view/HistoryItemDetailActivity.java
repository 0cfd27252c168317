/*
 * Shows the details of one split-bill history entry, whose id arrives in the launching Intent, and
 * serves as the passive view for HistoryDetailPresenter. onCreate wires the presenter to its
 * interactor, mapper, repositories, schedulers and event bus, and routes both back buttons and
 * pull-to-refresh to it. The view is attached to the presenter only between onStart and onStop,
 * and the presenter drives the screen through the IHistoryDetailView methods. An action picked in
 * the status dialog returns through onSBActionSelected, and an updated SplitBill goes back to the
 * caller as a result extra that getHistoryItem reads.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.HistoryDetailsInteractorImpl;
import com.zalnovia.mkios.business.splitbill.SBHistoryDetailsMapper;
import com.zalnovia.mkios.data.repositories.splitbill.SplitBillRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.splitbill.SBAction;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;
import com.zalnovia.mkios.screens.splitbill.presenter.HistoryDetailPresenter;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.EventBusImpl;
import com.zalnovia.mkios.view.SwipeRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HistoryItemDetailActivity extends GeneralActivity implements IHistoryDetailView, ISelectStatusListener {
    /**
     * Intent extra key for the history item id; onCreate treats a missing or empty value as a
     * reason to close at once.
     */
    private static final String ARG_HISTORY_ITEM_ID = "ARG_HISTORY_ITEM_ID";
    /**
     * Result extra key under which setFinishResult stores the updated SplitBill and getHistoryItem
     * reads it back.
     */
    private static final String ARG_UPDATED_SPLIT_BILL = "ARG_UPDATED_SPLIT_BILL";

    /**
     * The id must be non-empty, otherwise the started activity finishes inside onCreate without
     * showing anything.
     */
    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull String historyItemId) {
        return new Intent(context, HistoryItemDetailActivity.class)
                .putExtra(ARG_HISTORY_ITEM_ID, historyItemId);
    }

    /**
     * Returns null both for a null data Intent and when no SplitBill extra was set, for example
     * when the screen closed without calling setFinishResult.
     */
    @Nullable
    public static SplitBill getHistoryItem(@Nullable Intent data) {
        return data == null ? null : (SplitBill) data.getSerializableExtra(ARG_UPDATED_SPLIT_BILL);
    }

    /**
     * This and the following view fields are bound in onCreate and stay null when the activity
     * finishes early for lack of an id.
     */
    @NonNull
    private SwipeRefreshLayout mRefreshLayout;
    @NonNull
    private View mContentLayout;
    @NonNull
    private TextView mFriendsTV;
    @NonNull
    private TextView mTotalAmountTV;
    @NonNull
    private TextView mDescriptionTV;
    @NonNull
    private TextView mNoteTV;
    @NonNull
    private LinearLayout mItemsView;
    @NonNull
    private View mErrorContainer;
    @NonNull
    private TextView mErrorTV;

    /**
     * Created once per activity instance in onCreate; every user action and lifecycle event below
     * is forwarded to it.
     */
    @NonNull
    private HistoryDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String historyItemId = getIntent().getStringExtra(ARG_HISTORY_ITEM_ID);
        // Calling finish() inside onCreate sends Android straight to onDestroy, so onStart and
        // onStop never touch the presenter that was not created.
        if (TextUtils.isEmpty(historyItemId)) {
            finish();
        } else {
            setContentView(R.layout.ac_sb_history_details);

            mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            mContentLayout = findViewById(R.id.content_layout);
            mItemsView = (LinearLayout) findViewById(R.id.ll_items);
            mFriendsTV = (TextView) findViewById(R.id.tv_friend);
            mTotalAmountTV = (TextView) findViewById(R.id.tv_total_amount);
            mDescriptionTV = (TextView) findViewById(R.id.tv_description);
            mNoteTV = (TextView) findViewById(R.id.tv_note);
            mErrorContainer = findViewById(R.id.error_container);
            mErrorTV = (TextView) findViewById(R.id.tv_error);

            // The mapper receives the RS id stored in PreferenceSettings, and the split-bill
            // repository is built on a user-info repository tied to this activity.
            mPresenter = new HistoryDetailPresenter(this, historyItemId,
                    new HistoryDetailsInteractorImpl(
                            new SBHistoryDetailsMapper(PreferenceSettings.from(this).getRsId()),
                            new SplitBillRepositoryImpl(new UserInfoRepositoryImpl(this))),
                    new RxSchedulersImpl(), new EventBusImpl());

            // Both back buttons, on the content view and on the error view, go to the presenter,
            // which decides how the screen closes.
            findViewById(R.id.b_back).setOnClickListener(v -> mPresenter.onBackButtonPressed());
            findViewById(R.id.b_back_error).setOnClickListener(v -> mPresenter.onBackButtonPressed());
            mRefreshLayout.setOnRefreshListener(() -> mPresenter.onRefreshData());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onDetach in onStop, so the presenter holds this view only while the activity
        // is started.
        mPresenter.onAttach(this);
    }

    @Override
    public void onStop() {
        mPresenter.onDetach();
        super.onStop();
    }

    @Override
    public void onUpdateHistoryDetails(@NonNull SBHistoryDetailsUI historyDetails) {
        mFriendsTV.setText(historyDetails.getFriends());
        // The total is passed as the format argument of the rp_price string resource.
        mTotalAmountTV.setText(getString(R.string.rp_price, historyDetails.getTotalAmount()));
        mDescriptionTV.setText(historyDetails.getDescription());
        mNoteTV.setText(historyDetails.getComment());

        // Old rows are removed first, so a repeat update such as a refresh replaces the rows
        // instead of appending; three items always yield exactly three children.
        mItemsView.removeAllViews();
        // The adapter only builds row views here and is never attached to a list; each row gets
        // the presenter as its listener.
        HistoryDetailsItemAdapter adapter = new HistoryDetailsItemAdapter(this, historyDetails.getItems(), mPresenter);
        for (int i = 0; i < adapter.getCount(); i++) {
            mItemsView.addView(adapter.getView(i, mItemsView));
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Progress is shown as the swipe-refresh spinner, so a pull and a presenter-started load
        // share the same indicator.
        mRefreshLayout.setRefreshing(show);
    }

    @Override
    public void showError(@Nullable String message) {
        // The error container is made visible before setting text, and a null message is allowed.
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorTV.setText(message);
    }

    @Override
    public void hideError() {
        mErrorContainer.setVisibility(View.GONE);
    }

    @Override
    public void showToast(@NotNull CharSequence message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    @Override
    public void onCloseScreen() {
        finish();
    }

    @Override
    public void showLoaderDialog(boolean cancelable) {
        showLoader(null, cancelable);
    }

    @Override
    public void hideLoaderDialog() {
        hideLoader();
    }

    @Override
    public void setFinishResult(@NonNull SplitBill splitBill) {
        // RESULT_OK with the SplitBill extra is what getHistoryItem later extracts in the calling
        // screen.
        setResult(Activity.RESULT_OK,
                new Intent().putExtra(ARG_UPDATED_SPLIT_BILL, splitBill));
    }

    @Override
    public void showActionDialog(@NonNull List<SBAction> actions) {
        // This activity implements ISelectStatusListener, and its onSBActionSelected hands any
        // selected action to the presenter.
        SBHistoryItemChangeStatusDialog.showDialog(getSupportFragmentManager(), actions);
    }

    @Override
    public void showContent(boolean isVisible) {
        mContentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAlertMessage(@NonNull String msg) {
        new AlertDialog.Builder()
                .setMessage(msg)
                .createAndShow(getSupportFragmentManager());
    }

    @Override
    public void showConfDialog(@NonNull String msg, int reqId, @Nullable Bundle arg) {
        ConfirmationDialog.showSingle(getSupportFragmentManager(), msg, reqId, arg);
    }

    @Override
    public void onSBActionSelected(@NonNull SBAction selectedAction) {
        // The selected action goes to the presenter unchanged.
        mPresenter.onSBActionSelected(selectedAction);
    }
}

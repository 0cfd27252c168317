/*
 * Provides the second step of creating a split bill, showing the friends, the per-friend amounts,
 * the total and a note. makeIntent packs the main bill data and the friend list, and onCreate
 * unpacks them into SBCreateNewPresenter. The presenter is attached in onStart and detached in
 * onStop, so it reaches this view only while the screen is visible. It draws the screen through
 * onCreateUI and onUpdateFriends, toggles the submit button, and shows the loader and alerts. It
 * sets the result before closing: RESULT_OK with the created SplitBill, or the custom cancel code.
 * Callers decode that result with getSplitBill and hasCanceledByUser.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.SBCreateNewInteractorImpl;
import com.zalnovia.mkios.business.splitbill.SBCreateNewMapper;
import com.zalnovia.mkios.data.repositories.splitbill.SplitBillRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;
import com.zalnovia.mkios.screens.splitbill.model.SBFriendData;
import com.zalnovia.mkios.screens.splitbill.presenter.SBCreateNewPresenter;
import com.zalnovia.mkios.settings.PreferenceSettings;

import java.util.List;

public class SBCreateNewActivity extends GeneralActivity implements ISBCreateNewView {

    /**
     * The key text differs from the constant's name. makeIntent and onCreate both go through this
     * constant, so the two always match.
     */
    private static final String ARG_MAIN_BILL_DATA = "ARG_CREATE_DATA";
    private static final String ARG_FRIENDS = "ARG_FRIENDS";
    private static final String ARG_CREATED_SPLIT_BILL = "ARG_CREATED_SPLIT_BILL";

    /**
     * Value 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0). This lets callers tell the
     * cancel button apart from a back press or other close.
     */
    private static final int RESULT_CANCEL_BY_USER = 2;

    @NonNull
    private SBCreateNewPresenter mPresenter;

    @NonNull
    private TextView mFriendsTV;

    @NonNull
    private TextView mTotalAmountTV;

    @NonNull
    private TextView mDescriptionTV;

    @NonNull
    private LinearLayout mFriendsLayout;

    @NonNull
    private EditText mNoteET;

    @NonNull
    private View mSubmitBtn;

    @NonNull
    private SplitAmountAdapter mAmountAdapter;

    public static Intent makeIntent(@NonNull Context context, @NonNull SBCreateMainData mainData,
                                    @NonNull SBFriendData.ListContainer friendData) {
        return new Intent(context, SBCreateNewActivity.class)
                .putExtra(ARG_MAIN_BILL_DATA, mainData)
                .putExtra(ARG_FRIENDS, friendData);
    }

    @Nullable
    public static SplitBill getSplitBill(@Nullable Intent data) {
        // Returns null for a null intent, and also when the intent has no split-bill extra, as
        // with a cancel result.
        return data == null ? null : (SplitBill) data.getSerializableExtra(ARG_CREATED_SPLIT_BILL);
    }

    /**
     * True only for the code set by setResultCancelledByUser. A plain RESULT_CANCELED gives false.
     */
    public static boolean hasCanceledByUser(int activityResult) {
        return activityResult == RESULT_CANCEL_BY_USER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read without checks. An intent built without makeIntent passes nulls to
        // the presenter.
        mPresenter = new SBCreateNewPresenter((SBCreateMainData) getIntent().getSerializableExtra(ARG_MAIN_BILL_DATA),
                (SBFriendData.ListContainer) getIntent().getSerializableExtra(ARG_FRIENDS),
                new SBCreateNewInteractorImpl(PreferenceSettings.from(this), new SplitBillRepositoryImpl(new UserInfoRepositoryImpl(this)),
                        new SBCreateNewMapper()), new RxSchedulersImpl());

        // The adapter gets the presenter so that edits to a friend's amount go to it directly.
        mAmountAdapter = new SplitAmountAdapter(this, mPresenter);

        setContentView(R.layout.ac_sb_create_new);
        mFriendsTV = (TextView) findViewById(R.id.tv_friend);
        mTotalAmountTV = (TextView) findViewById(R.id.tv_total_amount);
        mDescriptionTV = (TextView) findViewById(R.id.tv_description);
        mFriendsLayout = (LinearLayout) findViewById(R.id.ll_friends);
        mNoteET = (EditText) findViewById(R.id.et_note);
        mSubmitBtn = findViewById(R.id.b_submit);

        findViewById(R.id.b_split).setOnClickListener(v -> mPresenter.onAverageClicked());
        findViewById(R.id.b_cancel).setOnClickListener(v -> mPresenter.onCancelClicked());
        // The note is read when submit is clicked, so the presenter gets the text as typed at that
        // moment.
        mSubmitBtn.setOnClickListener(v -> mPresenter.onSubmitClicked(mNoteET.getText().toString()));
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onAttachView(this);
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop stops presenter callbacks from touching views once the
        // screen is no longer visible.
        mPresenter.onDetachView();
        super.onStop();
    }

    @Override
    public void onCreateUI(@NonNull SBCreateNewUI newBillUI) {
        mFriendsTV.setText(newBillUI.getFriends());
        // The total is formatted through the rp_price string resource.
        mTotalAmountTV.setText(getString(R.string.rp_price, newBillUI.getTotalAmount()));
        mDescriptionTV.setText(newBillUI.getDescription());
        // The adapter fills the given LinearLayout with one row per friend item. Later changes go
        // through updateItems, not a rebuild.
        mAmountAdapter.setItems(mFriendsLayout, newBillUI.getFriendItems());
        mNoteET.setText(newBillUI.getComment());
    }

    @Override
    public void onUpdateFriends(@NonNull List<SBCreateNewUI.FriendItem> friendItems) {
        mAmountAdapter.updateItems(friendItems);
    }

    @Override
    public void enableSubmitBtn(boolean enable) {
        mSubmitBtn.setEnabled(enable);
    }

    @Override
    public void setResultCancelledByUser() {
        // Only stores the result. The screen closes when the presenter calls onCloseScreen.
        setResult(RESULT_CANCEL_BY_USER);
    }

    @Override
    public void showLoaderDialog(boolean cancellable) {
        showLoader(null, cancellable);
    }

    @Override
    public void hideLoaderDialog() {
        hideLoader();
    }

    @Override
    public void setResultSuccess(@NonNull SplitBill splitBill) {
        // Packs the SplitBill under the key that getSplitBill reads on the caller's side.
        setResult(RESULT_OK, new Intent().putExtra(ARG_CREATED_SPLIT_BILL, splitBill));
    }

    @Override
    public void showAlertMessage(@NonNull String message) {
        new AlertDialog.Builder()
                .setMessage(message)
                .createAndShow(getSupportFragmentManager());
    }

    @Override
    public void onCloseScreen() {
        // Finishing hands the last stored result, success or cancel, back to the starting
        // activity.
        finish();
    }
}

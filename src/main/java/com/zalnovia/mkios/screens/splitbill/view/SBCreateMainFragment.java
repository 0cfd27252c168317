/*
 * Provides the first split-bill tab: a form with a subject and three amount fields, nominal, tips
 * and donation. After every edit the current text goes to SBCreateMainDataPresenter. The presenter
 * answers through onUpdateTotal, onSubmitEnable and onStartActivityForResult. It is created in
 * onAttach, so it exists before onViewCreated finds the views, registers the watchers and calls
 * onInit. The submit button only forwards the click, and the presenter decides what follows.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.SBOpenFriendsInteractorImpl;
import com.zalnovia.mkios.screens.AbstractUserBalanceFragment;
import com.zalnovia.mkios.screens.splitbill.presenter.SBCreateMainDataPresenter;

public class SBCreateMainFragment extends AbstractUserBalanceFragment implements ISBCreateTabView {

    /**
     * Built in onAttach rather than in onViewCreated, so it is ready before any watcher or click
     * can reach it.
     */
    @NonNull
    private SBCreateMainDataPresenter mPresenter;

    @NonNull
    private EditText mSubjectET;
    @NonNull
    private EditText mNominalET;
    @NonNull
    private EditText mTipsET;
    @NonNull
    private EditText mDonationET;

    @NonNull
    private TextView mTotalAmountTV;

    @NonNull
    private View mSubmitBtn;

    @NonNull
    private final TextWatcher mSubjectWatcher = new SubjectWatcher();
    /**
     * One instance is shared by all three amount fields. Its callback ignores which field changed.
     */
    @NonNull
    private final TextWatcher mAmountWatcher = new AmountWatcher();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = new SBCreateMainDataPresenter(this, new SBOpenFriendsInteractorImpl(context));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_sb_create_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubjectET = (EditText) view.findViewById(R.id.et_subject);
        mNominalET = (EditText) view.findViewById(R.id.et_nominal);
        mTipsET = (EditText) view.findViewById(R.id.et_tips);
        mDonationET = (EditText) view.findViewById(R.id.et_donation);

        mTotalAmountTV = (TextView) view.findViewById(R.id.et_total);

        mSubmitBtn = view.findViewById(R.id.b_submit);

        getGeneralActivity().getMkiosApplication().setupOperatorIcon(view);

        // Watchers are added after every view has been looked up, because their callbacks read the
        // other fields.
        mSubjectET.addTextChangedListener(mSubjectWatcher);
        mNominalET.addTextChangedListener(mAmountWatcher);
        mTipsET.addTextChangedListener(mAmountWatcher);
        mDonationET.addTextChangedListener(mAmountWatcher);

        mSubmitBtn.setOnClickListener(v -> {
            mPresenter.onSubmitClicked();
        });

        // Called last, when views and listeners exist, so any onUpdateTotal or onSubmitEnable it
        // triggers finds assigned views.
        mPresenter.onInit();
    }

    @Override
    public void onUpdateTotal(@NonNull String totalAmount) {
        mTotalAmountTV.setText(totalAmount);
    }

    @Override
    public void onSubmitEnable(boolean enable) {
        mSubmitBtn.setEnabled(enable);
    }

    @Override
    public void onStartActivityForResult(@NonNull Intent intent, int requestId) {
        // Starting from the host activity means the result arrives in that activity's
        // onActivityResult, not in this fragment's.
        getActivity().startActivityForResult(intent, requestId);
    }

    private class SubjectWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Sends the whole current subject on each edit, not the changed range.
            mPresenter.onSubjectUpdated(mSubjectET.getText().toString());
        }
    }

    private class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit sends all three raw strings, which may be empty, so the presenter
            // recomputes the total from the full set. For example, typing in tips also resends the
            // unchanged nominal and donation values.
            mPresenter.onAmountUpdated(mNominalET.getText().toString(), mTipsET.getText().toString(), mDonationET.getText().toString());
        }
    }
}

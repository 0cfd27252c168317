/*
 * Lets the user pick contacts for a split bill and hands the result back to the screen that
 * started it. onCreate reads the SBCreateMainData stored by makeIntent and passes it to the
 * presenter. The interactor it builds combines contacts, friends-database and contact-check
 * repositories. Every user action goes to the presenter: next, add contact, search edits, a newly
 * created contact and activity results. The presenter drives the screen back through the
 * ISBFriendsView callbacks. The created SplitBill goes into the activity result, where callers
 * read it with getSplitBill.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.SBFriendsInteractorImpl;
import com.zalnovia.mkios.data.repositories.contact.ContactsRepositoryImpl;
import com.zalnovia.mkios.data.repositories.friend.CheckContactIsCyruskuRepositoryImpl;
import com.zalnovia.mkios.data.repositories.friend.CyrusFriendsDBRepositoryImpl;
import com.zalnovia.mkios.data.repositories.friend.ICyrusFriendsDBRepository;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateMainData;
import com.zalnovia.mkios.screens.splitbill.presenter.SBFriendsPresenter;
import com.zalnovia.mkios.tools.decorator.SimpleDividerItemDecoration;

import java.util.List;

public class SBFriendsActivity extends GeneralActivity implements ISBFriendsView, ISBContactCreateListener, TextWatcher {
    /**
     * Extra key for the input data; makeIntent writes it and onCreate reads it back, so both must
     * keep using this constant.
     */
    private static final String ARG_SPLIT_BILL_DATA = "ARG_SPLIT_BILL_DATA";
    /**
     * Extra key for the result; setActivityResult writes it into the returned Intent and
     * getSplitBill reads it.
     */
    private static final String ARG_CREATED_SPLIT_BILL = "ARG_CREATED_SPLIT_BILL";

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull SBCreateMainData data) {
        return new Intent(context, SBFriendsActivity.class).putExtra(ARG_SPLIT_BILL_DATA, data);
    }

    @Nullable
    public static SplitBill getSplitBill(@Nullable Intent intent) {
        // Gives null for a null intent or a missing extra; a present extra is cast to SplitBill
        // without a check.
        return intent == null ? null : (SplitBill) intent.getSerializableExtra(ARG_CREATED_SPLIT_BILL);
    }

    @NonNull
    private SBFriendsPresenter mPresenter;

    @NonNull
    private View mSubmitBtn;
    @NonNull
    private View mEmptyContacts;
    @NonNull
    private SBContactAdapter mContactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One database repository instance goes both to the interactor and to the contact-check
        // repository, so the two work on the same friends store.
        ICyrusFriendsDBRepository dbRepository = new CyrusFriendsDBRepositoryImpl(this);
        // getSerializableExtra returns null when the screen was started without makeIntent, and
        // that null is passed to the presenter as its data.
        mPresenter = new SBFriendsPresenter(this, new SBFriendsInteractorImpl(this,
                new ContactsRepositoryImpl(this, getLoaderManager()),
                dbRepository,
                new CheckContactIsCyruskuRepositoryImpl(dbRepository)), new RxSchedulersImpl(),
                (SBCreateMainData) getIntent().getSerializableExtra(ARG_SPLIT_BILL_DATA));
        mContactAdapter = new SBContactAdapter(this, mPresenter);

        setContentView(R.layout.ac_sb_friends);

        mSubmitBtn = findViewById(R.id.b_next);
        mSubmitBtn.setOnClickListener(view -> mPresenter.onNextClicked());

        mEmptyContacts = findViewById(R.id.tv_empty);

        RecyclerView contactsRV = (RecyclerView) findViewById(R.id.rv_contacts);
        contactsRV.setLayoutManager(new LinearLayoutManager(this));
        contactsRV.addItemDecoration(new SimpleDividerItemDecoration(getResources().getDrawable(R.drawable.friends_divider)));
        contactsRV.setAdapter(mContactAdapter);

        ((EditText)findViewById(R.id.et_search)).addTextChangedListener(this);

        findViewById(R.id.b_add_contact).setOnClickListener(view -> mPresenter.onAddNewContactClicked());

        // Runs after every field and view is bound, so view callbacks triggered during init find
        // the adapter, button and empty label ready.
        mPresenter.onInit();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown.
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onCloseScreen() {
        finish();
    }

    @Override
    public void setActivityResult(@NonNull SplitBill splitBill) {
        // Only sets the result and does not finish; closing happens separately through
        // onCloseScreen.
        setResult(RESULT_OK, new Intent().putExtra(ARG_CREATED_SPLIT_BILL, splitBill));
    }

    @Override
    public void onUpdateContacts(@NonNull List<SBContactUI> contacts) {
        mContactAdapter.setContacts(contacts);
    }

    @Override
    public void onInvalidateContacts() {
        // Redraws the rows from the list the adapter already holds, whereas onUpdateContacts
        // replaces that list.
        mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCreateNewContactScreen() {
        CreateNewContactDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void setNextBtnEnable(boolean enable) {
        mSubmitBtn.setEnabled(enable);
    }

    @Override
    public void showEmptyContacts(boolean isEmpty) {
        // INVISIBLE keeps the label's layout space, so hiding it does not shift the list.
        mEmptyContacts.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStartActivityForResult(@NonNull Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter handles the result before the base class processes it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewContactCreated(@NonNull String name, @NonNull String phone) {
        // Name and phone from the create-contact callback are passed on unchanged.
        mPresenter.onNewContactCreated(name, phone);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every edit with the whole current text, so clearing the field sends an empty
        // query.
        mPresenter.onSearch(s.toString());
    }
}

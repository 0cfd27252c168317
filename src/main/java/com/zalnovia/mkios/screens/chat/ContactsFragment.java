/*
 * Shows the phone's contacts as a list for starting a chat, handing loading, search filtering and
 * chat lookup to ContactsPresenter while acting as its ContactsView. The layout is inflated and
 * the list is set up in onViewCreated, the presenter is built in onActivityCreated, and onStart
 * and onStop are passed on to it, so search events reach it only while the fragment is started. A
 * tap on a contact goes from the adapter's ChooseListener callback to the presenter, which hands
 * back an Intent for openChat.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.decorator.SimpleDividerItemDecoration;

import java.util.List;

public class ContactsFragment extends GeneralFragment implements ContactsView, ContactsAdapter.ChooseListener {
    /**
     * Assigned in onActivityCreated, which runs before onStart, so the onStart and onStop calls
     * can rely on it.
     */
    @NonNull
    private ContactsPresenter mPresenter;
    private RecyclerView mContactsList;
    private TextView mEmptySearchResult;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fmt_chat_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptySearchResult = (TextView) view.findViewById(R.id.tv_contacts_empty);
        mContactsList = (RecyclerView) view.findViewById(R.id.rv_contacts);
        mContactsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContactsList.addItemDecoration(new SimpleDividerItemDecoration(getResources()
                .getDrawable(R.drawable.friends_divider)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onViewCreated because it needs the activity's LoaderManager,
        // and each new presenter restarts the contacts loader.
        mPresenter = new ContactsPresenter(getActivity(), this, getGeneralActivity().getLoaderManager());
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        // Stops the presenter before super.onStop, the reverse of onStart, so search events stop
        // reaching it as the fragment stops.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void showContacts(@NonNull List<ContactInfo> contacts) {
        // A new adapter is made on every call, including each search update, instead of the old
        // one being updated.
        mContactsList.setAdapter(new ContactsAdapter(getActivity(), this, contacts));
        mContactsList.setVisibility(View.VISIBLE);
        mEmptySearchResult.setVisibility(View.GONE);
    }

    @Override
    public void showSearchEmpty(@NonNull String filter) {
        mContactsList.setVisibility(View.GONE);
        mEmptySearchResult.setVisibility(View.VISIBLE);
        mEmptySearchResult.setText(getString(R.string.empty_contacts_result, filter));
    }

    @Override
    public void openChat(@NonNull Intent chatIntent) {
        // getActivity returns null once the fragment is detached, and in that case the intent is
        // dropped.
        if (getActivity() != null) {
            getActivity().startActivity(chatIntent);
        }
    }

    @Override
    public void onSelected(@NonNull ContactInfo contactInfo) {
        mPresenter.onSelectedContact(contactInfo);
    }
}

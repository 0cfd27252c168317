/*
 * Shows which of the device's contacts have a phone stored in the local friends Realm, and lets
 * the user act on one. A refresh runs a contacts loader; its result is kept as the device list,
 * filtered at once against the Realm phones, and handed to the presenter for a background lookup.
 * Any later Realm change refilters the same device list, so the rows shown are always chosen by
 * the Realm phones rather than by the lookup's result. The refresh spinner, invite button and
 * error text switch according to whether any match exists and whether the lookup failed.
 */
package com.zalnovia.mkios.screens.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.friend.FriendInteractorImpl;
import com.zalnovia.mkios.data.repositories.friend.CheckContactIsCyruskuRepositoryImpl;
import com.zalnovia.mkios.data.repositories.friend.CyrusFriendsDBRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.domain.event.OnContactInfoEvent;
import com.zalnovia.mkios.domain.event.OnTopUpForContactEvent;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.domain.friends.RealmCyrusFriend;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.share.InviteActivity;
import com.zalnovia.mkios.tools.decorator.SimpleDividerItemDecoration;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FriendActivity extends GeneralActivity implements ContactsLC.OnContactsListener,
        RealmChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IFriendsView
{
    private Realm mRealm;
    private View mErrorMsg;
    private View mInviteButton;
    private SwipeRefreshLayout mRefreshLayout;
    @NonNull
    private final List<ContactInfo> mDeviceContacts = new ArrayList<>();
    @NonNull
    private final List<ContactInfo> mCyrusUsers = new ArrayList<>();
    @NonNull
    private ContactInfoAdapter mInfoAdapter = new ContactInfoAdapter(mCyrusUsers);
    @NonNull
    private FriendsPresenter mPresenter;


    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context,FriendActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new FriendsPresenter(this, new FriendInteractorImpl(new CheckContactIsCyruskuRepositoryImpl(new CyrusFriendsDBRepositoryImpl(this))), new RxSchedulersImpl());

        setContentView(R.layout.ac_friends);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mInviteButton = findViewById(R.id.b_invite);
        mErrorMsg = findViewById(R.id.tv_error);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_contacts);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources().getDrawable(R.drawable.friends_divider)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mInfoAdapter);

        // Must be open before onResume, whose onChange queries it; closed in onDestroy.
        mRealm = Realm.getInstance(this, "cyrus_friends.realm");

        mInviteButton.setVisibility(View.GONE);
        mErrorMsg.setVisibility(View.GONE);

        // Starts the first contact load; until a result arrives neither the invite button nor the
        // error text is shown.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRealm.addChangeListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mInviteButton.setOnClickListener(this);

        EventBus.getDefault().register(this);
        // Refilters once on resume because Realm changes made while paused had no listener
        // attached.
        onChange();
    }

    @Override
    protected void onPause() {
        // Teardown mirrors onResume, so events and Realm changes reach this activity only while it
        // is resumed.
        EventBus.getDefault().unregister(this);

        mInviteButton.setOnClickListener(null);
        mRefreshLayout.setOnRefreshListener(null);
        mRealm.removeChangeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending lookups are cancelled first so none calls back into the view while it is being
        // destroyed.
        mPresenter.onDestroy();
        mRealm.close();
        super.onDestroy();
    }

    @Override
    public void onContactsLoaded(@NonNull final List<ContactInfo> contacts) {
        // An empty load skips the presenter, so the invite screen appears without a lookup.
        if (contacts.isEmpty()) {
            onNoContacts();
        } else {
            mDeviceContacts.clear();
            mDeviceContacts.addAll(contacts);
            onChange();
            mPresenter.onContactsLoaded(contacts);
        }
    }

    @Override
    public void showLoader(@Nullable String message) {
        // Posted so the spinner also appears when called from onCreate before the layout is drawn;
        // the check leaves an already running spinner alone.
        mRefreshLayout.post(() -> {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onLoadContactsSuccess() {
        // If nothing is listed when the lookup succeeds, the invite screen replaces the list.
        if (mCyrusUsers.isEmpty())
            onNoContacts();

    }

    @Override
    public void onLoadContactsError() {
        onError();
    }

    @Override
    public void hideLoader() {
        mRefreshLayout.setRefreshing(false);
    }

    private void onNoContacts() {
        hideLoader();
        mInviteButton.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        mErrorMsg.setVisibility(View.GONE);
    }

    private void onShowContacts(@NonNull final List<ContactInfo> contacts) {
        mInviteButton.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mErrorMsg.setVisibility(View.GONE);

        mCyrusUsers.clear();
        mCyrusUsers.addAll(contacts);
        mInfoAdapter.notifyDataSetChanged();
    }

    private void onError() {
        mInviteButton.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        // A failed refresh keeps already listed matches visible and shows the error text only over
        // an empty list.
        final boolean showErrorMessage = mCyrusUsers.isEmpty();
        mErrorMsg.setVisibility(showErrorMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: device contacts 111, 222 and 333 with Realm phones 222 and 444 list only the 222
     * contact; matching is exact string equality via List.contains.
     */
    @Override
    public void onChange() {
        final List<String> cyrusPhones = new ArrayList<>();
        final RealmResults<RealmCyrusFriend> friends = mRealm
                .where(RealmCyrusFriend.class).findAll();

        for (RealmCyrusFriend friend : friends) {
            cyrusPhones.add(friend.getPhone());
        }

        final List<ContactInfo> cyrusUsers = new ArrayList<>();
        for (ContactInfo deviceContact : mDeviceContacts) {
            if (cyrusPhones.contains(deviceContact.getPhone())) {
                cyrusUsers.add(deviceContact);
            }
        }
        if (!cyrusUsers.isEmpty()) {
            Collections.sort(cyrusUsers);
            onShowContacts(cyrusUsers);
        }  else {
            // With no match the list is emptied but visibility is left as it was; the invite
            // screen is chosen by onLoadContactsSuccess or onContactsLoaded.
            mCyrusUsers.clear();
            mInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        showLoader(null);

        // restartLoader discards any earlier contacts load so each swipe runs a fresh query;
        // ContactsLC reports back through onContactsLoaded.
        getLoaderManager().restartLoader(R.id.get_contacts_loader, null, new ContactsLC(this, this));
    }

    @Override
    public void onClick(View v) {
        if (v == mInviteButton) {
            InviteActivity.openInviteActivity(this);
        }
    }

    /**
     * EventBus calls these onEvent methods by event type while registered; this one opens the
     * contact menu for the event's contact.
     */
    public void onEvent(@NonNull OnContactInfoEvent event) {
        ContactMenuDialog.showDialog(getSupportFragmentManager(), event.getContactInfo());
    }

    public void onEvent(@NonNull OnTopUpForContactEvent event) {
        // Returns the chosen contact's phone to the caller under the PHONE extra with RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtra("PHONE", event.getContactInfo().getPhone()));
        finish();
    }
}

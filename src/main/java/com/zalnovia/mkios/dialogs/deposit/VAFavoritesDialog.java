/*
 * Lists the current user's favorite virtual accounts from the "va_favorites.realm" file and offers
 * to add the next free account. The Realm is opened in onCreateView and closed in onDestroyView.
 * Between onResume and onPause the dialog listens for Realm changes, and each change reruns
 * onChange. onChange queries the user's items, works out the next free account in searchNextVA and
 * rebuilds the row views through FavoritesAdapter. The add button passes that computed account to
 * AddEditFavoriteActivity.
 */
package com.zalnovia.mkios.dialogs.deposit;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;
import com.zalnovia.mkios.screens.deposit.AddEditFavoriteActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Dialog for displaying virtual account favorites.
 */
public class VAFavoritesDialog extends GeneralDialog implements View.OnClickListener, RealmChangeListener{

    private ViewGroup mFavorites;
    private View mAddButton;
    private View mClose;

    private Realm mRealm;
    /**
     * Set by searchNextVA on every refresh and read by onAdd; it is null when no free digit or
     * base item was found.
     */
    private String mNextVirtualAccount;

    /**
     * Shows this dialog for passed fragment manager.
     * @param fragmentManager fragment manager managing dialog fragment.
     */
    public static void show(FragmentManager fragmentManager) {
        new VAFavoritesDialog().show(fragmentManager, VAFavoritesDialog.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened here so the first query in onResume has a Realm; the matching close is in
        // onDestroyView.
        mRealm = Realm.getInstance(getApplication(), "va_favorites.realm");
        return inflater.inflate(R.layout.fmt_va_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFavorites = (ViewGroup)view.findViewById(R.id.va_favorites_layout);
        mAddButton = view.findViewById(R.id.b_add);
        mClose = view.findViewById(R.id.b_close);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called directly before the listener is registered, so the list is filled as soon as the
        // dialog appears rather than only after the next Realm write.
        onChange();
        mClose.setOnClickListener(this);
        mAddButton.setOnClickListener(this);
        mRealm.addChangeListener(this);
    }

    @Override
    public void onPause() {
        // The listener is removed first so no rebuild runs while the dialog is paused.
        mRealm.removeChangeListener(this);
        mClose.setOnClickListener(null);
        mAddButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mRealm.close();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view == mClose) {
            dismissAllowingStateLoss();
        } else if (view == mAddButton){
            onAdd();
        }
    }

    private void onAdd() {
        // When mNextVirtualAccount is empty the button is also hidden by searchNextVA, so this
        // guard only covers a stale click.
        if (!TextUtils.isEmpty(mNextVirtualAccount)){
            AddEditFavoriteActivity.startActivity(getActivity(), mNextVirtualAccount);
        }
    }

    @Override
    public void onChange() {
        // Filtering by the stored id keeps other users' favorites in the same Realm file out of
        // the list.
        RealmResults<RealmFavoriteItem> favoriteItems = mRealm.where(RealmFavoriteItem.class).
                equalTo("userId", PreferenceSettings.from(getActivity()).getRsId()).
                findAll();
        // Ordering by lastDigit makes both the row order and realmResults.first() in searchNextVA
        // depend on the smallest last-digit value.
        favoriteItems.sort("lastDigit");
        searchNextVA(favoriteItems);
        mFavorites.removeAllViews();
        // The adapter is used only to create views: each row is inflated fresh and added straight
        // into the layout, with no list view recycling.
        FavoritesAdapter adapter = new FavoritesAdapter(getActivity(), favoriteItems);
        for (int i = 0; i < adapter.getCount(); i ++){
            mFavorites.addView(adapter.getView(i, null, mFavorites));
        }
    }

    /**
     * Finds the first free last digit (1-9) and builds the next virtual account from it.
     */
    private void searchNextVA(RealmResults<RealmFavoriteItem> realmResults) {
        mNextVirtualAccount = null;
        // digits[i] true means digit i is still free; index 0 starts false, so 0 is never offered
        // as a new account.
        boolean digits[] = new boolean[10];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = i != 0;
        }
        for (RealmFavoriteItem item : realmResults) {
            try {
                // Values that are not numbers, or fall outside 0-9, throw and are skipped, so they
                // reserve no digit.
                digits[Integer.valueOf(item.getLastDigit())] = false;
            } catch (Exception e){}
        }
        // The lowest free digit wins. For example, items ending in 0, 1 and 3, with first item
        // "8001230", give "8001232".
        for (int i = 0; i < digits.length; i ++){
            if (digits[i]){
                RealmFavoriteItem item = realmResults.first();
                if (item != null) {
                    String va = item.getVirtualAccount();
                    // The new account is the first item's number with its last character replaced
                    // by the free digit.
                    mNextVirtualAccount = va.substring(0, va.length() - 1) + i;
                }
                break;
            }
        }

        // Showing the add button only when a next account exists keeps onAdd from being reached
        // with nothing to add.
        mAddButton.setVisibility(TextUtils.isEmpty(mNextVirtualAccount) ?
                 View.INVISIBLE : View.VISIBLE);
    }
}

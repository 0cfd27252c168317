/*
 * Edits or creates a saved favorite transaction in a Realm database, pairing a name field with a
 * child fragment, supplied by the subclass, that holds the transaction fields. Callers go through
 * show, which packs the favorite's timestamp, an optional history transaction id and the fields'
 * initial state into the arguments. The Realm opened in onAttach is shared by the lookup in
 * getFavorite and the write in saveFavoriteSafe, and it is closed in onDetach, so both must run
 * between those two callbacks. Submitting checks the name and the subclass's fields, then writes
 * the favorite and its params in one transaction and dismisses.
 */
package com.zalnovia.mkios.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.io.Serializable;

public abstract class FavoriteDialog<FF extends Fragment> extends GeneralDialog implements View.OnClickListener {

    private static final String ARG_FAV_TIMESTAMP = "ARG_FAV_TIMESTAMP";
    private static final String ARG_TRX_ID = "ARG_TRX_ID";

    private static final String ARG_FIELD_STATE = "ARG_FIELD_STATE";

    @Nullable
    private String mHistoryTrxId;

    private EditText mFavName;
    private View mCancel, mSubmit;

    private long mFavTime;
    private FF mFields;

    private Realm mRealm;

    /**
     * A timestamp is stored only when it is non-null, so a missing one reads back as 0 in onCreate
     * and marks a new favorite. The class name serves as the fragment tag.
     */
    public static <T extends FavoriteDialog> void show(@NonNull T dialog,
                                         @NonNull FragmentManager fm,
                                         @Nullable Long favTimestamp,
                                         @Nullable String historyTrxId,
                                         @NonNull Serializable state) {
        dialog.setArguments(new Bundle());
        if (favTimestamp != null) {
            dialog.getArguments().putLong(ARG_FAV_TIMESTAMP, favTimestamp);
        }
        dialog.getArguments().putString(ARG_TRX_ID, historyTrxId);
        dialog.getArguments().putSerializable(ARG_FIELD_STATE, state);
        dialog.show(fm, dialog.getClass().getName());
    }

    /**
     * Stays null until onViewCreated has either found or created the child fragment.
     */
    @Nullable
    public FF getFields() {
        return mFields;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opened here and closed in onDetach, and getFavorite and saveFavoriteSafe rely on it
        // being open.
        mRealm = Realm.getInstance(activity, "favorites.realm");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFavTime = getArguments().getLong(ARG_FAV_TIMESTAMP, 0);
            mHistoryTrxId = getArguments().getString(ARG_TRX_ID);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_edit_favorite, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFavName = (EditText) view.findViewById(R.id.et_template_name);
        mCancel = view.findViewById(R.id.b_cancel);
        mSubmit = view.findViewById(R.id.b_ok);

        final RealmFavoriteTransaction favorite = getFavorite();
        if (favorite != null) {
            mFavName.setText(favorite.getName());
        }

        // After a configuration change the child manager has already restored the fields fragment,
        // so it is reused rather than added a second time over the same container.
        @SuppressWarnings("unchecked")
        final FF restored = (FF) getChildFragmentManager().findFragmentById(R.id.frame_template_fields);
        if (restored != null) {
            mFields = restored;
            return;
        }

        Serializable state = null;
        if (getArguments() != null) {
            state = getArguments().getSerializable(ARG_FIELD_STATE);
        }
        // Built from the state passed in show when no child fragment was restored.
        mFields = createFieldsFragment(state);
        getChildFragmentManager().beginTransaction().add(R.id.frame_template_fields, mFields).commit();
    }

    @Override public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed, so clicks cannot reach onSubmit once onPause
        // has run.
        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override public void onPause() {
        mSubmit.setOnClickListener(null);
        mCancel.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Nullable
    private RealmFavoriteTransaction getFavorite() {
        // Any timestamp of zero or below means there is no existing favorite. Otherwise the match
        // must share the current user id, this subclass's transaction type and the exact
        // timestamp, and null comes back when nothing matches.
        return mFavTime <= 0 ? null : mRealm.where(RealmFavoriteTransaction.class)
                    .equalTo("userId", PreferenceSettings.from(getActivity()).getRsId())
                    .equalTo("type", getTransactionType())
                    .equalTo("timestamp", mFavTime)
                    .findFirst();
    }

    @Override public void onClick(View v) {
        // Compared by identity against the two buttons found in onViewCreated, and any other view
        // is ignored.
        if (v == mCancel) {
            onCancel();
        } else if (v == mSubmit) {
            onSubmit();
        }
    }

    private void onCancel() {
        dismiss();
    }

    private void onSubmit() {
        // An empty name, a fields fragment not yet created, or incomplete fields shows a toast and
        // writes nothing.
        if (mFields == null || TextUtils.isEmpty(mFavName.getText()) ||
                !isFieldsFilled()) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // createObject and setters on Realm objects need an open write transaction, so the save
        // runs inside the block handed to RealmUtils.safeTransaction.
        RealmUtils.safeTransaction(mRealm, realm -> {
            saveFavoriteSafe();
            dismiss();
        });
    }

    private void saveFavoriteSafe() {
        RealmFavoriteTransaction favorite = getFavorite();
        // A new favorite gets the current time as its timestamp, which is the key getFavorite
        // later matches on. For example, a favorite created at time 5000 is found again by passing
        // 5000 to show.
        if (favorite == null) {
            favorite = mRealm.createObject(RealmFavoriteTransaction.class);
            favorite.setTimestamp(System.currentTimeMillis());
            favorite.setType(getTransactionType());
            favorite.setUserId(PreferenceSettings.from(getActivity()).getRsId());
            if (mHistoryTrxId != null) {
                favorite.setTransactionId(mHistoryTrxId);
            }
        }

        favorite.setName(mFavName.getText().toString());
        // Existing params are cleared before onSaveFavorite refills them, so an edited favorite
        // keeps none of its old params.
        favorite.getParams().clear();
        if (mFields != null) {
            onSaveFavorite(mRealm, favorite);
        }
    }

    @NonNull
    protected abstract FF createFieldsFragment(@Nullable Serializable state);

    /**
     * Gates the save in onSubmit, and false shows the mandatory-fields toast.
     */
    protected abstract boolean isFieldsFilled();

    /**
     * Must stay the same for each subclass, because it is both stored on new favorites and used to
     * find them again.
     */
    protected abstract int getTransactionType();

    /**
     * Called inside the write transaction, with the favorite's params already cleared.
     */
    protected abstract void onSaveFavorite(@NonNull Realm realm, @NonNull RealmFavoriteTransaction favorite);
}

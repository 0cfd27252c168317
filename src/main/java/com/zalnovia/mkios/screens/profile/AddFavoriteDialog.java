/*
 * Dialog that adds a USSD favorite or edits an existing one in the "ussd_favorites.realm" file. A
 * null item opens empty fields for a new entry; otherwise the fields start with the item's name
 * and command. Submit requires both fields. It then writes inside RealmUtils.safeTransaction,
 * updating the record that matches the original timestamp and name, or creating one for the
 * current user. The command field accepts only digits, '*' and '#'.
 */
package com.zalnovia.mkios.screens.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.user.FavoriteItem;
import com.zalnovia.mkios.domain.user.RealmUSSDFavorite;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.ObjectTool;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public class AddFavoriteDialog extends GeneralDialog implements View.OnClickListener {

    private static final String ARG_ITEM = "ARG_ITEM";
    @Nullable
    private FavoriteItem mEditItem;
    private EditText mName;
    private EditText mCommand;
    private View mCancel;
    private View mSubmit;

    public static void openDialog(FragmentManager fm, @Nullable FavoriteItem favoriteItem) {
        AddFavoriteDialog dialog = new AddFavoriteDialog();
        dialog.setArguments(new Bundle());
        // A null item is stored as well, which leaves mEditItem null and the dialog in add mode.
        dialog.getArguments().putSerializable(ARG_ITEM, favoriteItem);
        dialog.show(fm, AddFavoriteDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEditItem = (FavoriteItem) getArguments().getSerializable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_add_profile_ussd_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mName = (EditText) view.findViewById(R.id.favorite_name);
        mCommand = (EditText) view.findViewById(R.id.ussd_commands);
        mCancel = view.findViewById(R.id.b_cancel);
        mSubmit = view.findViewById(R.id.b_ok);

        // Fills the fields only on first creation, so text restored after recreation is not
        // overwritten.
        if (mEditItem != null && savedInstanceState == null) {
            mName.setText(mEditItem.getName());
            mCommand.setText(mEditItem.getUssdRequest());
        }
        mCommand.setFilters(new InputFilter[]{mUSSDCommandFilter});
    }

    @Override
    public void onResume() {
        super.onResume();
        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mCancel.setOnClickListener(null);
        mSubmit.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            dismiss();
        } else if (v == mSubmit) {
            onSubmit();
        }
    }

    private void onSubmit() {
        // TextUtils.isEmpty treats an empty field as missing; the Toast below asks for the
        // mandatory fields instead.
        if (!TextUtils.isEmpty(mName.getText()) && !TextUtils.isEmpty(mCommand.getText())) {
            RealmUtils.safeTransaction(getActivity(), "ussd_favorites.realm", new RealmUtils.TransactionListener() {
                @Override
                public void makeTransaction(Realm realm) {
                    RealmUSSDFavorite item = null;
                    if (mEditItem != null) {
                        // Looks up the original row by both timestamp and name; if none matches, a
                        // new record is created instead.
                        item = realm.where(RealmUSSDFavorite.class).equalTo("timestamp", mEditItem.getTimestamp()).equalTo("name", mEditItem.getName()).findFirst();
                    }
                    if (item == null) {
                        item = realm.createObject(RealmUSSDFavorite.class);
                        // The user id is set only on new records; an edited record keeps its
                        // owner.
                        item.setUserId(PreferenceSettings.from(getActivity()).getRsId());
                    }
                    // The timestamp is replaced on every save, including edits.
                    item.setTimestamp(System.currentTimeMillis());
                    item.setName(ObjectTool.getNotNull(mName.getText().toString(), ""));
                    item.setCommand(ObjectTool.getNotNull(mCommand.getText().toString(), ""));
                }
            });
            // Dismisses straight after handing over the transaction.
            dismiss();
        } else {
            Toast.makeText(getActivity(), getString(R.string.mandatory_fields), Toast.LENGTH_LONG).show();
        }
    }

    private InputFilter mUSSDCommandFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks each typed or pasted character. Any other character rejects the whole
            // insertion: pasting "*123#" goes in, "*12a#" inserts nothing.
            for (int i = start; i < end; i++) {
                char letter = source.charAt(i);
                if (!(Character.isDigit(letter) || letter == '*' || letter == '#')) {
                    return "";
                }
            }
            // Null keeps the input as typed; the empty string above drops it.
            return null;
        }
    };
}

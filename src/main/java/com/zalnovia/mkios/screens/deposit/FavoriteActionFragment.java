/*
 * Lets the user create, change or delete the favorite top-up action stored for one virtual
 * account. onCreate either restores a serialized State or reads the account from the arguments; on
 * first creation only, it looks up a RealmFavoriteItem to prefill the number and product and to
 * decide edit mode. onActivityCreated fills the operator and product spinners, and every change to
 * the number reselects the operator that the hosting activity matches to it. Add/Edit sends an
 * AddFavoriteRequest or EditFavoriteRequest, while Remove waits for a confirmation event before
 * sending a RemoveFavoriteRequest. Any success shows a toast and finishes the activity. UI
 * listeners are attached only between onResume and onPause.
 */
package com.zalnovia.mkios.screens.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.ProductsAdapter;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.deposit.AddFavoriteRequest;
import com.zalnovia.mkios.network.deposit.EditFavoriteRequest;
import com.zalnovia.mkios.network.deposit.RemoveFavoriteRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.update.Sequence;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import java.io.Serializable;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class FavoriteActionFragment extends GeneralFragment implements AdapterView.OnItemSelectedListener, ProductsAdapter.ItemFormatter, View.OnClickListener, TextWatcher {

    private static final String ARG_VIRTUAL_ACCOUNT = "ARG_VIRTUAL_ACCOUNT";
    private static final String SAVED_STATE = "SAVED_STATE";

    /**
     * Request codes come from Sequence when the class loads. REQ_REMOVE is matched against
     * confirmation events and REQ_CHOOSE_CONTACT against the contact picker result.
     */
    private static final int REQ_REMOVE = Sequence.get().nextInt();
    private static final int REQ_CHOOSE_CONTACT = Sequence.get().nextInt();

    private EditText mMsisdn;
    private Spinner mOperator;
    private Spinner mProduct;

    private View mAddBtn;
    private View mEditBtn;
    private View mRemoveBtn;
    private View mContactBtn;

    /**
     * Holds everything that must survive recreation; it is replaced, never set to null.
     */
    @NonNull
    private State mState = new State();

    @Nullable
    private ArrayAdapter<String> mOperatorsAdapter;
    @Nullable
    private ProductsAdapter mProductsAdapter;

    public static FavoriteActionFragment newInstance(@NonNull String virtualAccount) {
        FavoriteActionFragment fragment = new FavoriteActionFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ARG_VIRTUAL_ACCOUNT, virtualAccount);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            State state = (State) savedInstanceState.getSerializable(SAVED_STATE);
            // A bundle without saved state falls back to an empty State, which has no account, so
            // the check below closes the activity.
            mState = state == null ? new State() : state;
        } else if (getArguments() != null) {
            mState.mVirtualAccount = getArguments().getString(ARG_VIRTUAL_ACCOUNT);
        }

        // Without a virtual account there is nothing to save or remove, so the host activity is
        // closed.
        if (TextUtils.isEmpty(mState.mVirtualAccount)) {
            getActivity().finish();
        } else if (savedInstanceState == null) {
            // Realm is read only on first creation; on recreation the saved State already holds
            // the user's edits, and reading the stored item would overwrite them.
            Realm realm = Realm.getInstance(getActivity(), "va_favorites.realm");

            try {
                RealmFavoriteItem favoriteItem =
                        realm.where(RealmFavoriteItem.class).equalTo("virtualAccount",
                                mState.mVirtualAccount).findFirst();

                if (favoriteItem != null) {
                    mState.mMsisdn = AppTools.getVAFavActionMSISDN(favoriteItem.getAction());
                    mState.mProductId = AppTools.getVAFavActionProductId(favoriteItem.getAction());
                    // Edit mode needs both parts to parse from the stored action. An item whose
                    // action yields a number but an empty product id is treated as a new favorite.
                    mState.mEditMode = !TextUtils.isEmpty(mState.mMsisdn) && !TextUtils.isEmpty(mState.mProductId);
                }
            } finally {
                // The Realm instance is closed in finally, so it is released even if the query
                // throws.
                realm.close();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_va_favorite_action, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMsisdn = (EditText) view.findViewById(R.id.et_number);
        mOperator = (Spinner) view.findViewById(R.id.sp_operators);
        mProduct = (Spinner) view.findViewById(R.id.sp_products);

        mAddBtn = view.findViewById(R.id.b_add_favorite);
        mEditBtn = view.findViewById(R.id.b_edit_favorite);
        mRemoveBtn = view.findViewById(R.id.b_remove_favorite);
        mContactBtn = view.findViewById(R.id.b_choose_contact);

        // Edit mode shows Edit and Remove and hides Add; otherwise only Add is shown.
        mAddBtn.setVisibility(mState.mEditMode ? View.GONE : View.VISIBLE);
        mEditBtn.setVisibility(mState.mEditMode ? View.VISIBLE : View.GONE);
        mRemoveBtn.setVisibility(mState.mEditMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onInit(new ProductPriceOperators(getActivity(), RealmProductPrice.Type.TOP_UP));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached here and detached in onPause. Because onInit runs earlier, in
        // onActivityCreated, its setSelection and setText calls reach no listener, so it calls
        // onOperatorSelected and onTextChanged itself.
        mOperator.setOnItemSelectedListener(this);
        mAddBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mRemoveBtn.setOnClickListener(this);
        mContactBtn.setOnClickListener(this);
        mMsisdn.addTextChangedListener(this);
    }

    @Override
    public void onPause() {
        mMsisdn.removeTextChangedListener(this);
        mOperator.setOnItemSelectedListener(null);
        mAddBtn.setOnClickListener(null);
        mEditBtn.setOnClickListener(null);
        mRemoveBtn.setOnClickListener(null);
        mContactBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the current input into the State before serializing it. The product field keeps
        // the string form of the selected spinner item.
        mState.mMsisdn = mMsisdn.getText().toString();
        mState.mProductId = mProduct.getSelectedItem() == null ? null : mProduct.getSelectedItem().toString();

        outState.putSerializable(SAVED_STATE, mState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CHOOSE_CONTACT) {
            if (data != null && mMsisdn != null) {
                String number = AppTools.getPickedContact(getActivity(), data);

                if (!TextUtils.isEmpty(number)) {
                    // Every non-digit is stripped before the prefix is corrected; for example "+62
                    // 812-345" becomes "62812345".
                    mMsisdn.setText(AppTools.correctMsisdPrefix(number.replaceAll("[^\\d]", "")));
                }
            }
        }
    }

    private void onInit(@NonNull ProductPriceOperators operators) {
        mOperatorsAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                operators.getOperatorsList());
        mOperator.setAdapter(mOperatorsAdapter);

        mProductsAdapter = new ProductsAdapter(getActivity(), operators, this);
        mProduct.setAdapter(mProductsAdapter);

        // When the saved product resolves to an operator, that operator and product are selected.
        // Otherwise the first operator is selected, but only if the product adapter has items, and
        // the products are filtered directly.
        String operatorName = operators.getOperator(mState.mProductId);

        if (!TextUtils.isEmpty(operatorName)) {
            selectOperatorByName(operatorName);
            mProduct.setSelection(mProductsAdapter.getProductPosition(mState.mProductId));
        } else if (!mProductsAdapter.isEmpty()) {
            mOperator.setSelection(0);
            onOperatorSelected();
        }

        // With no number yet, the user's own number is used and onTextChanged is called by hand to
        // pick its operator. That choice can replace the operator selected just above.
        if (TextUtils.isEmpty(mState.mMsisdn)) {
            mState.mMsisdn = AppTools.getUserMsisdn();

            onTextChanged(mState.mMsisdn, 0, 0, 0);
        }

        // The field is always set, with its prefix corrected, whether the number came from saved
        // state or was the default.
        mMsisdn.setText(AppTools.correctMsisdPrefix(mState.mMsisdn));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onOperatorSelected();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no operator selected, the product list is given a null operator.
        if (mProductsAdapter != null) {
            mProductsAdapter.setOperator(null);
        }
    }

    private void onOperatorSelected() {
        if (mProductsAdapter != null) {
            mProductsAdapter.setOperator((String) mOperator.getSelectedItem());
        }
    }

    @Nullable
    @Override
    public CharSequence formatItem(@NotNull ProductPrice item) {
        // Product labels look like description plus price; for example "Pulsa 10K" at 10500 gives
        // "Pulsa 10K (Rp.10500)". Locale.ENGLISH keeps the digits ASCII.
        return String.format(Locale.ENGLISH, "%s (Rp.%d)", item.getDescription(), item.getPrice());
    }

    private void selectOperatorByName(@Nullable String operatorName) {
        if (!TextUtils.isEmpty(operatorName) && mOperatorsAdapter != null) {
            // The name is upper-cased before the lookup, so it matches only upper-case entries in
            // the operator list. A position of -1 (not found) leaves the current selection
            // unchanged.
            int itemPosition = mOperatorsAdapter.getPosition(operatorName.toUpperCase());

            //show selected operator
            if (itemPosition >= 0) {
                mOperator.setSelection(itemPosition);
                onOperatorSelected();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Add and Edit share onAdd; mEditMode decides which request is sent.
        if (mAddBtn == v || mEditBtn == v) {
            onAdd();
        } else if (mRemoveBtn == v) {
            onRemove();
        } else if (mContactBtn == v) {
            onContactSelected();
        }
    }

    private void onAdd() {
        // When the number is empty or no product is selected, the click silently does nothing.
        if (!TextUtils.isEmpty(mMsisdn.getText()) && mProduct.getSelectedItem() != null) {
            // The action string combines the selected product's id and the typed number.
            String newAction = AppTools.getVAFavAction(
                    ((ProductPrice) mProduct.getSelectedItem()).getProductId(),
                    mMsisdn.getText().toString());

            showLoader(null);

            getSpiceManager().execute(
                    mState.mEditMode
                            ? new EditFavoriteRequest(getActivity(), mState.mVirtualAccount, newAction)
                            : new AddFavoriteRequest(getActivity(), mState.mVirtualAccount, newAction),
                    new ActionListener(getGeneralActivity()));
        }
    }

    private void onRemove() {
        ConfirmationDialog.showSingle(getFragmentManager(), getString(R.string.msg_conf_remove_va), REQ_REMOVE,
                Bundle.EMPTY);
    }

    @Subscribe
    public void onRemoveConfirmed(OnConfirmationEvent event) {
        // Events from other confirmation dialogs are ignored by checking the request id.
        if (event.getReqId() == REQ_REMOVE && !TextUtils.isEmpty(mState.mVirtualAccount)) {
            showLoader(null);

            getSpiceManager().execute(new RemoveFavoriteRequest(getActivity(), mState.mVirtualAccount),
                    new ActionListener(getGeneralActivity()));
        }
    }

    /**
     * Static, so it keeps only the activity and not the fragment. On success it runs the base
     * handling, shows the server message and closes the screen.
     */
    private static class ActionListener extends SimpleRequestListener<SuccessMessage> {

        public ActionListener(GeneralActivity activity) {
            super(activity);
        }

        @Override
        public void onRequestSuccess(SuccessMessage result) {
            super.onRequestSuccess(result);

            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();

            getActivity().finish();
        }
    }

    private void onContactSelected() {
        // The pick intent on the phone-number directory lets the user choose a number; the result
        // returns to onActivityResult under REQ_CHOOSE_CONTACT.
        startActivityForResult(new Intent("android.intent.action.PICK")
                .setType("vnd.android.cursor.dir/phone_v2"), REQ_CHOOSE_CONTACT);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence phoneNum, int start, int before, int count) {
        // The operator is looked up on each edit. An empty or unknown result keeps the current
        // selection.
        selectOperatorByName(getGeneralActivity().getOperatorByPhoneNumber(phoneNum));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Serializable so it can go into the saved-instance bundle. mEditMode chooses both the button
     * set and whether onAdd sends an edit or an add request.
     */
    private static class State implements Serializable {
        @Nullable
        private String mMsisdn;
        @Nullable
        private String mVirtualAccount;
        @Nullable
        private String mProductId;

        private boolean mEditMode;
    }
}

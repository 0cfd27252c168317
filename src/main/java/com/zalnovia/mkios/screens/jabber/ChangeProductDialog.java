/*
 * Dialog for editing one product's price and enabled flag inside a JBTrxData, backed by
 * ChangeProductPresenter. showDialog puts the whole data set and the product's list position into
 * the arguments, and onActivityCreated rebuilds the presenter from them, which fills the fields
 * through initUI and sets the submit state. The presenter exists only after onActivityCreated,
 * which runs after onViewCreated wires the listeners, so both listeners do nothing while it is
 * null. Submit passes the switch state and the raw price text to the presenter, which sends the
 * request and closes the dialog on success.
 */
package com.zalnovia.mkios.screens.jabber;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.jabber.JBProductPrice;
import com.zalnovia.mkios.domain.jabber.JBTrxData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeProductDialog extends GeneralDialog implements ChangeProductView, TextWatcher {


    private static final String ARG_TRX_DATA = "ARG_TRX_DATA";
    private static final String ARG_PRODUCT_INDEX = "ARG_PRODUCT_INDEX";

    private TextView mName;
    private EditText mPrice;
    private Switch mSwitcher;
    private View mSubmit;

    @Nullable
    private ChangeProductPresenter mPresenter;

    public static void showDialog(@NotNull FragmentManager manager, @NotNull JBTrxData trxData, @NotNull JBProductPrice productPrice) {
        // The list position is passed rather than the product, and the presenter looks the entry
        // up again by that index. indexOf matches by equals, and a product not in the list gives
        // -1, so no dialog is shown.
        int productIndex = trxData.getPrices().indexOf(productPrice);

        if (productIndex >= 0) {
            ChangeProductDialog dialog = new ChangeProductDialog();
            dialog.setArguments(new Bundle());
            dialog.getArguments().putSerializable(ARG_TRX_DATA, trxData);
            dialog.getArguments().putInt(ARG_PRODUCT_INDEX, productIndex);
            dialog.show(manager, ChangeProductDialog.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_change_product, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mName = (TextView) view.findViewById(R.id.tv_product_id);
        mPrice = (EditText) view.findViewById(R.id.et_product_price);
        mSwitcher = (Switch) view.findViewById(R.id.sw_product);
        mSubmit = view.findViewById(R.id.b_submit);

        mPrice.addTextChangedListener(this);
        mSubmit.setOnClickListener(onClick ->  {
            if (mPresenter != null) {
                mPresenter.submit(mSwitcher.isChecked(), mPrice.getText().toString());
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments there is nothing to edit, so the dialog closes itself; if trxData is
        // missing, mPresenter stays null and submit and price edits do nothing.
        if (getArguments() == null) {
            dismiss();
        } else {
            JBTrxData trxData = (JBTrxData) getArguments().getSerializable(ARG_TRX_DATA);
            int productIndex = getArguments().getInt(ARG_PRODUCT_INDEX, 0);
            if (trxData != null) {
                // mPresenter is assigned before onActivityCreated runs, so the afterTextChanged
                // triggered by initUI's setText already reaches it. The presenter then sets the
                // submit state itself right after initUI.
                mPresenter = new ChangeProductPresenter(getActivity(), this, getSpiceManager(), trxData, productIndex);
                mPresenter.onActivityCreated();
            }
        }
    }

    @Override
    public void initUI(@NotNull JBProductPrice product) {
        mName.setText(getResources().getString(R.string.jb_trx_product_label, product.getId()));
        // Setting the text fires afterTextChanged, which recomputes the submit state from the
        // shown price.
        mPrice.setText(product.getPrice());
        mSwitcher.setChecked(product.isEnabled());
    }

    @Override
    public void onSubmitEnable(boolean enable) {
        mSubmit.setEnabled(enable);
    }

    @Override
    public void closeScreen() {
        dismiss();
    }

    /**
     * Progress is shown through the hosting GeneralActivity's loader rather than inside the
     * dialog.
     */
    @Override
    public void showProgress(boolean show) {
        if (show) {
            getGeneralActivity().showLoader(null, true);
        } else {
            getGeneralActivity().hideLoader();
        }
    }

    @Override
    public void showToast(@NotNull CharSequence message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Forwards the whole current text; the presenter enables submit only while it is
        // non-empty.
        if (mPresenter != null) {
            mPresenter.onPriceUpdated(editable.toString());
        }
    }
}

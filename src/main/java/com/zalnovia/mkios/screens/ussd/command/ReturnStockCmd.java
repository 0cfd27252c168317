/*
 * Collects a stock-return request: a spinner of return-stock nominals plus a typed quantity,
 * turned into a USSD string that begins with *773*1. USSDGeneralDialog drives it through these
 * overrides, which read the two views to build the command, the confirmation text, the
 * description, the validation result and the saved parameters. Saved parameters are name/value
 * pairs that onRestoreParameters maps back onto the same two views.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.Nominal;
import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.screens.ussd.USSDGeneralDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ReturnStockCmd extends USSDGeneralDialog implements FavoriteCmd {
    private static final String LOG_TAG = ReturnStockCmd.class.getName();
    /**
     * Appends the quantity first, then the nominal value; a count of 5 with a nominal value of 10
     * gives *773*1*5*10.
     */
    private static final String QTY_NOMINAL = "*%d*%d";
    private static final String PARAM_NOMINAL = "PARAM_NOMINAL";
    private static final String PARAM_COUNT = "PARAM_COUNT";

    private Spinner mNominalView;
    private EditText mCount;

    @Override
    protected void onViewCreated(FrameLayout rootView) {
        LayoutInflater.from(getActivity()).inflate(R.layout.cmd_return_stock, rootView, true);
        mNominalView = rootView.findViewById(R.id.nominal);
        mCount = rootView.findViewById(R.id.quantity_nominal);
        // Spinner entries come from the application's return-stock nominal list, and
        // onRestoreParameters searches that same list, so positions line up.
        mNominalView.setAdapter(new ArrayAdapter<Nominal>(getActivity(), R.layout.spinner_item, getApplication().getNominals().getReturnStock()));
    }

    @NonNull
    @Override
    protected String getUssdCommand() {
        StringBuilder ussdCommand = new StringBuilder("*773*1");
        // A count that does not parse as an int, including one too large for an int, is logged,
        // and the bare *773*1 prefix is returned.
        try {
            Integer count = Integer.valueOf(mCount.getText().toString());
            Nominal nominal = (Nominal) mNominalView.getSelectedItem();
            ussdCommand.append(String.format(QTY_NOMINAL, count, nominal.getValue()));
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return ussdCommand.toString();
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        Nominal nominal = (Nominal) mNominalView.getSelectedItem();
        // The text contains <br/> tags; a nominal named X with count 3 adds two breaks and then X
        // (3 Qty).
        return getString(R.string.msg_conf_return_stock) + "<br/><br/>" + String.format("%s (%s Qty)", nominal.getName(), mCount.getText().toString());
    }

    @NonNull
    @Override
    protected String getUssdRequestDescription() {
        StringBuilder result = new StringBuilder();
        Nominal nominal = (Nominal) mNominalView.getSelectedItem();
        result.append(String.format("%s (%s Qty)", nominal.getName(), mCount.getText().toString()));
        return result.toString();
    }

    @Override
    @Subscribe
    public void onConfirmed(final OnConfirmationEvent event) {
        onConfirmedAbs(event);
    }

    @Override
    protected void onRestoreParameters(@NonNull List<ParamItem> params) {
        // Unknown parameter names are skipped. The count is restored as raw text, and the nominal
        // by comparing the string form of each value in the list; when nothing matches, the
        // selection is left unchanged.
        for (ParamItem param : params) {
            if (PARAM_COUNT.equals(param.getName())) {
                mCount.setText(param.getValue());
            } else if (PARAM_NOMINAL.equals(param.getName())) {
                List<Nominal> nominals = getApplication().getNominals().getReturnStock();
                for (int i = 0; i < nominals.size(); i++) {
                    Nominal nominal = nominals.get(i);
                    if (TextUtils.equals(nominal.getValue().toString(), param.getValue())) {
                        mNominalView.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected List<ParamItem> getParameters() {
        List<ParamItem> params = new ArrayList<>();
        // The nominal is saved only when one is selected, but the count is always saved, even as
        // an empty string.
        if (mNominalView.getSelectedItem() != null)
            params.add(new ParamItem(PARAM_NOMINAL, ((Nominal) mNominalView.getSelectedItem()).getValue().toString()));
        params.add(new ParamItem(PARAM_COUNT, mCount.getText().toString()));
        return params;
    }

    @Nullable
    @Override
    protected Integer onValidation() {
        // The count is checked first, so when both fields are missing the mandatory-fields message
        // is returned; null means the input is valid.
        if (TextUtils.isEmpty(mCount.getText()))
            return R.string.mandatory_fields;
        if (mNominalView.getSelectedItem() == null)
            return R.string.error_nominal_not_selected;
        return null;
    }
}

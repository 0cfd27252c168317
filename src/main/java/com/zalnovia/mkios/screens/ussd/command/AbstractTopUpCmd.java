/*
 * Adds a nominal picker to the phone-number command. The layout nests the phone field inside a
 * top-up screen that has a spinner of nominals supplied by the subclass. Each step of the base
 * flow is extended rather than replaced: validation, saved parameters, description, confirmation
 * text and the request string all take the phone part from the superclass and then add the
 * nominal.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.ussd.Nominal;
import com.zalnovia.mkios.domain.ussd.ParamItem;

import java.util.List;

public abstract class AbstractTopUpCmd extends AbstractUSSDPhoneParamCmd implements FavoriteCmd {
    private static final String PARAM_NOMINAL = "PARAM_NOMINAL";
    private Spinner mNominalView;

    @Override
    protected String getPhoneLabel() {
        return getString(R.string.ussd_phone_top_up);
    }

    @Override
    @NonNull
    protected String getUssdRequestDescription() {
        // Gives the base phone line, a newline, and then the nominal label followed by the text of
        // the spinner item.
        return new StringBuilder(super.getUssdRequestDescription()).append("\n")
                .append(getString(R.string.nominal)).append(": ")
                .append(mNominalView.getSelectedItem()).toString();
    }

    @Override
    @NonNull
    protected String getConfMessage() {
        // The subclass's string resource gets the nominal text as its first argument and the phone
        // number as its second.
        return getString(getConfLabelResId(), mNominalView.getSelectedItem().toString(), getPhoneNumber());
    }

    protected abstract int getConfLabelResId();

    @Override
    protected void onRestoreParameters(@NonNull List<ParamItem> parameters) {
        super.onRestoreParameters(parameters);
        for (ParamItem paramItem : parameters) {
            if (PARAM_NOMINAL.equals(paramItem.getName())) {
                List<Nominal> nominals = getNominals();
                for (int idx = 0; idx < nominals.size(); idx++) {
                    Nominal nominal = nominals.get(idx);
                    if (TextUtils.equals(nominal.getValue().toString(), paramItem.getValue())) {
                        mNominalView.setSelection(idx);
                        break;
                    }
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    protected List<ParamItem> getParameters() {
        List<ParamItem> params = super.getParameters();
        // With no selected nominal, the list holds only the phone entry.
        if (mNominalView.getSelectedItem() != null) {
            params.add(new ParamItem(PARAM_NOMINAL, ((Nominal) mNominalView.getSelectedItem()).getValue().toString()));
        }
        return params;
    }

    @Override
    protected void onViewCreated(FrameLayout contentView) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cmd_top_up, contentView, true);
        // The base inflates its phone field into the phone_number_layout frame of this layout,
        // which places the phone field inside the top-up screen.
        super.onViewCreated((FrameLayout) view.findViewById(R.id.phone_number_layout));
        mNominalView = (Spinner) view.findViewById(R.id.nominal);
        mNominalView.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, getNominals()));
    }

    protected abstract List<Nominal> getNominals();

    @Override
    protected Integer onValidation() {
        Integer message = super.onValidation();
        // The phone check runs first, and a missing nominal is reported only when the phone is
        // valid.
        if (message == null) {
            message = mNominalView.getSelectedItem() == null ? R.string.mandatory_fields : null;
        }
        return message;
    }

    @NonNull
    @Override
    protected String getUssdCommand() {
        // Appends the nominal value to the base request. For phone 08123 and nominal value 10, the
        // result is the base part followed by *08123*10.
        return super.getUssdCommand() +
                "*" + ((Nominal) mNominalView.getSelectedItem()).getValue();
    }

}

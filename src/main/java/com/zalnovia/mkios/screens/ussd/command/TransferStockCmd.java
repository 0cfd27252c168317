/*
 * Extends the phone-number command with one checkable row per transfer-stock nominal, each row
 * carrying an optional quantity. Each row that is checked and has a quantity contributes to the
 * USSD command, the confirmation text, the description and the saved parameters; a checked row
 * without a quantity is skipped by all four but fails validation. mNominalViews is the shared
 * state: onViewCreated fills it and the other methods read it, so before the view is created they
 * see no rows.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.Nominal;
import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.view.TelkomselNominalItem;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TransferStockCmd extends AbstractUSSDPhoneParamCmd {
    private static final String LOG_TAG = TransferStockCmd.class.getName();
    /**
     * Puts the quantity first and the nominal second: a quantity of 3 of nominal 10 appends *3*10
     * to the base command.
     */
    private static final String QTY_NOMINAL = "*%d*%d";
    private static final String PARAM_NOMINAL = "PARAM_NOMINAL";

    private List<TelkomselNominalItem> mNominalViews = new ArrayList<>();

    @Override
    protected String getUSSDRequestNumber() {
        return "773";
    }

    @NonNull
    @Override
    protected String getConfMessage() {
        StringBuilder ussdRequest = new StringBuilder();
        ussdRequest.append(getString(R.string.msg_conf_transfer_stock, getPhoneNumber()));
        ussdRequest.append("<br/>");
        // Rows are listed after a blank HTML line, one per checked row with a quantity, such as -
        // X (3 Qty); the description method below does the same with plain newlines.
        for (TelkomselNominalItem nominalItem : mNominalViews) {
            if (nominalItem.isChecked()) {
                Integer quantity = nominalItem.getQuantity();
                if (quantity != null) {
                    ussdRequest.append("<br/>");
                    ussdRequest.append(String.format("- %s (%d Qty)", nominalItem.getName(), quantity));
                }
            }
        }
        return ussdRequest.toString();
    }

    @NonNull
    @Override
    protected String getUssdRequestDescription() {
        StringBuilder result = new StringBuilder(super.getUssdRequestDescription());
        for (TelkomselNominalItem nominalItem : mNominalViews) {
            if (nominalItem.isChecked()) {
                Integer quantity = nominalItem.getQuantity();
                if (quantity != null) {
                    result.append("\n");
                    result.append(String.format("- %s (%d Qty)", nominalItem.getName(), quantity));
                }
            }
        }
        return result.toString();
    }

    @Override
    @Subscribe
    public void onConfirmed(final OnConfirmationEvent event) {
        onConfirmedAbs(event);
    }

    @Override
    protected void onRestoreParameters(@NonNull List<ParamItem> params) {
        // The base class restores the phone number first; each PARAM_NOMINAL entry then restores
        // one row.
        super.onRestoreParameters(params);
        for (ParamItem param : params) {
            if (PARAM_NOMINAL.equals(param.getName())) {
                // Saved values are nominal*quantity, the reverse of the command order, so 10*3
                // checks the row for nominal 10 and sets its quantity to 3. A value that does not
                // split into exactly two parts is ignored, and a non-numeric nominal is logged.
                String[] components = param.getValue().split("\\*");
                if (components.length == 2) {
                    try {
                        Integer nominalValue = Integer.valueOf(components[0]);
                        for (TelkomselNominalItem nominalView : mNominalViews) {
                            if (nominalView.getNominal() == nominalValue) {
                                nominalView.setChecked(true);
                                nominalView.setQuantity(components[1]);
                                break;
                            }
                        }
                    } catch (NumberFormatException e) {
                        Log.w(LOG_TAG, e.getMessage());
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected List<ParamItem> getParameters() {
        // Rows are appended to the list returned by the base class, one PARAM_NOMINAL entry per
        // checked row with a quantity, so the same name can appear several times.
        List<ParamItem> result = super.getParameters();
        for (TelkomselNominalItem nominalItem : mNominalViews) {
            if (nominalItem.isChecked()) {
                Integer quantity = nominalItem.getQuantity();
                if (quantity != null) {
                    result.add(new ParamItem(PARAM_NOMINAL, nominalItem.getNominal() + "*" + quantity));
                }
            }
        }
        return result;
    }

    @Override
    protected void onViewCreated(FrameLayout rootView) {
        LayoutInflater.from(getActivity()).inflate(R.layout.cmd_transfer_stock, rootView, true);
        // The base phone-number setup runs inside the phone_number_layout sub-view of the inflated
        // layout rather than on the root.
        super.onViewCreated(rootView.findViewById(R.id.phone_number_layout));
        LinearLayout productsLayout = rootView.findViewById(R.id.products_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cleared so that recreating the view does not leave rows from an earlier layout in the
        // list.
        mNominalViews.clear();
        for (Nominal nominal : getApplication().getNominals().getTransferStock()) {
            TelkomselNominalItem oNominalItem = new TelkomselNominalItem(getActivity(), nominal);
            productsLayout.addView(oNominalItem, layoutParams);
            mNominalViews.add(oNominalItem);
        }
    }

    @NonNull
    @Override
    protected String getUssdCommand() {
        // Starts from the base phone command and appends each selected row in list order.
        StringBuilder ussdCommand = new StringBuilder(super.getUssdCommand());
        for (TelkomselNominalItem nominalItem : mNominalViews) {
            if (nominalItem.isChecked()) {
                Integer quantity = nominalItem.getQuantity();
                if (quantity != null) {
                    ussdCommand.append(String.format(QTY_NOMINAL, quantity, nominalItem.getNominal()));
                }
            }
        }
        return ussdCommand.toString();
    }

    @Nullable
    @Override
    protected Integer onValidation() {
        // An error from the base class takes precedence. Otherwise, a checked row without a
        // quantity gives mandatory_fields, and having no checked row at all gives
        // error_nominal_not_selected. The break does not affect the flag, because the row that
        // triggers it is checked and has already cleared the flag.
        Integer result = super.onValidation();
        if (result == null) {
            boolean nominalNotSelected = true;
            for (TelkomselNominalItem nominalView : mNominalViews) {
                if (nominalNotSelected && nominalView.isChecked()) {
                    nominalNotSelected = false;
                }
                if (nominalView.isChecked() && nominalView.getQuantity() == null) {
                    result = R.string.mandatory_fields;
                    break;
                }
            }
            if (result == null && nominalNotSelected)
                result = R.string.error_nominal_not_selected;
        }
        return result;
    }
}

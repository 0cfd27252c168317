/*
 * Base for commands that take one phone number. It adds a labelled phone field and a
 * contact-picker button to the dialog content, and builds the request from the subclass's request
 * number followed by the phone. A tap on the picker starts contact picking with
 * REQ_PICK_CONTACT_USSD. The picked number comes back through an EventBus OnContactPickedEvent
 * that fills the field. The phone is saved and restored as the PARAM_PHONE parameter.
 */
package com.zalnovia.mkios.screens.ussd.command;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnContactPickedEvent;
import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.ussd.USSDGeneralDialog;
import com.zalnovia.mkios.tools.AppTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUSSDPhoneParamCmd extends USSDGeneralDialog implements FavoriteCmd {
    private static final String PARAM_PHONE = "PARAM_PHONE";
    private EditText mPhone;
    private View mPicker;

    /**
     * Subclasses override this to relabel the field. The label is read in onViewCreated and again
     * in the request description.
     */
    protected String getPhoneLabel() {
        return getString(R.string.ussd_phone);
    }

    protected String getPhoneNumber() {
        return mPhone.getText().toString();
    }

    @Override
    @NonNull
    protected String getUssdRequestDescription() {
        return getPhoneLabel() + ": " + getPhoneNumber();
    }

    @Override
    protected void onRestoreParameters(@NonNull List<ParamItem> parameters) {
        // Only the first PARAM_PHONE entry is used, and without one the field keeps its text.
        for (ParamItem paramItem : parameters) {
            if (PARAM_PHONE.equals(paramItem.getName())) {
                mPhone.setText(paramItem.getValue());
                break;
            }
        }
    }

    @NonNull
    @Override
    protected List<ParamItem> getParameters() {
        // Returns a new mutable list, so subclasses such as the top-up command can append to it.
        List<ParamItem> result = new ArrayList<ParamItem>();
        result.add(new ParamItem(PARAM_PHONE, mPhone.getText().toString()));
        return result;
    }

    @Override
    protected void onViewCreated(FrameLayout contentView) {
        // The base content setup runs before the phone layout is attached to contentView.
        super.onViewCreated(contentView);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.cmd_with_phone_number, contentView, true);
        mPhone = (EditText) layout.findViewById(R.id.ussd_phone_number);
        mPicker = layout.findViewById(R.id.b_choose_contact);
        TextView textView = (TextView )layout.findViewById(R.id.ussd_phone_label);
        textView.setText(getPhoneLabel());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picker reacts only while the dialog is resumed.
        mPicker.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mPicker.setOnClickListener(null);
        super.onPause();
    }

    @SuppressWarnings({"ConstantConditions"})
    @Override
    public void onClick(View v) {
        // Clicks on any other view go to the base dialog's handler.
        if (v == mPicker) {
            AppTools.pickContact(getActivity(), MainTabsActivity.REQ_PICK_CONTACT_USSD);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected Integer onValidation() {

        // Null means valid, and an empty field gives the mandatory-fields message.
        return TextUtils.isEmpty(mPhone.getText()) ? R.string.mandatory_fields : null;
    }

    @NonNull
    @Override
    protected String getUssdCommand() {
        // For request number 779*1 and phone 08123, the result is *779*1*08123.
        return String.format("*%s*%s",
                getUSSDRequestNumber(), mPhone.getText().toString());
    }

    /**
     * Called by greenrobot EventBus on the main thread for contact-pick events while this object
     * is registered. Events for other request codes are left untouched. A matching sticky event is
     * removed so it is not delivered again.
     */
    public void onEventMainThread(OnContactPickedEvent event) {
        if (event.getRequest() == MainTabsActivity.REQ_PICK_CONTACT_USSD) {
            mPhone.setText(event.getNormalizeMsisdn());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    protected abstract String getUSSDRequestNumber();

}

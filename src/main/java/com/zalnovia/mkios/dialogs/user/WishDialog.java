/*
 * Collects free-form wish text and submits it. The submit listener exists only while the dialog is
 * resumed. An empty field shows mandatory_fields. Otherwise the dialog sends WishListRequest with
 * the text, and on success it closes and toasts the message returned by the server.
 */
package com.zalnovia.mkios.dialogs.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.WishListRequest;

public class WishDialog extends GeneralDialog implements View.OnClickListener {

    private EditText mWishText;


    private View mSubmitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.wish_list_layout, null);

        mWishText = (EditText) view.findViewById(R.id.et_wish_text);

        mSubmitBtn = view.findViewById(R.id.b_ok);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmitBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only zero length is rejected, so text made only of spaces passes and is sent as is.
        if (TextUtils.isEmpty(mWishText.getText())) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
        }  else {
            showLoader(null);

            getSpiceManager().execute(new WishListRequest(getActivity(), mWishText.getText().toString()),
                    new SimpleRequestListener<SuccessMessage>(getGeneralActivity()) {
                        @Override
                        public void onRequestSuccess(SuccessMessage result) {
                            super.onRequestSuccess(result);
                            dismiss();
                            // Shows the server's own message rather than a fixed string resource.
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    });
        }

    }
}

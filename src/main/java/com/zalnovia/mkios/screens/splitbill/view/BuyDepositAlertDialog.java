/*
 * A dialog fragment that shows a caller-supplied message with a submit button and a cancel button.
 * showDialog stores the message in the fragment arguments, onCreate reads it back into mMessage,
 * and onViewCreated puts it in the text view and wires both buttons. Submit passes the click to
 * the host activity when that activity implements IBuyDepositClickListener, then dismisses the
 * dialog. Cancel only dismisses it.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;

public class BuyDepositAlertDialog extends DialogFragment {
	private static final String ARG_MESSAGE = "ARG_MESSAGE";

	@NonNull
	private String mMessage = "";

	/**
	 * The message goes into the arguments bundle rather than a field, so the framework restores it
	 * when it recreates the fragment. The class name serves as the fragment tag.
	 */
	public static void showDialog(@NonNull FragmentManager fm, @NonNull String message) {
		BuyDepositAlertDialog dialog = new BuyDepositAlertDialog();
		dialog.setArguments(new Bundle());
		dialog.getArguments().putString(ARG_MESSAGE, message);
		dialog.show(fm, BuyDepositAlertDialog.class.getName());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be created through showDialog. A missing message comes back as null
		// and stops creation with an exception instead of showing an empty dialog.
		mMessage = getArguments().getString(ARG_MESSAGE, null);
		if (mMessage == null) {
			throw new RuntimeException("ARG_MESSAGE is not setup as parameter");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmt_buy_deposit_alert_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((TextView) view.findViewById(R.id.tv_message)).setText(mMessage);
		view.findViewById(R.id.b_submit).setOnClickListener(v -> onBuyDepositClicked());
		view.findViewById(R.id.b_cancel).setOnClickListener(v -> onCancelClicked());

	}

	private void onCancelClicked() {
		dismiss();
	}

	private void onBuyDepositClicked() {
		// If the host activity does not implement the listener, the click only closes the dialog.
		if (getActivity() instanceof IBuyDepositClickListener) {
			((IBuyDepositClickListener) getActivity()).onBuyDepositClicked();
		}
		dismiss();
	}
}

/*
 * First refund tab. It shows the refund information text rendered from an HTML string and nests a
 * CashOutFragment in its payment area, passing on the e-money flag and phone from its arguments.
 * createBundle builds those arguments, and without them the payment form starts with no e-money
 * prefill and no phone.
 */
package com.zalnovia.mkios.screens.cashout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.base.GeneralFragment;

public class CashOutFirstFragment extends GeneralFragment {
	private static final String ARG_IS_EM = "ARG_IS_EM";
	private static final String ARG_PHONE = "ARG_PHONE";

	/**
	 * The keys match those read in onViewCreated, and the phone may be null.
	 */
	public static Bundle createBundle(boolean isEMoney, @Nullable String phone) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARG_IS_EM, isEMoney);
		bundle.putString(ARG_PHONE, phone);
		return bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmt_refund_tab, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.refund_information)).setText(Html.fromHtml(getString(R.string
				.refund_information)));

		boolean isEMoney = false;
		String phone = null;

		if (getArguments() != null) {
			isEMoney = getArguments().getBoolean(ARG_IS_EM, false);
			phone = getArguments().getString(ARG_PHONE, null);
		}

		// Placed only when none is held yet, so a restored payment fragment keeps its state and a
		// second view creation does not leave two payment fragments.
		if (getChildFragmentManager().findFragmentByTag(CashOutFragment.class.getName()) == null) {
			// The class-name tag is what the lookup above finds on later view creations.
			getChildFragmentManager().beginTransaction()
					.replace(R.id.lay_payment, CashOutFragment.getInstance(getActivity(), isEMoney, phone),
									CashOutFragment.class.getName()
					).commit();
		}
	}
}

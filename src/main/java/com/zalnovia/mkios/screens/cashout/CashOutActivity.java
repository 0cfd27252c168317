/*
 * Hosts the cash-out screen. makeIntent packs the e-money flag and an optional phone into the
 * intent, and onCreate hands them to a tabs fragment placed in the frame layout. Activity results
 * are reposted as sticky bus events so that nested fragments, which do not get them directly, can
 * react to photo picks.
 */
package com.zalnovia.mkios.screens.cashout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.screens.GeneralActivity;

import de.greenrobot.event.EventBus;

public class CashOutActivity extends GeneralActivity {
	private static final String ARG_IS_EM = "ARG_IS_EM";
	private static final String ARG_PHONE = "ARG_PHONE";

	public static Intent makeIntent(@NonNull Context context, boolean isEMoney, @Nullable String phone) {
		return new Intent(context, CashOutActivity.class)
				.putExtra(ARG_IS_EM, isEMoney)
				.putExtra(ARG_PHONE, phone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout);

		// This runs only on first creation, because after recreation the fragment manager restores
		// the existing tabs fragment and adding again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fmt_frame, CashOutTabsFragment.getInstance(
									getIntent().getBooleanExtra(ARG_IS_EM, false),
									getIntent().getStringExtra(ARG_PHONE))
					).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forward the result to fragments listening on the event bus
		EventBus.getDefault().postSticky(new OnActivityResult(requestCode, resultCode, data));
		super.onActivityResult(requestCode, resultCode, data);
	}
}

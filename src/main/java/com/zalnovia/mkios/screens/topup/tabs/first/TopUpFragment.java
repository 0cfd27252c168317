/*
 * Hosts the top-up screen, putting a TopUpPaymentFragment and a PromoCashBackFmt into their
 * containers as child fragments, each only when not already present so that recreated views reuse
 * restored children. The inbox button's click listener is set in onResume and cleared in onPause,
 * so inbox clicks are handled only while the fragment is resumed. A click on the inbox logs a
 * statistics event and opens the messages dialog; any other click is handled by the parent balance
 * fragment.
 */
package com.zalnovia.mkios.screens.topup.tabs.first;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.MessagesDialog;
import com.zalnovia.mkios.screens.AbstractUserBalanceFragment;
import com.zalnovia.mkios.screens.topup.promocashback.PromoCashBackFmt;
import com.zalnovia.mkios.tools.StatUtils;

public class TopUpFragment extends AbstractUserBalanceFragment {

    private View mInboxBtn;

    public TopUpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_up2_layout, container, false);

        mInboxBtn = view.findViewById(R.id.top_up_inbox);

        // The tag check stops a second payment fragment from being created when the view is
        // rebuilt with the child already restored.
        if (getChildFragmentManager().findFragmentByTag(TopUpPaymentFragment.class.getName()) == null)
            getChildFragmentManager().beginTransaction().replace(R.id.lay_quick_payment,
                    new TopUpPaymentFragment(), TopUpPaymentFragment.class.getName()).commit();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment itself is the listener, and onClick routes by view id.
        mInboxBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added only when absent; an existing or restored promo fragment is reused,
        // avoiding a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.frame_promo_cash_back) == null)
            getChildFragmentManager().beginTransaction().add(R.id.frame_promo_cash_back, new PromoCashBackFmt()).commit();

        MkiosApplication application = (MkiosApplication) getActivity().getApplication();
        // Runs after the view exists, since getView() is null before onCreateView returns.
        application.setupOperatorIcon(getView());
    }

    @Override
    public void onPause() {
        mInboxBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once detached, because getString and getFragmentManager need an attached
        // activity.
        if (getActivity() == null)
            return;
        switch (v.getId()) {
            case R.id.top_up_inbox:
                StatUtils.logEvent(getString(R.string.stat_top_up_inbox));
                MessagesDialog.getInstance("Topup").show(getFragmentManager(), MessagesDialog.class.getName());
                break;
            default:
                // Clicks on any other view go to the parent's handling.
                super.onClick(v);
                break;
        }
    }
}

/*
 * Shows a menu of five buttons that either open a registration screen or open product search with
 * a fixed query. Views are looked up once the layout is inflated, click handling is attached in
 * onResume and removed in onPause, and onClick tells the buttons apart by object identity.
 * Registration buttons pass an integer type to RegistrationActivity, and purchase buttons pass one
 * of the search strings below to SearchActivity.
 */
package com.zalnovia.mkios.screens.postpaid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.products.SearchActivity;

public class PostPaidFmt extends GeneralFragment implements View.OnClickListener {
    /**
     * Fixed search queries sent to SearchActivity; each string, including the leading space in
     * SEARCH_BELI_AS, is passed exactly as written.
     */
    private static final String SEARCH_BELI_SIMPATI = "Simpati";
    private static final String SEARCH_BELI_AS = " AS";
    private static final String SEARCH_BELI_SP_PINTERNET = "SP Internet";

    private View mPrepaid;
    private View mPostpaid;
    private View mBeliSimpati;
    private View mBeliAS;
    private View mBeliSpInternet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_post_paid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before onResume, so these fields are set by the time onResume
        // attaches listeners to them.
        mPrepaid = view.findViewById(R.id.prepaid_reg_btn);
        mPostpaid = view.findViewById(R.id.postpaid_reg_btn);
        mBeliSimpati = view.findViewById(R.id.beli_simpati);
        mBeliAS = view.findViewById(R.id.beli_as);
        mBeliSpInternet = view.findViewById(R.id.beli_sp_internet);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners exist only between onResume and onPause, so clicks are not handled while the
        // fragment is paused.
        mPrepaid.setOnClickListener(this);
        mPostpaid.setOnClickListener(this);
        mBeliSimpati.setOnClickListener(this);
        mBeliAS.setOnClickListener(this);
        mBeliSpInternet.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mPrepaid.setOnClickListener(null);
        mPostpaid.setOnClickListener(null);

        mBeliSimpati.setOnClickListener(null);
        mBeliAS.setOnClickListener(null);
        mBeliSpInternet.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Comparison is by reference against the views stored in onViewCreated; a view that
        // matches none of them is ignored.
        if (v == mPrepaid) {
            // 0 = prepaid registration
            onRegistration(0);
        } else if (v == mPostpaid) {
            // 1 = postpaid registration
            onRegistration(1);
        } else if (v == mBeliSimpati) {
            onSearch(SEARCH_BELI_SIMPATI);
        } else if (v == mBeliAS) {
            onSearch(SEARCH_BELI_AS);
        } else if (v == mBeliSpInternet) {
            onSearch(SEARCH_BELI_SP_PINTERNET);
        }
    }

    private void onRegistration(int type) {
        // getActivity() is the fragment's host activity, which exists while the fragment is
        // resumed and its buttons can be clicked.
        RegistrationActivity.startActivity(getActivity(), type);
    }

    private void onSearch(final String text) {
        SearchActivity.startActivity(getActivity(), text);
    }
}

/*
 * Drives the product categories screen from the local products Realm and a RoboSpice product
 * request. While the Realm is empty and no request has succeeded, a loader is shown; otherwise the
 * loader is hidden and a CategoriesFragment child is added once. A failed request with no cached
 * items shows a retry layout, and the retry button simply calls updateProducts again. Two flags in
 * a Serializable State, error and loaded, are saved across recreation so a finished load is not
 * repeated and an error screen comes back on its own. Category events from the bus open
 * CategoryActivity.
 */
package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnProductCategoryEvent;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.network.products.GetProductsRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.StatUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductsFragment extends GeneralFragment implements View.OnClickListener {
    private static final String ARG_STATE = "state";
    private View mContent;
    private View mLoader;
    /**
     * Opened in onActivityCreated and closed in onDestroy; updateProducts queries it, so it must
     * run after onActivityCreated.
     */
    private Realm mRealm;
    private View mRetryButton;
    private View mRetryLayout;
    private State mState = new State();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        return inflater.inflate(R.layout.fmt_products, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContent = view.findViewById(R.id.fmt_frame);
        mLoader = view.findViewById(R.id.loading);
        mRetryButton = view.findViewById(R.id.b_retry);
        mRetryLayout = view.findViewById(R.id.retry_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mRealm = Realm.getInstance(getActivity(), "products.realm");
        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A saved error brings back the retry layout instead of starting another request
        // automatically.
        if (mState.mHasError) {
            mRetryLayout.setVisibility(View.VISIBLE);
        } else {
            updateProducts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRetryButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mRetryButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {

        mRealm.close();

        super.onDestroy();

    }

    private void updateProducts() {
        mState.mHasError = false;
        mRetryLayout.setVisibility(View.GONE);

        // Captured once per call, so the failure callback judges emptiness as it was when the
        // request started.
        final boolean hasItems = !mRealm.where(RealmProductItem.class).findAll().isEmpty();

        // The loader appears only while nothing is cached and no load has succeeded; after a
        // success even an empty Realm shows the categories.
        if (!hasItems && !mState.mHasLoaded) {
            showLoader(null);
        } else {
            hideLoader();
            Fragment fmt = getChildFragmentManager().findFragmentById(R.id.fmt_frame);
            // The child is added only if missing, so retries, restarts and the success callback
            // never stack a second one.
            if (fmt == null) {
                getChildFragmentManager().beginTransaction().add(R.id.fmt_frame, new CategoriesFragment()).commit();
            }
        }
        // Requests repeat on each start or retry until one succeeds; after that this method only
        // updates visibility.
        if (!mState.mHasLoaded) {
            getSpiceManager().execute(new GetProductsRequest(getActivity()), new RequestListener<ProductItem.List>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // With cached items a failure stays silent and the cached categories remain
                    // visible.
                    if (!hasItems) {
                        mState.mHasError = true;
                        hideLoader();
                        mRetryLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRequestSuccess(ProductItem.List productItems) {
                    mState.mHasLoaded = true;
                    // Re-entering now takes the hide-loader branch and, with mHasLoaded set, sends
                    // no further request.
                    updateProducts();
                }
            });
        }

    }

    @Override
    public void showLoader(@Nullable String message) {
        // INVISIBLE keeps the content's space in the layout while the loader is up; the message
        // argument is not used.
        mContent.setVisibility(View.INVISIBLE);
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        mContent.setVisibility(View.VISIBLE);
        mLoader.setVisibility(View.GONE);
    }

    @Subscribe
    public void onCategorySelected(@NotNull OnProductCategoryEvent categoryEvent) {
        // Events without a category are ignored.
        if (categoryEvent.getCategory() != null) {
            StatUtils.logEvent(getString(R.string.stat_sp_select_category));
            getActivity().startActivity(new Intent(getActivity(), CategoryActivity.class).putExtra("category", categoryEvent.getCategory()));
        }
    }

    @Override
    public void onClick(View v) {
        updateProducts();

    }

    private static class State implements Serializable {
        private boolean mHasError;
        private boolean mHasLoaded;
    }
}

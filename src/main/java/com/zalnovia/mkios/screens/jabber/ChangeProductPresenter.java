/*
 * Edits one product price entry within a JBTrxData. It reads the entry at a fixed index and
 * enables submit only while there is price input. On submit it writes the new price and enabled
 * flag into that entry and sends the whole data set with UpdatePricesRequest through the
 * SpiceManager. On success it closes the view and posts an OnTrxDataUpdatedEvent carrying the
 * returned data on the default EventBus.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTrxDataUpdatedEvent;
import com.zalnovia.mkios.domain.jabber.JBProductPrice;
import com.zalnovia.mkios.domain.jabber.JBTrxData;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.UpdatePricesRequest;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

public class ChangeProductPresenter {

    @NotNull
    private final Context mContext;

    @NotNull
    private final ChangeProductView mView;

    @NotNull
    private final SpiceManager mSpiceManager;

    @NotNull
    private final JBTrxData mTrxData;

    /**
     * Position of the edited entry in mTrxData.getPrices(); each lookup of the entry goes through
     * it.
     */
    private final int mProductIndex;

    public ChangeProductPresenter(
            @NotNull Context context,
            @NotNull ChangeProductView view,
            @NotNull SpiceManager spiceManager,
            @NotNull JBTrxData trxData,
            int productIndex
    ) {
        mContext = context;
        mView = view;
        mSpiceManager = spiceManager;
        mTrxData = trxData;
        mProductIndex = productIndex;
    }

    public void onActivityCreated() {
        JBProductPrice productPrice = mTrxData.getPrices().get(mProductIndex);
        if (productPrice != null) {
            mView.initUI(productPrice);
        }

        // Submit starts enabled only when the entry exists and already has a price.
        mView.onSubmitEnable(productPrice != null && !TextUtils.isEmpty(productPrice.getPrice()));
    }

    public void onPriceUpdated(@NotNull String newPrice) {
        mView.onSubmitEnable(!TextUtils.isEmpty(newPrice));
    }

    public void submit(boolean isEnable, @NotNull String newPrice) {
        // Non-digit characters are stripped, so "12.500" becomes "12500", while "abc" becomes
        // empty and then triggers the mandatory-field toast.
        if (!TextUtils.isDigitsOnly(newPrice)) {
            newPrice = newPrice.replaceAll("[^\\d]", "");
        }

        if (TextUtils.isEmpty(newPrice)) {
            mView.showToast(mContext.getString(R.string.mandatory_fields), Toast.LENGTH_SHORT);
        } else {
            JBProductPrice productPrice = mTrxData.getPrices().get(mProductIndex);
            if (productPrice != null) {
                // The entry is changed in place on mTrxData before the request is sent, so the
                // local data keeps the new values whatever the request's outcome.
                productPrice.setEnable(isEnable);
                productPrice.setPrice(newPrice);
                makeRequest(mTrxData);
            }
        }
    }

    private void makeRequest(@NotNull JBTrxData trxData) {
        // The loader shown here is hidden through the listener's hideLoader override, and errors
        // reach the view as a short toast.
        mView.showProgress(true);
        mSpiceManager.execute(new UpdatePricesRequest(mContext, trxData), new AbstractRequestListener<JBTrxData>(mContext) {
            @Override
            protected void showError(@NonNull String errorMessage) {
                mView.showToast(errorMessage, Toast.LENGTH_SHORT);
            }

            @Override
            protected void hideLoader() {
                mView.showProgress(false);
            }

            @Override
            public void onRequestSuccess(JBTrxData jbTrxData) {
                super.onRequestSuccess(jbTrxData);
                mView.closeScreen();
                // The event carries the data returned by the request, not mTrxData.
                EventBus.getDefault().post(new OnTrxDataUpdatedEvent(jbTrxData));
            }
        });
    }
}

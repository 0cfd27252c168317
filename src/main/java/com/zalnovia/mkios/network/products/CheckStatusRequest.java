/*
 * Fetches the status of a submitted order and copies it onto the stored order with the same
 * orderId in "orders.realm". The server message is then returned.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.OrderStatusMessage;
import com.zalnovia.mkios.domain.products.RealmSubmitOrder;
import com.zalnovia.mkios.network.AbstractRequest;

import io.realm.Realm;

public class CheckStatusRequest extends AbstractRequest<OrderStatusMessage,SellingProductsInterface> {

    private String mOrderId;

    public CheckStatusRequest(Context context, String orderId) {
        super(context, "OrderStatus", OrderStatusMessage.class, SellingProductsInterface.class);
        mOrderId = orderId;
    }

    @Override
    public OrderStatusMessage loadDataFromNetwork() throws Exception {
        final OrderStatusMessage status = getService().orderStatus(mOrderId, getShortLoginParams());

        // The Realm is opened only after the network call returns, so a failed request never
        // touches the database.
        final Realm realm = Realm.getInstance(getContext(),"orders.realm");
        final RealmSubmitOrder order = realm.where(RealmSubmitOrder.class)
                .equalTo("orderId", mOrderId)
                .findFirst();

        // If there is no local order with this id, the status is returned without being stored
        // anywhere.
        if (order != null) {
            realm.beginTransaction();
            order.setStatus(status.getStatus());
            realm.commitTransaction();
        }

        realm.close();

        return status;
    }
}

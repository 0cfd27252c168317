/*
 * Places an order by serialising the SubmitOrder to JSON with Gson and posting it as "orderdata".
 * After a successful reply it empties the shopping cart in "shopping_card.realm", stores the order
 * locally under the server's order id, and updates the balance. If the network call throws, none
 * of these steps run, so a failed order leaves the cart intact.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.OrderResultMessage;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.domain.products.SubmitOrder;
import com.zalnovia.mkios.network.AbstractRequest;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

public class MakeOrderRequest extends AbstractRequest<OrderResultMessage,SellingProductsInterface> {

    private SubmitOrder mOrder;

    public MakeOrderRequest(Context context,SubmitOrder submitOrder) {
        super(context, "OrderJson",OrderResultMessage.class,SellingProductsInterface.class);
        mOrder = submitOrder;
    }

    @Override
    public OrderResultMessage loadDataFromNetwork() throws Exception {
        Gson gson = new Gson();

        String orderData = gson.toJson(mOrder);

        OrderResultMessage message = getService().order(orderData, getShortLoginParams());

        final Realm realm = Realm.getInstance(getContext(), "shopping_card.realm");
        realm.beginTransaction();

        final RealmResults<RealmShoppingCardItem> items = realm.where(RealmShoppingCardItem.class)
                .findAll();

        // Removes every cart item, not only the items in mOrder.
        items.clear();

        realm.commitTransaction();
        realm.close();

        // Runs after the cart transaction is committed and its Realm closed, and uses the order id
        // from the server reply.
        mOrder.insertToRealm(getContext(),message.getOrderId());

        // The balance is refreshed last, after both local writes.
        updateBalance(message);

        return message;
    }
}

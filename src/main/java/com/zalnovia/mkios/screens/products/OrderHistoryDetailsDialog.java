/*
 * Shows every stored field of one order in a dialog, looked up by id in the "orders.realm"
 * database. showDialog puts the id into the arguments, and onAttach opens the Realm and queries
 * the order. onViewCreated fills the text fields and sums item weight and cost from the order's
 * items, dismissing the dialog if no order was found. The Realm stays open from attach to detach
 * because mOrder is read from it while the view is built; onDetach drops the order and then closes
 * the Realm.
 */
package com.zalnovia.mkios.screens.products;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.products.RealmSubmitOrder;
import com.zalnovia.mkios.domain.products.RealmSubmitOrderItem;
import com.zalnovia.mkios.view.ProductItemView;

import io.realm.Realm;

import org.jetbrains.annotations.Nullable;

public class OrderHistoryDetailsDialog extends GeneralDialog implements View.OnClickListener {
    private static final String ARG_ORDER_ID = "orderId";

    private View mClose;

    @Nullable
    private Realm mRealm;
    @Nullable
    private RealmSubmitOrder mOrder;

    public static void showDialog(FragmentManager fm, String orderId) {
        OrderHistoryDetailsDialog dialog = new OrderHistoryDetailsDialog();
        dialog.setArguments(new Bundle());
        dialog.getArguments().putString(ARG_ORDER_ID, orderId);
        // The class name is used as the fragment tag.
        dialog.show(fm, OrderHistoryDetailsDialog.class.getName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String orderId = null;
        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_ORDER_ID);
        }
        // With no id in the arguments the Realm is never opened and mOrder stays null, which makes
        // onViewCreated dismiss the dialog.
        if (orderId != null) {
            mRealm = Realm.getInstance(activity, "orders.realm");
            mOrder = mRealm.where(RealmSubmitOrder.class)
                    .equalTo("orderId", orderId)
                    .findFirst();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_order_history_details, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOrder == null) {
            dismiss();
            return;
        }
        mClose = view.findViewById(R.id.b_close);

        setText(view, R.id.order_status, mOrder.getStatus());
        setText(view, R.id.order_user_name, mOrder.getName());
        setText(view, R.id.order_email, mOrder.getEmail());
        setText(view, R.id.order_province, mOrder.getProvince());
        setText(view, R.id.order_city, mOrder.getCity());
        setText(view, R.id.order_address, mOrder.getAddress());
        setText(view, R.id.order_zip_code, mOrder.getZipCode());
        setText(view, R.id.order_phone, mOrder.getPhone());
        setText(view, R.id.order_courier, mOrder.getCourier());
        setText(view, R.id.order_note, mOrder.getNote());

        // Example: items with weight 200 and 300, price 10000 plus attribute price 2000, and price
        // 5000 plus 0, give totalWeight 500 and itemsCost 17000.
        int totalWeight = 0;
        int itemsCost = 0;
        ViewGroup items = (ViewGroup) view.findViewById(R.id.order_items);
        for (RealmSubmitOrderItem item : mOrder.getItems()) {
            totalWeight += item.getWeight();
            itemsCost += item.getPrice() + item.getAttrPrice();
            ProductItemView productItemView = new ProductItemView(getActivity(), true);
            productItemView.setOrderItem(item);
            items.addView(productItemView, new ViewGroup.LayoutParams(-1, -2));
        }
        // The total-items figure is the number of item records, while the total cost shown is the
        // stored total price, not recomputed here.
        setText(view, R.id.order_total_items, String.valueOf(mOrder.getItems().size()));
        setText(view, R.id.order_total_weight, String.valueOf(totalWeight));
        setText(view, R.id.order_cost, String.valueOf(itemsCost));
        setText(view, R.id.order_shipping_cost, String.valueOf(mOrder.getShippingCost()));
        setText(view, R.id.order_total_cost, String.valueOf(mOrder.getTotalPrice()));
    }

    private void setText(View view, int resId, String text) {
        ((TextView) view.findViewById(resId)).setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close listener is attached only while resumed and removed in onPause.
        mClose.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mClose.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onDetach() {
        if (mRealm != null) {
            // The order object belongs to this Realm, so the reference is dropped before the Realm
            // is closed.
            mOrder = null;
            mRealm.close();
            mRealm = null;
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

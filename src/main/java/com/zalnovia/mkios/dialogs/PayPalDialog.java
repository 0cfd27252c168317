/*
 * Shows a product amount and its USD price. When the PayPal checkout button is tapped, it starts a
 * PayPal checkout for one invoice item priced at that USD amount. The result goes to the host
 * activity under MainTabsActivity.REQUEST_PAY_PAL, because this dialog dismisses itself before
 * checkout starts.
 */
package com.zalnovia.mkios.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.PayPalUtils;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PayPalDialog extends DialogFragment{

    private static final String ARG_PRODUCT = "product";
    private static final String ARG_USD_AMOUNT = "usdAmount";

    private String mProduct;
    private String mFormattedProduct;

    private double mUsdAmount;

    /**
     * product is the amount shown with the Rp. prefix and also used as the item id, while
     * usdAmount is the amount charged.
     */
    public static PayPalDialog getInstance(double product, double usdAmount) {
        PayPalDialog fragment = new PayPalDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putDouble(ARG_PRODUCT, product);
        fragment.getArguments().putDouble(ARG_USD_AMOUNT, usdAmount);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUsdAmount = getArguments().getDouble(ARG_USD_AMOUNT);
        // Rounded to a whole number with no decimals. For example, 50000.0 becomes 50000 and
        // mFormattedProduct becomes Rp. 50000.
        mProduct = String.format("%.0f", getArguments().getDouble(ARG_PRODUCT));
        mFormattedProduct = String.format("Rp. %s",mProduct);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.paypal_dialog_layout, null);
        ((TextView) mView.findViewById(R.id.tv_title)).setText(String.format("%s\nAmount: %.2f USD", mFormattedProduct, mUsdAmount));
        CheckoutButton checkoutButton = PayPalUtils.getCheckoutButton(getActivity(), new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPayPalActivity();
            }
        });
        // When PayPalUtils gives no button, the dialog shows only the title and offers no way to
        // pay.
        if (checkoutButton != null) {
            ViewGroup payPalLayout = (ViewGroup) mView.findViewById(R.id.paypal_payment);
            payPalLayout.addView(checkoutButton);
        }

        return mView;
    }

    private void showPayPalActivity() {
        this.dismiss();

        // The same value is used as both the unit price and the subtotal. With quantity 1 and zero
        // tax and shipping, the item total matches the subtotal.
        BigDecimal cost = BigDecimal.valueOf(mUsdAmount);

        PayPalInvoiceItem item = new PayPalInvoiceItem();
        item.setName(mFormattedProduct);
        item.setID(mProduct);
        item.setUnitPrice(cost);

        item.setQuantity(1);

        PayPalInvoiceData invoice = new PayPalInvoiceData();
        invoice.setTax(BigDecimal.ZERO);
        invoice.setShipping(BigDecimal.ZERO);
        invoice.getInvoiceItems().add(item);

        PayPalPayment payment = new PayPalPayment();
        payment.setCurrencyType("USD");
        payment.setRecipient("merchant@payments.example");
        payment.setSubtotal(cost);
        payment.setPaymentType(0);
        payment.setInvoiceData(invoice);
        payment.setMerchantName("Mkios");
        payment.setIpnUrl("https://ipn.example/web/paypal_ipn.asp");

        PreferenceSettings settings = new PreferenceSettings(getActivity());
        // The product is saved to preferences before checkout starts.
        settings.setPayPalProduct(mProduct);
        String userId = settings.getRsId();
        // The memo joins the user id and the product with a slash, so user 42 buying 50000 gives
        // 42/50000.
        payment.setMemo(String.format("%s/%s", userId, mProduct));

        PayPal pp = PayPalUtils.getInstance(getActivity());
        // Without a PayPal instance no checkout starts, and the dialog is already dismissed at
        // this point.
        if (pp != null) {
            final Intent paypalIntent = pp.checkout(payment, getActivity());
            // Started from the activity so that the activity's onActivityResult receives the
            // outcome.
            getActivity().startActivityForResult(paypalIntent, MainTabsActivity.REQUEST_PAY_PAL);
        }
    }
}

package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.otto.OnCloseDialogEvent;
import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.tools.StatUtils;
import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that hosts a ProductDetailsFragment for a product and its attributes. The helper
 * methods of ProductDetailsFragment both store these values in the dialog's arguments and read
 * them back, so getInstance and onCreate stay in step. The child fragment is added into a frame
 * layout when the activity is created.
 */
public class ProductDetailsDialog extends GeneralDialog {
    @Nullable
    private ProductItem mProduct;
    @NotNull
    private AttributeItem.List mAttributes = new AttributeItem.List();

    public static ProductDetailsDialog getInstance(ProductItem product, AttributeItem.List attributes) {
        ProductDetailsDialog fmt = new ProductDetailsDialog();
        ProductDetailsFragment.initInstance(fmt, product, attributes);
        return fmt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProduct = ProductDetailsFragment.getProductItem(this);
        mAttributes = ProductDetailsFragment.getAttributes(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_layout, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the child fragment manager restores the existing child, so adding one
        // again would show the details twice.
        if (savedInstanceState == null) {
            ProductDetailsFragment fmt = ProductDetailsFragment.getInstance(mProduct, mAttributes);
            getChildFragmentManager().beginTransaction().add(R.id.fmt_frame, fmt).commit();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Logs a statistics event when the user cancels the dialog, for example with back or a tap
        // outside.
        StatUtils.logEvent(getString(R.string.stat_sp_close_product));
    }

    /**
     * An Otto subscriber: when this dialog is registered on a bus, an OnCloseDialogEvent dismisses
     * it.
     */
    @Subscribe
    public void onClose(OnCloseDialogEvent event) {
        dismiss();
    }
}

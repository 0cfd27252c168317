package com.zalnovia.mkios.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.domain.products.RealmAttributeItem;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.domain.products.RealmSubmitOrderItem;
import com.zalnovia.mkios.screens.products.ProductPictureActivity;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Product item that shows product details. Could be used with cards, main
 * screen and order submission screen, as it has builtin handling for removing
 * and showing product details.
 */
public class ProductItemView extends FrameLayout implements View.OnClickListener {
    /** Picture of the product. */
    private ImageView mPicture;
    /** Product name. */
    private TextView mName;
    /** Supplier name of the product, or its attribute value for card and order items. */
    private TextView mExtraData;
    /** Price of the product. */
    private TextView mPrice;
    /** Layout contains attribute name and product price. */
    private View mProductContentLayout;
    /** Remove button of the product. */
    private View mRemoveBtn;
    /** View of the whole item, used to remove background when hosted by
     * order submission. */
    private View mContentView;
    /** Product to be displayed, could also represents {@code RealmShoppingCardItem}
     * or {@code RealmSubmitOrderItem} via {@code setCardItem} or {@code setOrderItem}
     * methods. */
    @Nullable
    private ProductItem mProduct;
    /** Callback for {@link #mRemoveBtn} clicks. */
    private OnCardItemRemoveListener mRemoveListener;
    /** Whether clicking the picture opens it in full screen. */
    private boolean mIsFullScreenImageAvailable = true;

    /**
     * Constructors that take attrs keep full screen pictures on; the single argument one turns
     * them off.
     */
    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ProductItemView(Context context, boolean isFullScreenImageAvailable) {
        super(context);
        mIsFullScreenImageAvailable = isFullScreenImageAvailable;
        init();
    }

    public ProductItemView(Context context) {
        this(context, false);
    }

    /**
     * Inflated without a parent and added with explicit params so mContentView is the item root
     * and its background and padding can be changed in setOrderItem.
     */
    private void init() {
        mContentView = inflate(getContext(), R.layout.item_product, null);
        addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mProductContentLayout = findViewById(R.id.product_content_layout);
        mRemoveBtn = findViewById(R.id.product_remove);
        mPicture = (ImageView) findViewById(R.id.product_pic);
        mName = (TextView) findViewById(R.id.product_name);
        mExtraData = (TextView) findViewById(R.id.product_additional_data);
        mPrice = (TextView) findViewById(R.id.product_price);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsFullScreenImageAvailable) {
            mPicture.setOnClickListener(this);
        }
    }

    /**
     * The remove listener is set in setCardItem, not on attach, so after a detach and reattach the
     * remove button no longer reacts until setCardItem is called again.
     */
    @Override protected void onDetachedFromWindow() {
        mRemoveBtn.setOnClickListener(null);
        mPicture.setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Sets product to be displayed by this view.
     * @param product Product to be displayed.
     */
    public void setProduct(@NotNull ProductItem product) {
        mProduct = product;
        mName.setText(product.getDescription());
        mExtraData.setText(product.getSupplierName());
        setPrice(product.getPrice());
        Uri uri = null;
        if (!TextUtils.isEmpty(product.getPicture())) {
            try {
                uri = Uri.parse(product.getPicture());
            } catch (Exception ignored) { }
        }
        if (uri != null) {
            Picasso.with(getContext())
                    .load(uri)
                    .error(R.drawable.ic_no_image)
                    .placeholder(R.drawable.ic_sync)
                    .into(mPicture);
        } else {
            Picasso.with(getContext()).cancelRequest(mPicture);
            mPicture.setImageResource(R.drawable.ic_no_image);
        }
    }

    /**
     * Set shopping card item and its click/remove listener.
     * @param cardItem RealmShoppingCardItem.
     * @param removeListener Remove button listener.
     */
    public void setCardItem(RealmShoppingCardItem cardItem, OnCardItemRemoveListener
            removeListener) {
        ProductItem product = new ProductItem(cardItem.getProduct());
        setProduct(product);
        // Without an attribute the price stays the product price from setProduct; with one it is
        // replaced by the card item total.
        RealmAttributeItem attribute = cardItem.getAttribute();
        if (attribute == null) {
            mExtraData.setText(null);
        } else {
            mExtraData.setText(attribute.getValue());
            mExtraData.setGravity(Gravity.BOTTOM);
            setPrice(cardItem.getTotalPrice());
        }
        // Left padding is cleared so the content sits next to the remove button shown below.
        mProductContentLayout.setPadding(0, mProductContentLayout.getPaddingTop(),
                mProductContentLayout.getPaddingRight(), mProductContentLayout.getPaddingBottom());
        mRemoveBtn.setVisibility(VISIBLE);
        mRemoveBtn.setOnClickListener(this);
        // The card item is kept as the tag, and onClick casts it back to RealmShoppingCardItem
        // when remove is clicked, so the tag must not be replaced.
        setTag(cardItem);
        mRemoveListener = removeListener;
    }

    /**
     * Sets order item to be displayed. In order item could be stored price and
     * attribute values.
     * @param orderItem RealmSubmitOrderItem to be displayed.
     */
    public void setOrderItem(RealmSubmitOrderItem orderItem) {
        setProduct(new ProductItem(orderItem));
        // Shows the base price plus the attribute surcharge, e.g. 10000 and 2500 show 12500.
        setPrice(orderItem.getPrice() + orderItem.getAttrPrice());
        if (!TextUtils.isEmpty(orderItem.getAttrValue())) {
            mExtraData.setText(orderItem.getAttrValue());
            mExtraData.setGravity(Gravity.BOTTOM);
        }
        mRemoveBtn.setVisibility(GONE);
        mRemoveListener = null;
        mContentView.setBackgroundColor(Color.TRANSPARENT);
        // The top padding of the product content is reused as the bottom padding of the item, so
        // items stay spaced without their background.
        mContentView.setPadding(0, 0, 0, mProductContentLayout.getPaddingTop());
    }

    /**
     * Sets product item price.
     * @param price Price to be set.
     */
    public void setPrice(Integer price) {
        // A null price is shown as the text "null".
        mPrice.setText(getContext().getString(R.string.rp_price, String.valueOf(price)));
    }

    @Override public void onClick(View view) {
        if ((mRemoveBtn == view) && (mRemoveListener != null)) {
            mRemoveListener.onRemove((RealmShoppingCardItem) getTag());
        } else if ((mPicture == view) && (mProduct != null)) {
            ProductPictureActivity.openActivity(getContext(), mProduct);
        }
    }

    /**
     * Interface which is called on item remove click.
     */
    public interface OnCardItemRemoveListener {
        /**
         * Called when item remove button is clicked.
         * @param item Shopping card item to be removed.
         */
        void onRemove(RealmShoppingCardItem item);
    }
}

package com.zalnovia.mkios.screens.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.squareup.picasso.Picasso;

/**
 * Full screen picture of a product, titled with the product description.
 */
public class ProductPictureActivity extends GeneralActivity {
    private static final String ARG_PRODUCT = "product";

    public static void openActivity(Context context, ProductItem product) {
        Intent intent = new Intent(context, ProductPictureActivity.class).putExtra(ARG_PRODUCT, product);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductItem product = (ProductItem) getIntent().getSerializableExtra(ARG_PRODUCT);
        if (product == null) {
            finish();
            return;
        }
        setContentView(R.layout.ac_product_picture);
        setTitle(product.getDescription());
        ImageView picture = (ImageView) findViewById(R.id.product_pic);
        if (TextUtils.isEmpty(product.getPicture())) {
            picture.setImageResource(R.drawable.ic_no_image);
        } else {
            Picasso.with(this).load(product.getPicture()).error(R.drawable.ic_no_image)
                    .placeholder(R.drawable.ic_sync).into(picture);
        }
    }
}

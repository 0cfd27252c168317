package com.zalnovia.mkios.screens.products;

import android.os.Bundle;
import android.view.Menu;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.ProductCategory;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.view.CardItemView;

import io.realm.RealmQuery;

/**
 * Products of one category (extra "category", a {@link ProductCategory}), with the shopping card
 * badge in the action bar.
 */
public class CategoryActivity extends GeneralActivity {
    private static final String ARG_CATEGORY = "category";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductCategory category = (ProductCategory) getIntent().getSerializableExtra(ARG_CATEGORY);
        if (category == null) {
            finish();
            return;
        }
        setContentView(R.layout.frame_layout);
        setTitle(category.getName());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fmt_frame, CategoryProductsFragment.getInstance(category.getId())).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_actions, menu);
        menu.findItem(R.id.action_shopping_card).setActionView(new CardItemView(this));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Product list of the category whose id is in the arguments.
     */
    public static class CategoryProductsFragment extends AbstractListProductFragment {
        private static final String ARG_CAT_ID = "catId";

        public static CategoryProductsFragment getInstance(String catId) {
            CategoryProductsFragment fmt = new CategoryProductsFragment();
            fmt.setArguments(new Bundle());
            fmt.getArguments().putString(ARG_CAT_ID, catId);
            return fmt;
        }

        @Override
        protected RealmQuery<RealmProductItem> filter(RealmQuery<RealmProductItem> query) {
            return query.equalTo("catId", getArguments() == null ? null : getArguments().getString(ARG_CAT_ID));
        }
    }
}

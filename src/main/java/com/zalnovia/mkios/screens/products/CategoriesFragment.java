package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnProductCategoryEvent;
import com.zalnovia.mkios.domain.products.ProductCategory;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.OttoBus;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the product categories found in the cached products ("products.realm"), sorted by name;
 * a click posts the category on the Otto bus for the hosting products screen.
 */
public class CategoriesFragment extends GeneralFragment implements RealmChangeListener, AdapterView.OnItemClickListener {

    private Realm mRealm;
    private GridView mGridView;
    private CategoriesAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRealm = Realm.getInstance(activity, "products.realm");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_categories, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.categories_grid);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new CategoriesAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on resume, since a catalog download may have finished while paused.
        mRealm.addChangeListener(this);
        mGridView.setOnItemClickListener(this);
        onChange();
    }

    @Override
    public void onPause() {
        mGridView.setOnItemClickListener(null);
        mRealm.removeChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    /**
     * Rebuilds the categories: one per category id (its first product gives name and picture).
     */
    @Override
    public void onChange() {
        Set<ProductCategory> categories = new LinkedHashSet<>();
        for (RealmProductItem item : mRealm.where(RealmProductItem.class).findAll()) {
            categories.add(new ProductCategory(item.getCatId(), item.getCatName(), item.getCatPicture()));
        }
        List<ProductCategory> sorted = new ArrayList<>(categories);
        Collections.sort(sorted, new ProductCategory.Comparator());
        mAdapter.setNotifyOnChange(false);
        mAdapter.clear();
        mAdapter.addAll(sorted);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OttoBus.get().post(new OnProductCategoryEvent(mAdapter.getItem(position)));
    }

    private static class CategoriesAdapter extends ArrayAdapter<ProductCategory> {
        private static final int RES_ID = R.layout.item_category;

        private CategoriesAdapter(Context context) {
            super(context, RES_ID);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), RES_ID, null);
            }
            ImageView picture = (ImageView) convertView.findViewById(R.id.category_pic);
            ProductCategory category = getItem(position);
            ((TextView) convertView.findViewById(R.id.category_name)).setText(category.getName());
            if (TextUtils.isEmpty(category.getPicture())) {
                Picasso.with(getContext()).cancelRequest(picture);
                picture.setImageResource(R.drawable.ic_no_image);
            } else {
                Picasso.with(getContext()).load(category.getPicture()).error(R.drawable.ic_no_image)
                        .placeholder(R.drawable.ic_sync).into(picture);
            }
            return convertView;
        }
    }
}

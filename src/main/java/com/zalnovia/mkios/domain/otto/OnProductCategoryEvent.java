/*
 * Event carrying one product category, stored as given at construction and returned by its getter.
 */
package com.zalnovia.mkios.domain.otto;

import com.zalnovia.mkios.domain.products.ProductCategory;

public class OnProductCategoryEvent {

    private ProductCategory mCategory;

    public OnProductCategoryEvent(ProductCategory category) {
       mCategory = category;
    }

    public ProductCategory getCategory() {
        return mCategory;
    }
}

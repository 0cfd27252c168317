/*
 * Realm cart entry that pairs one stored product with an optional chosen attribute.
 */
package com.zalnovia.mkios.domain.products;

import io.realm.RealmObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RealmShoppingCardItem extends RealmObject {

    private @NotNull RealmProductItem product;
    private @Nullable RealmAttributeItem attribute;

    public RealmProductItem getProduct() {
        return product;
    }

    public void setProduct(RealmProductItem product) {
        this.product = product;
    }

    public @Nullable RealmAttributeItem getAttribute() {
        return attribute;
    }

    public void setAttribute(RealmAttributeItem attribute) {
        this.attribute = attribute;
    }

    /**
     * Adds the attribute price to the product price, counting 0 when no attribute is chosen; for
     * example, 10000 plus 2500 gives 12500. The product must be set before this is called.
     */
    public int getTotalPrice() {
        RealmAttributeItem ai = getAttribute();
        return getProduct().getPrice() + (ai == null ? 0 : ai.getPrice());
    }
}

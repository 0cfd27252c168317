package com.zalnovia.mkios.db.migration;

import com.zalnovia.mkios.domain.products.RealmProductItem;

import io.realm.Realm;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

/**
 * Upgrades the shopping card realm. Version 0 gets the "catPicture" column on the
 * product table, keeping existing products, before the general steps run.
 */

public class ShoppingCardMigration extends GeneralMigration {

    /**
     * Runs only for a version-0 realm, ahead of the shared chain.
     */
    @Override
    public long execute(Realm realm, long version) {
        if (version == 0) {
            Table productItem = realm.getTable(RealmProductItem.class);
            // The column is added only when absent, so an existing "catPicture" column is never
            // duplicated.
            if (productItem.getColumnIndex("catPicture") < 0) {
                // Unlike the catalog realm, existing products are kept when the column is added.
                productItem.addColumn(ColumnType.STRING, "catPicture");
            }
            // Moves the realm to version 1 so that the shared chain's step to 2 runs next.
            version++;
        }

        // Returns the version reached by the shared chain, which is 17.
        return super.execute(realm, version);
    }
}

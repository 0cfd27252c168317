package com.zalnovia.mkios.db.migration;

import com.zalnovia.mkios.domain.products.RealmProductItem;

import io.realm.Realm;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

/**
 * Upgrades the catalog realm. Version 0 gets the "catPicture" column on the product
 * table, clearing existing products first, before the general steps run.
 */

public class CatalogMigration extends GeneralMigration {

    /**
     * Runs only for a version-0 realm. It prepares the product table before the shared steps take
     * over.
     */
    @Override
    public long execute(Realm realm, long version) {
        if (version == 0) {
            Table productItem = realm.getTable(RealmProductItem.class);
            // A negative index means the column is absent. Re-running on a realm that already has
            // it does nothing, so a partly upgraded file does not fail on a duplicate column.
            if (productItem.getColumnIndex("catPicture") < 0) {
                // All existing products are dropped before the column is added. Afterwards the
                // table holds only products written with "catPicture".
                productItem.clear();
                productItem.addColumn(ColumnType.STRING, "catPicture");
            }
            // Moves the realm to version 1. The shared chain treats 1 as "needs version 2", so
            // both 0 and 1 end up at the same start.
            version++;
        }

        // The shared chain returns the final schema version, which is 17 here.
        return super.execute(realm, version);
    }
}

/*
 * Downloads cashback details and replaces the local cashback Realm store with them before
 * returning the downloaded list.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;

import com.zalnovia.mkios.domain.topup.CashBackDetailItem;
import com.zalnovia.mkios.domain.topup.RealmCashBackDetailItem;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.ObjectTool;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.util.Date;

public class GetCashBackDetailRequest extends AbstractRequest<CashBackDetailItem.List,DepositService> {
    public GetCashBackDetailRequest(Context context) {
        super(context, "CashbackDetail", CashBackDetailItem.List.class, DepositService.class);
    }

    @Override
    public CashBackDetailItem.List loadDataFromNetwork() throws Exception {
        final CashBackDetailItem.List result = getService().cashbackDetail(getShortLoginParams());

        RealmUtils.safeTransaction(getContext(), "promo_cashback.realm", new RealmUtils.TransactionListener() {
            @Override
            public void makeTransaction(Realm realm) {
                // The whole table is cleared before rows are written, so an empty reply leaves the
                // store empty, and entries missing from the reply do not survive.
                realm.clear(RealmCashBackDetailItem.class);
                for (CashBackDetailItem detailItem : result) {
                    mapToRealmObject(realm,detailItem);
                }
            }
        });

        return result;
    }

    private void mapToRealmObject(Realm realm, CashBackDetailItem detailItem) {
        RealmCashBackDetailItem realmItem = realm.createObject(RealmCashBackDetailItem.class);

        // Null-safe copying: a null date is replaced by the current time at mapping, and a null
        // description by an empty string. The returned list keeps its original nulls, because only
        // the stored copies get the fallbacks.
        realmItem.setDate(ObjectTool.getNotNull(detailItem.getDate(),new Date()));
        realmItem.setAmount(detailItem.getAmount());
        realmItem.setDescription(ObjectTool.getNotNull(detailItem.getDescription(),""));
    }
}

/*
 * Handles payment history and favourites. saveToFav shows a loader and runs a GetFavoritesRequest
 * for the payment's number and type through the activity's spice manager. OnLoadFavoriteListener
 * then calls openFavoriteDialog, prefilled from the first stored favourite or from the payment
 * itself. savePaymentToDB uses findAndParseInt to parse the balance and amount from the server
 * message, saves the balance to preferences and inserts a history record.
 */
package com.zalnovia.mkios.tools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.db.HistoryDBFacade;
import com.zalnovia.mkios.dialogs.fav.AbstractAddEditFavDialog;
import com.zalnovia.mkios.dialogs.fav.AddFavBillDialog;
import com.zalnovia.mkios.dialogs.fav.AddFavTopUPDialog;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.fav.GetFavoritesRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

import java.util.Date;

public class HistoryTools {

    private static final String LOG_TAG = HistoryTools.class.getName();

    public static void saveToFav(@NonNull GeneralActivity activity, @NonNull final PaymentHistoryElement element) {
        activity.showLoader(null);
        final GetFavoritesRequest request = new GetFavoritesRequest(activity, element.getMsisd(), element.getType());
        activity.getSpiceManager().execute(request, new OnLoadFavoriteListener(activity, element));
    }

    /**
     * Only TOP_UP and BILL templates get a dialog; any other type shows nothing. Both dialogs use
     * the same fragment tag.
     */
    public static void openFavoriteDialog(@NonNull FragmentManager fm, @NonNull FavoriteTemplate template) {
        DialogFragment dialog = null;
        switch (template.getType()) {
            case TrxType.TOP_UP:
                dialog = AddFavTopUPDialog.getInstance(template);
                break;
            case TrxType.BILL:
                dialog = AddFavBillDialog.getInstance(template);
        }
        if (dialog != null) {
            dialog.show(fm, AbstractAddEditFavDialog.class.getName());
        }
    }


    /**
     * A parsed balance overwrites the stored one. A message that cannot be parsed leaves the
     * balance unchanged and the amount null. Database errors are logged, and the element is
     * returned either way.
     */
    @NonNull
    public static PaymentHistoryElement savePaymentToDB(@NonNull Context context, int type, Long id, String message, String productId, String productName, String msisd, @Nullable String serialNumber) {
        PreferenceSettings userData = PreferenceSettings.from(context);
        Integer balance = HistoryTools.findAndParseInt(message, "Saldo:", ".", 10);
        if (balance != null) {
            userData.setBalance(balance);
        }
        PaymentHistoryElement historyElement = new PaymentHistoryElement();

        historyElement.setId(id);
        historyElement.setMsisd(msisd);
        historyElement.setProductId(productId);
        historyElement.setProductName(productName);
        historyElement.setFullDescription(message);
        historyElement.setPaymentDate(new Date());
        historyElement.setLogin(userData.getLogin());
        // The amount is read after "Rp" plus one separator character, up to ")". For example, "(Rp
        // 10000)" gives 10000.
        historyElement.setAmount(findAndParseInt(message, "Rp", ")", 3));
        historyElement.setType(type);
        historyElement.setSerialNumber(serialNumber);
        try {
            new HistoryDBFacade().insertObject(historyElement);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return historyElement;
    }

    /**
     * Parses the text starting delta characters after chars1 and ending at the first chars2 at or
     * after chars1. Example: "Trx OK Saldo: Rp 50000." with "Saldo:", "." and delta 10 reads
     * "50000". Returns null when chars1 is missing or at index 0, chars2 is missing, the span
     * would be negative, or the span is not an integer. text must not be null.
     */
    public static Integer findAndParseInt(String text, String chars1, String chars2, int delta) {
        final int startIndex = text.indexOf(chars1);
        final int endIndex = text.indexOf(chars2, startIndex);
        if (startIndex > 0 && endIndex > 0 && startIndex + delta <= endIndex) {
            String amountStr = text.substring(startIndex + delta, endIndex);
            try {
                return Integer.parseInt(amountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Receives the favourites lookup started by saveToFav and keeps the payment it was started
     * for.
     */
    private static class OnLoadFavoriteListener extends SimpleRequestListener<FavoriteTemplate.List> {

        @NonNull
        private PaymentHistoryElement mPaymentHistoryElement;

        public OnLoadFavoriteListener(@NonNull GeneralActivity activity, @NonNull PaymentHistoryElement paymentHistoryElement) {
            super(activity);
            mPaymentHistoryElement = paymentHistoryElement;
        }

        @Override
        public void onRequestSuccess(FavoriteTemplate.List result) {
            super.onRequestSuccess(result);

            FavoriteTemplate tempTemplate;
            // With no stored favourite, a new template is built from the payment's number, product
            // and type; otherwise the first match is edited.
            if (result == null || result.isEmpty()) {
                tempTemplate = new FavoriteTemplate();
                tempTemplate.setPhoneNumber(mPaymentHistoryElement.getMsisd());
                tempTemplate.setProductId(mPaymentHistoryElement.getProductId());
                tempTemplate.setType(mPaymentHistoryElement.getType());
            } else {
                tempTemplate = result.get(0);
            }
            HistoryTools.openFavoriteDialog(getActivity().getSupportFragmentManager(), tempTemplate);
        }
    }
}

/*
 * Builds USSD request strings for agent operations and dials them through a call intent. Each
 * public action formats its arguments into a dot-separated message template and hands it to
 * sendUssdTrxMessage. That method encodes the message with MessageEncoder, wraps it in a fixed
 * prefix and an encoded '#', and passes it to sendUssdRequest, which starts an ACTION_CALL
 * activity. After dialing, makeTopUP also stores the dialed request and its parameters as a
 * RealmUSSDTransaction. getSendUssdChatMsgIntent builds a similar tel: intent but returns it
 * instead of starting it.
 */
package com.zalnovia.mkios.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.screens.ussd.USSDCommand;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;

public class USSDTools {

    private static final String LOG_TAG = USSDTools.class.getName();

    /**
     * Keys under which makeTopUP stores the phone number, product id and product description as
     * ParamItems in the saved transaction.
     */
    public static final String PARAM_PHONE = "PARAM_PHONE";
    public static final String PARAM_PRODUCT_ID = "PARAM_PRODUCT_ID";
    public static final String PARAM_PRODUCT_NAME = "PARAM_PRODUCT_NAME";

    /**
     * Message templates: String.format fills each %s by position in the matching method, and the
     * result is encoded before dialing.
     */
    private static final String USSD_MSG_CHECK_PRICE = "HARGA.%s";

    private static final String USSD_MSG_STATUS = "%s";

    private static final String USSD_MSG_MAKE_COMPLAINT = "C.%s";

    private static final String USSD_MSG_CHECK_BALANCE = "S.%s";

    private static final String USSD_MSG_CHECK_PROMO = "INFO.PROMO";

    private static final String USSD_MSG_INFO_AGENT = "INFO.AGEN";

    private static final String USSD_MSG_BUY_BALANCE = "DEPOSIT.%s.%s";

    private static final String USSD_MSG_TRANSFER = "P.%s.%s.%s";

    /**
     * makeTopUP fills the three slots with the product id, msisdn and pin code, in that order.
     */
    private static final String USSD_MSG_MAKE_TOP_UP = "I.%s.%s.%s";

    public static void checkPrice(@NonNull Activity mActivity, @NonNull ProductPrice mProduct) {
        sendUssdTrxMessage(mActivity, String.format(USSD_MSG_CHECK_PRICE, mProduct.getProductId()));
    }

    public static void checkStatus(@NonNull Activity activity, @NonNull String trxId) {
        sendUssdTrxMessage(activity, String.format(USSD_MSG_STATUS, trxId));
    }

    public static void makeComplaint(@NonNull Activity activity, @NonNull String complaintMsg) {
        sendUssdTrxMessage(activity, String.format(USSD_MSG_MAKE_COMPLAINT, complaintMsg));
    }

    public static void checkBalance(@NonNull Activity activity, @NonNull String pinCode) {
        sendUssdTrxMessage(activity, String.format(USSD_MSG_CHECK_BALANCE, pinCode));
    }

    public static void checkPromo(@NonNull Activity activity) {
        sendUssdTrxMessage(activity, USSD_MSG_CHECK_PROMO);
    }

    public static void checkInfo(@NonNull Activity activity) {
        sendUssdTrxMessage(activity, USSD_MSG_INFO_AGENT);
    }

    public static void buyBalance(@NonNull Activity activity, @NonNull String nominal, @NonNull String pinCode) {
        sendUssdTrxMessage(activity, String.format(USSD_MSG_BUY_BALANCE, nominal, pinCode));
    }

    public static void makeTransfer(@NonNull Activity activity, @NonNull String msisdn,
                                    @NonNull String nominal, @NonNull String pinCode) {
        // The formatted order is nominal, msisdn, pinCode, which differs from the order of this
        // method's own parameters.
        sendUssdTrxMessage(activity, String.format(USSD_MSG_TRANSFER, nominal, msisdn, pinCode));
    }

    public static void makeTopUP(@NonNull final Activity activity,
                                 @NonNull final ProductPrice mProduct,
                                 @NonNull final String msisdn,
                                 @NonNull String pinCode) {
        // Dialing happens before the history record is written, and the stored value is the exact
        // dial string that sendUssdTrxMessage returns.
        final String ussdRequest = sendUssdTrxMessage(activity,
                String.format(USSD_MSG_MAKE_TOP_UP, mProduct.getProductId(), msisdn, pinCode));

        // The whole record is built inside the listener, using the Realm it is given for the
        // "ussd_history.realm" file.
        RealmUtils.safeTransaction(activity, "ussd_history.realm",
                new RealmUtils.TransactionListener() {
                    @Override
                    public void makeTransaction(Realm realm) {
                        RealmUSSDTransaction transaction = realm
                                .createObject(RealmUSSDTransaction.class);
                        transaction.setUserId(PreferenceSettings.from(activity).getRsId());
                        transaction.setTime(System.currentTimeMillis());
                        transaction.setUssdCommand(USSDCommand.TOP_UP_VIA_USSD.name());
                        transaction.setUssdRequest(ussdRequest);
                        // Every record created here starts with sync status 0.
                        transaction.setSyncStatus(0);
                        // Clearing first means the params list ends up holding exactly the three
                        // entries added next, in phone, product id, product name order.
                        transaction.getParams().clear();
                        transaction.getParams().add(new ParamItem(PARAM_PHONE, msisdn).getRealmObj(realm));
                        transaction.getParams().add(new ParamItem(PARAM_PRODUCT_ID, mProduct.getProductId()).getRealmObj(realm));
                        transaction.getParams().add(new ParamItem(PARAM_PRODUCT_NAME, mProduct.getDescription()).getRealmObj(realm));
                    }
                });
    }

    /**
     * Returns the full dial string so callers such as makeTopUP can record it. For example,
     * checkPromo passes its fixed template unchanged, which is encoded and placed between the
     * fixed prefix and "%23".
     */
    public static String sendUssdTrxMessage(@NonNull Activity activity, @NonNull String message) {
        String encodedMessage = MessageEncoder.INSTANCE.encodeMessage(message);
        // Uri.encode("#") yields "%23". A raw '#' in a tel: URI would be parsed as the start of a
        // fragment and cut off the dialed string.
        String ussdRequest = "*603*081200000000*0005" + encodedMessage + Uri.encode("#");
        sendUssdRequest(activity, ussdRequest);
        return ussdRequest;
    }

    /**
     * Builds the chat request from the given rsId and the encoded message but only returns the
     * ACTION_CALL intent. The caller must start it, and unlike sendUssdRequest no task flags are
     * added.
     */
    public static Intent getSendUssdChatMsgIntent(@NonNull String rsId, @NonNull String message) {
        String encodedMessage = MessageEncoder.INSTANCE.encodeMessage(message);
        String ussdRequest = "*603*" + rsId + "*9" + encodedMessage + Uri.encode("#");
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdRequest));
    }

    /**
     * Starts a call intent that dials the given USSD request.
     *
     * @param ussdRequest The ussd command.
     */
    public static void sendUssdRequest(@NonNull Context context, @NonNull String ussdRequest) {

        // Only a trailing raw '#' is rewritten, through the regex "#$". Strings built by
        // sendUssdTrxMessage already end in "%23" and pass through unchanged.
        if (ussdRequest.endsWith("#"))
            ussdRequest = ussdRequest.replaceAll("#$", Uri.encode("#"));

        // ACTION_CALL places the call directly instead of opening the dialer. NEW_TASK is added
        // because the given context may not be an Activity, and starting an activity from a
        // non-Activity context requires it.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdRequest))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

        Log.d(LOG_TAG, "The ussd request command was sent");
    }

}

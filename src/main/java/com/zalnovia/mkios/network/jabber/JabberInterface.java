package com.zalnovia.mkios.network.jabber;

import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.domain.jabber.HistorySummaryItem;
import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.domain.jabber.JBRegResponse;
import com.zalnovia.mkios.domain.jabber.JBTrxData;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Every call except config posts form fields to the same endpoint; the map in each call carries
 * the common login fields.
 */
public interface JabberInterface {

    /** @param imsi - IMSI cellular device
     * @param params commonParams
     * @return список cluster id
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ClusterId.List getClusterIDs(@Field("imsi") String imsi, @FieldMap Map<String, String> params);


    /** @param rs номер пользователя
     * @param name имя
     * @param phone телефон мерчанта
     * @param email email
     * @param trxType тип транзакций
     * @param clusterId id из присланных в списке id
     * @param imsi - IMSI cellular device
     * @param mccmnc - MCC+MNC for current operator
     * @param params commom params
     * @return данные для логина в чат
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    JBRegResponse registry(@Field("sim_msisdn") String rs,
                           @Field("name") String name,
                           @Field("contact_phone") String phone,
                           @Field("email") String email,
                           @Field("trx_type") String trxType,
                           @Field("cluster_id") String clusterId,
                           @Field("imsi") String imsi,
                           @Field("mccmnc") String mccmnc,
                           @FieldMap Map<String, String> params);
    /** @param imsi - IMSI cellular device
     * @param params commom params
     * @return список цен
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    JBTrxData getPrices(@Field("imsi") String imsi, @FieldMap Map<String, String> params);

    /** @param data - JSON для списка цен
     * @param params commom params
     * @return обновленный список цен
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    JBTrxData updatePrices(@Field("data") String data, @FieldMap Map<String, String> params);

    /** @param imsi - for current user
     * @param params commom params
     * @return список
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    JBHistory.List getHistory(@Field("imsi") String imsi, @Field("dated") String date, @FieldMap Map<String, String> params);

    /** @param imsi - for current user
     * @param params commom params
     * @return сводка транзакций в истории
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    HistorySummaryItem.List getHistorySummarize(@Field("imsi") String imsi, @FieldMap Map<String, String> params);

    /** @param imsi - for current user
     * @param params commom params
     * @return список
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    JBHistory.List confirmResponse(@Field("imsi") String imsi,
                                  @Field("trx_id") String trxId,
                                  @Field("product") String product_id,
                                  @Field("msisdn") String msisdn,
                                  @Field("sms") String sms,
                                  @FieldMap Map<String, String> params);

}

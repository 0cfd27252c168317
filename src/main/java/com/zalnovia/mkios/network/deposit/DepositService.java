/*
 * Retrofit definitions for the deposit feature, covering the deposit id, virtual account numbers,
 * account favourites, cashback details, card deposits and saved payment cards. Every POST goes to
 * the same script path, is form encoded and carries the caller's login fields through a field map,
 * so the calls differ only in their named fields. The two GET methods put their id and login
 * values in the query string. They return Observables, so they run only when subscribed, while the
 * other methods block and return the parsed body.
 */
package com.zalnovia.mkios.network.deposit;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.deposit.DepositId;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinResponse;
import com.zalnovia.mkios.domain.deposit.FavoriteItem;
import com.zalnovia.mkios.domain.deposit.IxviLinCard;
import com.zalnovia.mkios.domain.deposit.VANumber;
import com.zalnovia.mkios.domain.topup.CashBackDetailItem;
import com.zalnovia.mkios.net.deposit.DepositResponse;
import com.zalnovia.mkios.net.login.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface DepositService {
    /**
     * Command name that CreditCardRequest uses for the CARD_SELALUADA kind.
     */
    String COMMAND_PREPARE_CREDIT_CARD = "CREDITCARD";
    /**
     * Command name used by CreditCardIxviLinRequest.
     */
    String COMMAND_PREPARE_IXVILIN_DATA = "CreditCardGross";
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    DepositId getKuNumber(@FieldMap Map<String, String> loginParams);

    /**
     * Sends the new id in the kunumber field. SetDepositIdCodeRequest saves the id from the reply,
     * not the value it sent.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    DepositId setKuNumber(@Field("kunumber") String kuNumber, @FieldMap Map<String, String> loginParams);

    /**
     * The bank type string sent in vabank selects which bank's account number is returned.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    VANumber getVANumber(@Field("vabank") String bankType, @FieldMap Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    VANumber setVANumber(@Field("vanumber") String vanumber, @Field("vabank") String bankType, @FieldMap Map<String, String> loginParams);

    /**
     * Used for both adding and editing a favourite. The action field carries the caller's value,
     * and the operation itself is told apart only by the command name the request was built with.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage addFavorite(@Field("vanumber") String virtualAccount, @Field("action") String action, @FieldMap Map<String, String> loginParams);

    /**
     * Unlike addFavorite, this call sends only the account number, with no action field.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage removeFavorite(@Field("vanumber") String virtualAccount, @FieldMap Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    FavoriteItem.List getFavorites(@FieldMap Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    CashBackDetailItem.List cashbackDetail(@FieldMap Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    DepositResponse creditCard(@Field("amount") String amount, @FieldMap Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    DepositIxviLinResponse.List creditCardIxviLin(@Field("amount") String amount, @FieldMap Map<String, String> loginParams);

    /**
     * The login values go in the query string here, not in a form body, because these are GET
     * requests.
     */
    @GET("/web/msakuresult.asp")
    Observable<List<UserInfo>> checkIxviLinPayment(@Query("id") @NonNull String id, @QueryMap @NonNull Map<String, String> loginParams);

    @GET("/web/megaresultmkios.asp")
    Observable<List<UserInfo>> checkCreditCardPayment(@Query("id") @NonNull String id, @QueryMap @NonNull Map<String, String> loginParams);

    /**
     * RemoveFavoriteRequest-style callers are not involved here; AddIxviLinCardRequest passes the
     * masked number in card_number, and the reply is the resulting card list.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    IxviLinCard.List addIxviLinCard(@Field("card_number") @NonNull String cardNumber,
                             @Field("card_rsa") @NonNull String cardRSA,
                             @Field("card_session") @NonNull String cardSession,
                             @Field("card_hash") @NonNull String cardHash,
                             @FieldMap @NonNull Map<String, String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    IxviLinCard.List getIxviLinCards(@FieldMap @NonNull Map<String, String> loginParams);

    /**
     * The reply is a card list, although RemoveIxviLinCardRequest ignores it and returns the card
     * it was given.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    IxviLinCard.List removeIxviLinCard(@Field("card_number") @NonNull String cardNumber, @FieldMap @NonNull Map<String, String> loginParams);
}

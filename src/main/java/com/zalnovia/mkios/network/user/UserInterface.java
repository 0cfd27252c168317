/*
 * Declares the Retrofit service behind the user-account requests: every call is a form-encoded
 * POST to the same "/web/mkios.asp" path, so the server tells operations apart only by the posted
 * fields. Each method takes its own named fields plus a field map of login or account parameters,
 * which AbstractRequest subclasses such as UserRefundBalanceRequest and UserTransferBalanceRequest
 * build and pass in. All methods but checkCyrusUsers are synchronous, so they block the calling
 * thread and, under Retrofit 1, throw on network or HTTP failure. checkCyrusUsers returns an
 * RxJava Observable, so nothing is sent until it is subscribed.
 */
package com.zalnovia.mkios.network.user;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.user.CyrusUsers;
import com.zalnovia.mkios.domain.user.RefundResponse;
import com.zalnovia.mkios.domain.user.UserInfoResponse;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface UserInterface {

    /**
     * Command value for the phone check, in the same form as the command names request classes
     * give AbstractRequest, such as "CashOut".
     */
    String COMMAND_CHECK_CYRUS_PHONES = "PhoneData";

    /**
     * Sends the phone list as one "phonedata" string; the credentials map supplies the remaining
     * fields.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    Observable<CyrusUsers> checkCyrusUsers(@Field("phonedata") String phoneData,
                                          @FieldMap Map<String,String> credentials);

    /**
     * Amount travels as text. UserTransferBalanceRequest sets debt to "N" when the receiver is
     * null or empty and "Y" otherwise, sending the receiver as given.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    NewBalanceMessage transferBalance(@Field("to_username") String phone,
                                      @Field("amount") String amount, @Field("msg") String message,
                                      @Field("debt") String debt, @Field("receiver") String debtReceiver,
                                      @FieldMap Map<String,String> userParams);

    /**
     * UserRefundBalanceRequest calls this only after the confirmation file upload returns without
     * throwing.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    RefundResponse refundBalance(@Field("bank_name") String bankName,
                                      @Field("bank_account_number") String accountNumber, @Field("recipient_name") String recipientName,
                                      @Field("amount") String amount, @Field("msg") String message,
                                      @FieldMap Map<String,String> userParams);

    /**
     * Takes no fields of its own; the login map carries the whole request, and the reply parses
     * into the nested UserInfoResponse.List type.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    UserInfoResponse.List userInfo(@FieldMap Map<String,String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    NewBalanceMessage getLoan(@Field("amount") String amount, @FieldMap Map<String,String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage wishList(@Field("text") String text, @FieldMap Map<String,String> loginParams);

    /**
     * All invitation data arrives through the map, so callers must put every needed key in it.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage inviteUser(@FieldMap Map<String,String> invitationParams);

    /**
     * Level is sent as text and, like the other fields, is passed on without checks on this side.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    NewBalanceMessage registerDownLine(@Field("reg_username") String username,
                            @Field("reg_password") String password, @Field("shop_name") String shopName,
                            @Field("contact") String contact, @Field("email") String email,
                            @Field("phone") String phone, @Field("level") String level,
                            @FieldMap Map<String,String> loginParams);

    /**
     * Prepaid registration sends ten identity fields; postpaidReg repeats the first seven and adds
     * validity, contact, region and billing fields.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage prepaidReg(@Field("id_type") String idType, @Field("id_no") String idNo,
                                        @Field("name") String name, @Field("birth_place") String birthPlace,
                                        @Field("birth_date") String birthDate, @Field("gender") String gender,
                                        @Field("address") String address, @Field("city") String city,
                                        @Field("postcode") String postCode, @Field("religion") String religion,
                                        @FieldMap Map<String,String> loginParams);


    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage postpaidReg(@Field("id_type") String idType, @Field("id_no") String idNo,
                                         @Field("name") String name, @Field("birth_place") String birthPlace,
                                         @Field("birth_date") String birthDate, @Field("gender") String gender,
                                         @Field("address") String address, @Field("id_valid_until") String idUntil,
                                         @Field("mother_name") String motherName, @Field("other_phone") String phone,
                                         @Field("email_address") String email,
                                         @Field("country") String country,
                                         @Field("province") String province,
                                         @Field("city") String city,
                                         @Field("delivery_address") String deliveryAddress,
                                         @Field("billing_statement") String billAddress,
                                         @FieldMap Map<String,String> loginParams);

    /**
     * Returns a NewBalanceMessage like transferBalance and getLoan.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    NewBalanceMessage changeLevel(@Field("level") String downLevel,
                               @FieldMap Map<String,String> loginParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    SuccessMessage registerEmailCopy(@Field("email_copy") String emailCopy,
                                  @FieldMap Map<String,String> loginParams);


}

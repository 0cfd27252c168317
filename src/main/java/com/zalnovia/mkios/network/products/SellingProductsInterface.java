/*
 * Retrofit interface for the shop calls: catalogue, product detail, attributes, shipping options,
 * shipping cost, ordering and order status. Each is a form-encoded POST to the same endpoint
 * PaymentService uses. Named fields carry the call arguments, and each FieldMap adds the login
 * parameters as further form fields.
 */
package com.zalnovia.mkios.network.products;

import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.domain.products.OrderResultMessage;
import com.zalnovia.mkios.domain.products.OrderStatusMessage;
import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.domain.products.ShippingCost;
import com.zalnovia.mkios.domain.products.ShippingInfoItem;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SellingProductsInterface {

    /**
     * Used by GetProductAttributeRequest, which returns the list without caching it.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    AttributeItem.List productAttribute(@Field("attr_id") String attrId,
                                        @FieldMap Map<String, String> secParams);

    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ProductItem.List productDetail(@Field("product_id") String productId,
                                   @FieldMap Map<String, String> secParams);

    /**
     * Sends only the login map; GetProductsRequest caches the result in "products.realm".
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ProductItem.List productCatalog(@FieldMap Map<String, String> secParams);

    /**
     * Sends only the login map; GetShippingInfoRequest stores the result in "shopping_card.realm".
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ShippingInfoItem.List shippingInfo(@FieldMap Map<String, String> secParams);

    /**
     * order_id is matched locally against the orderId field of stored orders in "orders.realm".
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    OrderStatusMessage orderStatus(@Field("order_id") String orderId,
                                   @FieldMap Map<String, String> secParams);

    /**
     * The argument order courier, country, state, city, weight matches the order used by
     * GetShippingCostRequest's call.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    ShippingCost shippingCost(@Field("courier") String courier,@Field("country") String country,
                              @Field("state") String state,@Field("city") String city,
                              @Field("weight") Integer weight,
                              @FieldMap Map<String,String> secParam);

    /**
     * The whole order travels as one JSON string in "orderdata", which MakeOrderRequest builds
     * with Gson.
     */
    @FormUrlEncoded
    @POST("/web/mkios.asp")
    OrderResultMessage order(@Field("orderdata") String orderData,
                             @FieldMap Map<String, String> secParams);

}

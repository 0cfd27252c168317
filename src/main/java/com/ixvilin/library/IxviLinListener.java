/*
 * Callbacks that deliver payment and registration results, each with an error code and message.
 */
package com.ixvilin.library;

public interface IxviLinListener {
    
    void paymentcb(int errorcode, String errormsg, String cc_info, String mtrxid);
    void registercb(int errorcode, String errormsg, String newapi_key, String card_token_id, String bank, String brand_name);

}

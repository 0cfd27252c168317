/*
 * Static entry point for the library: initlib stores the listener, sandbox flag and API key, and
 * must run first, because every other call returns "callback null" while no listener is set.
 * regcard and login lazily create one shared RegCard and run its steps in order, stopping at the
 * first non-null error string. paycard and paytoken fill the public static payment fields and then
 * hand off to one shared CardPayment. Each call stores the given Context in _context, which later
 * background work reads, and a null return means the request was started, not that it succeeded.
 */
package com.ixvilin.library;

import android.content.Context;

import org.json.JSONObject;

public class IxviLinLib {

    public static String user_agent = "";
    /**
     * Created on the first regcard or login and reused afterwards, so values stored by one call,
     * such as the login password or the encrypted card, stay on the instance for later calls.
     */
    private static RegCard _reg = null;
    
    private static CardPayment _pay = null;
    /**
     * Set only by initlib; each entry point checks it before checking the Context.
     */
    public static IxviLinListener _listener = null;
    /**
     * Overwritten by every entry point; RegCard's background tasks read it in onPreExecute to show
     * their progress dialog, so it must be a Context that can host a dialog.
     */
    public static Context _context = null;

    public static String api_key;
    public static boolean save_token_id = false;
    public static String client_key;
    public static boolean issandbox = false;
    public static String cc_info;
    
    /**
     * The fields from here down are filled by paycard and paytoken just before delegating to
     * CardPayment; they are shared static state, so each payment call overwrites the values left
     * by the previous one.
     */
    public static String session;
    public static String customerid;
    public static String operator;
    public static String amount;
    public static String cardhash; 
    public static String gross_amount;
    public static String type;
    public static String trxid;
    public static String action_index;

    public static int quantity;

    public static JSONObject extra;

    public static String mtrxid;
    public static String bank; 
    
    /**
     * _issandbox is a Boolean that is auto-unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public static void initlib(IxviLinListener listener, Boolean _issandbox, String _api_key) {
        
        api_key = _api_key;
        issandbox = _issandbox;
        _listener = listener;
        
    }
    
    /**
     * Returns null once the registration task has been queued, otherwise the first error met; for
     * example, "phone invalid" from inputregister means inputcard and sendregister never run.
     */
    public static String regcard(Context context, String _imsi, String _fname, String _lname, String _email,
            String _phone, String _cardplain, String _expmonth, String _expyear, String _address, String _city,
            String _zip, String _vcc) {
        
        String res = null;
        if (_listener==null) {
            res = "callback null";
        } else if (context==null) {
            res = "context null";             
        } else {
            _context = context;

            if (_reg==null) _reg = new RegCard();
            res = _reg.inputregister(_imsi, _fname, _lname, _email, _phone);
            if (res==null) res = _reg.inputcard(_cardplain, _expmonth, _expyear, _address, _city, _zip, _vcc);                
            if (res==null) res = _reg.sendregister();
        }
        return res;
    }

    public static String login(Context context, String _session, String _imsi, String _password) {

        String res = null;
        if (_listener==null) {
            res = "callback null";
        } else if (context==null) {
            res = "context null";
        } else {
            _context = context;
            if (_reg==null) _reg = new RegCard();
            res = _reg.login(_session, _imsi, _password);
            if (res==null) res = _reg.sendLogin();
        }
        return res;
    }
 
    /**
     * Fixes quantity to 1, type to "OTHER_PAYMENT", amount and action_index to "0" and trxid to
     * "", whatever the caller passes.
     */
    public static String paycard(Context context, int order_id, int merchant_id, String _card_token, String _session,
            String _customerid, String _cc_info, String _mtrxid, String _operator_mid, String _bank,
            String _gross_amount, String _cardhash, String _client_key, boolean _save_token_id) {

        String res = null;
        if (_listener == null) {
            res = "callback null";
        } else if (context == null) {
            res = "context null";
        } else {
            _context = context;
            if (_pay == null)
                _pay = new CardPayment();

            quantity = 1;
            session = _session;
            type = "OTHER_PAYMENT";
            customerid = _customerid;
            operator = _operator_mid;
            amount = "0";
            gross_amount = _gross_amount;
            trxid = "";
            cardhash = _cardhash;
            action_index = "0";
            save_token_id = _save_token_id;            
            client_key = _client_key;
            cc_info = _cc_info;
            mtrxid = _mtrxid;
            bank = _bank;
 
            // Client key, gross amount and bank go to submit both as arguments and through the
            // static fields set above.
            res = _pay.submit(order_id, merchant_id, _client_key, _card_token, _gross_amount, _bank);
        }
        return res;
        
    }

    /**
     * Same flow as paycard, but save_token_id and client_key are not assigned here, so any values
     * left by an earlier paycard remain in place.
     */
    public static String paytoken(Context context, String _card_token, String _session,
            String _customerid, String _cc_info, String _mtrxid, String _operator_mid, 
            String _bank, String _gross_amount, String _cardhash) {

        String res = null;
        if (_listener == null) {
            res = "callback null";
        } else if (context == null) {
            res = "context null";
        } else {
            _context = context;
            if (_pay == null)
                _pay = new CardPayment();

            quantity = 1;
            session = _session;
            type = "OTHER_PAYMENT";
            customerid = _customerid;
            operator = _operator_mid;
            amount = "0";
            gross_amount = _gross_amount;
            trxid = "";
            cardhash = _cardhash;
            action_index = "0";
            mtrxid = _mtrxid;
            cc_info = _cc_info;
            bank = _bank;
            
            res = _pay.submittoken(_card_token, _gross_amount);
        }
        return res;
        
    }
}

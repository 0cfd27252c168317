/*
 * Runs a card payment in the background and reports the result through IxviLinLib's shared context
 * and listener. submit gets a token from the card data first, while submittoken reuses a saved
 * token; both store their inputs in fields that the Payor task reads later. The task shows a
 * progress dialog, calls Connection, then opens OTPBrowser or calls paymentcb.
 */
package com.ixvilin.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

public class CardPayment {
private String _clientkey;
private String _cardnumber;
private String _total;
private String _password = "YOUR_PASSWORD";
private String _card_token;
private boolean use_save_token = false;
private String _bank;
private int resid;
private int  webid;
/**
 * Returns null once a task has started; otherwise it returns the message of the first failed
 * check, in order client key, card data, total. An empty total gives Free and starts nothing.
 */
public String submit(int rid, int wid, String ck, String cn, String tt, String bank){
  String hasil = null;
  if (ck == null || ck.length() == 0)
  	hasil="client key null";
  else if (cn == null || cn.length() == 0)
	hasil="card data null";
  else if (tt == null || tt.length() == 0)
	hasil="Free";
  else {
		resid=rid;
		webid = wid;
		_clientkey = ck;
		_cardnumber = cn;
		_total = tt;
		_bank = bank;
		use_save_token = false;
		Payor p = new Payor();
		p.execute();
  }
  return hasil;
}
/**
 * Sets use_save_token; a later submit call on this instance clears it again.
 */
public String submittoken(String card_token, String tt){
  String hasil = null;
  if (card_token == null || card_token.length() == 0)
  	hasil="save_token_id data null";
  else if (tt == null || tt.length() == 0)
	hasil="Free";
  else {
		_total = tt;
		_card_token = card_token;
		use_save_token = true;
		Payor p = new Payor();
		p.execute();
  }
  return hasil;
}
/**
 * Each call starts a new task, but every task reads the enclosing instance's fields, so a second
 * submit made before the first finishes changes what the running task sends.
 */
class Payor extends AsyncTask<Void, Integer, Connection> {
	private ProgressDialog dialog = null;
  @Override
  protected void onPreExecute() {
    // Needs IxviLinLib._context to be set, since the dialog is created on that context.
    dialog = ProgressDialog.show(IxviLinLib._context,null,"Requesting ...",true);     
  }

  @Override
  protected void onPostExecute(Connection result) {
	dialog.dismiss();
	// Saved-token results always go to the listener. Otherwise code 0 with an OTP URL opens
	// OTPBrowser with both ids and the token, code 0 with no URL does nothing, and any other code
	// goes to the listener.
	if (use_save_token) {
		IxviLinLib._listener.paymentcb(result.getErrorCode(),result.ErrorMessage(), result.getOrder(), result.getBankResult());
	}else
  if (result.getErrorCode()==0){
	if (result.getOtpUrl() != null) {
  	    Intent i = new Intent(IxviLinLib._context,OTPBrowser.class);
        i.setData(Uri.parse(result.getOtpUrl()));
        i.putExtra("resid", resid);
        i.putExtra("webid", webid);
        i.putExtra("token",result.getTokenId());
        IxviLinLib._context.startActivity(i);
  	  }
  }
  else 
  	  IxviLinLib._listener.paymentcb(result.getErrorCode(),result.ErrorMessage(), result.getOrder(), result.getBankResult());

  }
  @Override
  protected Connection doInBackground(Void... params) 
  {
	  Connection payment = new Connection();
	  if (use_save_token) {
		  payment.submit(IxviLinLib.session,IxviLinLib.api_key,_password,IxviLinLib.type,
			IxviLinLib.customerid,
			IxviLinLib.operator,IxviLinLib.amount,IxviLinLib.mtrxid, 
			IxviLinLib.trxid, 
			IxviLinLib.quantity, 
			IxviLinLib.cardhash,_card_token,IxviLinLib.action_index,
			IxviLinLib.save_token_id,_total,use_save_token, IxviLinLib.cc_info, IxviLinLib.bank, IxviLinLib.extra);
	  } else {
		payment.getTokenv2(_clientkey, _cardnumber, _total, _bank);
		// Only code 4 from getTokenv2 leads to submit; any other code is returned unchanged.
		if (payment.getErrorCode()==4){
			payment.submit(IxviLinLib.session,IxviLinLib.api_key,_password,IxviLinLib.type,
				IxviLinLib.customerid,
				IxviLinLib.operator,IxviLinLib.amount,IxviLinLib.mtrxid, 
				IxviLinLib.trxid, 
				IxviLinLib.quantity, 
				IxviLinLib.cardhash,payment.getTokenId(), IxviLinLib.action_index,
				IxviLinLib.save_token_id, _total, false, IxviLinLib.cc_info, IxviLinLib.bank, IxviLinLib.extra);
			// A submit result of 0 is changed to 4, so onPostExecute sends it to the listener
			// instead of the OTP branch.
			if (payment.getErrorCode() == 0) {
				payment.setErrorcode(4);
			}
		}
	  }
      return payment;
  }
	
}
}

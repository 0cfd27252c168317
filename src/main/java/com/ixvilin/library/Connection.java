/*
 * Builds signed JSON requests for a wallet gateway and for a card-token endpoint, sends them
 * through HttpApi, and copies chosen response fields into instance fields that callers read
 * through the getters after each call. Most request methods first clear the fields they will set,
 * so the getters report only the latest call. Each signed request feeds a fixed sequence of values
 * into SHA-1 and sends the hex digest as "signature". Card details are packed by cryptCC into a
 * length-prefixed string that addCard returns and that getTokenv2 later unpacks with decrpytCC to
 * build the token query. Outcomes are reported through errorcode: the server's "ec" value where
 * one is parsed, otherwise 1 for network, 2 for JSON and other local codes.
 */
package com.ixvilin.library;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merupakan class helper dalam melakukan connection ke server
 * @docmodule Library
 */
public class Connection {
	/**
	 * Holds the server's "info" text or a bracketed local message such as "[json error]";
	 * ErrorMessage returns it.
	 */
	private	String	info = "";
	private String  order = "";
    private String  bank_result = "";
	private String	otp_url = "";
	private	String	token_id = "";
    private String  card_hash = "";
	private String	session_result = "";
	/**
	 * Starts at -1 and is reset to -1 by most request methods, so -1 also means no result was
	 * parsed. Local codes: 1 IOException or no network, 2 JSON failure, 3 token request problem, 4
	 * token without redirect, 5 unpack failure, 153 zero or empty total.
	 */
	private int		errorcode = -1;
	
	//server
	final private String	HOST_URL = "https://gateway.wallet.example:4122/walletlib/v1/request.php";
    /**
     * Each gateway call chooses between this and the production URL from IxviLinLib.issandbox.
     */
    final private String	HOST_URL_SANDBOX = "https://gateway.wallet.example:4122/walletlib/sandbox.v1/request.php";
    
    /**
     * Ends in "bank=", so getTokenv2 appends the bank code directly and then adds the remaining
     * parameters with "&".
     */
    final private String	TOKEN_URL = "https://api.veritrans.co.id/v2/token/encrypt?secure=true&bank=";
    final private String	TOKEN_URL_SANDBOX = "https://api.sandbox.veritrans.co.id/v2/token/encrypt?secure=true&bank=";
	/**
	 * Does no work; every field starts with the value given in its declaration.
	 */
	public Connection() {

    }

	/**
	 * mendapatkan informasi yang terjadi duringa koneksi.
	 * @return String info
	 */
	public String ErrorMessage(){
		// Most request methods overwrite info at their start, so read it right after the call of
		// interest.
		return info;
	}
	
    /**
     * digunakan untuk menyimpan otp_url jika ada
     * @return String (url)
     */
    public String getOtpUrl(){
    	return otp_url;
    }
    
    /**
     * getSaveToken stores null here, so getOtpUrl can return null as well as an empty string.
     */
    public void setOtpUrl( String otpurl){
    	otp_url = otpurl;
    }
    
    /**
     * digunakan untuk menggenerate token id jika ada.
     * @return string (token-id)
     */
    public String getTokenId(){
    	return token_id;
    }
    
    /**
     * digunakan untuk mendapatkan order.
     * @return string (order)
     */
    public String getOrder(){
    	return order;
    }    
    /**
     * digunakan untuk menyimpan bank result
     * @return String
     */
    public String getBankResult(){
        return bank_result;
    }
    
    /**
     * digunakan untuk mendapat error code transaksi setelah melakukan koneksi.
     * @return int
     */
    public int getErrorCode(){
    	// Stays -1 until a request method parses or sets a code.
    	return errorcode;
    }
    
    public void setErrorcode( int errcode ){
    	errorcode = errcode;
    }
    /**
     * mengecek hash, untuk melihat apakah kartunya sudah tersimpan di server.
     * @return String
     */
    public String getCardHash(){
    	return card_hash;
    }
    
    /**
     * digunakan untuk mereturn kembali session ke dalam class Ixvilin.
     * @return String(Session)
     */
    public String getSession(){
    	// Set only by createBiodata, getProperties and login, and only when the response has
    	// "session"; createBiodata and login do not clear it first, so an earlier value can
    	// remain.
    	return session_result;
    }
    
    /**
     * Packs the four values as a three-digit, zero-padded length followed by the value. Example:
     * number "4111111111111111" (16 chars) and month "12" start the result with
     * "0164111111111111111" + "00212". Each value must be shorter than 1000 characters, since
     * decrpytCC reads exactly three digits per length.
     */
    private String cryptCC( String number, String expire_month, String expire_year, String vcc)
    {
    	/* format : panjang (3 digit) + data, untuk card number, expire month, expire year, vcc
    	 */
    	StringBuffer buffer = new StringBuffer( number.length()+expire_month.length()+expire_year.length()+vcc.length()+3+3+3+3);
    	// Lengths below 10 get two leading zeros and lengths below 100 get one, so the prefix is
    	// always three characters for lengths up to 999.
    	if ( number.length() < 10)
    		buffer.append("00");
    	else if ( number.length() < 100)
    		buffer.append("0");
    	buffer.append(String.valueOf(number.length()));
    	buffer.append(number);
    	
    	if ( expire_month.length() < 10)
    		buffer.append("00");
    	else if ( expire_month.length() < 100)
    		buffer.append("0");
    	buffer.append(String.valueOf(expire_month.length()));
    	buffer.append(expire_month);
    	
    	if ( expire_year.length() < 10)
    		buffer.append("00");
    	else if ( expire_year.length() < 100)
    		buffer.append("0");
    	buffer.append(String.valueOf(expire_year.length()));
    	buffer.append(expire_year);
    	
    	if ( vcc.length() < 10)
    		buffer.append("00");
    	else if ( vcc.length() < 100)
    		buffer.append("0");
    	buffer.append(String.valueOf(vcc.length()));
    	buffer.append(vcc);
    	
    	return(buffer.toString());
    }
    
    /**
     * Reverses cryptCC: reads a three-digit length, then that many characters, into at most four
     * slots. Input with fewer values leaves the later slots null; text after the fourth value is
     * ignored. Input not in this format can throw NumberFormatException or
     * StringIndexOutOfBoundsException.
     */
    private String[] decrpytCC( String encrypted_string)
    {
    	String[] r = new String[4];
    	int pos = 0;
    	int index = 0;
    	int len;
    	while (pos < encrypted_string.length() && index < 4 ) {
    		// Integer.valueOf accepts the leading zeros, so "016" parses to 16.
    		len = Integer.valueOf(encrypted_string.substring(pos,pos+3));
    		pos += 3;
    		
    		r[index++] = encrypted_string.substring(pos,pos+len);
    		pos += len;
    	}
    	return( r);
    }
        
    /****
     * meng-encode karakter + dan / untuk parameter URL.
     * @param in
     * @return
     */
    private String VT_URLEncode( String in )
    {
    	// Only "+" and "/" are escaped; the "+" is escaped because replaceAll takes a regular
    	// expression. All other characters pass unchanged into the query string.
    	return( in.replaceAll("\\+", "%2B").replaceAll("/", "%2F") ); 
    }
    
	/**
	 * Builds and posts an AUTH request. The JSON "api_key" comes from IxviLinLib.api_key, while
	 * the signature hashes the api_key parameter. Every hashed String must be non-null, since
	 * getBytes on null throws NullPointerException. IOException from the post propagates to the
	 * caller.
	 */
	private JSONObject auth( String api_key, String session, String imsi, int action_index, String fname,String lname, String idcard, String gender,String email ,String phonenumber,String home, String office,String birthday, String userid, String currentPass, String newPass,String newpass2,String question,String answer, JSONArray cards,String ziphome,String zipoffice ) throws JSONException, NoSuchAlgorithmException, IOException 
	{
		String	date = HttpApi.getDate();
		JSONObject	request = new JSONObject();
		request.put( "session", session );
		request.put( "api_key", IxviLinLib.api_key );
		request.put( "imsi", imsi );
		request.put( "date", date );
		request.put( "action", "AUTH" );
		request.put( "action_index", action_index );
		JSONObject name = new JSONObject();
		name.put( "first", fname );
		name.put( "last", lname);
		request.put( "name", name );
		request.put( "idcard", idcard);
		request.put( "gender", gender);
		request.put( "email", email);
		request.put( "phone", phonenumber);
		request.put( "address1", home);
		request.put( "address2", office);
		request.put( "zip_code1", ziphome );
		request.put( "zip_code2", zipoffice );
		request.put( "userid", userid);
		request.put( "birthdate", birthday);
		JSONObject pass = new JSONObject(); 
		pass.put( "current", currentPass);
		pass.put( "new1", newPass);
		pass.put( "new2", newpass2);
		request.put( "password", pass );
		JSONObject secret = new JSONObject();
		secret.put( "hash", question);
		secret.put( "answer", answer);
		request.put( "secret_question",secret);
		// A null list becomes an empty array, so "cards" is always present in the request.
		if ( cards == null )
		{
			cards = new JSONArray();
		}
		request.put( "cards",cards);
		/* signature */
		MessageDigest sh1 = MessageDigest.getInstance( "SHA1" );
		// Hashed order: session, api_key, date, action, index, names, birthday, email, userid,
		// phone, the three passwords, question, answer, imsi, addresses, idcard, gender, zip
		// codes. This is not the order the JSON fields are put, so any change must keep this
		// sequence. getBytes uses the platform default charset.
		sh1.update( session.getBytes() );
		sh1.update( api_key.getBytes() );
		sh1.update( date.getBytes() );
		sh1.update( "AUTH".getBytes() );
		sh1.update( String.valueOf( action_index ).getBytes( ) );
		sh1.update( fname.getBytes());
		sh1.update( lname.getBytes());
		sh1.update( birthday.getBytes());
		sh1.update( email.getBytes());
		sh1.update( userid.getBytes());
		sh1.update( phonenumber.getBytes());
		sh1.update( currentPass.getBytes());
		sh1.update( newPass.getBytes());
		sh1.update( newpass2.getBytes());
		sh1.update( question.getBytes());
		sh1.update( answer.getBytes());
		sh1.update( imsi.getBytes());
		sh1.update( home.getBytes());
		sh1.update( office.getBytes());
		sh1.update( idcard.getBytes());
		sh1.update( gender.getBytes());
		sh1.update( ziphome.getBytes());
		sh1.update( zipoffice.getBytes());
        byte[] diggest = sh1.digest();
		// A SHA-1 digest is 20 bytes, so the signature is 40 hex characters.
		request.put( "signature", HttpApi.toHex( diggest, 0, diggest.length ));
		JSONObject	response = HttpApi.postJson( (IxviLinLib.issandbox ) ? HOST_URL_SANDBOX : HOST_URL, request );
		return( response );
	}
	
	/**
	 * Berfungsi untuk mendaftarkan user baru ke dalam server.
	 * setelah memanggil fungsi ini harap di check errormessage dan errorcode nya.
	 * nilai success = errorcode == 0
	 * 
	 * note : beberapa paramater ada yang parameter yang tidak nullable.
	 * 	@param api_key	: hashed key
	 * 	@param session	: session dari server
	 * 	@param imsi	
	 * 	@param fname : first name
	 * 	@param lname : last name
	 *  @param email
	 *  @param phonenumber
	 * 	@param birthday : tgl lahir
	 *  @param userid : nama user
	 *  @param question : hash secret question
	 * 	@param answer : jawaban
	 * 	@param password
	 */
	public void createBiodata( String api_key, String session, String imsi, String fname,String lname,String email ,String phonenumber, String birthday, 
			String userid, String question,String answer, String password )
	{
		// Reset first so that a failure before the "ec" parse is reported by a catch code rather
		// than by an older value.
		info = ""; errorcode = -1;
		try {
			// Registration uses action_index 0, an empty current password, the same password for
			// new1 and new2, no cards, and empty strings for the unused fields so their getBytes
			// calls in auth do not meet null.
			JSONObject response = auth( api_key, session, imsi, 0, fname, lname, "","", email,phonenumber, "", "",  birthday, userid,  "", password, password, question, answer, null,"","" );
			// A response without "ec" yields -1.
			errorcode = JSonUtil.getInt( response, "ec", -1 );
			if ( response.has( "info" ))
				info = response.getString("info" );
			if ( response.has( "session" ))
				session_result = response.getString("session");
		} catch ( JSONException e ) {
			errorcode = 2;
		} catch ( IOException e ) {
			errorcode = 1;
		} catch (NoSuchAlgorithmException e) {
			// A missing SHA-1 provider leaves the code at -1.
			errorcode = -1;
		}
	}
	
	/**
	 * memasukan kartu kredit baru ke dalam server dan menyimpan hash kartu yang didapat.
	 * nb :: all parameter is NOT NULL
	 * @param session
	 * @param password :	user password
	 * @param binnumber :		credit card bin number
	 * @param firstname: 	credit card owner's
	 * @param lastname :	credit card owner's
	 * @param number :	credit card number
	 * @param expired_month : expired month
	 * @param expired_year :	expired year
	 * @param address1 :	credit card owner's (if credit card owner's is company or have another address)
	 * @param address2 :	credit card owner's (if credit card owner's is company or have another address)
	 * @param city :	credit card owner's 
	 * @param state :	credit card owner's 
	 * @param zip_code :	credit card owner's
	 * @return data kartu terenkripsi, atau string kosong jika gagal
	 */
	public String addCard( String session, String password, String binnumber, String firstname, String lastname, String number, String expired_month, String expired_year, String address1, String address2, String city, String state, String zip_code, String vcc, String imsi ) 
	{
		// card_hash is cleared so that a failed call leaves it empty.
		info = "";errorcode = -1;card_hash = "";
		try {
			// The same packed string is sent as "cc" and returned on success, so the caller can
			// pass it to getTokenv2 later.
			String cc = cryptCC(number, expired_month, expired_year, vcc);
			// action_index 0 with an empty card hash.
			JSONObject	response = card( session, password, binnumber , 0, "", firstname, lastname, cc, address1, address2, city, state, zip_code );
			errorcode = JSonUtil.getInt( response, "ec", -1 );
			if ( response.has( "info" ))
				info = response.getString("info" );
			if ( errorcode == 0 )
			{
				// If "ec" is 0 but "hash" is absent, getString throws, errorcode becomes 2 and the
				// method returns "".
				card_hash = response.getString( "hash");
				return(cc);
			}
		} catch ( IOException e ) {
			errorcode = 1;
		} catch ( JSONException e ) {
			errorcode = 2;
		} catch (NoSuchAlgorithmException e) {
			errorcode = -1;
		}
		return("");
	}
	
	/**
	 * Builds and posts a CARD request with the packed card string nested under "card". Here both
	 * the JSON field and the signature use IxviLinLib.api_key. Hashed order: session, api_key,
	 * date, action, index, password, hash, names, cc, bin, the four address parts and zip code.
	 * All arguments must be non-null for getBytes.
	 */
	private JSONObject card( String session, String password, String bin, int action_index, String hashcc,String firstname, String lastname,String cc,String address1, String address2, String city, String state,String zipcode) throws JSONException, NoSuchAlgorithmException, IOException
	{
		// addCard has already cleared info; clearing it here as well covers any other caller.
		info = "";
		String	date = HttpApi.getDate();
		String	action = "CARD";
		JSONObject request = new JSONObject();
		request.put( "session",		session );
		request.put( "api_key", 	IxviLinLib.api_key );
		request.put( "date",		date );
		request.put( "action",		action );
		request.put( "action_index",action_index );
		request.put( "hash",		hashcc);
		JSONObject	card = new JSONObject();
		JSONObject name = new JSONObject();
		name.put( "first", firstname );
		name.put( "last" , lastname );
		card.put( "name", name );
		card.put( "cc",     cc );
		card.put( "bin_number", bin);
		JSONObject address = new JSONObject();
		address.put("address1", 	address1 );
		address.put("address2", 	address2 );
		address.put("city",     	city );
		address.put("state",    	state );
		address.put("zip_code", 	zipcode );
		card.put( "address", address);
		request.put("card", card );
		JSONObject pass = new JSONObject();
		pass.put("current", password);
		request.put( "password",pass );
		MessageDigest sh1 = MessageDigest.getInstance( "SHA1" );
		sh1.update( session.getBytes( ));
		sh1.update( IxviLinLib.api_key.getBytes());
		sh1.update( date.getBytes( ));
		sh1.update( action.getBytes( ));
		sh1.update( String.valueOf( action_index ).getBytes( ));
		sh1.update( password.getBytes( ));
		sh1.update( hashcc.getBytes());
		sh1.update( firstname.getBytes());
		sh1.update( lastname.getBytes());
		sh1.update( cc.getBytes());
		sh1.update( bin.getBytes());
		sh1.update( address1.getBytes());
		sh1.update( address2.getBytes());
		sh1.update( city.getBytes());
		sh1.update( state.getBytes());
		sh1.update( zipcode.getBytes());
		byte[] diggest = sh1.digest();
		request.put("signature", HttpApi.toHex( diggest, 0, diggest.length ));
		return( HttpApi.postJson( (IxviLinLib.issandbox ) ? HOST_URL_SANDBOX : HOST_URL, request ));
	}
	
	/**
	 * Fungsi ini digunakan untuk mendapatkan token id dan otp_url dari server veritans
	 * @param token 	client key merchant veritans
	 * @param cc 		data credit card terenkripsi (format dari cryptCC)
	 * @param total		Total amout yang akan ditransaksikan ke dalam veritans
	 * @param bank
	 */
	public void getTokenv2(String token, String cc, String total,String bank )
	{
		// errorcode is not reset here, but every branch below sets it. total must be a decimal
		// integer string, since Integer.valueOf throws NumberFormatException otherwise; for
		// example, "0" takes the else branch, giving info "Free" and code 153.
		info = ""; token_id = ""; otp_url = "";order = "";
		if ( total != null && total.length() > 0 && Integer.valueOf(total) != 0  )
		{
			String[] encrypted = decrpytCC( cc );
			if ( encrypted == null ) {
				info = "[decrypt error]";
				errorcode = 5;
			}
			else
			{
				// Query order: bank, gross_amount, the four card values escaped by VT_URLEncode,
				// then client_key. bank and token are appended without escaping.
				StringBuffer sb = new StringBuffer(( IxviLinLib.issandbox ) ? TOKEN_URL_SANDBOX : TOKEN_URL);
				sb.append(bank);
				sb.append("&gross_amount="); 	sb.append( total);
				sb.append("&card_number="); 	sb.append( VT_URLEncode(encrypted[0]));
				sb.append("&card_exp_month="); 	sb.append( VT_URLEncode(encrypted[1]));
				sb.append("&card_exp_year="); 	sb.append( VT_URLEncode(encrypted[2]));
				sb.append("&card_cvv="); 		sb.append( VT_URLEncode(encrypted[3]));
				sb.append("&client_key=");		sb.append(token);
				// The returned text is parsed below; a body that is not JSON leads to code 2.
				String response = HttpApi.getString( sb.toString() );
				try {
					JSONObject jsonResponse = new JSONObject(response);
					String status = JSonUtil.getString(jsonResponse, "status_code", "");
					// status_code is read as a string and must equal "200"; a missing field reads
					// as "".
					if ( status.equals("200")) { 
						// Both token_id and redirect_url present gives code 0, with the redirect
						// stored as otp_url.
						if ( jsonResponse.has( "token_id" ) && jsonResponse.has("redirect_url") ) // 3D Secure needed
						{
							errorcode = 0;
							token_id = jsonResponse.getString("token_id");
							otp_url = jsonResponse.getString("redirect_url");
						}
						else if ( jsonResponse.has( "token_id" ) ) {
							//success nya
							errorcode 	= 4;
							// A token without redirect_url gives code 4, which, like 0, is
							// excluded from the error log below.
							token_id 	= jsonResponse.getString("token_id");
						} else {
							// Reached only when token_id is absent, so info is "[token_id null]"
							// unless redirect_url is also absent, in which case the second check
							// overwrites it with "[redirect_url null]".
							errorcode = 3;
							if ( jsonResponse.has( "token_id" ) == false ) {
								info = "[token_id null]";
							}
							if ( jsonResponse.has( "redirect_url" ) == false ) {
								info = "[redirect_url null]";
							}
						}
					}
					else {
						// A status of "HTTP" gives code 3 with the server's status_message in
						// brackets; any other value, including an absent status, gives code 1 and
						// "[no network]".
						errorcode = ((status.equals("HTTP")) ? 3 : 1 );
						if ( errorcode == 3 )
							info = "[" + JSonUtil.getString(jsonResponse, "status_message","") + "]";
						else
							info = "[no network]";
					}
				} catch (JSONException e) {
					// Covers both an unparseable body and a field that getString cannot read.
					errorcode = 2;
					info = "[json error]";
				}
				// For every outcome except 0 and 4, the raw response text is sent to the gateway
				// as a LOG entry.
				if ( errorcode != 0 && errorcode != 4 )
					sendErrorCode(response);
			}
		}
		else {
			info = "Free";
			errorcode = 153;
		}
	}
	
	/**
	 * Makes no network call: it applies the same total rule as getTokenv2, then uses the stored
	 * card token as token_id with code 0 and a null otp_url.
	 */
	public void getSaveToken( String card_token, String total )
	{
		info = ""; this.token_id = ""; otp_url = "";order = "";
		if ( total != null && total.length() > 0 && Integer.valueOf(total) != 0  )
		{
			this.errorcode = 0;
			this.token_id = card_token;
			this.otp_url = null;	
		}
		else {
			info = "Free";
			errorcode = 153;
		}
	}
	
	/**
	 * Posts a signed LOG request carrying the message as Base64, with phone taken from
	 * IxviLinLib.customerid and empty email and name fields. JSON and digest exceptions are caught
	 * and dropped, and the response is discarded. IxviLinLib.session and customerid must be
	 * non-null for getBytes.
	 */
	private void sendErrorCode( String emsg)
	{
		String phone = "", lname = "", fname = "", email = "";
		try {
			// The Base64 text is both sent and hashed, so the signature covers the encoded form.
			byte[] base64 = Base64.encode(emsg.getBytes());
			String message = new String( base64 );
			phone = IxviLinLib.customerid;
			String session = IxviLinLib.session;
			String date = HttpApi.getDate();
			String action = "LOG";
			// Sent as the string "0"; the hashed bytes match the numeric form used elsewhere,
			// since String.valueOf(0) is "0".
			String action_index = "0";
			JSONObject	json = new JSONObject();
			json.put( "session",		session );
			json.put( "api_key", 		IxviLinLib.api_key );
			json.put( "date",			date );
			json.put( "action", 		action );
			json.put( "action_index", 	action_index);
			json.put( "message",		message );
			json.put( "email",			email );
			json.put( "first",			fname );
			json.put( "last",			lname );
			json.put( "phone",			phone );

			MessageDigest sh1 = MessageDigest.getInstance( "SHA1" );
			sh1.update( session.getBytes() );
			sh1.update( IxviLinLib.api_key.getBytes() );
			sh1.update( date.getBytes() );
			sh1.update( action.getBytes() );
			sh1.update( action_index.getBytes() );
			sh1.update( message.getBytes() );
			sh1.update( email.getBytes() );
			sh1.update( fname.getBytes() );
			sh1.update( lname.getBytes() );
			sh1.update( phone.getBytes() );
	        byte[]	diggest = sh1.digest();
            json.put( "signature", HttpApi.toHex( diggest, 0, diggest.length ));
            HttpApi.postJson((IxviLinLib.issandbox ) ? HOST_URL_SANDBOX : HOST_URL, json);
		} catch (JSONException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}
	
	/**
	 * mengirimkan transaksi ke dalam server. dan server akan meneruskan kepada operator serta mendapatkan responce dari opreator.
	 * 
	 * @param 	session	:	secret id yang berhasil di autentifikasikan
	 * @param 	api_key : Application ID yang terkait
	 * @param 	password : secret password
	 * @param 	type : item type
	 * @param 	customer_id : customer id
	 * @param 	operator : operator id
	 * @param 	amount : total pembayaran dalam currency
	 * @param 	mtrxid	: id tracker
	 * @param   trx_id	: trx id
	 * @param 	quantity: total dari pembelian
	 * @param 	card_hash : hash dari kartu kredit
	 * @param	card_token : token kartu apabila value nya deferensi dari null maka value akan apply untuk digunakan di veritans
	 * @param   cc_info : credit card enkripsi.
	 * 		
	 * @return selalu 0, hasil dapat dicek lewat getErrorCode()
	 */
	public int submit(String session, String api_key, String password, String type, String customer_id, String operator, String amount, String mtrxid, String trx_id, int quantity,String card_hash,String card_token, String action_index,boolean save_token_id, String _total, boolean use_save_token, String cc_info, String bank, JSONObject object)
	{
		// bank_result is not cleared here, so it keeps an earlier value when the response lacks
		// "bank_result".
		errorcode = -1;
		info = "";
        order = ""; otp_url  = ""; token_id = "";
		
		try 
		{
			String	date = HttpApi.getDate();
			
			JSONObject	request = new JSONObject();
			request.put( "session", session);
			request.put( "api_key", api_key);
			request.put( "date",     date);
			request.put( "action", "SUBMIT");
			request.put( "action_index", action_index);
			JSONObject pass = new JSONObject();
			pass.put("current", password);
			request.put( "password",pass);
			request.put( "type", type);
			request.put( "operator",operator);
			request.put( "customerid", customer_id);
			request.put( "amount", amount);
            // _total is sent as gross_amount and hashed right after amount.
            request.put( "gross_amount",_total);
			request.put( "mtrxid",mtrxid);
			request.put( "trxid", trx_id);
			request.put( "quantity", quantity);
			JSONObject	card = new JSONObject();			
			card.put( "hash", card_hash);
			card.put( "token", card_token );
			card.put( "save_token_id", save_token_id );
			card.put( "use_save_token", use_save_token );
			card.put( "bank", bank);
			card.put( "cc_info", cc_info );
			request.put( "card", card);
            // Without an object, "extra" is sent as an empty string.
            request.put( "extra",( object == null) ? "" : object );
			
			MessageDigest sh1 = MessageDigest.getInstance( "SHA1" );
			// The signature covers fields only up to card_token; save_token_id, use_save_token,
			// bank, cc_info and extra are sent but not hashed. Every hashed argument, card_token
			// included, must be non-null, since a NullPointerException from getBytes is not caught
			// here.
			sh1.update( session.getBytes());
			sh1.update( api_key.getBytes());
			sh1.update( date.getBytes());
			sh1.update( "SUBMIT".getBytes());
			sh1.update( action_index.getBytes());
			sh1.update( password.getBytes());
			sh1.update( type.getBytes());
			sh1.update( operator.getBytes());
			sh1.update( customer_id.getBytes());
			sh1.update( amount.getBytes());
			sh1.update( _total.getBytes());
			sh1.update( mtrxid.getBytes());
			sh1.update( trx_id.getBytes());
			sh1.update( String.valueOf( quantity ).getBytes());
			sh1.update( card_hash.getBytes());
			sh1.update( card_token.getBytes());
	        byte[]	digest = sh1.digest();
			request.put( "signature", HttpApi.toHex( digest, 0, digest.length ));
			JSONObject response = null;
				response = HttpApi.postJson((IxviLinLib.issandbox ) ? HOST_URL_SANDBOX : HOST_URL, request);

			// Each response field is copied only if present; the fields cleared above stay ""
			// otherwise.
			errorcode = JSonUtil.getInt( response, "ec", -1 );
			if ( response.has( "info" ))
				info = response.getString("info");
			if ( response.has("order"))
				order = response.getString("order");
			if ( response.has("otp_url"))
				otp_url = response.getString("otp_url");
			if ( response.has("token"))
				token_id = response.getString("token");
			if ( response.has("bank_result")) {
				bank_result = response.getString("bank_result");
			}
		} catch (JSONException e) {
			errorcode = 2;
		} catch (NoSuchAlgorithmException e) {
			errorcode = -1;
		}
		return( 0 );
	}
	
	/**
	 * Hashes the values of the given keys in array order, skipping keys the request lacks and
	 * values getString cannot read. Example: keys {"api_key","date"} digest the api_key bytes,
	 * then the date bytes. A skipped key changes the digest without any error. Returns null only
	 * when SHA-1 is unavailable.
	 */
	public String getnerateSig( JSONObject request, String[] keys ) 
	{
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			return(null);
		}

		for (String key : keys) {
			if (request.has(key)) {
				try {
					String value = request.getString(key);
					if ( value != null ) sha1.update(value.getBytes());
				} catch (JSONException e) {
				}
			}
		}
		
		byte[] digest = sha1.digest();
		String signature = HttpApi.toHex(digest, 0, digest.length);
		return( signature );
	}
	
	/*******
	 * get main information (main properties)
	 * 
	 * @param imsi
	 * @return hash secret question
	 */
	public String getProperties( String imsi )
	{
		// Built-in default returned when the server sends no question hash or the call fails.
		String	question_hash = "29bec9434692d3d613542d43db1f7321dfd066bf";
		info = "";errorcode = -1;
		JSONObject request = new JSONObject();
		try {
			// The request is built before any network work; a JSONException while building is
			// caught and ignored, and the request built so far is still sent.
			request.put( "api_key", IxviLinLib.api_key );
			request.put( "date", HttpApi.getDate());
			request.put( "action", "PROPERTIES");
			request.put( "action_index", "0" );
			request.put( "imsi", imsi );
			request.put( "imei", imsi );
			request.put( "app_version", "1.0.0.1");
			request.put( "app_code", "1000");
			request.put( "os", "ANDROID");
			// Device details are read from android.os.Build, which ties this method to Android.
			request.put( "os_version", android.os.Build.VERSION.RELEASE );
	        request.put( "handset_version", android.os.Build.MODEL );
	        request.put( "manufacture", android.os.Build.MANUFACTURER );
			request.put( "cid", "0" );
			request.put( "lac", "0" );
			request.put( "register_id", "");
			request.put( "lat", "0");
			request.put( "lon", "0");
			request.put( "lang", "EN");
			request.put( "facebook", "");
			request.put( "twitter", "" );
			
	        // The signed keys follow this exact order and leave out "facebook" and "twitter"; this
	        // request carries no session.
	        String signature = getnerateSig(request, new String[]{ "api_key", "date", "action", "action_index", "imsi", "imei", "app_version","app_code","os", "os_version", "handset_version", "manufacture", "cid", "lac", "register_id", "lat", "lon", "lang" });
			request.put( "signature", signature );
		} catch ( JSONException e) {
		}
		try {
			JSONObject response = null;
			response = HttpApi.postJson( (IxviLinLib.issandbox ) ? HOST_URL_SANDBOX : HOST_URL,  request);
			errorcode = JSonUtil.getInt( response, "ec", -1 );
			if ( response.has( "info" ))
				info = response.getString("info");
			if ( response.has( "session" )) 
				session_result = response.getString("session");
			if ( response.has("extra"))
			{
				JSONObject extra = response.getJSONObject("extra");
				// The server's user agent, or the built-in browser string when "useragent" is
				// absent, is stored on IxviLinLib for later use.
				IxviLinLib.user_agent = JSonUtil.getString( extra,"useragent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.107 Safari/537.36" );
			}
			JSONArray array = JSonUtil.getArray( response, "secret_questions" );
			if ( array != null )
			{
				// Only the first question's hash is used. An empty array makes getJSONObject(0)
				// throw; if "ec" was already parsed as 0, errorcode stays 0 and the default hash
				// is returned.
				question_hash = JSonUtil.getString(array.getJSONObject(0), "hash", "29bec9434692d3d613542d43db1f7321dfd066bf" );
			}
		} catch (JSONException e) {
			// A code already parsed from the server is kept; 2 is set only if none was read.
			if ( errorcode == -1 )
				errorcode = 2;
		}
		return( question_hash );
	}
	
	/**
	 * @param session
	 * @param imsi
	 * @param action_index
	 * @param fname
	 * @param lname
	 * @param idcard
	 * @param gender
	 * @param email
	 * @param phonenumber
	 * @param home
	 * @param office
	 * @param birthday
	 * @param userid
	 * @param currentPass
	 * @param newPass
	 * @param newpass2
	 * @param question
	 * @param answer
	 * @param cards
	 * @return 
	 * @throws JSONException
	 * @throws NoSuchAlgorithmException
	 */
	JSONObject login( String session, String imsi, int action_index, String fname,String lname, String idcard, String gender,String email ,String phonenumber,String home, String office,String birthday, String userid, String currentPass, String newPass,String newpass2,String question,String answer, JSONArray cards, String ziphome, String zipoffice) throws JSONException, NoSuchAlgorithmException 
	{
		// This local errorcode, and the local info below, hide the fields of the same name, so
		// login updates only session_result; the response is returned for the caller to inspect.
		// The signature hashes IxviLinLib.api_key before session, the reverse of the order in
		// auth.
		int errorcode = -1;
		String	date = HttpApi.getDate();
		JSONObject	request = new JSONObject();
		request.put( "api_key", IxviLinLib.api_key );
		request.put( "session", session );
		
		request.put( "imsi", imsi );
		request.put( "date", date );
		request.put( "action", "AUTH" );
		request.put( "action_index", action_index );
		JSONObject name = new JSONObject();
		name.put( "first", fname );
		name.put( "last", lname);
		request.put( "name", name );
		request.put( "idcard", idcard);
		request.put( "gender", gender);
		request.put( "email", email);
		request.put( "phone", phonenumber);
		request.put( "address1", home);
		request.put( "address2", office);
		request.put( "zip_code1", ziphome );
		request.put( "zip_code2", zipoffice );
		request.put( "userid", userid);
		request.put( "birthdate", birthday);
		JSONObject pass = new JSONObject(); 
		pass.put( "current", currentPass);
		pass.put( "new1", newPass);
		pass.put( "new2", newpass2);
		request.put( "password", pass );
		JSONObject secret = new JSONObject();
		secret.put( "hash", question);
		secret.put( "answer", answer);
		request.put( "secret_question",secret);
		if ( cards == null )
		{
			cards = new JSONArray();
		}
		request.put( "cards",cards);
		
		/* signature */
		MessageDigest sh1 = MessageDigest.getInstance( "SHA1" );
		sh1.update( IxviLinLib.api_key.getBytes( ));
		sh1.update( session.getBytes() );
		sh1.update( date.getBytes() );
		sh1.update( "AUTH".getBytes() );
		sh1.update( String.valueOf( action_index ).getBytes( ) );
		sh1.update( fname.getBytes());
		sh1.update( lname.getBytes());
		sh1.update( birthday.getBytes());
		sh1.update( email.getBytes());
		sh1.update( userid.getBytes());
		sh1.update( phonenumber.getBytes());
		sh1.update( currentPass.getBytes());
		sh1.update( newPass.getBytes());
		sh1.update( newpass2.getBytes());
		sh1.update( question.getBytes());
		sh1.update( answer.getBytes());
		sh1.update( imsi.getBytes());
		sh1.update( home.getBytes());
		sh1.update( office.getBytes());
		sh1.update( idcard.getBytes());
		sh1.update( gender.getBytes());
		sh1.update( ziphome.getBytes());
		sh1.update( zipoffice.getBytes());

        byte[] diggest = sh1.digest();
		request.put( "signature", HttpApi.toHex( diggest, 0, diggest.length ));
		
		JSONObject	response = null;
		try {
			// JSONException from the post or from reading the response is caught and ignored.
			response = HttpApi.postJson( (IxviLinLib.issandbox ) ? HOST_URL_SANDBOX : HOST_URL, request );
			errorcode = JSonUtil.getInt( response, "ec", -1 );
			String info = "";
			if ( response.has( "info" ))
				info = response.getString("info");
			if ( response.has( "session" ))
				session_result = response.getString("session");
			
		} catch ( JSONException e ) {
		}
		// Null if postJson itself threw JSONException; otherwise the parsed response, even when
		// reading its fields failed.
		return( response );
	}
}

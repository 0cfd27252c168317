/*
 * Validates user and card input, encrypts the card fields with a fixed RSA public key, and sends
 * registration or login on an AsyncTask. Registration needs inputregister, then inputcard, then
 * sendregister; login needs login, then sendLogin. Each validator returns an error string or null
 * and stores accepted values in instance fields that the inner tasks read later. Both tasks show a
 * progress dialog on IxviLinLib._context and report through IxviLinLib._listener.registercb with
 * the Connection's error code, message, session and card hash, plus _cardrsa and _binnumber.
 */
package com.ixvilin.library;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;

public class RegCard {

    private String _session;
    private String _imsi;
    private String _fname;
    private String _lname;
    private String _email;
    private String _phone;

    /**
     * Set from addCard's return value during registration; login never sets it, so a login
     * callback carries "" unless a registration on the same instance ran earlier.
     */
    private String _cardrsa = "";
    /**
     * Default credentials sent by registration; login() replaces _password with the caller's
     * value, which a later registration on the same instance would then send.
     */
    private String _password = "msakulib_pwd_123";
    private String _answer = "msakulib_ans_123" ;

    /**
     * Holds the first six plain digits, while the card number, expiry and CVV fields hold Base64
     * RSA ciphertext once inputcard succeeds.
     */
    private String _binnumber; 
    private String _cardplain;
    private String _expmonth;
    private String _expyear;
    private String _vcc;
    private String _address;
    private String _city;
    private String _zip;

    /**
     * Checks run in this order and the first failure is returned; the last name may be null or
     * empty.
     */
    public String inputregister(String imsi, String fname, String lname, String email, String phone) {

        if (null==imsi || 0==imsi.length()) return "imsi null";

        if (null==fname || 0==fname.length()) return "firstname null";

        if (null==email || 0==email.length()) return "email null";

        if (null==phone || 0==phone.length()) return "phone null";
        if (phone.length()<7) return "phone invalid";

        if (email.length()<5 || email.indexOf("@")<1 || email.lastIndexOf(".")<3) return "email invalid";

        // Normalize to the international format without a leading '+'
        if (phone.startsWith("0")) phone = "62"+phone.substring(1);
        // The length check above runs before this rewrite, so a leading '0' or '+' counts towards
        // the minimum of seven characters; "08123456" becomes "628123456".
        if (phone.startsWith("+")) phone = phone.substring(1);
        
        _imsi = imsi;
        _fname = fname;
        _lname = lname;
        _email = email;
        _phone = phone;
        
        return null;
    }
    
    /**
     * Accepts any 16-character number that passes the Luhn check, not only Visa numbers; the two
     * listed numbers skip the checksum.
     */
    public boolean isValidVisaNumber(String creditCardNumber) {

        boolean valid = false;                    

        if (null!=creditCardNumber && 16==creditCardNumber.length()) {

            // Test card numbers are always accepted
            if (creditCardNumber.equals("4111111111111111") ||
                    creditCardNumber.equals("5111111111111111")) {

                valid = true;

            } else {

                // Luhn checksum
                int sum = 0;
                // Row 0 keeps the digit, and row 1 holds the doubled digit with its two digits
                // added, so 7 doubles to 14 and weighs 5.
                int[][] weight = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 } };
                // Parity starts at 0 on the rightmost digit, so that digit is not doubled and
                // every second digit moving left is.
                for (int i = creditCardNumber.length()-1, parity = 0; i >= 0; i--) {

                    int digit = creditCardNumber.charAt(i) - '0';
                    // Any character other than '0' to '9' rejects the number at once.
                    if (digit < 0 || digit > 9) return false;
                    sum += weight[parity++ & 1][digit];
                }

                if ((sum % 10) == 0) valid = true;
            }
        }

        return valid;
    }

    /**
     * Encrypts each of the four fields separately with one cipher and returns their Base64 forms
     * in argument order; any exception, including a null argument, makes the result null.
     */
    public String[] CryptRSA (String cardplain, String expmonth, String expyear, String vcc) {
        String[] ret;
        try {
            byte[] e = { 1, 0, 1 };
            byte[] n = { 0, -71, 24, -12, 115, 18, -124, -49, -71, 14, -11, 117, -43, 78, 125, 22, -86, 95, -81, -97, 72,
                    -104, -108, 7, -77, -99, -28, 44, -23, 60, 43, -111, -62, -8, -33, 50, -75, 110, -49, -59, -54, -121, 43, 73,
                    -96, -107, 26, -24, -12, -88, -101, 98, -29, 76, -110, -120, -17, -27, -112, 59, -107, 127, -33, -104,
                    -125, 81, -99, 71, -6, -3, -57, 8, -1, 45, 20, 83, -128, 2, 91, 98, -109, 48, -55, -93, -28, -57, 31,
                    122, 4, 84, -62, 47, -85, 96, -88, 59, 124, -92, 15, 59, -93, 84, 43, 124, 39, 15, 37, 114, 7, 75, -32,
                    -14, 27, -117, 104, 31, -32, -49, -44, -73, 38, 112, 93, -108, 6, 76, -103, 59, 65, -49, 9, 88, -51, 95,
                    37, -106, -105, -46, -34, -50, -106, 16, -15, -17, 82, 87, 127, 97, 40, -35, -69, -48, 6, 35, 20, 91, 84,
                    61, -35, 99, 42, 86, -19, 24, -38, -78, 80, 49, 12, -39, 96, -122, -67, 126, 121, -72, -45, -33, -93, 100,
                    -67, 7, -117, 35, -58, -40, 10, 101, -126, -13, 84, -12, -66, -119, 96, 52, -25, -2, 30, 39, 80, -13, 30,
                    103, -44, 111, 91, -80, 24, 116, -25, 63, 20, 100, -32, 104, -67, 25, -5, 109, -127, 102, -102, 3, 74, 108,
                    64, 19, 82, -108, -18, -37, 22, 6, 116, -112, -99, -38, 117, 44, -21, -127, 71, 70, 74, 116, -107, -116,
                    -48, -1, -75, 100, -20, -103, -8, 117, -61 };

            ret = new String[4];
            BigInteger modulus = new BigInteger(n);
            BigInteger exponent = new BigInteger(e);

            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            PublicKey pubKey = fact.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
      
            // getBytes uses the platform default charset.
            ret[0] = new String(Base64.encode(cipher.doFinal(cardplain.getBytes())));
            ret[1] = new String(Base64.encode(cipher.doFinal(expmonth.getBytes())));
            ret[2] = new String(Base64.encode(cipher.doFinal(expyear.getBytes())));
            ret[3] = new String(Base64.encode(cipher.doFinal(vcc.getBytes())));
 
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Returns null only when every check passes and encryption succeeds; only then are the card
     * fields and address stored.
     */
    public String inputcard(String cardplain, String expmonth, String expyear, String address, String city, String zip, String vcc) {

        if (null==cardplain || 0==cardplain.length()) return "card number null";

        if (null==expmonth || 0==expmonth.length()) return "expired month null";

        if (null==expyear || 0==expyear.length()) return "expired year null";

        if (null==address || 0==address.length()) return "address null";

        if (null==city || 0==city.length()) return "city null";

        if (null==zip || 0==zip.length()) return "postal code null";

        if (null==vcc || 0==vcc.length()) return "cvv null";

        if (!isValidVisaNumber(cardplain)) return "card number invalid";

        if (expmonth.length()!=2 || expyear.length()!=2)  return "expired month/year invalid";
        
        try {
            // The parsed year is discarded; the call only rejects non-digit years.
            Integer.parseInt("20"+expyear);
            if (Integer.parseInt(expmonth)<1 || Integer.parseInt(expmonth)>12) return "expired month/year invalid";
        } catch (NumberFormatException e) {
            return "expired month/year invalid";
        }

        // A CVV must be exactly three characters.
        if (vcc.length()!=3) return "cvv invalid";

        if (zip.length()<5) return "postal code invalid";
        
        // Compare expiry and current date as YYYYMM
        String expyear2 = "20"+expyear;
        Calendar now = Calendar.getInstance();
        
        // Calendar.MONTH is zero-based, hence the 1+. Both values are YYYYMM integers, so expiry
        // month "07" with year "31" gives 7 + 203100 = 203107, and a card that expires in the
        // current month still passes, since only a strictly smaller value is rejected.
        int thismonth = 1+now.get(Calendar.MONTH) + (100*now.get(Calendar.YEAR));
        int checkmonth = Integer.parseInt(expmonth) + (100*Integer.parseInt(expyear2));
        if (checkmonth < thismonth) return "card expired";

        // The four-digit year is what gets encrypted and sent.
        String[] cipher = CryptRSA(cardplain, expmonth, expyear2, vcc);

        if (cipher!=null) {
            _cardplain = cipher[0];
            _expmonth = cipher[1];
            _expyear = cipher[2];
            _vcc = cipher[3];

            // Taken from the plain number, because after this point only ciphertext of it is kept.
            _binnumber = cardplain.substring(0, 6);    

            _address = address;
            _city = city;
            _zip = zip;
    
        } else {
            return "RSA encryption fail";
        }
        return null;
    }

    /**
     * Always returns null; failures of the request reach the caller only through registercb.
     */
    public String sendregister() {

        RegistrationSender reg = new RegistrationSender();
        reg.execute();
        return null;
    }

    public String sendLogin() {

        LoginSender login = new LoginSender();
        // Passed as varargs, and LoginSender reads them as params[0] to params[2].
        login.execute(_session, _imsi, _password);
        return null;
    }
    
    /**
     * Checks the IMSI, then the session, then the password, and stores them for sendLogin.
     */
    public String login(String session, String imsi, String password) {
        
        if (null==imsi || 0==imsi.length()) return "imsi null";

        if (null==session || 0==session.length()) return "session null";

        if (null==password || 0==password.length()) return "email null";

        _session = session;
        _imsi = imsi;
        _password = password;
        
        return null;
    }
    
    /**
     * doInBackground chains getProperties, createBiodata and addCard, running each only while the
     * error code is still 0, and always returns the Connection, so the callback reports the first
     * failing step's code.
     */
    class RegistrationSender extends AsyncTask<Void, Integer , Connection> {

        private ProgressDialog dialog = null;

        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground; the dialog is
            // indeterminate and stays up until onPostExecute.
            dialog = ProgressDialog.show(IxviLinLib._context, null, "Requesting ...", true);
        }

        protected void onPostExecute(Connection result) {
            // The dialog is dismissed before the callback, so the listener runs with no dialog
            // showing.
            dialog.dismiss();
            IxviLinLib._listener.registercb(result.getErrorCode(), result.ErrorMessage(), 
                    result.getSession(), result.getCardHash(), _cardrsa, _binnumber);
        }

        @Override
        protected Connection doInBackground(Void... arg0) {
            
            Connection c = new Connection();
            String sid = c.getProperties(_imsi);
            
            if (c.getErrorCode()==0) {

                c.createBiodata(IxviLinLib.api_key, c.getSession(), _imsi, _fname, 
                        _lname, _email, _phone, "", "", sid, _answer, _password);

                if (c.getErrorCode()==0) {
                    // Assigned on the worker thread and read in onPostExecute, which AsyncTask
                    // runs after doInBackground returns.
                    _cardrsa = c.addCard(c.getSession(), _password, _binnumber, _fname, _lname, _cardplain, _expmonth, _expyear, 
                            _address, "", _city, "", _zip, _vcc, _imsi);
                }
            }
            return c;
        }
    }

    /**
     * Uses the same dialog and callback as registration, so the listener tells login results apart
     * only by their content.
     */
    class LoginSender extends AsyncTask<String, Void , Connection> {

        private ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(IxviLinLib._context, null, "Requesting ...", true);
        }

        @Override
        protected void onPostExecute(Connection result) {
            dialog.dismiss();
            IxviLinLib._listener.registercb(result.getErrorCode(), result.ErrorMessage(), 
                    result.getSession(), result.getCardHash(), _cardrsa, _binnumber);
        }

        @Override
        protected Connection doInBackground(String... params) {
            
            Connection c = new Connection();
                        
            try {
                // Any NoSuchAlgorithmException or JSONException is printed and swallowed; the
                // Connection is still returned, so the callback fires with whatever error state it
                // holds.
                c.login(params[0], params[1], 3, "", "", "", "", "", "",
                        "", "", "", "", params[2], "", "",    
                        "", "", null, "", ""    );

                c.getErrorCode();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
                            
            return c;
        }
    }
}

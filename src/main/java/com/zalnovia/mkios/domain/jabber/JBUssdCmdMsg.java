/*
 * Incoming command message whose payload carries a USSD code and an SMS sender address, with
 * helpers that turn a result string into a reply. createUSSDResponse and createSMSResponse each
 * wrap their text in a payload class. They pass it to createResponse, which builds the reply from
 * this message with type "response".
 */
package com.zalnovia.mkios.domain.jabber;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class JBUssdCmdMsg extends JBMessage<JBUssdCmdMsg.Data> {

    public JBMessage createUSSDResponse(@NotNull String ussdMSg) {
        USSDResponse data = new USSDResponse();
        data.mUssdResponse = ussdMSg;
        return createResponse(data);
    }

    public JBMessage createSMSResponse(@NotNull String smsMessage) {
        // The reply copies the sender from the request, so it is serialized under sms_sa. When the
        // request carries no data, the sender is the empty string rather than a failed lookup.
        String sender = (getData() == null ) ? "" : getData().getSMSSender();
        return createResponse(new SMSResponse(smsMessage, sender));
    }

    public static class USSDResponse {
        @SerializedName("ussd")
        private String mUssdResponse;
    }

    public static class SMSResponse {
        @SerializedName("sms")
        private String mSmsResponse;
        @SerializedName("sms_sa")
        private String mSMSSender;

        public SMSResponse(String smsResponse, String SMSSender) {
            mSmsResponse = smsResponse;
            mSMSSender = SMSSender;
        }
    }

    public static class Data {

        @SerializedName("ussd")
        private String mUSSD;

        @SerializedName("sms_sa")
        private String mSMSSender;

        public String getUSSD() {
            return mUSSD;
        }
        public String getSMSSender() {
            return mSMSSender;
        }
    }

    public JBMessage createResponse(@NotNull Object data){
        return new JBMessage.Builder(this)
                .setType("response")
                .setData(data)
                .build();
    }
}

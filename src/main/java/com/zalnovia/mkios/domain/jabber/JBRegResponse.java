/*
 * SuccessMessage subtype that adds JBUSER and JBPWD values. These fields have no setters, so only
 * Gson parsing fills them.
 */
package com.zalnovia.mkios.domain.jabber;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class JBRegResponse extends SuccessMessage {
    @SerializedName("JBUSER")
    private String mJBUser;

    @SerializedName("JBPWD")
    private String mJBPassword;

    public JBRegResponse() {
    }

    public String getJBUser() {
        return mJBUser;
    }

    public String getJBPassword() {
        return mJBPassword;
    }
}

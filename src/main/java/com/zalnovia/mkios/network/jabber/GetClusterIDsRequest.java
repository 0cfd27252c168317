/*
 * Fetches the list of cluster IDs for this device, sending its IMSI along with the login
 * parameters.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.NetworkTools;

public class GetClusterIDsRequest extends AbstractRequest<ClusterId.List, JabberInterface> {


    public GetClusterIDsRequest(Context context) {
        super(context, "OtotrxCluster", ClusterId.List.class, JabberInterface.class);
    }

    @Override
    public ClusterId.List loadDataFromNetwork() throws Exception {

        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = NetworkTools.getIMSI(manager);

        // Unlike the other requests in this package, this one sends getFullLoginParams(false)
        // instead of the short login parameters.
        return getService().getClusterIDs(imsi, getFullLoginParams(false));
    }

}

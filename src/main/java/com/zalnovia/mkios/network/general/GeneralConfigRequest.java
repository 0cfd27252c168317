/*
 * Requests the general configuration with a parameterless GET and returns the parsed result as is.
 */
package com.zalnovia.mkios.network.general;

import android.content.Context;

import com.zalnovia.mkios.domain.general.GeneralConfig;
import com.zalnovia.mkios.network.AbstractRequest;

public class GeneralConfigRequest extends AbstractRequest<GeneralConfig, GeneralInterface> {

    public GeneralConfigRequest(Context context) {
        // Unlike the other requests here, the name argument passed to the superclass is null.
        super(context, null, GeneralConfig.class, GeneralInterface.class);
    }

    @Override
    public GeneralConfig loadDataFromNetwork() throws Exception {
        return getService().config();
    }
}

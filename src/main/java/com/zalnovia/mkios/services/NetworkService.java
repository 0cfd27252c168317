package com.zalnovia.mkios.services;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.tools.NetworkApiTool;

import retrofit.converter.Converter;

/**
 * The service that runs the app's robospice requests against its server.
 */
public class NetworkService extends RetrofitGsonSpiceService {

    public static <T> T createService(Class<T> serviceClass) {
        return NetworkApiTool.getApi(serviceClass);
    }

    @Override
    protected String getServerUrl() {
        return NetConstants.SERVER_URL;
    }

    @Override
    protected Converter createConverter() {
        return new CyrusServerConverter();
    }
}

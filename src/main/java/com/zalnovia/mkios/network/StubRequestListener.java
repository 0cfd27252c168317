package com.zalnovia.mkios.network;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Listener that ignores both outcomes, for requests whose result nobody waits for.
 */
public class StubRequestListener<T> implements RequestListener<T> {

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        //we do empty implementation since StubRequestListener never shows/hides loader
    }

    @Override
    public void onRequestSuccess(T result) {
        //we do empty implementation since StubRequestListener never shows/hides loader
    }
}

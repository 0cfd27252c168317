package com.zalnovia.mkios.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.services.ServerException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.jetbrains.annotations.NotNull;

/**
 * Maps request failures to server error, cancellation or a generic connection error.
 */
public abstract class AbstractRequestListener<T> implements RequestListener<T> {

    @NotNull
    private Context mContext;

    public AbstractRequestListener(@NotNull Context context) {
        mContext = context;
    }

    protected abstract void showError(@NonNull String errorMessage);

    protected abstract void hideLoader();

    protected boolean removeLoaderOnFailure() {
        return true;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

        // Subclasses may keep the loader up on failure by returning false here.
        if (removeLoaderOnFailure()) {
            hideLoader();
        }

        // A server error is looked for two causes deep, because the request wraps it. It takes
        // precedence over cancellation.
        if (spiceException != null &&
                spiceException.getCause() != null &&
                spiceException.getCause().getCause() instanceof ServerException) {
            ServerException serverException = (ServerException) spiceException.getCause().getCause();
            onServerError(serverException);
        } else if (spiceException instanceof RequestCancelledException) {
            onRequestCancelled();
        } else {
            // Any other failure, including a null exception, shows the generic connection error.
            showError(mContext.getString(R.string.connection_error));
        }
    }

    @Override
    public void onRequestSuccess(T t) {
        hideLoader();
    }

    /**
     * Implementation may override this method for custom handling of server errors
     * Default behavior is to show toast with error.
     *
     * @param e - server error
     */
    protected void onServerError(@NonNull ServerException e) {
        showError(e.getMessage());
    }

    /**
     * Implementation may override this method for custom handling of request cancellation
     * Default behavior is to do nothing
     */
    protected void onRequestCancelled() {
    }
}

/*
 * Stand-in for Google Play services (Google+ sign-in), which no registry serves. Play services are
 * absent here: nothing signs in, and connecting always reports a failure without a resolution.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client that never connects: {@link #connect()} tells every failure listener, on the main
 * thread, that Play services are missing (ConnectionResult.SERVICE_MISSING, no resolution).
 */
public class GoogleApiClient {

    private static final String LOG_TAG = "GoogleApiClient(stand-in)";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        /**
         * The connection callbacks are not passed on, so onConnected is never called, unlike a
         * real client that connects.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(mFailedListeners);
        }
    }

    private final List<OnConnectionFailedListener> mFailedListeners;

    private GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        mFailedListeners = new ArrayList<>(failedListeners);
    }

    /** Always false. */
    public boolean isConnected() {
        return false;
    }

    public void connect() {
        Log.i(LOG_TAG, "connect(): Google Play services are not available, reporting a failure");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                for (OnConnectionFailedListener listener : mFailedListeners) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
    }
}

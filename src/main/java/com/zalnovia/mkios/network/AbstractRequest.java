/*
 * Base class for RoboSpice Retrofit requests. It stores the context and an optional command name,
 * and it turns that name into login parameter maps through NetworkApiTool. Subclasses pass their
 * command in the constructor and call the parameter helpers from loadDataFromNetwork.
 * updateBalance lets a subclass save a balance value reported by the server before it returns the
 * result.
 */
package com.zalnovia.mkios.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.NetworkApiTool;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractRequest<T, R> extends RetrofitSpiceRequest<T, R> {

    private static final String LOG_TAG = AbstractRequest.class.getName();

    private Context mContext;
    /**
     * The command name may be null, and it is passed to NetworkApiTool unchanged.
     */
    @Nullable
    private String mCommandName;

    public AbstractRequest(@NonNull Context context, @Nullable String command, @NonNull Class<T> clazz, @NonNull Class<R> retrofitedInterfaceClass) {
        super(clazz, retrofitedInterfaceClass);
        this.mContext = context;
        this.mCommandName = command;
        this.setRetryPolicy(null);//no retry on errors
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * @return map with short request params for the command
     */
    public Map<String, String> getShortLoginParams() {
        return NetworkApiTool.getShortRequestParams(mCommandName);
    }

    /**
     * @return map with full request params for the command
     */
    protected Map<String, String> getFullLoginParams() {
        return NetworkApiTool.getFullRequestParams(mCommandName);
    }

    /**
     * Same as the other overload, but needMsisdn is passed through to NetworkApiTool.
     */
    protected Map<String, String> getFullLoginParams(boolean needMsisdn) {
        return NetworkApiTool.getFullRequestParams(mCommandName, needMsisdn);
    }

    /**
     * Update balance value in settings if we receive such message
     *
     * @return result object from server
     */
    protected <NBM extends NewBalanceMessage> NBM updateBalance(NBM result) {
        // A null or empty balance leaves the stored balance untouched.
        if (!TextUtils.isEmpty(result.getNewBalance())) {
            try {
                // A value such as "12.5", or "2147483648" (past the int range), throws
                // NumberFormatException. It is logged and the saved balance stays as it was.
                int newBalance = Integer.valueOf(result.getNewBalance());
                PreferenceSettings.from(getContext())
                        .setBalance(newBalance);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
        // The same object is returned so that callers can wrap a service call in it.
        return result;
    }
}

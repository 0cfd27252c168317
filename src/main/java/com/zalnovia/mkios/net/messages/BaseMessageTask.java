/*
 * Base for message requests. It reads the saved login and password from preference settings at
 * construction. In the background it runs doTask with a plain BaseReader and an empty
 * MessageResponse over mConnection. This class never assigns mConnection, so a subclass must set
 * it before the task runs.
 */
package com.zalnovia.mkios.net.messages;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseReader;
import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

public abstract class BaseMessageTask extends BaseTask<MessageResponse> {

    protected BaseServerConnection mConnection;

    public BaseMessageTask(Context context, LoadingTask.ResultReceiver<MessageResponse> receiver) {
        // The short constructor passes a loading message id of 0.
        this(context, receiver, 0);
    }

    public BaseMessageTask(Context context, LoadingTask.ResultReceiver<MessageResponse> receiver,
                           int loadingMsgId) {

        super(context, receiver, loadingMsgId);

        final PreferenceSettings settings = PreferenceSettings.from(context);
        mLogin = settings.getLogin();
        mPassword = settings.getPassword();
    }

    @Override
    protected MessageResponse doInBackground(Params... params) {
        return doTask(new BaseReader<>(), mConnection, new MessageResponse());
    }
}

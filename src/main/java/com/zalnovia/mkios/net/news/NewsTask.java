/*
 * Loads news in the background. The connection is built from the given credentials, category and
 * last news timestamp, and the reply is read with NewsReader.
 */
package com.zalnovia.mkios.net.news;

import com.zalnovia.mkios.net.base.BaseTask;
import com.evtato.android.commons.auth.Params;

public class NewsTask extends BaseTask<NewsResponse> {
    private static final String LOG_TAG = NewsTask.class.getName();

    private NewsServerConnection serverConnection;

    public NewsTask(NewsReceiver receiver, String login, String password, Long lastNewsTimestamp, String category) {
        // The context comes from the receiver, and a loading message id of 0 is passed.
        super(receiver.getContext(), receiver, 0);
        serverConnection = new NewsServerConnection(login, password, category, lastNewsTimestamp);
    }

    /**
     * The empty body skips the base class's pre-execute step.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected NewsResponse doInBackground(Params... params) {
        return doTask(new NewsReader(), serverConnection, new NewsResponse());
    }
}

package com.zalnovia.mkios.net.base;

import android.content.Context;

import com.zalnovia.mkios.net.NetConstants;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class BaseTask<T extends BaseResponse> extends LoadingTask<T> implements NetConstants {

    public static final String TAG = BaseTask.class.getName();

    public final ResultReceiver<T> mReceiver;
    public final int mMessageId;

    protected String mLogin;
    protected String mPassword;

    private final Context mContext;

    private T mResponse;

    private String mMainPath;

    public BaseTask(Context context, ResultReceiver<T> mReceiver, int messageId) {
        this(context, mReceiver, messageId, MAIN_PATH);
    }

    public BaseTask(Context context, ResultReceiver<T> mReceiver, int messageId, String path) {
        super(new WeakReference<>(context), mReceiver, messageId);
        this.mReceiver = mReceiver;
        this.mMessageId = messageId;

        mContext = context;
        mMainPath = path;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected T doInBackground(Params... params) {
        return null;
    }

    public T doTask(BaseReader reader, BaseServerConnection conn, T item) {
        T response = null;
        if (conn != null) {
            try {
                // The secure flag comes from the scheme in SERVER_URL, since HOST has had it
                // removed.
                conn.open(reader, HOST, POST, SERVER_URL.startsWith("https://"));
                mResponse = (T) conn.request(null, mMainPath, item);
                // A response already flagged as error keeps the flag only when its content matches
                // the ERROR pattern; otherwise the flag is cleared.
                if (mResponse.isError()) {
                    mResponse.setError(checkContentForError(mResponse));
                }
                response = mResponse;
            } catch (NetworkException e) {
                setErrorMsg("Network error, please check internet connection.");
                AppLog.e(TAG, e.getMessage());
            } catch (Exception e) {
                setErrorMsg(e.getMessage());
                AppLog.e(TAG, e.getMessage());
            }
        }
        return response;
    }

    public boolean checkContentForError(T response) {
        boolean hasError = true;

        // For content ERROR|42|ERROR_MSG|Bad PIN, group 1 gives code 42 and group 2 gives message
        // Bad PIN, and find() lets the match start anywhere in the text. The fields are written on
        // mResponse, which doTask passes in as response.
        Pattern pattern = Pattern.compile("ERROR\\|(\\d+)\\|ERROR_MSG\\|(.+)");
        Matcher matcher = pattern.matcher(response.getContent());
        if (matcher.find()) {
            mResponse.setError(true);
            mResponse.setErrorCode(matcher.group(1));
            mResponse.setErrorMessage(matcher.group(2));
        } else hasError = false;
        return hasError;
    }
}

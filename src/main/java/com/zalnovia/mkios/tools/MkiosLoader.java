package com.zalnovia.mkios.tools;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * AsyncTaskLoader that keeps its result and hands it again to a re-attached caller; subclasses
 * only write loadInBackground.
 */
public abstract class MkiosLoader<T> extends AsyncTaskLoader<T> {

    private T mResult;
    private boolean mHasResult;

    public MkiosLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T result) {
        // After a reset, a late result is dropped, not kept.
        if (isReset()) {
            return;
        }
        mResult = result;
        mHasResult = true;
        // A result that arrives while stopped is kept and delivered at the next start.
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mHasResult) {
            deliverResult(mResult);
        }
        // A kept result is delivered first. A reload follows only after a content change or when
        // there is no result yet.
        if (takeContentChanged() || !mHasResult) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mResult = null;
        mHasResult = false;
    }
}

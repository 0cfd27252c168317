/*
 * Handles a list-loading error by stopping the progress and empty indicators, then reporting a
 * fixed loading-error string either as a toast or through the error view. The context, the loaded
 * list and the error view are required in the constructor. Progress, empty and toast views are
 * optional and are attached through chained setters that return this.
 */
package com.zalnovia.mkios.tools.rx;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.view.IEmptyView;
import com.zalnovia.mkios.tools.view.IErrorView;
import com.zalnovia.mkios.tools.view.IProgressView;
import com.zalnovia.mkios.tools.view.IToastView;

import java.util.List;

import rx.functions.Action1;

public class ListLoadingErrorAction implements Action1<Throwable> {

    /**
     * The list is kept by reference, so call sees its contents at the moment of the error, not at
     * construction.
     */
    @NonNull
    private final List<?> mLoadedItems;
    @NonNull
    private final Context mContext;
    @NonNull
    private final IErrorView mErrorView;

    @Nullable
    private IProgressView mProgressView;
    @Nullable
    private IEmptyView mIEmptyView;
    @Nullable
    private IToastView mToastView;

    public ListLoadingErrorAction(@NonNull Context context, @NonNull List<?> loadedItems, @NonNull IErrorView errorView) {
        mLoadedItems = loadedItems;
        mContext = context;
        mErrorView = errorView;
    }

    public ListLoadingErrorAction setToastView(@Nullable IToastView toastView) {
        mToastView = toastView;
        return this;
    }

    public ListLoadingErrorAction setProgressView(@Nullable IProgressView progressView) {
        mProgressView = progressView;
        return this;
    }

    public ListLoadingErrorAction setEmptyView(@Nullable IEmptyView viewEmpty) {
        mIEmptyView = viewEmpty;
        return this;
    }

    @Override
    public void call(Throwable throwable) {
        if (mProgressView != null)
            mProgressView.showProgress(false);
        if (mIEmptyView != null)
            mIEmptyView.showEmpty(false);

        String errorMessage = mContext.getString(R.string.msg_error_loading);

        // A toast is used only when items are already shown and a toast view is set; in that case
        // the error view is hidden and the message is toasted. An empty list or a missing toast
        // view puts the message in the error view instead.
        if (!mLoadedItems.isEmpty() && mToastView != null) {
            mErrorView.hideError();

            mToastView.showToast(errorMessage, Toast.LENGTH_LONG);
        } else {
            mErrorView.showError(errorMessage);
        }
    }
}

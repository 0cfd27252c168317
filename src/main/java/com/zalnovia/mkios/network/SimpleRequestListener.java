/*
 * Ties request results to a GeneralActivity. On success or failure it hides that activity's
 * loader, and it shows any error text as a long toast.
 */
package com.zalnovia.mkios.network;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.zalnovia.mkios.screens.GeneralActivity;

public class SimpleRequestListener<T> extends AbstractRequestListener<T> {

    @NonNull
    private GeneralActivity mActivity;

    public SimpleRequestListener(@NonNull GeneralActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @NonNull
    public GeneralActivity getActivity() {
        return mActivity;
    }

    @Override
    protected void hideLoader() {
        mActivity.hideLoader();
    }

    @Override
    protected void showError(@NonNull String errorMessage) {
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
}

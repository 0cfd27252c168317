/*
 * Receiver for password change results that keeps all base receiver handling and binds it to
 * ChangePasswordResponse.
 */
package com.zalnovia.mkios.net.changepwd;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseReceiver;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordReceiver extends BaseReceiver<ChangePasswordResponse>
{
    public ChangePasswordReceiver(@NotNull Context context)
    {
        super(context);
    }
}

/*
 * Reads a password change response by delegating unchanged to the base reader; the override only
 * fixes the result type to ChangePasswordResponse.
 */
package com.zalnovia.mkios.net.changepwd;

import com.zalnovia.mkios.net.base.BaseReader;
import com.evtato.android.commons.net.ResponseErrorException;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordReader extends BaseReader<ChangePasswordResponse>
{
	@Override
	public ChangePasswordResponse read(@NotNull String content, @NotNull Type type)
			throws ResponseErrorException
	{
		return super.read(content, type);
	}
}

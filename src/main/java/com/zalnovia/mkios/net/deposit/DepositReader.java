/*
 * Parses a deposit response body by delegating unchanged to BaseReader's generic read; DepositTask
 * and ConfirmTask both use this reader.
 */
package com.zalnovia.mkios.net.deposit;

import com.zalnovia.mkios.net.base.BaseReader;
import com.evtato.android.commons.net.ResponseErrorException;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class DepositReader extends BaseReader<DepositResponse> {
    @Override
    public DepositResponse read(@NotNull String src, @NotNull Type enclosingType) throws ResponseErrorException {
        return super.read(src, enclosingType);
    }
}

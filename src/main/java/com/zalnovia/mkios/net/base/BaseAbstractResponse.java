/*
 * Joins BaseResponse, restricted to BaseJSONElement items, with the library's AbstractResponse
 * interface.
 */
package com.zalnovia.mkios.net.base;

import com.evtato.android.commons.net.AbstractResponse;

public class BaseAbstractResponse<T extends BaseJSONElement> extends BaseResponse<T> implements AbstractResponse {
}

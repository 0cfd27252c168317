/*
 * An IOException for request failures; the two-argument constructor keeps the wrapped exception,
 * and getCause returns it.
 */
package com.evtato.android.commons.net;

import java.io.IOException;

public class NetworkException extends IOException {

	private Throwable cause;

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}
	
	public NetworkException(String msg, Exception e) {
		super(msg);
		cause = e;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

}

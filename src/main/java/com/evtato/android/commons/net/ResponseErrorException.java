package com.evtato.android.commons.net;

/**
 * A reply that could not be read into its response type.
 */
public class ResponseErrorException extends Exception {

	/**
	 * The cause holds the underlying read or parse failure.
	 */
	public ResponseErrorException(String msg, Exception cause) {
		super(msg, cause);
	}
}

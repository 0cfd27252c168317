/*
 * Parses reply bodies as XML with a Simple XML Persister held by each reader, mapping text or a
 * stream onto the given class.
 */
package com.evtato.android.commons.net.xml;

import com.evtato.android.commons.net.AbstractResponse;
import com.evtato.android.commons.net.ResponseErrorException;
import com.evtato.android.commons.net.ResponseReader;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.core.Persister;

public class XmlReader<T extends AbstractResponse> implements ResponseReader<T> {

	private Persister persister = new Persister();
	
	@Override
	public T read(@NotNull String src, @NotNull Type type) throws ResponseErrorException {
		// The type must be a Class; a failed cast and any parse error are both rethrown as
		// ResponseErrorException, with the input in the message.
		try {
            //noinspection unchecked
            return (T) persister.read((Class<?>) type, src);
        } catch (Exception e) {
			throw new ResponseErrorException("Failed to read " + src, e);
		}
	}

	@Override
	public T read(@NotNull InputStream src, @NotNull Type type) throws ResponseErrorException {
		try {
            //noinspection unchecked
            return (T) persister.read((Class<?>) type, src);
        } catch (Exception e) {
			// Here the message holds the stream object's toString, not the body.
			throw new ResponseErrorException("Failed to read " + src, e);
		}
	}
}

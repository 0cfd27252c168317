package com.evtato.android.commons.net.json;

import com.evtato.android.commons.net.AbstractResponse;
import com.evtato.android.commons.net.ResponseErrorException;
import com.evtato.android.commons.net.ResponseReader;
import com.evtato.android.commons.db.AppDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Parses JSON replies with Gson, dates in the database's format. A stream is read whole and handed to read(String, Type), so a
 * subclass that overrides that method sees every reply.
 */
public class JsonReader<T extends AbstractResponse> implements ResponseReader<T> {

	/**
	 * Dates in replies are parsed with the database's date pattern, the same pattern used for
	 * dates in the database.
	 */
	private final Gson gson = new GsonBuilder().setDateFormat(AppDatabase.DATE_FORMAT.toPattern()).create();

	@Override
	public T read(@NotNull String src, @NotNull Type type) throws ResponseErrorException {
		return gson.fromJson(src, type);
	}

	@Override
	public T read(@NotNull InputStream src, @NotNull Type type) throws ResponseErrorException {
		try {
			// The whole reply is read into memory as one string before parsing.
			return read(IOUtils.toString(src, "UTF-8"), type);
		} catch (IOException e) {
			// The message names the stream object, not its content.
			throw new ResponseErrorException("Failed to read " + src, e);
		}
	}
}

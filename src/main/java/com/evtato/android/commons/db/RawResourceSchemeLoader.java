package com.evtato.android.commons.db;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

/**
 * Reads the schema from a raw resource of SQL statements separated by ';'.
 */
public class RawResourceSchemeLoader implements SchemeLoader {

	private final int rawResId;

	public RawResourceSchemeLoader(int rawResId) {
		this.rawResId = rawResId;
	}

	@Override
	public Collection<String> loadStatements(Context context) {
		Collection<String> statements = new ArrayList<>();
		try (InputStream in = context.getResources().openRawResource(rawResId)) {
			// Every ';' ends a statement, so the file may use ';' only as a terminator. Blank
			// pieces, such as the one after the last ';', are dropped.
			for (String statement : IOUtils.toString(in, "UTF-8").split(";")) {
				if (!statement.trim().isEmpty()) {
					statements.add(statement.trim());
				}
			}
		} catch (IOException e) {
			// Rethrown unchecked because loadStatements declares no checked exception.
			throw new IllegalStateException("Failed to read the database scheme", e);
		}
		return statements;
	}
}

package com.evtato.android.commons.db;

import android.content.Context;

import java.util.Collection;

/**
 * Gives the SQL statements that create a database's schema.
 */
public interface SchemeLoader {

	/**
	 * Each element is one complete SQL statement to run against the new database.
	 */
	Collection<String> loadStatements(Context context);
}

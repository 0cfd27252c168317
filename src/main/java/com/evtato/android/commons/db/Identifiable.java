package com.evtato.android.commons.db;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Объект, связанный с записью в таблице БД.
 * ID используется для delete и update.
 */

public interface Identifiable <I> extends Serializable {

	/**
	 * A null id means the object has not been stored yet.
	 */
	@Nullable
	I getId();



	void setId(I id);
	
	
}

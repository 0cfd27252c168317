package com.evtato.android.commons.auth;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Request parameters: named string values sent with a request.
 */
public interface Params {

	@NotNull
	Map<String,String> asMap();

	@NotNull
	Collection<String> keys();

	/**
	 * Key and value must not be null. get may return null, so callers must check.
	 */
	void set(@NotNull String key, @NotNull String value);

	@Nullable
	String get(@NotNull String key);
}

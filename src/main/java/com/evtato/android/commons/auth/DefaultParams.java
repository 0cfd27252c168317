/*
 * Holds request parameters as string key/value pairs in one HashMap. asMap and getParams return
 * that same map, and keys returns its live key view, so changes made through any of them show in
 * get and set.
 */
package com.evtato.android.commons.auth;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultParams implements Params{

	@NotNull
	private final Map<String,String> params;
	
	
	
	public DefaultParams() {
		super();
		params = new HashMap<>();
	}
	
	
	
	@NotNull
	protected Map<String,String> getParams() {
		return params;
	}
	
	
	
	@NotNull
	@Override
	public Map<String,String> asMap() {
		return params;
	}
	
	
	
	@NotNull
	@Override
	public Collection<String> keys() {
		return params.keySet();
	}



	@Override
	public void set(@NotNull String key, @NotNull String value) {
		// A repeated key replaces the earlier value.
		params.put(key, value);
	}
	
	
	
	@Nullable
	@Override
	public String get(@NotNull String key) {
		return params.get(key);
	}
	
	
	
	public void addParams(Params inParams) {
		// Copies every entry of inParams and overwrites keys already present.
		params.putAll(inParams.asMap());
	}
	
	
	
}

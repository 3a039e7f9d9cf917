/*
 * Cache that stores nothing: writes, removals and invalidations are ignored and get always returns
 * null, so every lookup misses.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.dortefen.loginsdk.login.network.Cache;

/**
 * A cache that doesn't exist.
 *
 */
public class NoOpCache implements Cache {
	@Override
	public void clear() {
	}

	@Override
	public Cache.CacheEntry get(String key) {
		return null;
	}

	@Override
	public void put(String key, Cache.CacheEntry entry) {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void invalidate(String key, boolean fullExpire) {
	}

	@Override
	public void remove(String key) {
	}
}

/*
 * A LinkedHashMap in access order that drops its least recently used entry once its size exceeds
 * the limit given to the constructor. get, put, containsKey, size and clear each run under one
 * reentrant lock.
 */
package com.zenrivia.classiclord.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LruCache extends LinkedHashMap {
	
	@Override
	public final void clear() {
		try {
			lock.lock();
			super.clear();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final boolean containsKey(Object key) {
		try {
			lock.lock();
			return super.containsKey(key);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final Object get(Object key) {
		try {
			lock.lock();
			return super.get(key);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final Object put(Object key, Object value) {
		try {
			lock.lock();
			return super.put(key, value);
		} finally {
			lock.unlock();
		}
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// Called by put while it still holds the lock; the size() call re-enters that same lock.
		// With a limit of 10, the 11th distinct key evicts the oldest.
		return size() > maxEntries;
	}

	@Override
	public final int size() {
		try {
			lock.lock();
			return super.size();
		} finally {
			lock.unlock();
		}
	}

	private int maxEntries;
	private final Lock lock = new ReentrantLock();

	public LruCache(final int maxEntries) {
		// The third argument selects access order, so get moves an entry to the most recent end.
		super(8, 0.75F, true);
		this.maxEntries = maxEntries;
	}
}

/*
 * Keeps one shared instance per key in a static map: either a synchronized in-memory map or a
 * CacheManager over a directory. put stores a value with an absolute deadline, and getAsString
 * reads it back. An expired entry is removed when it is read. In file mode each key maps through
 * an MD5 file name to a file whose first line is the deadline and whose remainder is the value.
 * CacheManager tracks size, count and last use so it can evict the least recently used files.
 */
package com.yy.app.appmodel.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers of HTTP requests kept by URL, in memory (cache mode 1) or in files (cache mode 2).
 * Each entry lives for the seconds given when it is put; an expired entry reads as absent and is
 * dropped. One instance is kept per directory, and one for memory.
 */
public class HttpCache {

	private static final String MEMORY = "";
	private static final Map instances = new HashMap(); // path -> HttpCache
	/**
	 * 50 MiB, that is 52,428,800 bytes of files.
	 */
	private static final int MAX_SIZE = 50 * 1024 * 1024;
	/**
	 * In effect there is no count limit, so only size causes eviction.
	 */
	private static final int MAX_COUNT = Integer.MAX_VALUE;

	/**
	 * Non-null only for the memory instance; whether it is null picks the mode in every method.
	 */
	private final Map memory; // key -> String[] {deadline millis, value}
	private final CacheManager cacheManager;

	private HttpCache(File cacheDir) {
		// Exactly one of memory and cacheManager is set.
		memory = cacheDir == null ? Collections.synchronizedMap(new HashMap()) : null;
		cacheManager = cacheDir == null ? null : new CacheManager(cacheDir, MAX_SIZE, MAX_COUNT);
	}

	public static HttpCache get(boolean inMemory) {
		// The memory instance is shared by all callers.
		return get(inMemory, MEMORY);
	}

	/**
	 * The memory cache ignores the path; the file cache keeps its files in the directory at path.
	 */
	public static synchronized HttpCache get(boolean inMemory, String path) {
		String key = inMemory ? MEMORY : path;
		HttpCache cache = (HttpCache) instances.get(key);
		if (cache == null) {
			cache = new HttpCache(inMemory ? null : new File(path));
			instances.put(key, cache);
		}
		return cache;
	}

	public void put(String key, String value, int expireSeconds) {
		// The deadline is in milliseconds; the 1000L keeps the product a long, so large second
		// counts do not overflow an int. For example, 60 seconds at time T gives T + 60000.
		long deadline = System.currentTimeMillis() + expireSeconds * 1000L;
		if (memory != null) {
			memory.put(key, new String[] {String.valueOf(deadline), value});
			return;
		}
		File file = cacheManager.newFile(key);
		// Any earlier file for the key is dropped first, so its size and count leave the totals
		// before the new file is added.
		cacheManager.remove(file);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// File layout: the deadline, a newline, then the value, all in UTF-8.
				out.write((deadline + "\n" + value).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// Registered only after a full write; registering may evict older files first.
			cacheManager.put(file);
		} catch (IOException e) {
			// A failed write leaves no partial file and is not counted.
			file.delete();
		}
	}

	/**
	 * Null when the key was never put, or its time has run out.
	 */
	public String getAsString(String key) {
		String[] entry;
		if (memory != null) {
			entry = (String[]) memory.get(key);
		} else {
			entry = cacheManager.read(key);
		}
		if (entry == null) {
			return null;
		}
		// An entry is expired from its deadline on, so a value put with zero seconds is already
		// gone when read.
		if (System.currentTimeMillis() >= Long.parseLong(entry[0])) {
			if (memory != null) {
				memory.remove(key);
			} else {
				// In file mode the file name is derived from the key again in order to delete the
				// file.
				cacheManager.remove(cacheManager.newFile(key));
			}
			return null;
		}
		return entry[1];
	}

	/**
	 * Drops every entry: all of the memory, or every file of the directory, with its count and
	 * size.
	 */
	public void clear() {
		if (memory != null) {
			memory.clear();
			return;
		}
		// Walks the directory itself rather than the tracked map, so files that are not tracked
		// are removed too.
		File[] files = cacheManager.cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				cacheManager.remove(file);
			}
		}
	}

	/**
	 * Keeps the cache directory within its size and file count, dropping the least recently used
	 * files first. The totals are counted from the directory in the background at start.
	 */
	static final class CacheManager {
		final File cacheDir;
		/**
		 * The totals and last-use times are atomic or synchronized because they are shared with
		 * the background scan thread.
		 */
		final AtomicLong cacheSize = new AtomicLong();
		final AtomicInteger cacheCount = new AtomicInteger();
		final Map lastUsageDates = Collections.synchronizedMap(new HashMap()); // File -> Long
		private final long sizeLimit;
		private final int countLimit;

		CacheManager(File cacheDir, long sizeLimit, int countLimit) {
			this.cacheDir = cacheDir;
			this.sizeLimit = sizeLimit;
			this.countLimit = countLimit;
			// Creates the directory before any file is written to it.
			cacheDir.mkdirs();
			new Thread(new CacheScanTask(this)).start();
		}

		long calculateSize(File file) {
			return file.length();
		}

		File newFile(String key) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
				// 32 lowercase hex digits, zero-padded, from the MD5 of the UTF-8 key, so the same
				// key always gives the same file.
				return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
			} catch (Exception e) {
				// If the digest cannot be made, the key's hashCode names the file instead.
				return new File(cacheDir, String.valueOf(key.hashCode()));
			}
		}

		void put(File file) {
			// Evicts the least recently used files while adding this one would pass either limit.
			// For example, with 50 MiB held, a 1 MiB file causes eviction until no more than 49
			// MiB remain.
			while (cacheCount.get() + 1 > countLimit
					|| cacheSize.get() + calculateSize(file) > sizeLimit) {
				if (!removeOldest()) {
					// With nothing left to evict, the file is added anyway, even if it alone is
					// over the limit.
					break;
				}
			}
			// The count rises only for a file that is not tracked yet, but its size is always
			// added.
			if (lastUsageDates.put(file, System.currentTimeMillis()) == null) {
				cacheCount.incrementAndGet();
			}
			cacheSize.addAndGet(calculateSize(file));
		}

		String[] read(String key) {
			File file = newFile(key);
			if (!file.exists()) {
				return null;
			}
			try {
				InputStream in = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				try {
					int n = 0;
					// read may return fewer bytes than asked for, so the loop runs until the
					// buffer is full or the stream ends.
					while (n < data.length) {
						int r = in.read(data, n, data.length - n);
						if (r < 0) {
							break;
						}
						n += r;
					}
				} finally {
					in.close();
				}
				// A read counts as a use, which moves the file further from eviction.
				lastUsageDates.put(file, System.currentTimeMillis());
				String content = new String(data, "UTF-8");
				int lineEnd = content.indexOf('\n');
				// Only the first newline splits, so a value containing newlines survives intact. A
				// file without a newline throws here and reads as absent.
				return new String[] {content.substring(0, lineEnd), content.substring(lineEnd + 1)};
			} catch (Exception e) {
				return null;
			}
		}

		void remove(File file) {
			// The size must be measured before delete, while the file still exists.
			long size = calculateSize(file);
			// The totals change only when the file was really deleted, and the count changes only
			// if the file was tracked.
			if (file.delete()) {
				cacheSize.addAndGet(-size);
				if (lastUsageDates.remove(file) != null) {
					cacheCount.decrementAndGet();
				}
			}
		}

		private boolean removeOldest() {
			File oldest = null;
			long oldestTime = Long.MAX_VALUE;
			// Iterating a synchronized map requires holding its lock by hand.
			synchronized (lastUsageDates) {
				for (Object entry : lastUsageDates.entrySet()) {
					Map.Entry e = (Map.Entry) entry;
					if ((Long) e.getValue() < oldestTime) {
						oldestTime = (Long) e.getValue();
						oldest = (File) e.getKey();
					}
				}
			}
			// Returns false when nothing is tracked, which ends put's eviction loop.
			if (oldest == null) {
				return false;
			}
			remove(oldest);
			return true;
		}
	}
}

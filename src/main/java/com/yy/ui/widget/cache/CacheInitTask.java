/*
 * Background scan that seeds a SizeLimitedCache with the total size and last-modified times of the
 * files already in its directory.
 */
package com.yy.ui.widget.cache;

import java.io.File;

final class CacheInitTask implements Runnable {
	final SizeLimitedCache cache;

	CacheInitTask(SizeLimitedCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		int cacheSize = 0;
		File[] cachedFiles = cache.cacheDir.listFiles();
		if (cachedFiles != null) {
			int length = cachedFiles.length;
			int size;
			for (int i = 0; i < length; i++) {
				File file = cachedFiles[i];
				size = cache.sizeOf(file);
				cacheSize += size;
				cache.timestamps.put(file, file.lastModified());
			}
			// If listFiles returns null, for example for a missing directory, the size and
			// timestamps are left untouched.
			cache.currentSize.set(cacheSize);
		}
	}
}

/*
 * Scans the cache manager's directory and rebuilds its totals: each file's calculateSize result is
 * summed into the size, the files are counted, and each file's last-modified time is stored in
 * lastUsageDates before both totals are set.
 */
package com.yy.app.appmodel.http;

import java.io.File;

final class CacheScanTask implements Runnable {
	
	final HttpCache.CacheManager cacheManager;
	
	CacheScanTask(HttpCache.CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
	
	@Override
	public final void run() {
		
		File[] cacheList = cacheManager.cacheDir.listFiles();
		int cacheSize = 0;
		int cacheCount = 0;
		
		// A null listing, as listFiles gives for a missing or unreadable directory, leaves the
		// stored size and count unchanged.
		if (cacheList != null) {
			for (File cacheFile : cacheList) {
				cacheSize = (int) (cacheSize + cacheManager.calculateSize(cacheFile));
				cacheCount += 1;
				cacheManager.lastUsageDates.put(cacheFile, cacheFile.lastModified());
			}
			cacheManager.cacheSize.set(cacheSize);
			cacheManager.cacheCount.set(cacheCount);
		}				
	}
}

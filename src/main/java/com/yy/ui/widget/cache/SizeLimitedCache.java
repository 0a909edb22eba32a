package com.yy.ui.widget.cache;

import com.yy.ui.widget.storage.disk.cache.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <br />
 * All cache files are compared with cache size limit. If the total size of all
 * files in cache is greater than limit then the files with the oldest
 * timestamps are deleted. <br />
 * Timestamps are updated on every put and get.
 * 
 */
public abstract class SizeLimitedCache extends BaseCache {

    private final int maxSize;
    final Map timestamps;  // File -> last access time (Long)
    final AtomicInteger currentSize;

    /**
     * 
     * @param cacheDir 指定的缓存目录
     * @param fileNameGenerator file-name generator for saved files
     * @param maxSize limit for the total size of cached files, as measured by {@link #sizeOf(File)}
     */
    public SizeLimitedCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize) {
        super(cacheDir, fileNameGenerator);
        this.maxSize = maxSize;
        timestamps = Collections.synchronizedMap(new HashMap());
        currentSize = new AtomicInteger();
        new Thread(new CacheInitTask(this)).start();
    }

    @Override
    public void put(String key, File file) {
        int valueSize = sizeOf(file);
        int curCacheSize = currentSize.get();
        while ((curCacheSize + valueSize) > maxSize) {
            int freedSize = evictOldest();
            if (freedSize == -1) break; // cache is empty (have nothing to free)
            curCacheSize = currentSize.addAndGet(-freedSize);
        }
        currentSize.addAndGet(valueSize);

        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        timestamps.put(file, currentTime);
    }
    
    @Override
    public File get(String key) {
        File file = super.get(key);
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);  
        timestamps.put(file, currentTime);
        return file;
    }
    
    @Override
    public void clear() {
        timestamps.clear();
        currentSize.set(0);
        super.clear();
    }

    /**
     * Removes the oldest (earliest) element in the 'timestamp' map. The
     * timestamp corresponds to the persisted file, which is also deleted.
     * Returns the freed size, or -1 if the map is empty.
     */
    private int evictOldest() {
        int result = 0;
        if (timestamps.isEmpty()) {
            return -1;
        }
        File oldestFile = null;
        Long oldestTimestamp = 0L;
        Set entries = timestamps.entrySet();
        synchronized (timestamps) {
            for (Iterator i = entries.iterator(); i.hasNext();) {
                Map.Entry entry = (java.util.Map.Entry) i.next();
                if (oldestFile == null) {
                    oldestFile = (File) entry.getKey();
                    oldestTimestamp = (Long) entry.getValue();
                } else {
                    Long timestamp = (Long) entry.getValue();
                    if (timestamp < oldestTimestamp) {
                        oldestFile = (File) entry.getKey();
                        oldestTimestamp = timestamp;
                    }

                }

            }

        }

        if (oldestFile != null) {
            if (oldestFile.exists()) {
                result = sizeOf(oldestFile);
                if (oldestFile.delete()) {
                    timestamps.remove(oldestFile);
                }
            } else {
                timestamps.remove(oldestFile);
            }
        }
        return result;
    }

    protected abstract int sizeOf(File file);
}

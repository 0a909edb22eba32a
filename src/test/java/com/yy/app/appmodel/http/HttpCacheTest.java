/*
 * Checks HttpCache in its memory and file forms. A put keeps a string under its URL for the given
 * seconds, and a read returns null once that time has run out or for a URL that was never put.
 */
package com.yy.app.appmodel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Answers kept by URL for the seconds their config gives. */
public class HttpCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aMemoryEntryLastsUntilItsTimeRunsOut() {
        HttpCache cache = HttpCache.get(true);
        cache.put("http://h/live", "kept", 60);
        // A lifetime of 0 s is already over when the entry is read.
        cache.put("http://h/gone", "stale", 0);

        assertEquals("kept", cache.getAsString("http://h/live"));
        assertNull(cache.getAsString("http://h/gone"));
        assertNull(cache.getAsString("http://h/never"));
    }

    @Test
    public void aFileEntryIsReadBackAndAnExpiredOneLeavesNoFile() throws Exception {
        File dir = folder.newFolder("http");
        HttpCache cache = HttpCache.get(false, dir.getPath());
        cache.put("http://h/a", "first", 60);
        // The second put under the same URL replaces the first.
        cache.put("http://h/a", "second", 60);
        cache.put("http://h/b", "stale", 0);

        assertEquals("second", cache.getAsString("http://h/a"));
        assertNull(cache.getAsString("http://h/b"));
        // Only a's file remains, because b's expired entry left no file behind.
        assertEquals(1, dir.listFiles().length);
    }
}

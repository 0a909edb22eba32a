/*
 * Contract for a file-backed cache in which keys, optionally inside a named subdirectory, resolve
 * to files.
 */
package com.yy.ui.widget.cache;

import java.io.File;

public interface Cache {
	public abstract File get(String key);
	public abstract File get(String dirName, String key);
	public abstract void put(String key, File file);
	public abstract void clear();
}

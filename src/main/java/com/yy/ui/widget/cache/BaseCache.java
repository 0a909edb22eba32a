package com.yy.ui.widget.cache;

import com.yy.ui.widget.storage.disk.cache.naming.FileNameGenerator;

import java.io.File;

/**
 * Base disk cache. Maps keys to files inside a cache directory, using a
 * file-name generator to build the file names. It has no size limit of its own.
 */
public abstract class BaseCache implements Cache {
	private FileNameGenerator fileNameGenerator;
	protected File cacheDir;

	public BaseCache(File cacheDir, FileNameGenerator fileNameGenerator) {
		if (cacheDir == null) {
			throw new IllegalArgumentException("cacheDir\"%s\" argument must be not null");
		}

		if (fileNameGenerator == null) {
			throw new IllegalArgumentException("fileNameGenerator\"%s\" argument must be not null");
		}

		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	@Override
	public File get(String key) {
		String fileName = fileNameGenerator.generate(key);
		return new File(cacheDir, fileName);
	}

	@Override
	public File get(String dirName, String key) {
		File cacheDirs = new File(cacheDir, dirName);
		if (!cacheDirs.exists()) {
			cacheDirs.mkdirs();
		}
		String fileName = fileNameGenerator.generate(key);
		File targetFile = new File(cacheDirs, fileName);
		return targetFile;
	}

	@Override
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}
}

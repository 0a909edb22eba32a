/*
 * A single-method contract; how keys become names lives wholly in implementations.
 */
package com.yy.ui.widget.storage.disk.cache.naming;

/**
 * Names the file that a disk cache keeps for a key.
 */
public interface FileNameGenerator {
	String generate(String key);
}

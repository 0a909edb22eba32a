/*
 * Comparator that reports every pair as equal, so a stable sort such as Collections.sort leaves
 * the order unchanged.
 */
package com.yy.appmodel;

import java.util.Comparator;

final class ZeroComparator implements Comparator {

	ZeroComparator() {
	}

	public final int compare(Object obj, Object obj1) {
		return 0;
	}
}

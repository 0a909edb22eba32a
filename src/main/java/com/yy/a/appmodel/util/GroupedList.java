/*
 * Views a flat list as consecutive groups of groupSize items.
 */
package com.yy.a.appmodel.util;

import java.util.List;

public class GroupedList {
	public static int size(List<?> list, int groupSize) {
		if (list == null)
			return 0;
		// Rounds up, so 7 items in groups of 3 give 3 groups.
		return (int) Math.ceil(1.0 * list.size() / groupSize);
	}
	
	public static Object get(List<?> list, int groupSize, int group, int groupItem) {
		int index = group * groupSize + groupItem;
		return list.size() > index ? list.get(index) : null;
	}
}

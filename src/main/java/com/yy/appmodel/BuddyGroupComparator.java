/*
 * Orders buddy groups by ascending groupId, and by groupName only when the ids are equal.
 */
package com.yy.appmodel;

import com.yy.sdk.TypeInfo;

import java.util.Comparator;

final class BuddyGroupComparator implements Comparator {

	BuddyGroupComparator() {
	}

	public final int compare(Object left, Object right) {
		TypeInfo.BuddyGroup leftBuddyGroup = (TypeInfo.BuddyGroup) left;
		TypeInfo.BuddyGroup rightBuddyGroup = (TypeInfo.BuddyGroup) right;
		// For example, ids 3 and 5 give -2, so group 3 sorts first.
		int groupId = (int) (leftBuddyGroup.groupId - rightBuddyGroup.groupId);
		if (groupId == 0) {
			return leftBuddyGroup.groupName
					.compareTo(rightBuddyGroup.groupName);
		} else {
			return groupId;
		}
	}
}

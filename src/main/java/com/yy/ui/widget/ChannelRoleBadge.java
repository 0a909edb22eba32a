/*
 * Looks up the badge drawable for a channel role in a table built once by the enum singleton's
 * constructor. Each role gets two entries: its raw value for when anchorOnChannel is true, and the
 * value with bit 0x10000 set for when it is false. This lets one SparseIntArray hold both
 * variants. The normal and visitor roles share the same pair of drawables, and lookups only read
 * the table.
 */
package com.yy.ui.widget;

import android.util.SparseIntArray;

import com.yy.appmodel.R;
import com.yy.sdk.TypeInfo.ChannelRole;

public enum ChannelRoleBadge {
	INSTANCE;
	// keys are role values; the 0x10000 bit marks the alternate badge variant
	private SparseIntArray badgeMap = new SparseIntArray();

	/**
	 * The two-key scheme holds only while role values leave bit 0x10000 clear; otherwise one
	 * role's plain key could collide with another role's variant key.
	 */
	private ChannelRoleBadge() {
		badgeMap.put(ChannelRole.ChannelRoleSA.getValue(), R.drawable.majia_image_1);
		badgeMap.put(ChannelRole.ChannelRoleSA.getValue() | 0x10000, R.drawable.majia_image_2);

		badgeMap.put(ChannelRole.ChannelRoleKefu.getValue(), R.drawable.majia_image_3);
		badgeMap.put(ChannelRole.ChannelRoleKefu.getValue() | 0x10000, R.drawable.majia_image_4);

		badgeMap.put(ChannelRole.ChannelRoleOWner.getValue(), R.drawable.majia_image_5);
		badgeMap.put(ChannelRole.ChannelRoleOWner.getValue() | 0x10000, R.drawable.majia_image_6);

		badgeMap.put(ChannelRole.ChannelRoleViceOwner.getValue(), R.drawable.majia_image_7);
		badgeMap.put(ChannelRole.ChannelRoleViceOwner.getValue() | 0x10000, R.drawable.majia_image_8);

		badgeMap.put(ChannelRole.ChannelRoleManager.getValue(), R.drawable.majia_image_9);
		badgeMap.put(ChannelRole.ChannelRoleManager.getValue() | 0x10000, R.drawable.majia_image_10);

		badgeMap.put(ChannelRole.ChannelRoleCManager.getValue(), R.drawable.majia_image_11);
		badgeMap.put(ChannelRole.ChannelRoleCManager.getValue() | 0x10000, R.drawable.majia_image_12);

		badgeMap.put(ChannelRole.ChannelRolePManager.getValue(), R.drawable.majia_image_13);
		badgeMap.put(ChannelRole.ChannelRolePManager.getValue() | 0x10000, R.drawable.majia_image_14);

		badgeMap.put(ChannelRole.ChannelRoleMember.getValue(), R.drawable.majia_image_15);
		badgeMap.put(ChannelRole.ChannelRoleMember.getValue() | 0x10000, R.drawable.majia_image_16);

		badgeMap.put(ChannelRole.ChannelRoleVip.getValue(), R.drawable.majia_image_17);
		badgeMap.put(ChannelRole.ChannelRoleVip.getValue() | 0x10000, R.drawable.majia_image_18);

		badgeMap.put(ChannelRole.ChannelRoleTmpVip.getValue(), R.drawable.majia_image_19);
		badgeMap.put(ChannelRole.ChannelRoleTmpVip.getValue() | 0x10000, R.drawable.majia_image_20);

		badgeMap.put(ChannelRole.ChannelRoleNormal.getValue(), R.drawable.majia_image_21);
		badgeMap.put(ChannelRole.ChannelRoleNormal.getValue() | 0x10000, R.drawable.majia_image_22);

		badgeMap.put(ChannelRole.ChannelRoleVisitor.getValue(), R.drawable.majia_image_21);
		badgeMap.put(ChannelRole.ChannelRoleVisitor.getValue() | 0x10000, R.drawable.majia_image_22);

		badgeMap.put(ChannelRole.ChannelRoleDeleted.getValue(), R.drawable.majia_image_23);
		badgeMap.put(ChannelRole.ChannelRoleDeleted.getValue() | 0x10000, R.drawable.majia_image_24);
	}

	/**
	 * Example: a role whose value is 5, with anchorOnChannel false, is looked up under 0x10005,
	 * the second drawable of its pair. A null role fails at getValue with a NullPointerException.
	 */
	public int getBadgeRes(ChannelRole role, boolean anchorOnChannel) {
		int roleVal = role.getValue();
		if (!anchorOnChannel) {
			roleVal |= 0x10000;
		}
		return badgeMap.get(roleVal); // may be 0,means role is not in map
	}

}

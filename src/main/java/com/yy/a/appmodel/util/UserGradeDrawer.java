/*
 * Turns an experience value into a level and draws that level as a row of icons in one bitmap.
 * Five icon tiers, each covering a range of levels, are built once into a static doubly linked
 * chain that every instance shares. getIconListByLevel splits a level into tier icons.
 * getBitmapSize then sets mPreferWidth, which drawGrade uses as the slot width, so sizing must run
 * before drawing. Each instance caches a full and a short bitmap for the last level drawn.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.yy.appmodel.R;

import java.util.ArrayList;
import java.util.List;

public class UserGradeDrawer {
	private static final int ICON_HEIGHT = 18;
	private static final int[] LEVEL;
	/**
	 * Entry point into the chain; findNode walks in either direction, so starting at a middle tier
	 * still reaches all five.
	 */
	private static IconNode sIconNode;
	private int mPreferWidth;
	private int mLevel;
	private Bitmap mGradeBitmap;
	private Bitmap mShortGradeBitmap;

	static {
		LEVEL = new int[] { 1, 4, 16, 64, 256 };
		sIconNode = null;
	}

	public UserGradeDrawer(final Context context) {
		mPreferWidth = 0;
		mLevel = 0;
		mGradeBitmap = null;
		mShortGradeBitmap = null;

		// Built only by the first instance, whose context decodes all five bitmaps. The last node
		// has no variable and stays reachable through crown.next.
		if (sIconNode == null) {
			final IconNode leaf = new IconNode(context, 1, 3, null, R.drawable.icon_leaf);
			final IconNode diamond = new IconNode(context, 4, 15, leaf, R.drawable.icon_diamond);
			final IconNode shield = new IconNode(context, 16, 63, diamond, R.drawable.icon_shield);
			final IconNode crown = new IconNode(context, 64, 255, shield, R.drawable.icon_crown);
			new IconNode(context, 256, 1023, crown, R.drawable.icon_lantern);
			sIconNode = shield;
		}
	}

	/**
	 * Example: exp 0 gives (1+1)/2 = 1, exp 3 gives (7+1)/2 = 4, and exp 1 gives (4.12+1)/2 =
	 * 2.56, truncated to 2.
	 */
	public static int convertExpToLevel(final long exp) {
		return (int) ((float) (Math.sqrt(16L * exp + 1L) + 1.0) / 2.0F);
	}
    public static class LevelInfo {

        public int level;
        public int subLevel;

    }

	/**
	 * Scans the tiers from the highest down. Level 70 gives 70/256 = 0, then 70/64 = 1, so index 3
	 * with subLevel 1. Level 0 ends at index 0 with subLevel 0.
	 */
	public static LevelInfo calcLevelIconIndex(int level) {
	    LevelInfo levelInfo = new LevelInfo();
	    
		for (int i = LEVEL.length - 1; i >= 0; i--) {
			 int part = level/LEVEL[i];
		     levelInfo.level  = i;
		     levelInfo.subLevel = part;
						
			if(part > 0) {
			    break;
			}
		}
		
		return levelInfo;
	}

	/**
	 * Full version of level 70: one crown (70/64 = 1), then the remainder 6 gives one diamond, and
	 * the remainder 2 gives two leaves. The short version stops after the crown.
	 */
	private List getIconListByLevel(final int level, final boolean fullVersion) {
		int max = level;
		final List list = new ArrayList();
		
		while (max > 0) {
			IconNode targetNode = sIconNode.findNode(max);
			int n = max / targetNode.minLevel;
			// 最大允许重复次数。
			int handle = Math.min(n, 3);
			for (int i = 0; i < handle; ++i) {
				list.add(targetNode.icon);
			}

			max = fullVersion == true ? max % targetNode.minLevel : 0;
		}
		return list;
	}
	
	/**
	 * Treats its argument as experience, not as a level. For non-negative input the level is at
	 * least 1, so the list has a first entry.
	 */
	public Bitmap getFirstGradeIcon(final int level) {	  
	    int allLevel = convertExpToLevel(level);
	    List list = getIconListByLevel(allLevel, false);
        return (Bitmap) (list.get(0));
    }

	public Bitmap getGradeBitmap(final long exp, final boolean fullVersion) {
		final int level = convertExpToLevel(exp);
		if (mLevel != level) {
			this.mGradeBitmap = null;
			this.mShortGradeBitmap = null;
		}

		Bitmap theBitmap;
		if (fullVersion) {
			theBitmap = this.mGradeBitmap;
		} else {
			theBitmap = this.mShortGradeBitmap;
		}
		// 完整版与简短版各用一个缓存
		if (mLevel != level || theBitmap == null) {
			final List grades = getIconListByLevel(level, fullVersion);
			if (!grades.isEmpty()) {
				int[] bitmapSize = getBitmapSize(grades);
				theBitmap = Bitmap.createBitmap(bitmapSize[0], bitmapSize[1], Bitmap.Config.ARGB_4444);
				drawGrade(theBitmap, grades, bitmapSize);
			}
			
			mLevel = level;
            if (fullVersion) {
                this.mGradeBitmap = theBitmap;
            } else {
                this.mShortGradeBitmap = theBitmap;
            }
		}
		return theBitmap;
	}

	private int[] getBitmapSize(final List grades) {
		final int[] bitmapSize = { 0, ICON_HEIGHT };
		for (Object bm : grades) {
			Bitmap bitmap = (Bitmap) bm;
			bitmapSize[1] = Math.max(bitmapSize[1], bitmap.getHeight());
			// Each width keeps the icon's aspect ratio at the tallest height seen so far. A 36 by
			// 24 icon after the 18-pixel start gives a height of 24 and a width of 36.
			mPreferWidth = (int) (((float) bitmap.getWidth() / (float) bitmap.getHeight()) * bitmapSize[1]);
			bitmapSize[0] += mPreferWidth;
		}
		bitmapSize[0] += mPreferWidth;
		return bitmapSize;
	}

	private void drawGrade(final Bitmap bitmap, final List grades, final int[] bitmapSize) {
		final Canvas canvas = new Canvas(bitmap);

		final Rect dst = new Rect(0, 0, 0, bitmapSize[1]);
		for (Object bm : grades) {
			Bitmap grade = (Bitmap) bm;
			final Rect src = new Rect(0, 0, grade.getWidth(), grade.getHeight());
			dst.right += mPreferWidth;
			canvas.drawBitmap(grade, src, dst, null);
			dst.left += mPreferWidth;
		}
	}
	
	private static final class IconNode {
		public int minLevel;
		public int maxLevel;
		public IconNode prev;
		public IconNode next;
		public Bitmap icon;

		public IconNode(final Context context, final int iMinLevel, final int iMaxLevel, final IconNode iPrev, final int resId) {
			prev = null;
			next = null;

			minLevel = iMinLevel;
			maxLevel = iMaxLevel;

			prev = iPrev;
			if (prev != null) {
				prev.next = this;
			}

			icon = BitmapFactory.decodeResource(context.getResources(), resId);
		}

		/**
		 * Moves to prev while the level is below minLevel, then to next while it is above
		 * maxLevel. The end tiers catch any level outside 1 to 1023.
		 */
		public final IconNode findNode(final int level) {
			IconNode node = this;
			while (true) {
				if ((level >= node.minLevel) || (node.prev == null)) {
					if ((level <= node.maxLevel) || (node.next == null)) {
						return node;
					}
					node = node.next;
				} else {
					node = node.prev;
				}
			}
		}
	}
}

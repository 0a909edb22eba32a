/*
 * Answers VIP lookups from two in-memory caches, one for IM and one for the channel.
 * queryVipInfoFromCache tries the IM cache first and then the channel cache, and isVipFromCache
 * treats a grade above 0 as VIP. This class puts no entries into either cache, and queryVipInfo
 * returns at once.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

public class VipModel extends Model {

	private VipCache mImCache;
	private VipCache mChannelCache;

	public VipModel() {
		mImCache = new VipCache();
		mChannelCache = new VipCache();
	}

	public void queryVipInfo(int uid) {
		return;
	}

	public VipInfo queryVipInfoFromCache(long uid) {
		VipInfo vipInfo = mImCache.getVipInfo(uid);
		// An IM entry wins when both caches hold the uid.
		if (vipInfo == null)
			vipInfo = mChannelCache.getVipInfo(uid);
		return vipInfo;
	}

	public boolean isVipFromCache(long uid) {
		VipInfo vipInfo = queryVipInfoFromCache(uid);
		// For example, an entry with grade 0, or no entry, gives false.
		return vipInfo != null && vipInfo.grade > 0;
	}

	@Override
	public void clear() {

	}

	@Override
	public void unInit() {
	}

	@Override
	public void init(Application application, Handler handler) {
		super.init(application, handler);
	}
	
	static final class VipCache {
		/**
		 * Maps a uid to its VipInfo; get returns null for a uid that is not present.
		 */
		protected android.support.v4.util.LongSparseArray vipMap;
		protected int emptyKey = -1;

		public VipCache() {
			vipMap = new android.support.v4.util.LongSparseArray();
		}

		public final VipInfo getVipInfo(long uid) {
			return (VipInfo) vipMap.get(uid);
		}
	}
	
	public static class VipInfo {
		public int uid;
		public int grade;
		public int type;

		public VipInfo(int uid, int grade, int type) {
			this.uid = uid;
			this.grade = grade;
			this.type = type;
		}
	}
}

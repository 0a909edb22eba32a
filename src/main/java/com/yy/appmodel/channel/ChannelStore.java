/*
 * Keeps the channel lists in memory: favorites, a sorted per-uid list of "my" channels, recent
 * entries and the wonder video list. updateOnline copies online counts from a sid-to-count map
 * into the favorite and my items. Listeners registered in DoctorCallbackRegistry hear of a list
 * only when one of its counts changed. The recent and video lists reach callers through those
 * callbacks rather than return values, so setRecent must run before getRecent for listeners to see
 * data.
 */
package com.yy.appmodel.channel;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//内存中的频道信息
public class ChannelStore {

	private List favorites = new ArrayList();// 频道
	private android.support.v4.util.LongSparseArray uidToMy = new android.support.v4.util.LongSparseArray();// 我的频道
	private List recent = new ArrayList();// 最近浏览
	private List wonderVideoList = new ArrayList();// 精彩视频
	
	public static final Comparator CMP_ROLE = new ZeroComparator();
	
	/**
	 * Looks at favorites only, so a store holding my or recent entries still reports empty.
	 */
	public boolean isEmpty() {
		return favorites.isEmpty();
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in the store.
	 */
	public List getFavorites() {
		return favorites;	
	}
	
	public void clear() {
		favorites.clear();
		recent.clear();
		uidToMy.clear();
	}
		
	public void updateOnline(android.support.v4.util.LongSparseArray sidToCount) {
		updateFavor(sidToCount);
		updateMy(sidToCount);
	}
	
	/**
	 * Each uid's list is checked on its own and, if any count moved, announced with that uid as
	 * key; e.g. with two uids where only the second changed, one callback fires.
	 */
	private void updateMy(android.support.v4.util.LongSparseArray sidToCount) {
		for (int i = 0; i < uidToMy.size(); ++i) {			
			List my = (List) uidToMy.valueAt(i);
			boolean changed = false;
			for (MChannelCallback.Info item : (List<MChannelCallback.Info>) my) {
				int count = (Integer) sidToCount.get(item.sid());
				if (count != item.count()) {
					item.setCount(count);
					changed = true;
				}
			}
			if (changed) {
				DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.MyGuilds.class).onChannelGuilds(uidToMy.keyAt(i), my);
			}
		}
	}
		
	private void updateFavor(android.support.v4.util.LongSparseArray sidToCount) {
		boolean changed = false;
		for (MChannelCallback.Info item : (List<MChannelCallback.Info>) favorites) {
			int count = (Integer) sidToCount.get(item.sid());
			if (count != item.count()) {				
				item.setCount(count);
				changed = true;
			}
		}
		if (changed) {
			DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.Favorites.class).onChannelFavorites(favorites);
		}
	}
	
	public void setRecent(List recent) {
		this.recent = recent;
	}

	public void getRecent(){
		DoctorCallbackRegistry.INSTANCE.getCallback(
        		MChannelCallback.Recent.class
        ).onChannelRecent(recent);
	}
	
	public void getWinderVideoList(){
		DoctorCallbackRegistry.INSTANCE.getCallback(
        		MChannelCallback.WonderVideo.class
        ).onChannelWonderVideo(wonderVideoList);
	}
	
	private void updateRecent(android.support.v4.util.LongSparseArray sidToCount) {
	}
	
	/**
	 * Sorting happens in place on the caller's list, which is then stored, so every stored my list
	 * is already in CMP_ROLE order.
	 */
	public void setMy(int uid, List my) {
		Collections.sort(my, CMP_ROLE);
		uidToMy.put(uid, my);
	}
	
	public List getMy(long uid){
		return (List)uidToMy.get(uid);
	}
	
	public List getSidToQueryOnline() {
		return new ArrayList();
	}
	
	/**
	 * Merges favorites and the current user's my list into one sid-keyed map; a my entry is put
	 * later and so replaces a favorite with the same sid.
	 */
	private android.support.v4.util.LongSparseArray getAllChannels() {
		android.support.v4.util.LongSparseArray allChm = new android.support.v4.util.LongSparseArray();
		for (MChannelCallback.Info ci : (List<MChannelCallback.Info>) favorites) {
			allChm.put(ci.sid(), ci);
		}
		List _my = (List) uidToMy.get(SelfInfoModel.uid());
		if (_my != null) {
			for (MChannelCallback.Info info : (List<MChannelCallback.Info>) _my) {
				allChm.put(info.sid(), info);
			}
		}
		return allChm;
	}
	
	public List searchChannel(String sid) {
		return new ArrayList();
	}
	
	
	public void removeMyBySid(long uid,long sid){
		List _my = (List)uidToMy.get(uid);
		if (_my == null) {
			return;
		}
		// Only the first item with a matching sid is removed; the break also stops the for-each
		// before its iterator would see the changed list and throw.
		for (MChannelCallback.Info info : (List<MChannelCallback.Info>)_my) {
			if(info.sid()==sid){
				_my.remove(info);
				break;
			}		
		}
	}
}

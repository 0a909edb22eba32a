/*
 * Caches question lists per live id, each held in a CacheEntry with a dirty flag. Lists stay
 * ordered by QAComparator: the current user's questions first, then everyone else's, newest first
 * within each group. reset only marks entries dirty. The next getData, or count, which calls it,
 * then clears praise state on every item and re-sorts, which also clears the flag. The single-item
 * cache merges a server copy of the user's own question into the matching local copy instead of
 * adding a duplicate.
 */
package com.yy.a.appmodel.QA;

import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//QA缓存，目前只有一个QA列表
//QA列表从server更新，我们自己提交是要插入相应位置。
public class QACache {
	//每个细胞要缓存两个值：1.数据；2.是否是需要从server更新的数据
	private final class CacheEntry {
		/**
		 * The list is stored by reference, so sorting and later edits change the caller's list as
		 * well.
		 */
		CacheEntry(List<QAData> data){
		    list = data;
		    dirty = false;
		}
		List<QAData> list;
		/**
		 * Set only by reset and cleared only by sortList; while true, getData zeroes praise data
		 * before returning the list.
		 */
		boolean dirty;
	}
	
	/**
	 * Raw map from the autoboxed live id to a CacheEntry, created lazily by either cache method or
	 * getData.
	 */
	private HashMap mQACache;
	
	//liveid：用liveid做为key
	public void cache(long liveid, List<QAData> list) {
		if(mQACache == null) {
			mQACache = new HashMap();
		}
		
		if(mQACache.containsKey(liveid)) {
			mQACache.remove(liveid);
		}

		mQACache.put(liveid, new CacheEntry(list));
		sortList((CacheEntry)mQACache.get(liveid));
	}

	/**
	 * Removes only the first item whose id matches, and does nothing when there is no entry or the
	 * list is null. Removal keeps the order of the rest, so no re-sort is done.
	 */
	public void delete(long liveid, long questionId) {
		if(mQACache == null || !mQACache.containsKey(liveid)) {
			return;
		}

		List<QAData> l = ((CacheEntry)mQACache.get(liveid)).list;

		if (l == null) {
			return;
		}

		for(int i = 0; i < l.size(); i++) {
			if (l.get(i).id == questionId) {
				l.remove(i);
				return;
			}
		}
	}
	
	private void sortList(CacheEntry entry) {
		Collections.sort(entry.list, new QAComparator(this));
		entry.dirty = false;
	}
	
	//返回修改前的点赞状态；没有缓存时返回true，找不到问题时返回false
	public boolean goodQA(Long liveId, Long questionId, boolean isgood) {
		boolean ret = true;
		
		List<QAData> l = getData(liveId);
		if(l != null) {
			ret = false;
			Iterator<QAData> it = l.iterator();
			while(it.hasNext()) {
				QAData d = it.next();
				if(d.id == questionId) {
					ret = d.isGoodQA;
					
					d.isGoodQA = isgood;
					
					if(d.isGoodQA != ret) {
						// The count moves only when the state really changes: not praised with
						// count 5, called with true, gives 6 and returns false; a second call with
						// true leaves 6 and returns true.
						d.good_count += d.isGoodQA ? 1 : -1;
					}
					
					break;
				}
			}
		}
		return ret;
	}
	
	public void cache(long liveid, QAData d) {
		if(mQACache == null) {
			mQACache = new HashMap();
		}
		if(!mQACache.containsKey(liveid)) {
			mQACache.put(liveid, new CacheEntry(new ArrayList<QAData>()));
		}
		
		CacheEntry l = (CacheEntry)mQACache.get(liveid);
		
		//如果是自己发的，数据可能是从本地读取出来的，也可能是从网络回来的。
		//如果有一样了，要更新一下，如果没有，就插一条
		if(d.from_uid == SelfInfoModel.uid() && d.from_service) {
			boolean in = false;
			
			for(int i = 0; i < l.list.size(); i++) {
				if(l.list.get(i).from_uid != d.from_uid) {
					//我应该是紧挨着的一条，如果不存在，肯定错了，都不要找了。
					break;
				}
				if(l.list.get(i).from_service) {
					continue;
				}
				
				//question与缓存中，自己发的数据，彼此对应
				if(l.list.get(i).QA.compareTo(d.QA) == 0) {
					QAData va = l.list.get(i);

					va.good_count = d.good_count;
					va.isGoodQA = d.isGoodQA;
					va.id = d.id;
					va.timestamp = d.timestamp;
					va.from_service = true;
					
					in = true;
					
					break;
				}
			}
			
			if(!in) {
				//如果是新的一个，添加了
				l.list.add(d);
			}
		} else {//留在缓存中，以备不时之需
			l.list.add(d);
		}
		
		// Re-sorting moves a merged or appended item to its place by timestamp.
		sortList((CacheEntry)mQACache.get(liveid));
	}
	
	public int count(long liveid) {
		List<QAData> l = getData(liveid);
		
		return l != null ? l.size() : 0;
	}
	
	public boolean isListDirty(long liveid) {
		CacheEntry e = mQACache != null ? (CacheEntry)mQACache.get(liveid) : null;
		
		if (e == null) {
			return false;
		}
		else {
			return e.dirty;
		}
	}
	
	public List<QAData> getData(long liveid) {
		if(mQACache == null) {
			mQACache = new HashMap();
		}
		
		CacheEntry e = (CacheEntry)mQACache.get(liveid);
				
		if(e == null) {
			return null;
		}
		
		// sortList clears dirty, so the praise reset runs once per reset call.
		if(e.dirty) {
			Iterator<QAData> it = e.list.iterator();
			while(it.hasNext()) {
				QAData p = it.next();
				
				p.isGoodQA = false;
				p.good_count = 0;
			}
			
			//在返回goodques之前，一定先算好
			sortList(e);
		}
		
		return e.list;
	}
	
	public void reset() {
		if(mQACache != null)
		{
			for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) mQACache.entrySet()) {
				CacheEntry e = (CacheEntry)entry.getValue();

				e.dirty = true;
			}
		}
	}
}

/*
 * Keeps video results in memory per query kind: one recommended list, plus maps keyed by
 * department, search key, user id and department again for wonder-review lists. Each map is
 * created on its first store, so every getter returns null until that kind has been stored.
 * Wonder-review and recommended-wonder-review lists hold Video objects directly. Recommended,
 * department and search lists hold OfficeVideo entries whose nested DoctorVideo lists contain the
 * videos. getData looks up one video by id across the wonder-review, recommended, department and
 * search data, but not the recommended-wonder-review map.
 */
package com.yy.a.appmodel.live;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VideoCache {
   

    private List recommendVideo;
 
    private HashMap departmentVideo;
	private HashMap searchVideo;
    private HashMap recommendWonderReviewVideo;
    private HashMap wonderReviewVideo;
    
    public List getWonderReviewVideo(String department){
    	// A department stored with a null list also returns null, the same as an absent one.
    	if (wonderReviewVideo==null||!wonderReviewVideo.containsKey(department)) {
    		return null;
		}
    	return (List) wonderReviewVideo.get(department);
    }
    public void cacheWonderReviewVideo(String department,List data){
    	if (wonderReviewVideo==null) {
    		wonderReviewVideo =  new HashMap();
		}
    	wonderReviewVideo.put(department, data);
    	
    }
    
    public List getRecommendVideo() {
        return recommendVideo;
    }

    /**
     * A null list is ignored, so a failed query keeps the previous recommendations.
     */
    public void cacheRecommendVideo(List data) {
        if (data != null) {
            this.recommendVideo = data;
        }
    }
    
    /**
     * HashMap matches keys by equals, so only a Long equal to the stored key finds the list; an
     * Integer with the same value does not.
     */
    public List getRecommendWonderReviewVideo(Long userId) {
    	if (recommendWonderReviewVideo == null) return null;
        return  (List) recommendWonderReviewVideo.get(userId);
    }
    
    public void cacheRecommendWonderReviewVideo(Long userId, List data) {
        if (recommendWonderReviewVideo == null) {
        	recommendWonderReviewVideo = new HashMap();
        }
        recommendWonderReviewVideo.put(userId, data);
    }
    

    /**
     * Returns the first OfficeVideo's docVideoList rather than the stored list itself, and null
     * when that list is null or empty.
     */
    public List getDepartmentVideo(String department) {
        if (departmentVideo == null) {
            return null;
        } else if (!departmentVideo.containsKey(department)) {
            return null;
        } else {
            List list = (List) departmentVideo.get(department);
            if (list == null || list.size() == 0) {
                return null;
            }
            return ((OfficeVideo) list.get(0)).docVideoList;
        }
    }

    /**
     * A null list is not stored, so the earlier entry for that department survives.
     */
    public void cacheDepartmentVideo(String department, List data) {
        if (data != null) {
            if (departmentVideo == null) {
                departmentVideo = new HashMap();
            }
            departmentVideo.put(department, data);
        }
    }
    public List getSearchVideo(String key) {
        if (searchVideo == null) {
            return null;
        }
        return (List)searchVideo.get(key);
    }

    /**
     * A null list is stored too, so a failed search then reads back as null, the same as one never
     * made.
     */
    public void cacheSearchVideo(String key, List data) {
        if (searchVideo == null) {
        	searchVideo = new HashMap();
        }
        searchVideo.put(key, data);
    }
  
    /**
     * Searches the wonder-review lists first, reading their elements as Video directly, and
     * returns the first video whose videoID equals videoId.
     */
    public OfficeVideo.Video getData(long videoId) {
    	if (wonderReviewVideo!=null) {
    		Iterator iterator2 = wonderReviewVideo.values().iterator();
   	     	while (iterator2.hasNext()) {
   	     		List officeVideoList = (List) iterator2.next();
   	     		if (officeVideoList != null) {
	                for (Iterator iterator3 = officeVideoList.iterator(); iterator3.hasNext();) {
	                	OfficeVideo.Video videoData = (OfficeVideo.Video) iterator3.next();
	                    if (videoData.videoID==videoId) {
	                    	return videoData;
	                    }
	                }   
   	     		}
   	     	  } 
		}
   	    // The recommended list comes next, then department and search lists. The order among map
   	    // values follows HashMap iteration, so when several departments hold the same id, which
   	    // one is returned is not fixed.
   	    OfficeVideo.Video videoData = findFromOfficeVideoList(videoId, recommendVideo);
        if (videoData == null) {
            if (departmentVideo != null) {
                Iterator iterator = departmentVideo.values().iterator();
                while (iterator.hasNext()) {
                    List officeVideoList = (List) iterator.next();
                    if (officeVideoList != null) {
                        videoData = findFromOfficeVideoList(videoId, officeVideoList);
                        if (videoData != null) return videoData;
                    }
                }
            }
            if (searchVideo != null) {
                Iterator iterator1 = searchVideo.values().iterator();
                while (iterator1.hasNext()) {
                    List officeVideoList = (List) iterator1.next();
                    if (officeVideoList != null) {
                        videoData = findFromOfficeVideoList(videoId, officeVideoList);
                        if (videoData != null) return videoData;
                    }
                }
            }
            return null;
        }
        return videoData;
    }

    /**
     * Walks OfficeVideo, then its docVideoList, then each DoctorVideo's videoList. It skips null
     * inner lists and returns the first match, or null if none.
     */
    private OfficeVideo.Video findFromOfficeVideoList(long videoId, List list) {
        if (list != null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                OfficeVideo officeData = (OfficeVideo) iterator.next();
                if (officeData.docVideoList != null) {
                    for (Iterator iterator1 = officeData.docVideoList.iterator(); iterator1.hasNext();) {
                    	OfficeVideo.DoctorVideo docData = (OfficeVideo.DoctorVideo) iterator1.next();
                        if (docData.videoList != null) {
                            for (Iterator iterator2 = docData.videoList.iterator(); iterator2.hasNext();) {
                            	OfficeVideo.Video videoData = (OfficeVideo.Video) iterator2.next();
                                if (videoData.videoID == videoId) {
                                    return videoData;
                                }
                            }

                        }
                    }

                }
            }
        }
        return null;
    }

}

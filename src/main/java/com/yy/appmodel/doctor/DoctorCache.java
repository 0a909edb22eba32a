/*
 * Holds doctors in memory by uid. The map is created lazily on the first cache call, so every
 * lookup before that returns null or false. reset keeps every entry but marks each one
 * unsubscribed and dirty.
 */
package com.yy.appmodel.doctor;

import com.yy.a.appmodel.live.OfficeVideo;

import java.util.Collection;
import java.util.HashMap;

public class DoctorCache {

    /*===================*/
    //  field

    private HashMap doctorDataMap;

    /*===================*/
    //  method

    public DoctorInfo getData(long uid) {
        // The null check covers the map not yet being created; the uid is boxed to Long, the same
        // key type that cache uses.
        if (doctorDataMap != null && doctorDataMap.containsKey(uid)) {
            return (DoctorInfo) doctorDataMap.get(uid);
        }
        return null;
    }

    /**
     * Scans the cached doctor's videos in order and returns the first whose videoID matches. It
     * returns null for an unknown doctor, a doctor without videos, or no match.
     */
    public OfficeVideo.Video getVideoData(long uid, long videoId) {
        DoctorInfo dr = getData(uid);
        if (dr != null && dr.videos != null) {
            for (Object o : dr.videos) {
                OfficeVideo.Video video = (OfficeVideo.Video) o;
                if (video.videoID == videoId) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * Replaces any earlier entry for the uid.
     */
    public void cache(long uid, DoctorInfo dr) {
        if (doctorDataMap == null) {
            doctorDataMap = new HashMap();
        }
        doctorDataMap.put(uid, dr);
    }

    /**
     * Only changes the cached flag; an uncached uid is ignored.
     */
    public void subscribeDoctor(long uid, boolean sub) {
        DoctorInfo dr = getData(uid);
        if (dr != null) {
            dr.subscribe = sub;
        }
    }

    public boolean isSubscribed(long uid) {
        DoctorInfo dr = getData(uid);
        return dr != null ? dr.subscribe : false;
    }

    /**
     * Entries stay in the map, so later lookups still find them, now flagged dirty.
     */
    public void reset() {
        if (doctorDataMap != null) {
            Collection all = doctorDataMap.values();
            for (Object o : all) {
                DoctorInfo dr = (DoctorInfo) o;
                dr.subscribe = false;
                dr.dirty = true;
            }
        }
    }

}

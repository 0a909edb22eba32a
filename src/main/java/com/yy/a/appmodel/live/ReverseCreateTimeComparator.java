/*
 * Orders OfficeVideo.Video newest first by comparing the second video's createTime against the
 * first's; e.g. createTime 200 sorts before 100.
 */
package com.yy.a.appmodel.live;

import java.util.Comparator;

final class ReverseCreateTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        OfficeVideo.Video videoData = (OfficeVideo.Video) obj;
        OfficeVideo.Video videoData1 = (OfficeVideo.Video) obj1;
        Long long1 = new Long(videoData1.createTime);
        return long1.compareTo(videoData.createTime);
    }

    final VideoParseTask task;

    ReverseCreateTimeComparator(VideoParseTask videoparsetask) {
        task = videoparsetask;
    }
}

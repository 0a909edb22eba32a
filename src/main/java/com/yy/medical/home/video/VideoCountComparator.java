/*
 * Orders departments by total video count, largest first; each side's total is the sum of
 * videoList sizes over its docVideoList entries.
 */
package com.yy.medical.home.video;

import com.yy.a.appmodel.live.OfficeVideo;

import java.util.Comparator;
import java.util.Iterator;

/*package*/
final class VideoCountComparator implements Comparator {
    final SearchKey searchKey;

    /*package*/ VideoCountComparator( SearchKey key ) {
	super();
	searchKey = key;
    }

    public final int compare( Object obj1, Object obj2 ) {
	OfficeVideo first = (OfficeVideo) obj1;
	OfficeVideo second = (OfficeVideo) obj2;
	int ra = 0;
	int rb = 0;
	Iterator iterator = first.docVideoList.iterator();
	while (iterator.hasNext()) {
	    OfficeVideo.DoctorVideo dv = (OfficeVideo.DoctorVideo) iterator.next();
	    ra += dv.videoList.size();
	}

	Iterator iterator0 = second.docVideoList.iterator();
	while (iterator0.hasNext()) {
	    OfficeVideo.DoctorVideo dv = (OfficeVideo.DoctorVideo) iterator0.next();
	    rb += dv.videoList.size();
	}

	// Second minus first sorts in descending order: totals 3 and 7 give 7 - 3 = 4, putting the
	// 7-video department first. Equal totals give 0.
	return (rb - ra);
    }
}

/*
 * Orders doctor-video entries by the value SearchKey.getPinyinInitial gives for each author name.
 * If either value is '-', the two author names are compared as plain strings instead.
 */
package com.yy.medical.home.video;

import com.yy.a.appmodel.live.OfficeVideo;

import java.util.Comparator;

/*package*/
final class AuthorNameComparator implements Comparator {
    final SearchKey searchKey;

    /*package*/ AuthorNameComparator( SearchKey key ) {
	super();
	searchKey = key;
    }

    public final int compare( Object obj1, Object obj2 ) {
	OfficeVideo.DoctorVideo first = (OfficeVideo.DoctorVideo) obj1;
	OfficeVideo.DoctorVideo second = (OfficeVideo.DoctorVideo) obj2;
	int i1 = SearchKey.getPinyinInitial( first.author );
	int i2 = SearchKey.getPinyinInitial( second.author );
	if (i1 == '-' || i2 == '-') {
	    return first.author.compareTo( second.author );
	}
	// For example, initials 'B' and 'D' give -2, so B sorts first.
	return i1 - i2;
    }
}

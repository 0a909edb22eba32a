/*
 * Orders questions so the current user's come before all others, with the larger timestamp first
 * inside each group: own items at 200 and 100, then others at 300 and 50.
 */
package com.yy.a.appmodel.QA;

import com.yy.sdk.SelfInfoModel;

import java.util.Comparator;

final class QAComparator implements Comparator {
	final QACache cache;

	QAComparator(QACache c) {
		cache = c;
	}

	@Override
	public int compare(Object o1, Object o2) {
		QAData data1 = (QAData) o1;
		QAData data2 = (QAData) o2;

		if (data1.from_uid == data2.from_uid
				&& data1.from_uid == SelfInfoModel.uid()) {
			// Long 降序
			return new Long(data2.timestamp).compareTo(data1.timestamp);
		}

		if (data1.from_uid == SelfInfoModel.uid())
			return -1;

		if (data2.from_uid == SelfInfoModel.uid())
			return 1;

		return new Long(data2.timestamp).compareTo(data1.timestamp);
	}
}

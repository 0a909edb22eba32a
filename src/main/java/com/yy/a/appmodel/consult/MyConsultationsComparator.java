/*
 * Sorts ConsultMutable entries by consultIdentity.time, larger first.
 */
package com.yy.a.appmodel.consult;

import java.util.Comparator;

/**
 * Orders my consultations newest first, the order in which the history pages by time.
 */
final class MyConsultationsComparator implements Comparator {
    final ConsultMutableMgr mgr;

    MyConsultationsComparator(ConsultMutableMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // The arguments are swapped so the later time sorts first. Long.compare avoids the
        // overflow that a subtraction cast to int could give.
        return Long.compare(((ConsultMutable) obj1).consultIdentity.time, ((ConsultMutable) obj).consultIdentity.time);
    }
}

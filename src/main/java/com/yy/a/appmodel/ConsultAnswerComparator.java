/*
 * Sorts ConsultSessionOfDoctor items by unread state, then by consultSession.time from newest to
 * oldest.
 */
package com.yy.a.appmodel;

import com.yy.a.appmodel.consult.ConsultSessionOfDoctor;

import java.util.Comparator;

/**
 * Orders answered sessions with unread messages first, then by their last answer, newest first.
 */
final class ConsultAnswerComparator implements Comparator {
    final QuestionModel model;

    ConsultAnswerComparator(QuestionModel model) {
        this.model = model;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        ConsultSessionOfDoctor session = (ConsultSessionOfDoctor) obj;
        ConsultSessionOfDoctor session1 = (ConsultSessionOfDoctor) obj1;
        // The arguments are swapped so that true sorts first. Unread 2 against unread 0 gives
        // Boolean.compare(false, true) = -1, which puts the unread session first.
        int byUnread = Boolean.compare(session1.consultSession.unReadCount > 0, session.consultSession.unReadCount > 0);
        // Ties fall to time, also swapped: times 200 and 100 give Long.compare(100, 200) = -1, so
        // the newer session comes first.
        return byUnread != 0 ? byUnread : Long.compare(session1.consultSession.time, session.consultSession.time);
    }
}

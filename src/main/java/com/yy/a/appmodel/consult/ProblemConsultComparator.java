/*
 * Sorts ConsultMutable entries using details looked up in the manager's questionModel on every
 * comparison.
 */
package com.yy.a.appmodel.consult;

import java.util.Comparator;

/**
 * Orders unsolved consultations by the reward of their loaded details, highest first, then newest
 * first. A consultation whose details are not loaded yet counts as reward 0.
 */
final class ProblemConsultComparator implements Comparator {
    final ConsultMutableMgr mgr;

    ProblemConsultComparator(ConsultMutableMgr mgr) {
        this.mgr = mgr;
    }

    /**
     * Looked up anew for each comparison, so sorts done before and after the details load can
     * order differently.
     */
    private long reward(ConsultMutable consult) {
        ConsultInfo info = mgr.questionModel.getConsultInfoById(consult.consultIdentity.consultId);
        return info == null ? 0 : info.consultContent.reward;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        ConsultMutable consult = (ConsultMutable) obj;
        ConsultMutable consult1 = (ConsultMutable) obj1;
        // Swapped so the highest comes first: rewards 5 and 0 put the 5 first. Equal rewards fall
        // back to time, later first.
        int byReward = Long.compare(reward(consult1), reward(consult));
        return byReward != 0 ? byReward : Long.compare(consult1.consultIdentity.time, consult.consultIdentity.time);
    }
}

// Stand-in for a statistics reporter SDK (com.yy.statistics), whose collection server cannot be
// had here: it accepts event reports and keeps them, sending nothing.
package com.yy.statistics.report;

import java.util.ArrayList;
import java.util.List;

public final class StatisticsReporter {

    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    static final List<Object[]> REPORTS = new ArrayList<Object[]>();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public static synchronized void reportEvent(long uid, String event, String label) {
        REPORTS.add(new Object[] {uid, event, label});
    }
}

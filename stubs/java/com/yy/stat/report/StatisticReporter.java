// Stand-in for a statistics reporter SDK (com.yy.stat), whose collection server cannot be had
// here: it accepts click reports and keeps them, sending nothing.
package com.yy.stat.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StatisticReporter {

    private static final StatisticReporter INSTANCE = new StatisticReporter();

    final List<Object[]> reports = new ArrayList<Object[]>();

    public static StatisticReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(long uid, String event, Map<String, String> extra) {
        reports.add(new Object[] {uid, event, extra});
    }
}

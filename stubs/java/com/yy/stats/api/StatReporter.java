// Stand-in for a statistics reporter SDK (com.yy.stats), whose collection server cannot be had
// here: it accepts acts with their content and keeps them, sending nothing.
package com.yy.stats.api;

import java.util.ArrayList;
import java.util.List;

public final class StatReporter {

    private static final StatReporter INSTANCE = new StatReporter();

    final List<Object[]> reports = new ArrayList<Object[]>();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String act, StatContent content) {
        reports.add(new Object[] {act, content});
    }
}

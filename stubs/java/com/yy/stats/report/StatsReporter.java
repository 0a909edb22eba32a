// Stand-in for a statistics reporter SDK (com.yy.stats), whose collection server cannot be had
// here: it accepts page and event reports and keeps them, sending nothing.
package com.yy.stats.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class StatsReporter {

    public enum ReportType {
        REPORT_ON_FUTURE_RESUME
    }

    private static final StatsReporter INSTANCE = new StatsReporter();

    final List<Object[]> reports = new ArrayList<Object[]>();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String page, ReportType type) {
        reports.add(new Object[] {page, type});
    }

    public synchronized void report(Context context, String event, String label) {
        reports.add(new Object[] {event, label});
    }
}

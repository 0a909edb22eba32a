// Stand-in for the media statistics SDK's client (com.yy.statis), whose collection server cannot
// be had here: it accepts reports and keeps them, sending nothing.
package com.yy.statis.core;

import android.content.Context;

import com.yy.statis.api.StatisOption;

import java.util.ArrayList;
import java.util.List;

public final class StatisApi {

    final List<String[]> reports = new ArrayList<String[]>();
    private StatisOption option;

    public void init(Context context, StatisOption statisOption) {
        option = statisOption;
    }

    public synchronized void report(String act, String content, boolean immediately, boolean encrypt) {
        reports.add(new String[] {act, content});
    }
}

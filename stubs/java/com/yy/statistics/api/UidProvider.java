// Stand-in for a statistics SDK's hook (com.yy.statistics) through which it asks the app for the
// current user's uid.
package com.yy.statistics.api;

public interface UidProvider {
    long getCurrentUid();
}

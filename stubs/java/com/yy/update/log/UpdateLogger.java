// Stand-in for the update SDK's logger hook (com.yy.update): the SDK logs through it with
// android.util.Log priorities.
package com.yy.update.log;

public interface UpdateLogger {
    void log(int priority, String format, Object... args);
}

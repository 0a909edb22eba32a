/*
 * A static set shared by the conversation's delayed tasks. Each task adds itself when built and
 * calls take when run; clear empties the set, so tasks that are still posted then find themselves
 * gone and return.
 */
package com.yy.medical.consult;

import java.util.HashSet;
import java.util.Set;

/**
 * The delayed tasks that the open conversation has posted. Leaving the conversation clears them,
 * and a cleared task does nothing when its time comes.
 */
final class ConsultSessionState {
    /**
     * Static, so it outlives any one activity. The tasks do not override equals, so each entry is
     * matched by identity.
     */
    private static final Set<Runnable> pending = new HashSet<Runnable>();

    static void add(Runnable task) {
        pending.add(task);
    }

    /** True when the task is still due, and takes it off. */
    static boolean take(Runnable task) {
        return pending.remove(task);
    }

    /**
     * Drops every pending task at once, whichever activity built it.
     */
    static void clear() {
        pending.clear();
    }
}

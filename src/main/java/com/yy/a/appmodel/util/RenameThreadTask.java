/*
 * Sets the name of whichever thread executes it, so submitting it to an executor renames that
 * worker.
 */
package com.yy.a.appmodel.util;

/**
 * Renames the statistics thread that runs it.
 */
final class RenameThreadTask implements Runnable {
    private final String name;

    RenameThreadTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        Thread.currentThread().setName(name);
    }
}

/*
 * Serializes a Persistence's data into folder/mName under the app's files folder, wrapped in a
 * PersistenceData as LoadPersistenceTask expects to read it.
 */
package com.yy.a.appmodel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Writes the persistence's data, stamped with the time of saving, to its named file.
 */
final class SavePersistenceTask implements Runnable {
    private final Persistence persistence;

    SavePersistenceTask(Persistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public void run() {
        File folder = new File(persistence.application.getFilesDir(), persistence.folder);
        // The result of mkdirs is not checked; if the folder is still missing, opening the stream
        // throws and the exception is only logged.
        folder.mkdirs();
        ObjectOutputStream out = null;
        try {
            Persistence.PersistenceData stored = new Persistence.PersistenceData();
            stored.data = persistence.data;
            out = new ObjectOutputStream(new FileOutputStream(new File(folder, persistence.mName)));
            out.writeObject(stored);
        } catch (Exception e) {
            com.yy.base.util.log.DebugLog.logException(this, e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}

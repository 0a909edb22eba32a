/*
 * Loads a Persistence object's stored data from a file under the app's files folder, then hands
 * the Persistence back to a callback. The task reads the persistence's application and folder
 * fields and writes its data field directly. The file holds a single serialized PersistenceData
 * whose data field carries the payload, the same wrapper SavePersistenceTask writes.
 */
package com.yy.a.appmodel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Reads the named persistence file on the handler's thread. Data of the expected class becomes the
 * persistence's data; a missing or unreadable file leaves it null. The listener is told either way.
 */
final class LoadPersistenceTask implements Runnable {
    private final Persistence persistence;
    private final String name;
    private final Class clazz;
    private final Persistence.OnLoadComplete loadFunc;

    LoadPersistenceTask(Persistence persistence, String name, Class clazz, Persistence.OnLoadComplete loadFunc) {
        this.persistence = persistence;
        this.name = name;
        this.clazz = clazz;
        this.loadFunc = loadFunc;
    }

    @Override
    public void run() {
        File file = new File(new File(persistence.application.getFilesDir(), persistence.folder), name);
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                Persistence.PersistenceData stored = (Persistence.PersistenceData) in.readObject();
                // A stored null, or a value that is not an instance of clazz, leaves
                // persistence.data as it was; a null clazz accepts any type.
                if (stored.data != null && (clazz == null || clazz.isInstance(stored.data))) {
                    persistence.data = stored.data;
                }
            } catch (Exception e) {
                persistence.data = null;
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        // The callback runs on this thread whether or not a file was found or read, so it must
        // check data itself.
        if (loadFunc != null) {
            loadFunc.onPersistence(persistence);
        }
    }
}

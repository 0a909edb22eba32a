/*
 * Decodes an app-list response and keeps only the uids whose AppKind is supported. It registers a
 * handler for each kept kind and copies the kept uids into a new array in received order. It holds
 * the RequestManager that created it.
 */
package com.bratevik.request;

import com.bratevik.api.Messages;
import com.bratevik.base.AppTypes;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResponseHandler {
  RequestManager manager;

  public ResponseHandler(RequestManager argManager) {
    manager = argManager;
  }

  final void handleAppList(byte[] bytes) {
    Messages.UidArrayRes idArray = new Messages.UidArrayRes();
    idArray.unmarshall(bytes);

    ArrayList registeredTypes = new ArrayList();
    for (int i = 0; i < idArray.uids.length; i++) {
      int uid = idArray.uids[i];
      AppTypes.AppKind kind = AppTypes.AppKind.valueOf(uid);
      // Unknown or unsupported codes are dropped and duplicates are kept; for example, uids {1, 1,
      // 3} give {1, 1}, because 3 maps to APP_COMBO.
      if (AppTypes.supportedTypes.contains(kind)) {
        // Registering replaces any earlier handler object for this kind, so each response installs
        // a fresh one.
        AppTypes.AppInfo info = AppTypes.getInstance().registerHandler(kind).getHandler(kind);
        if (info != null) {
          registeredTypes.add(Integer.valueOf(uid));
        }
      }
    }

    int length = registeredTypes.size();
    // The filtered array is built only when at least one uid survives.
    if (length != 0) {
      Messages.UidArrayRes filtered = new Messages.UidArrayRes();
      filtered.uids = new int[length];
      int i = 0;
      Iterator rsIter = registeredTypes.iterator();
      while (rsIter.hasNext()) {
        filtered.uids[i++] = ((Integer) rsIter.next()).intValue();
      }

      RequestManager owner = manager;
    }
  }

}

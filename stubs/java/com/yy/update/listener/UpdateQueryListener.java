// Stand-in for the update SDK's query listener (com.yy.update): see UpdateManager.
package com.yy.update.listener;

import com.yy.update.listener.result.UpdateQueryResult;

public interface UpdateQueryListener {
    void onQueryResult(int code, UpdateQueryResult result);
}

package com.yy.a.appmodel.notification.callback;

import java.util.List;

/**
 * App Model Layer
 */
public interface MDBCallback {

    public static enum DBSTATUS {
        STATUS_CLOSED, STATUS_INITED,
    }

    public interface Init {
        /**
         * Called with STATUS_INITED or STATUS_CLOSED, the only two states defined.
         */
        void onDBStatus(DBSTATUS status);
    }

    public interface IM {
        void onMsg(List dbMsg);
    }
}

/*
 * Decodes the mic user lists returned by the native SDK query that SessionMsgBase makes. Both
 * decoders skip input shorter than 10 bytes and keep their defaults. When a pop fails after the
 * base header has been read, they log the exception instead of throwing it.
 */
package com.bratevik.api;

import com.duowan.mobile.utils.Logger;
import com.bratevik.base.Marshallable;

import java.util.ArrayList;
import java.util.List;

public final class MicInfoMsgs {

    public static final class MultiMicInfoMsg extends Marshallable {
        public List users = new ArrayList();

        public final void unmarshall(byte[] data)
        {
            if (data.length >= 10) {
                super.unmarshall(data);
                try {
                    for (int id : popIntArray())
                        this.users.add(Integer.valueOf(id));
                } catch (Exception e) {
                    Logger.e("YYSDK", "exception on SessMutiMicInfo.unmarshall e=%s", new Object[] {e.toString()});
                }
            }
        }
    }


    public static final class MicInfoMsg extends Marshallable {
        public int micId;
        public List users = new ArrayList();
        
        public final void unmarshall(byte[] data) {
            if (data.length >= 10) {
                super.unmarshall(data);
                try {
                    // The id array comes before micId in the data. If popping micId fails, the
                    // exception is logged before any id is added, so users stays empty.
                    int[] ids = popIntArray();
                    this.micId = popInt();
                    for (int id : ids)
                        this.users.add(Integer.valueOf(id));
                } catch (Exception e) {
                    Logger.e("YYSDK", "exception on SessMicInfo.unmarshall e=%s", new Object[] {e.toString()});
                }
            }
        }
    }

}

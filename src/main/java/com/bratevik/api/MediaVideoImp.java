/*
 * Decodes the session events sent under command type 10002. Every event first reads the packet
 * header and the session and channel ids in SessionMsgBase. If its subclass returns true from
 * needsMicInfo or needsMultiMicInfo, it then asks the native SDK for that channel's mic data and
 * decodes it with MicInfoMsgs. Only after that does each subclass pop its own fields, in
 * declaration order. Both hooks default to false, so an event that overrides neither makes no
 * native call.
 */
package com.bratevik.api;

import com.bratevik.jni.YYSdk;

import java.util.ArrayList;
import java.util.List;

public final class MediaVideoImp {

    /**
     * Common reader for every session event. Subclasses override unmarshall to read the fields
     * that follow the channel id, and override the hooks to pull in mic lists.
     */
    public static class SessionMsgBase extends Messages.Packet {
        
        public int channelId = 0;
        /**
         * Both lists start empty. Each is replaced only when its hook is true and the native reply
         * is non-null with at least 10 bytes; otherwise it stays empty.
         */
        public List micInfos = new ArrayList();
        public List micUsers = new ArrayList();
        public int sessionId;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Both ids must be read before the native queries, because channelId is the argument
            // passed to YYSdk.queryInfo.
            this.sessionId = popInt();
            this.channelId = popInt();
            // mic details are fetched from the native SDK, not carried in the packet
            if (needsMicInfo()) {
                // A null reply or one shorter than 10 bytes is ignored and micInfos keeps its
                // current list. The 10-byte floor is the same minimum that MicInfoMsg.unmarshall
                // itself requires.
                byte[] micinfo = YYSdk.queryInfo(1, 1, this.channelId);
                if (micinfo != null && micinfo.length >= 10) {
                    MicInfoMsgs.MicInfoMsg msg = new MicInfoMsgs.MicInfoMsg();
                    msg.unmarshall(micinfo);
                    // Replaces the list with the decoded users rather than merging them.
                    this.micInfos = msg.users;
                }
            }
            if (needsMultiMicInfo()) {
                // Same query with second argument 2, decoded by MultiMicInfoMsg into micUsers
                // under the same null and length check.
                byte[] micinfo = YYSdk.queryInfo(1, 2, this.channelId);
                if (micinfo != null && micinfo.length >= 10) {
                    MicInfoMsgs.MultiMicInfoMsg msg = new MicInfoMsgs.MultiMicInfoMsg();
                    msg.unmarshall(micinfo);
                    this.micUsers = msg.users;
                }
            }
        }
        
        public SessionMsgBase() {
            // Every session event reports command type 10002, whatever its subclass.
            this.cmdType = 10002;
        }

        /**
         * Default hooks. A subclass returns true to have unmarshall fetch that list before the
         * subclass's own fields are popped.
         */
        public boolean needsMicInfo() {
            return false;
        }
        
        public boolean needsMultiMicInfo() {
            return false;
        }
    }

    /**
     * Read first from every 10002 payload: the packet header, then the mic event type that picks
     * the decoder.
     */
    public static final class MicEventHeader extends Messages.Packet {
        public int type;

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.type = popInt();
        }
    }

    public static final class PairMsg extends SessionMsgBase {
        
        public int first;
        public int second;

        public final void unmarshall(byte[] data)
        {
            // Calling super first consumes the header and both ids before first and second are
            // popped. Popping in the other order would read the wrong bytes.
            super.unmarshall(data);
            this.first = popInt();
            this.second = popInt();
        }
    }

    public static final class ModeMsg extends SessionMsgBase {
        
        public int mode = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.mode = popInt();
        }

        /**
         * Returning true makes SessionMsgBase fill micUsers from the native multi-mic query during
         * unmarshall.
         */
        public final boolean needsMultiMicInfo()
        {
            return true;
        }

    }

    public static final class CodeMsg extends SessionMsgBase {
        
        public int code = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.code = popInt();
        }

    }

    public static final class ResultMsg extends SessionMsgBase {
        
        public int code = 0;
        public boolean enabled = false;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.code = popInt();
            this.enabled = popBool();
        }

        public final boolean needsMultiMicInfo()
        {
            return true;
        }

    }

    public static final class StatusMsg extends SessionMsgBase {
        
        public int status = 0;
        public boolean accepted = false;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.status = popInt();
            this.accepted = popBool();
        }

        public final boolean needsMultiMicInfo()
        {
            return true;
        }

    }

    public static final class CountMsg extends SessionMsgBase {
        
        public int count = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.count = popInt();
        }

        public final boolean needsMultiMicInfo()
        {
            return true;
        }

    }

    /**
     * Reads only the common header and ids. Neither hook is set, so decoding it makes no native
     * call.
     */
    public static final class EmptyMsg extends SessionMsgBase {
        

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        }
    }

    public static final class RangeMsg extends SessionMsgBase {
        
        public int start = 0;
        public int end = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.start = popInt();
            this.end = popInt();
        }
    }

    public static final class QuadMsg extends SessionMsgBase {
        
        public int uid = 0;
        public int sid16 = 0;
        public int ts = 0;
        public int seq15 = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.uid = popInt();
            this.sid16 = popInt();
            this.ts = popInt();
            this.seq15 = popInt();
        }

        /**
         * Makes unmarshall fill micInfos from the native query.
         */
        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class FlagMsg extends SessionMsgBase {
        
     

        /**
         * No fields follow the channel id, so decoding this event only reads the ids and fills
         * micInfos.
         */
        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class TokenMsg extends SessionMsgBase {
        
        public int token = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.token = popInt();
        }

    }

    public static final class BeginFinishFlagMsg extends SessionMsgBase {
        
        public int begin = 0;
        public int finish = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.begin = popInt();
            this.finish = popInt();
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class LevelFlagMsg extends SessionMsgBase {
        
        public int level = 0;
        /**
         * Declared as a boxed Boolean, unlike ResultMsg.enabled. It starts as false and is
         * assigned from popBool.
         */
        public Boolean enabled = false;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.level = popInt();
            this.enabled = popBool();
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class UidFlagExtraMsg extends SessionMsgBase {
        
        public int uid = 0;
        public Boolean enabled = false;
        public int extra = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.uid = popInt();
            this.enabled = popBool();
            // The bool sits between the two ints, so the read order uid, enabled, extra must match
            // the payload.
            this.extra = popInt();
        }

 
    }

    public static final class IdTimeSeqMsg extends SessionMsgBase {
        
        public int id = 0;
        public int ts = 0;
        public int seq14 = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.id = popInt();
            this.ts = popInt();
            this.seq14 = popInt();
        }

  
    }

    public static final class LevelMsg extends SessionMsgBase {
        
        public int level = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.level = popInt();
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

        /**
         * LevelMsg is the only event here that sets both hooks, so its unmarshall makes two native
         * queries, both keyed by channelId.
         */
        public final boolean needsMultiMicInfo()
        {
            return true;
        }

    }

    public static final class BeginFinishRangeMsg extends SessionMsgBase {
        
        public int begin = 0;
        public int finish = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.begin = popInt();
            this.finish = popInt();
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class IntListMsg extends SessionMsgBase {
        
        public List values = new ArrayList();

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            // popIntArray returns the whole array before any element is added. Each int is then
            // boxed and appended, so a payload array of 5 and 9 gives values [5, 9]. Calling
            // unmarshall again on the same instance appends a second copy.
            int[] ids = popIntArray();
            for (int i : ids) {
                this.values.add(Integer.valueOf(i));
            }
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class SingleValueMsg extends SessionMsgBase {
        public int value = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.value = popInt();
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class ItemListMsg extends SessionMsgBase {
        
        public List items = new ArrayList();

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            // Decodes exactly like IntListMsg, but into items.
            int[] ids = popIntArray();
            for (int i : ids) {
                this.items.add(Integer.valueOf(i));
            }
        }

        public final boolean needsMicInfo()
        {
            return true;
        }

    }

    public static final class SizeMsg extends SessionMsgBase {
        
        public int width = 0;
        public int height = 0;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.width = popInt();
            this.height = popInt();
        }
    }

    public static final class KindFlagMsg extends SessionMsgBase {
        
        public int kind = 0;
        public Boolean enabled = false;

        public final void unmarshall(byte[] data)
        {
            super.unmarshall(data);
            this.kind = popInt();
            this.enabled = popBool();
        }

 
    }

    /**
     * Inherits unmarshall unchanged, so it reads only the header, the session id and the channel
     * id.
     */
    public static final class EmptyReplyMsg extends SessionMsgBase {
 
    }
}

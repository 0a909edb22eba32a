/*
 * Decodes replies whose event type is read from the payload itself. BaseReply reads the Event
 * header and then an int into msgType, and each subclass reads its own fields after that. The
 * constructors therefore only set the value reported before unmarshall runs.
 */
package com.bratevik.api;

import com.bratevik.base.Event;

public final class ReplyMsgs {

    public static class BaseReply extends Event {
        
        int msgType;

        @Override
        public final int getEventType() {
            return msgType;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Overwrites the msgType set by the constructor. After decoding, getEventType returns
            // the popped value even when it differs from the subclass default, so a BytesReply
            // whose payload carries 4 reports 4.
            this.msgType = popInt();
        }
    }

    public static final class BytesReply extends BaseReply {

        public int code;
        public byte[] data;

        public BytesReply() {
            this.msgType = 1;
        }
        
        @Override
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.data = popBytes32();
        }
    }

    public static final class NamedReply extends BaseReply {

        public String name;
        public int code;
        
        public NamedReply() {
            this.msgType = 5;
        }
        
        @Override
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Reads name before code, which is the reverse of the field declaration order.
            this.name = popString16UTF8();
            this.code = popInt();
        }
    }

    public static final class IntArraysReply extends BaseReply {
        
        public int[] ids;
        public int[] counts;

        public IntArraysReply() {
            this.msgType = 2;
        }
        
        @Override
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.ids = popIntArray();
            this.counts = popIntArray();
        }
    }

    public static final class CodeReply extends BaseReply {
        
        public int code;

        public CodeReply() {
            this.msgType = 4;
        }
        
        @Override
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
        }
    }
}

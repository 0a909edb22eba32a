/*
 * Builds outgoing requests for module 1. Each request pushes its own fields, then BaseRequest
 * pushes type as an int and name with pushString16, and RequestPacket finishes the buffer, so the
 * base fields always follow the subclass fields. Constructors set type directly, while the command
 * types 1, 3, 11, 110 and 111 tell the requests apart.
 */
package com.bratevik.api;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.RequestPacket;

public final class RequestMsgs {

    public static class BaseRequest extends RequestPacket {

        @Override
        public final int getModuleType() {
            return 1;
        }

        protected int type;
        protected String name = "";
        
        public final void setName(String name) {
            this.name = name;
        }
        
        /**
         * Writes the same type field that the constructors set, so whichever assignment comes last
         * is the one sent.
         */
        public final void setClientId(int i) {
            this.type = i;
        }

        public byte[] marshall() {
            pushInt(this.type);
            pushString16(this.name);
            return super.marshall();
        }

    }

    public static final class BlobRequest extends BaseRequest {
        private int appId;
        private int roomId;
        private SparseArray blobs = new SparseArray();

        public BlobRequest(int type, int appId, int roomId) {
            this.type = type;
            this.appId = appId;
            this.roomId = roomId;
        }
        
        /**
         * Null blobs are dropped, and a repeated key replaces the earlier blob, so each key is
         * sent at most once.
         */
        public final void putBlob(int key, byte[] blob) {
            if (blob != null)
                this.blobs.put(key, blob);
        }

        @Override
        public final int getCommandType() {
            return 1;
        }

        @Override
        public final byte[] marshall() {
            pushInt(this.appId);
            pushInt(this.roomId);
            int amount = this.blobs.size();
            pushInt(amount);
            // SparseArray keeps its keys in ascending order, so blobs go out sorted by key. With
            // keys 7 and 3 the body is appId, roomId, 2, then 3 and its bytes, then 7 and its
            // bytes, followed by type and name.
            for (int i = 0; i < amount; ++i) {
                int key = this.blobs.keyAt(i);
                pushInt(key);
                pushBytes((byte[])this.blobs.get(key));
            }
            return super.marshall();
        }
    }

    public static final class TypeRequest extends BaseRequest {
        public TypeRequest(int type) {
            this.type = type;
        }

        @Override
        public final int getCommandType() {
            return 3;
        }

        @Override
        public final byte[] marshall() {
            // Sends only the base type and name fields.
            return super.marshall();
        }
    }

    public static final class IdListReq extends BaseRequest {

        @Override
        public final int getCommandType() {
            return 11;
        }

        public int opType;
        public int[] ids;

        @Override
        public final byte[] marshall() {
            pushInt(this.opType);
            pushIntArray(this.ids);
            return super.marshall();
        }
    }

    public static final class MapRequest extends BaseRequest {
        public SparseIntArray entries = new SparseIntArray();
        public int id;

        public MapRequest(int type, int id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public final int getCommandType() {
            return 110;
        }

        @Override
        public final byte[] marshall() {
            pushInt(this.id);
            int amount = this.entries.size();
            pushInt(amount);
            // Each pair is written key then value, in ascending key order, after the pair count.
            // An empty map sends just id and 0 before the base fields.
            for (int i = 0; i < amount; ++i) {
                int key = this.entries.keyAt(i);
                int val = this.entries.valueAt(i);
                pushInt(key);
                pushInt(val);
            }
            return super.marshall();
        }
    }
    
    public static final class SendMessageReq extends BaseRequest {
        public String text;
        public boolean flag;
        public int type2;
        public byte[] payload;

        public SendMessageReq(int type, String text, int type2, byte[] data) {
            this.type = type;
            this.text = text;
            // flag is always true after construction. It is public, so a caller can change it
            // before marshall.
            this.flag = true;
            this.type2 = type2;
            this.payload = data;
        }

        @Override
        public final int getCommandType() {
            return 111;
        }

        @Override
        public final byte[] marshall() {
            pushString16(this.text);
            pushBool(this.flag);
            pushInt(this.type2);
            pushBytes32(this.payload);
            return super.marshall();
        }
    }
}

/*
 * Builds outgoing requests for module 4 that carry an int array followed by a text string. Each
 * concrete request pushes its array first, then TextRequestBase pushes its text, then
 * RequestPacket finishes the buffer, so the array always comes before the text in the output. The
 * two requests differ only in command type, 2 or 3.
 */
package com.bratevik.api;

import com.bratevik.base.RequestPacket;

public final class ListMsgs {

    public static class TextRequestBase extends RequestPacket {
        protected String text = "";

        @Override
        public final int getModuleType() {
            return 4;
        }

        @Override
        public byte[] marshall() {
            pushString16(this.text);
            return super.marshall();
        }
    }

    public static final class IntArrayListRequest extends TextRequestBase {

        public IntArrayListRequest(int[] data) {
            this.values = data;
        }

        @Override
        public final int getCommandType() {
            return 2;
        }

        public int[] values;

        @Override
        public final byte[] marshall() {
            pushIntArray(this.values);
            return super.marshall();
        }
    }

    public static final class IntArrayPushRequest extends TextRequestBase {

        @Override
        public final int getCommandType() {
            return 3;
        }

        public int[] values;

        public IntArrayPushRequest(int[] data) {
            this.values = data;
        }

        @Override
        public final byte[] marshall() {
            pushIntArray(this.values);
            return super.marshall();
        }
    }

}

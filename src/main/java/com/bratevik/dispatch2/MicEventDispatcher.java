/*
 * Maps the type number in a mic event header to a handler that decodes the event into its own
 * message class and passes it to listeners. The IpManager response handler looks the type up in
 * the handlers array and calls onMicEvent with the full payload, the same bytes the header was
 * read from. Each handler is an inner class and reaches listeners through the ipManager field of
 * the dispatcher that created it, not through the IpManager that received the response.
 */
package com.bratevik.dispatch2;

import android.util.SparseArray;

import com.bratevik.api.MediaVideoImp;

public final class MicEventDispatcher {
    /**
     * Keyed by header type, filled once in the constructor and read directly by IpManager, which
     * casts each value to MicEventHandler.
     */
    SparseArray handlers = new SparseArray();
    /**
     * Target of every handler's notifyEvent; set once from the constructor argument.
     */
    public IpManager ipManager;

    /**
     * Registers exactly one handler for each type from 1 to 23, so a header type of 0, or of 24
     * and above, finds no handler and the event is dropped; a second put on the same key would
     * replace the first.
     */
    public MicEventDispatcher(IpManager ipManager1) {
        ipManager = ipManager1;
        handlers.put(4, new EmptyReplyHandler());
        handlers.put(5, new KindFlagHandler());
        handlers.put(11, new SizeHandler());
        handlers.put(10, new ItemListHandler());
        handlers.put(2, new SingleValueHandler());
        handlers.put(3, new IntListHandler());
        handlers.put(6, new BeginFinishRangeHandler());
        handlers.put(7, new IdTimeSeqHandler());
        handlers.put(12, new UidFlagExtraHandler());
        handlers.put(14, new LevelFlagHandler());
        handlers.put(8, new BeginFinishFlagHandler());
        handlers.put(9, new TokenHandler());
        handlers.put(1, new FlagHandler());
        handlers.put(15, new QuadHandler());
        handlers.put(16, new EmptyHandler());
        handlers.put(23, new IntPairHandler());
        handlers.put(17, new CountHandler());
        handlers.put(18, new StatusHandler());
        handlers.put(19, new ResultHandler());
        handlers.put(20, new CodeHandler());
        handlers.put(21, new ModeHandler());
        handlers.put(22, new RangeHandler());
        handlers.put(13, new LevelHandler());
    }

    /**
     * Handler for type 23, the highest key registered; one instance serves every such event, and
     * each event gets a new PairMsg.
     */
    public final class IntPairHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.PairMsg intPairMsg = new MediaVideoImp.PairMsg();
            intPairMsg.unmarshall(bArr);
            // ipManager here is the enclosing dispatcher's field, since the handler has none of
            // its own.
            ipManager.notifyEvent(intPairMsg);
        }
    }


    /**
     * Handler for type 22; decodes into a RangeMsg and passes it on through the outer dispatcher's
     * IpManager.
     */
    public final class RangeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.RangeMsg rangeMsg = new MediaVideoImp.RangeMsg();
            rangeMsg.unmarshall(bArr);
            ipManager.notifyEvent(rangeMsg);
        }
    }


    /**
     * Handler for type 21; the message object is built per event, so no state carries from one
     * event to the next.
     */
    public final class ModeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.ModeMsg modeMsg = new MediaVideoImp.ModeMsg();
            modeMsg.unmarshall(bArr);
            ipManager.notifyEvent(modeMsg);
        }
    }


    /**
     * Handler for type 20; unmarshall is given the whole payload, header bytes included.
     */
    public final class CodeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.CodeMsg codeMsg = new MediaVideoImp.CodeMsg();
            codeMsg.unmarshall(bArr);
            ipManager.notifyEvent(codeMsg);
        }
    }


    /**
     * Handler for type 19; listeners receive a ResultMsg, not the raw bytes.
     */
    public final class ResultHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.ResultMsg resultMsg = new MediaVideoImp.ResultMsg();
            resultMsg.unmarshall(bArr);
            ipManager.notifyEvent(resultMsg);
        }
    }


    /**
     * Handler for type 18; notification runs synchronously under the IpManager lock before control
     * returns to handleResponse.
     */
    public final class StatusHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.StatusMsg statusMsg = new MediaVideoImp.StatusMsg();
            statusMsg.unmarshall(bArr);
            ipManager.notifyEvent(statusMsg);
        }
    }


    /**
     * Handler for type 17.
     */
    public final class CountHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.CountMsg countMsg = new MediaVideoImp.CountMsg();
            countMsg.unmarshall(bArr);
            ipManager.notifyEvent(countMsg);
        }
    }


    /**
     * Handler for type 16; it still unmarshalls the payload before notifying.
     */
    public final class EmptyHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.EmptyMsg emptyMsg = new MediaVideoImp.EmptyMsg();
            emptyMsg.unmarshall(bArr);
            ipManager.notifyEvent(emptyMsg);
        }
    }


    /**
     * Handler for type 15.
     */
    public final class QuadHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.QuadMsg quadMsg = new MediaVideoImp.QuadMsg();
            quadMsg.unmarshall(bArr);
            ipManager.notifyEvent(quadMsg);
        }
    }


    /**
     * Handler for type 1, the lowest key registered.
     */
    public final class FlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.FlagMsg flagMsg = new MediaVideoImp.FlagMsg();
            flagMsg.unmarshall(bArr);
            ipManager.notifyEvent(flagMsg);
        }
    }


    /**
     * Handler for type 9.
     */
    public final class TokenHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.TokenMsg tokenMsg = new MediaVideoImp.TokenMsg();
            tokenMsg.unmarshall(bArr);
            ipManager.notifyEvent(tokenMsg);
        }
    }


    /**
     * Handler for type 8.
     */
    public final class BeginFinishFlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.BeginFinishFlagMsg beginFinishFlagMsg = new MediaVideoImp.BeginFinishFlagMsg();
            beginFinishFlagMsg.unmarshall(bArr);
            ipManager.notifyEvent(beginFinishFlagMsg);
        }
    }


    /**
     * Handler for type 14.
     */
    public final class LevelFlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.LevelFlagMsg levelFlagMsg = new MediaVideoImp.LevelFlagMsg();
            levelFlagMsg.unmarshall(bArr);
            ipManager.notifyEvent(levelFlagMsg);
        }
    }


    /**
     * Handler for type 12.
     */
    public final class UidFlagExtraHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.UidFlagExtraMsg uidFlagExtraMsg = new MediaVideoImp.UidFlagExtraMsg();
            uidFlagExtraMsg.unmarshall(bArr);
            ipManager.notifyEvent(uidFlagExtraMsg);
        }
    }


    /**
     * Handler for type 7.
     */
    public final class IdTimeSeqHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.IdTimeSeqMsg idTimeSeqMsg = new MediaVideoImp.IdTimeSeqMsg();
            idTimeSeqMsg.unmarshall(bArr);
            ipManager.notifyEvent(idTimeSeqMsg);
        }
    }


    /**
     * Handler for type 13, the last key put in the constructor.
     */
    public final class LevelHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.LevelMsg levelMsg = new MediaVideoImp.LevelMsg();
            levelMsg.unmarshall(bArr);
            ipManager.notifyEvent(levelMsg);
        }
    }


    /**
     * Handler for type 6.
     */
    public final class BeginFinishRangeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.BeginFinishRangeMsg beginFinishRangeMsg = new MediaVideoImp.BeginFinishRangeMsg();
            beginFinishRangeMsg.unmarshall(bArr);
            ipManager.notifyEvent(beginFinishRangeMsg);
        }
    }


    /**
     * Handler for type 3.
     */
    public final class IntListHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.IntListMsg intListMsg = new MediaVideoImp.IntListMsg();
            intListMsg.unmarshall(bArr);
            ipManager.notifyEvent(intListMsg);
        }
    }


    /**
     * Handler for type 2.
     */
    public final class SingleValueHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.SingleValueMsg singleValueMsg = new MediaVideoImp.SingleValueMsg();
            singleValueMsg.unmarshall(bArr);
            ipManager.notifyEvent(singleValueMsg);
        }
    }


    /**
     * Handler for type 10.
     */
    public final class ItemListHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.ItemListMsg itemListMsg = new MediaVideoImp.ItemListMsg();
            itemListMsg.unmarshall(bArr);
            ipManager.notifyEvent(itemListMsg);
        }
    }


    /**
     * Handler for type 11.
     */
    public final class SizeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.SizeMsg sizeMsg = new MediaVideoImp.SizeMsg();
            sizeMsg.unmarshall(bArr);
            ipManager.notifyEvent(sizeMsg);
        }
    }


    /**
     * Handler for type 5.
     */
    public final class KindFlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.KindFlagMsg kindFlagMsg = new MediaVideoImp.KindFlagMsg();
            kindFlagMsg.unmarshall(bArr);

            ipManager.notifyEvent(kindFlagMsg);
        }
    }


    /**
     * Handler for type 4, the first key put in the constructor.
     */
    public final class EmptyReplyHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            MediaVideoImp.EmptyReplyMsg emptyReplyMsg = new MediaVideoImp.EmptyReplyMsg();
            emptyReplyMsg.unmarshall(bArr);
            ipManager.notifyEvent(emptyReplyMsg);
        }
    }

}

package com.bratevik.dispatch2;

import android.util.SparseArray;

import com.bratevik.api.SessionMsgs;

/**
 * Routes mic events by header type to one handler per type and forwards the decoded message to the
 * IpManager's listeners.
 */
public final class MicEventDispatcher {
    /**
     * Keyed by mic event type. Types 1 through 23 are each registered exactly once. Putting an
     * existing key again replaces that key's handler.
     */
    SparseArray handlers = new SparseArray();
    public IpManager ipManager;

    /**
     * The order of registration does not matter, because SparseArray keeps its keys sorted. A type
     * with no entry comes back as null, and the caller drops that event.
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
     * Every handler follows the same pattern. It builds a fresh message for each event so
     * listeners never share one instance, unmarshalls the whole payload, and notifies. Handlers
     * are inner classes, so they use this dispatcher's ipManager and ignore the dispatcher
     * argument.
     */
    public final class IntPairHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.IntPairMsg intPairMsg = new SessionMsgs.IntPairMsg();
            // The full response payload is passed in, header included, so the message must parse
            // the header itself.
            intPairMsg.unmarshall(bArr);
            ipManager.notifyEvent(intPairMsg);
        }
    }


    public final class RangeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.RangeMsg rangeMsg = new SessionMsgs.RangeMsg();
            rangeMsg.unmarshall(bArr);
            ipManager.notifyEvent(rangeMsg);
        }
    }


    public final class ModeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.ModeMsg modeMsg = new SessionMsgs.ModeMsg();
            modeMsg.unmarshall(bArr);
            ipManager.notifyEvent(modeMsg);
        }
    }


    public final class CodeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.CodeMsg codeMsg = new SessionMsgs.CodeMsg();
            codeMsg.unmarshall(bArr);
            ipManager.notifyEvent(codeMsg);
        }
    }


    public final class ResultHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.ResultMsg resultMsg = new SessionMsgs.ResultMsg();
            resultMsg.unmarshall(bArr);
            ipManager.notifyEvent(resultMsg);
        }
    }


    public final class StatusHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.StatusMsg statusMsg = new SessionMsgs.StatusMsg();
            statusMsg.unmarshall(bArr);
            ipManager.notifyEvent(statusMsg);
        }
    }


    public final class CountHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.CountMsg countMsg = new SessionMsgs.CountMsg();
            countMsg.unmarshall(bArr);
            ipManager.notifyEvent(countMsg);
        }
    }


    public final class EmptyHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.EmptyMsg emptyMsg = new SessionMsgs.EmptyMsg();
            emptyMsg.unmarshall(bArr);
            ipManager.notifyEvent(emptyMsg);
        }
    }


    public final class QuadHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.QuadMsg quadMsg = new SessionMsgs.QuadMsg();
            quadMsg.unmarshall(bArr);
            ipManager.notifyEvent(quadMsg);
        }
    }


    public final class FlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.FlagMsg flagMsg = new SessionMsgs.FlagMsg();
            flagMsg.unmarshall(bArr);
            ipManager.notifyEvent(flagMsg);
        }
    }


    public final class TokenHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.TokenMsg tokenMsg = new SessionMsgs.TokenMsg();
            tokenMsg.unmarshall(bArr);
            ipManager.notifyEvent(tokenMsg);
        }
    }


    public final class BeginFinishFlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.BeginFinishFlagMsg beginFinishFlagMsg = new SessionMsgs.BeginFinishFlagMsg();
            beginFinishFlagMsg.unmarshall(bArr);
            ipManager.notifyEvent(beginFinishFlagMsg);
        }
    }


    public final class LevelFlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.LevelFlagMsg levelFlagMsg = new SessionMsgs.LevelFlagMsg();
            levelFlagMsg.unmarshall(bArr);
            ipManager.notifyEvent(levelFlagMsg);
        }
    }


    public final class UidFlagExtraHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.UidFlagExtraMsg uidFlagExtraMsg = new SessionMsgs.UidFlagExtraMsg();
            uidFlagExtraMsg.unmarshall(bArr);
            ipManager.notifyEvent(uidFlagExtraMsg);
        }
    }


    public final class IdTimeSeqHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.IdTimeSeqMsg idTimeSeqMsg = new SessionMsgs.IdTimeSeqMsg();
            idTimeSeqMsg.unmarshall(bArr);
            ipManager.notifyEvent(idTimeSeqMsg);
        }
    }


    public final class LevelHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.LevelMsg levelMsg = new SessionMsgs.LevelMsg();
            levelMsg.unmarshall(bArr);
            ipManager.notifyEvent(levelMsg);
        }
    }


    public final class BeginFinishRangeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.BeginFinishRangeMsg beginFinishRangeMsg = new SessionMsgs.BeginFinishRangeMsg();
            beginFinishRangeMsg.unmarshall(bArr);
            ipManager.notifyEvent(beginFinishRangeMsg);
        }
    }


    public final class IntListHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.IntListMsg intListMsg = new SessionMsgs.IntListMsg();
            intListMsg.unmarshall(bArr);
            ipManager.notifyEvent(intListMsg);
        }
    }


    public final class SingleValueHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.SingleValueMsg singleValueMsg = new SessionMsgs.SingleValueMsg();
            singleValueMsg.unmarshall(bArr);
            ipManager.notifyEvent(singleValueMsg);
        }
    }


    public final class ItemListHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.ItemListMsg itemListMsg = new SessionMsgs.ItemListMsg();
            itemListMsg.unmarshall(bArr);
            ipManager.notifyEvent(itemListMsg);
        }
    }


    public final class SizeHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.SizeMsg sizeMsg = new SessionMsgs.SizeMsg();
            sizeMsg.unmarshall(bArr);
            ipManager.notifyEvent(sizeMsg);
        }
    }


    public final class KindFlagHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.KindFlagMsg kindFlagMsg = new SessionMsgs.KindFlagMsg();
            // A fresh instance is built on every call, so fields left over from an earlier event
            // can never leak into this one.
            kindFlagMsg.unmarshall(bArr);

            ipManager.notifyEvent(kindFlagMsg);
        }
    }


    /**
     * Registered under type 4. It is decoded and notified like the others, with no extra handling.
     */
    public final class EmptyReplyHandler implements MicEventHandler {
        @Override
        public final void onMicEvent(byte[] bArr, MicEventDispatcher micEventDispatcher) {
            SessionMsgs.EmptyReplyMsg emptyReplyMsg = new SessionMsgs.EmptyReplyMsg();
            emptyReplyMsg.unmarshall(bArr);
            ipManager.notifyEvent(emptyReplyMsg);
        }
    }

}

package com.zalsaza.playersdk;

/**
 * Stand-in for the player SDK's base player, whose decoder and renderer are native: it holds the
 * listener that the player's messages go to. The message types are the ones its callers read:
 * 1 ready and playing, 3 position (param1) and buffered time (param2) in ms, 4 paused,
 * 6 completed, 7 error, 9 video size (param1 x param2).
 */
public abstract class BasePlayer {

    public interface OnMessageListener {
        void handleMsg(MsgParams params);
    }

    public static class MsgParams {
        public int type;
        public long param1;
        public long param2;
    }

    private OnMessageListener listener;

    public void setOnMessageListener(OnMessageListener listener) {
        this.listener = listener;
    }

    protected final void report(int type, long param1, long param2) {
        if (listener != null) {
            MsgParams params = new MsgParams();
            params.type = type;
            params.param1 = param1;
            params.param2 = param2;
            listener.handleMsg(params);
        }
    }
}

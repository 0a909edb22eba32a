/*
 * Caches per-user subscription state (a subscribed flag and a count) keyed by uid, and sends
 * subscribe or query requests through MedicalSubscribeParser. Requests never touch the cache
 * directly; it changes only when a SubscribeProto arrives through protocolRecv. That path creates
 * the uid's entry on first sight, updates it according to the packet type, then pushes the whole
 * entry to SubscribeCallback.SubscribeInfo observers. The "current" target is the first uid in the
 * channel's mic queue, read fresh from ChannelModel each time it is needed.
 */
package com.yy.a.appmodel;

import com.yy.appmodel.LoginModel;
import com.yy.appmodel.Model;
import android.app.Application;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;

import com.duowan.mobile.utils.LogUtil;
import com.yy.appmodel.channel.MedicalSubscribeParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.QueryIfFansResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.ResponseCode;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeCount;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeLoginResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeProto;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeProto.Type;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeType;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.SubscribeCallback;
import com.yy.base.core.notification.NotificationCenter;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class SubscribeModel extends Model implements MProtocolCallback.subscribeProtocolRecv {
    /**
     * Maps uid to SubscribeInfo; the code here only adds entries and never removes them, since
     * clear and unInit do nothing.
     */
    private LongSparseArray subscribeInfo = new LongSparseArray();

    @Override
    public void init(Application application, Handler handler) {
        super.init(application, handler);
        // Registers this model with NotificationCenter; protocolRecv below is the callback through
        // which subscribe packets arrive.
        NotificationCenter.INSTANCE.addCallbacks(this);
    }

    @Override
    public void clear() {
    }

    @Override
    public void unInit() {
    }

    /**
     * A uid with no cached entry reads as not subscribed, so a user never queried looks the same
     * as one who is unsubscribed.
     */
    private boolean _getSubscribeFlag(long uid) {
        SubscribeInfo info = (SubscribeInfo) this.subscribeInfo.get(uid);
        if (info != null) {
            return info.isSubscribe;
        }
        return false;
    }

    /**
     * Returns null when no packet for this uid has been processed yet.
     */
    public SubscribeInfo getSubscribeInfo(long uid) {
        return (SubscribeInfo) this.subscribeInfo.get(uid);
    }

    /**
     * Lazily creates and stores a zeroed entry (count 0, not subscribed) so every packet handler
     * can write fields without a null check.
     */
    private SubscribeInfo _getSubscribeInfoNoNull(long uid) {
        SubscribeInfo subscribeInfo = getSubscribeInfo(uid);
        if (subscribeInfo != null) {
            return subscribeInfo;
        }
        subscribeInfo = new SubscribeInfo();
        subscribeInfo.uid = uid;
        subscribeInfo.count = 0;
        subscribeInfo.isSubscribe = false;
        this.subscribeInfo.put(uid, subscribeInfo);
        return subscribeInfo;
    }

    /**
     * Answers from the cache only; when no channel is joined or the mic queue is empty the uid is
     * 0, which normally has no entry, giving false.
     */
    public boolean isCurrentSubscribed() {
        return _getSubscribeFlag(_firstMic());
    }

    /**
     * Returns 0 as the "no target" value when the channel state is not joined or the queue is null
     * or empty.
     */
    private long _firstMic() {
        if (ChannelModel.currentState() == TypeInfo.ChannelState.ChannelStateJoined) {
            List<Long> list = ChannelModel.micQueueUids();
            if (list != null && list.size() > 0) {
                return list.get(0).longValue();
            }
        }
        return 0;
    }

    private long _getSid() {
        return ChannelModel.sid();
    }

    /**
     * Requests the opposite of the cached flag, but the flag itself flips only when the server's
     * kSubscribeResp is processed, so a second call before that reply sends the same request
     * again. Does nothing while _firstMic is 0.
     */
    public void toggleCurrentSubscribe() {
        if (_firstMic() > 0) {
            MedicalSubscribeParser.sendSubscribeReq(_getSid(), ChannelModel.subSid(), _firstMic(), !isCurrentSubscribed());
        }
    }

    public void subscribeDoctor(long uid, boolean bSubscribe) {
        if (LoginModel.isValidUid(uid)) {
            // Used outside a channel context, so sid and subSid are sent as 0.
            MedicalSubscribeParser.sendSubscribeReq(0, 0, uid, bSubscribe);
        }
    }

    public void isSubscribedDoctor(long uid) {
        if (LoginModel.isValidUid(uid)) {
            // The answer arrives later as a kQueryIfFansResp packet and reaches observers through
            // notifySubscribeCallback.
            MedicalSubscribeParser.sendIsSubscribeReq(uid);
        }
    }

    @Override
    public void protocolRecv(SubscribeProto proto) {
        processMedicalSubscribeNotify(proto);
    }

    private void processMedicalSubscribeNotify(SubscribeProto proto) {
        // Starts true and is cleared only when a packet's type is not kSubscribe, so any other
        // SubscribeType value counts as unsubscribed.
        boolean isSubscribe = true;
        Type uri = proto.getUri();
        LogUtil.debug("Subscribe", "processMedicalSubscribeNotify uri=%d", Integer.valueOf(uri.getNumber()));
        if (uri == Type.kSubscribeLoginResp) {
            if (proto.hasSubscribeLoginResp()) {
                SubscribeLoginResp loginResp = proto.getSubscribeLoginResp();
                // Non-OK login and subscribe responses are dropped without creating an entry or
                // notifying anyone.
                if (loginResp.getRespCode() == ResponseCode.kRespOK) {
                    // A login response sets both the flag and the count; for example uid 42 with
                    // kSubscribe and count 7 is cached and reported as (42, true, 7).
                    SubscribeInfo infoNoNull = _getSubscribeInfoNoNull(loginResp.getLdoluid());
                    if (SubscribeType.kSubscribe != loginResp.getType()) {
                        isSubscribe = false;
                    }
                    infoNoNull.isSubscribe = isSubscribe;
                    infoNoNull.count = loginResp.getCount();
                    notifySubscribeCallback(infoNoNull);
                }
            }
        } else if (uri == Type.kSubscribeResp) {
            if (proto.hasSubscribeResp()) {
                SubscribeResp subscribeResp = proto.getSubscribeResp();
                if (subscribeResp.getRespCode() == ResponseCode.kRespOK) {
                    SubscribeInfo infoNoNull = _getSubscribeInfoNoNull(subscribeResp.getLdoluid());
                    if (SubscribeType.kSubscribe != subscribeResp.getType()) {
                        isSubscribe = false;
                    }
                    infoNoNull.isSubscribe = isSubscribe;
                    // Count is left as cached, so observers receive the last known count, or 0 for
                    // a new entry.
                    notifySubscribeCallback(infoNoNull);
                }
            }
        } else if (uri == Type.kSubscribeCount) {
            if (proto.hasSubscribeCount()) {
                SubscribeCount subscribeCount = proto.getSubscribeCount();
                // This packet carries no response code or flag; for an unseen uid the created
                // entry keeps isSubscribe false, so count 7 for uid 42 reports (42, false, 7).
                SubscribeInfo infoNoNull = _getSubscribeInfoNoNull(subscribeCount.getLdoluid());
                infoNoNull.count = subscribeCount.getCount();
                notifySubscribeCallback(infoNoNull);
            }
        } else if (uri == Type.kSubscribeFansCountuids) {
            // fans count packets are not handled here
        } else {
            // Packets with any other uri, or missing the matching body, are ignored.
            if (uri == Type.kQueryIfFansResp && proto.hasQueryIfFansResp()) {
                QueryIfFansResp queryIfFansResp = proto.getQueryIfFansResp();
                SubscribeInfo infoNoNull = _getSubscribeInfoNoNull(queryIfFansResp.getLdoluid());
                infoNoNull.uid = queryIfFansResp.getLdoluid();
                if (queryIfFansResp.getType() != SubscribeType.kSubscribe) {
                    isSubscribe = false;
                }
                infoNoNull.isSubscribe = isSubscribe;
                notifySubscribeCallback(infoNoNull);
            }
        }
    }

    /**
     * Always reports the full cached entry, so observers see both fields even when the packet
     * changed only one of them.
     */
    private void notifySubscribeCallback(SubscribeInfo subInfo) {
        NotificationCenter.INSTANCE.getObserver(SubscribeCallback.SubscribeInfo.class).onSubscribeInfo(subInfo.uid, subInfo.isSubscribe, subInfo.count);
    }

    public static class SubscribeInfo {
        public int count = 0;
        public boolean isSubscribe = false;
        public long uid = 0;
    }
}

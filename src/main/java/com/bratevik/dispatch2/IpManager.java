package com.bratevik.dispatch2;

import android.util.Log;
import android.util.SparseArray;

import com.bratevik.api.ChannelService;
import com.bratevik.api.Messages;
import com.bratevik.api.RequestMsgs;
import com.bratevik.api.SessionMsgs;
import com.bratevik.api.YySdk;
import com.bratevik.base.Event;
import com.bratevik.base.EventListener;
import com.bratevik.base.Packet;
import com.bratevik.manager.ProtoManagerImpl;
import com.bratevik.request.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tracks one channel session (sid, subSid, seq) and fans decoded responses out to the registered
 * listeners.
 */
public final class IpManager implements ChannelService {
    Boolean active;
    ArrayList listeners;
    MessageHandler messageHandler;
    private int pendingSid;
    private int pendingSubSid;
    RequestManager requestManager;
    int sid;
    int subSid;
    int seq;
    ProtoManagerImpl protoManager;
    IpManagerRef ipManagerRef;

    public IpManager(ProtoManagerImpl pm) {

        protoManager = pm;
        messageHandler = new MessageHandler(this);
        listeners = new ArrayList();
        ipManagerRef = new IpManagerRef(this);
        // This must run after listeners is created, because reset clears that list and builds the
        // RequestManager.
        reset();
    }

    /**
     * Clears listeners and replaces requestManager, so after any leave every watcher must register
     * again.
     */
    private void reset() {
        active = Boolean.valueOf(false);
        sid = 0;
        subSid = 0;
        seq = 0;
        pendingSid = 0;
        pendingSubSid = 0;
        listeners.clear();
        requestManager = new RequestManager(this);
    }

    /**
     * Null is ignored, and adding the same listener twice has no effect.
     */
    @Override
    public final void watch(EventListener eventListener) {
        synchronized (this) {
            if (eventListener != null && !listeners.contains(eventListener))
                listeners.add(eventListener);
        }
    }

    /**
     * Null is ignored, and so is a listener that is not registered.
     */
    @Override
    public final void revoke(EventListener eventListener) {
        synchronized (this) {
            if (eventListener != null && listeners.contains(eventListener))
                listeners.remove(eventListener);
        }
    }

    /**
     * The lock is held while listeners run. A listener must not call watch or revoke from onEvent,
     * because the lock is reentrant and changing the list mid-iteration throws
     * ConcurrentModificationException.
     */
    public final void notifyEvent(Event event) {
        synchronized (this) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((EventListener) iterator.next()).onEvent(event);
            }

        }
    }

    @Override
    public final void join(int i, int subSid1, SparseArray sparsearray, byte abyte0[]) {
        if (active.booleanValue()) {
            // The same channel is recognised by either the joined sid or the seq from response
            // 10001. Changing only the subSid also forces a leave first.
            if (i != this.sid && i != this.seq)
                sendLeaveRequest(i);
            else if (subSid1 != this.subSid)
                sendLeaveRequest(i);
        }
        // This runs after any leave, because that leave's reset zeroes sid and clears the
        // listeners.
        sid = i;
        active = Boolean.valueOf(true);
        pendingSid = i;
        pendingSubSid = subSid1;
        // The sid is passed twice.
        RequestMsgs.BlobRequest blobRequest = new RequestMsgs.BlobRequest(i, i, subSid1);
        // A null map sends no blobs. Entries are copied in key index order.
        if (sparsearray != null) {
            for (int k = 0; k < sparsearray.size(); k++) {
                int j = sparsearray.keyAt(k);
                blobRequest.putBlob(j, (byte[]) sparsearray.get(j));
            }

        }
        // Decodes with the platform default charset.
        if (abyte0 != null)
            blobRequest.setName(new String(abyte0));
        sendRequest(blobRequest);
    }

    @Override
    public final void leave() {
        // Uses the current sid. Calling this with no session sends a leave for sid 0.
        sendLeaveRequest(sid);
    }

    /**
     * The request is built from the argument before reset zeroes the state, so the caller's sid
     * survives.
     */
    private void sendLeaveRequest(int i) {
        active = Boolean.valueOf(false);
        sendRequest(new RequestMsgs.TypeRequest(i));
        reset();
    }

    @Override
    public final int sendRequest(Packet pkt) {
        // A null packet returns -1 without sending anything.
        return pkt == null ? -1 : protoManager.sendRequest2(pkt);
    }

    @Override
    public final Boolean hasActiveSess() {
        Boolean flag;
        synchronized (this) {
            flag = active;
        }
        return flag;
    }

    @Override
    public final int getSid() {
        return sid;
    }

    @Override
    public final int getSubSid() {
        return subSid;
    }

    /**
     * Known uris are decoded and sent to listeners. The raw payload then always reaches
     * requestManager.
     */
    public final void handleResponse(int seq, int resUri, byte payload[]) {
        MessageHandler handler = messageHandler;
        switch (resUri) {
            case 3: {
                Messages.Res3 res = new Messages.Res3();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 35: {
                Messages.Res35 res = new Messages.Res35();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 36: {
                Messages.Res36 res = new Messages.Res36();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 39: {
                Messages.Res39 res = new Messages.Res39();
                res.unmarshall(payload);
                // 200 means the sub channel change succeeded
                if (res.resCode == 200) {
                    handler.ipManager.subSid = res.subSid;
                    YySdk.getInstance().getMediaHandler().onSignal2MediaEvent(seq, resUri, payload);
                }
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10001: {
                Messages.Res10001 res = new Messages.Res10001();
                res.unmarshall(payload);
                // On failure sid and seq stay unchanged, but listeners still get the response.
                if (res.success) {
                    IpManager manager = handler.ipManager;
                    int newSid = res.sid;
                    int newSeq = res.seq;
                    manager.sid = newSid;
                    manager.seq = newSeq;
                    // requestManager must learn the new ids before later requests are sent.
                    manager.requestManager.setSids(newSid, newSeq);
                    handler.ipManager.subSid = res.subSid;
                    YySdk.getInstance().getMediaHandler().onSignal2MediaEvent(seq, resUri, payload);
                }
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10002: {
                // mic events are routed by the type in their header
                SessionMsgs.MicEventHeader header = new SessionMsgs.MicEventHeader();
                header.unmarshall(payload);
                MicEventDispatcher dispatcher = handler.micDispatcher;
                int type = header.type;
                // A type with no registered handler is silently dropped.
                MicEventHandler micHandler = (MicEventHandler) dispatcher.handlers.get(type);
                if (micHandler != null) {
                    // The whole payload is passed, header included.
                    micHandler.onMicEvent(payload, dispatcher);
                }
                break;
            }
            case 10006: {
                Messages.Res10006 res = new Messages.Res10006();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10007: {
                // Only logged, with no listener notification. requestManager still receives it
                // below.
                Log.i("proto", "rev app add");
                break;
            }
            case 10011: {
                Messages.Res10011 res = new Messages.Res10011();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10012: {
                Messages.Res10012 res = new Messages.Res10012();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10013: {
                Messages.Res10013 res = new Messages.Res10013();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10014: {
                Messages.Res10014 res = new Messages.Res10014();
                res.unmarshall(payload);
                // Applied unconditionally, with no result check, unlike 39.
                handler.ipManager.subSid = res.subSid;
                YySdk.getInstance().getMediaHandler().onSignal2MediaEvent(seq, resUri, payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10015: {
                Messages.Res10015 res = new Messages.Res10015();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10016: {
                Messages.Res10016 res = new Messages.Res10016();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10017: {
                Messages.Res10017 res = new Messages.Res10017();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10018: {
                Messages.Res10018 res = new Messages.Res10018();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10030: {
                Messages.Res10030 res = new Messages.Res10030();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10031: {
                Messages.Res10031 res = new Messages.Res10031();
                res.unmarshall(payload);
                // Forwarded to media without any state change.
                YySdk.getInstance().getMediaHandler().onSignal2MediaEvent(seq, resUri, payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10032: {
                Messages.Res10032 res = new Messages.Res10032();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10040: {
                Messages.Res10040 res = new Messages.Res10040();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10041: {
                Messages.Res10041 res = new Messages.Res10041();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10042: {
                Messages.Res10042 res = new Messages.Res10042();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10043: {
                Messages.Res10043 res = new Messages.Res10043();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10044: {
                Messages.Res10044 res = new Messages.Res10044();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10045: {
                Messages.Res10045 res = new Messages.Res10045();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10046: {
                Messages.Res10046 res = new Messages.Res10046();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10047: {
                Messages.Res10047 res = new Messages.Res10047();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10048: {
                Messages.Res10048 res = new Messages.Res10048();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10049: {
                Messages.Res10049 res = new Messages.Res10049();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10050: {
                Messages.Res10050 res = new Messages.Res10050();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10051: {
                Messages.Res10051 res = new Messages.Res10051();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10052: {
                Messages.Res10052 res = new Messages.Res10052();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10053: {
                Messages.Res10053 res = new Messages.Res10053();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10054: {
                Messages.Res10054 res = new Messages.Res10054();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10055: {
                Messages.Res10055 res = new Messages.Res10055();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10056: {
                Messages.Res10056 res = new Messages.Res10056();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10057: {
                Messages.Res10057 res = new Messages.Res10057();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10058: {
                Messages.Res10058 res = new Messages.Res10058();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            default:
                break;
        }
        // Runs for every uri, including ones with no case above.
        requestManager.dispatch(resUri, payload);
    }

    @Override
    public final void subscribeApp(int appUids[]) {
        // Delegates to the current requestManager, which reset replaces on each leave.
        requestManager.sendIdList(appUids);
    }

    @Override
    public final void cancelSubApps(int appUids[], Boolean flag) {
        requestManager.sendIdListWithFlag(appUids, flag);
    }

}

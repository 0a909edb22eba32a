/*
 * Runs the channel session: join and leave build requests and send them through the protocol
 * manager, and handleResponse decodes each incoming response by its uri number into a message
 * object and hands it to every registered listener. The ids sid, subSid and seq are set locally on
 * join, then overwritten from join, folder-change and triple-id responses, and a leave wipes them
 * along with the listener list and the request manager. Mic events take a second hop, through a
 * dispatcher keyed by the type in their header. Every response, known or not, also reaches the
 * current request manager after the switch.
 */
package com.bratevik.dispatch2;

import android.util.Log;
import android.util.SparseArray;

import com.bratevik.api.ChannelService;
import com.bratevik.api.Messages;
import com.bratevik.api.RequestMsgs;
import com.bratevik.api.MediaVideoImp;
import com.bratevik.api.YySdk;
import com.bratevik.base.Event;
import com.bratevik.base.EventListener;
import com.bratevik.base.Packet;
import com.bratevik.manager.ProtoManagerImpl;
import com.bratevik.request.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class IpManager implements ChannelService {
    /**
     * Boxed flag, read under the instance lock by hasActiveSess; true from a join until the next
     * leave or reset.
     */
    Boolean active;
    /**
     * Raw list of EventListener that watch keeps free of nulls and duplicates; reset empties it.
     */
    ArrayList listeners;
    /**
     * handleResponse works through this handler's ipManager and micDispatcher fields.
     */
    MessageHandler messageHandler;
    private int pendingSid;
    private int pendingSubSid;
    /**
     * Replaced with a new instance on every reset, so ids set through setIds from a join response
     * do not carry over past a leave.
     */
    RequestManager requestManager;
    /**
     * Channel id: set to the requested id by join, then to the root id from a successful join
     * response; zero after reset.
     */
    int sid;
    /**
     * Sub channel id, filled only from responses (folder change with result 200, successful join,
     * triple id); join itself does not set it.
     */
    int subSid;
    /**
     * Taken from a successful join response; join treats a requested id equal to this like one
     * equal to sid.
     */
    int seq;
    /**
     * Every outgoing packet goes through its sendRequest2.
     */
    ProtoManagerImpl protoManager;
    IpManagerRef ipManagerRef;

    public IpManager(ProtoManagerImpl pm) {

        protoManager = pm;
        messageHandler = new MessageHandler(this);
        listeners = new ArrayList();
        ipManagerRef = new IpManagerRef(this);
        // reset calls listeners.clear() and builds a RequestManager with this instance, so the
        // list created above must exist before this call.
        reset();
    }

    /**
     * Returns to the idle state: not active, every id zero, no listeners, and a new RequestManager
     * in place of the old one.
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
     * Adds a listener once; null and already present listeners are ignored, presence being judged
     * by equals as ArrayList.contains does.
     */
    @Override
    public final void watch(EventListener eventListener) {
        synchronized (this) {
            if (eventListener != null && !listeners.contains(eventListener))
                listeners.add(eventListener);
        }
    }

    /**
     * Removes a listener if present; a null or unknown listener changes nothing.
     */
    @Override
    public final void revoke(EventListener eventListener) {
        synchronized (this) {
            if (eventListener != null && listeners.contains(eventListener))
                listeners.remove(eventListener);
        }
    }

    /**
     * Calls each listener in the order it was added, on the caller's thread and while holding this
     * instance's lock, so watch and revoke from other threads wait until every listener returns.
     * The list is walked with its own iterator, so onEvent must not call watch or revoke.
     */
    public final void notifyEvent(Event event) {
        synchronized (this) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((EventListener) iterator.next()).onEvent(event);
            }

        }
    }

    /**
     * Leaves the current channel when needed, marks the session active and sends a join request
     * with the optional blobs and name; it does not wait, and the ids are filled later by
     * handleResponse.
     */
    @Override
    public final void join(int i, int subSid1, SparseArray sparsearray, byte abyte0[]) {
        // Example with sid 100 and subSid 5 active and seq not 200: join(200, 5) leaves 100 first;
        // join(100, 7) sends a leave for 100 and then joins again; join(100, 5) sends no leave and
        // only repeats the join.
        if (active.booleanValue()) {
            if (i != this.sid && i != this.seq)
                sendLeaveRequest(this.sid);
            else if (subSid1 != this.subSid)
                sendLeaveRequest(i);
        }
        // Set after any leave, because sendLeaveRequest runs reset, which zeroes sid and clears
        // active.
        sid = i;
        active = Boolean.valueOf(true);
        pendingSid = i;
        pendingSubSid = subSid1;
        // The requested id fills the first two constructor arguments and the sub id the third.
        RequestMsgs.BlobRequest blobRequest = new RequestMsgs.BlobRequest(i, i, subSid1);
        // Each key of the sparse array becomes a blob key, taken in ascending key order, with its
        // value cast to byte[]; a null array adds no blobs.
        if (sparsearray != null) {
            for (int k = 0; k < sparsearray.size(); k++) {
                int j = sparsearray.keyAt(k);
                blobRequest.putBlob(j, (byte[]) sparsearray.get(j));
            }

        }
        // The name bytes are decoded with the platform default charset; a null array leaves the
        // name unset.
        if (abyte0 != null)
            blobRequest.setName(new String(abyte0));
        sendRequest(blobRequest);
    }

    /**
     * Sends a leave for the current sid even when no session is active, then resets all state,
     * listeners included.
     */
    @Override
    public final void leave() {
        sendLeaveRequest(sid);
    }

    /**
     * Order matters: the request is built from i before reset zeroes the ids, and because reset
     * also drops every listener, callers must watch again after a leave.
     */
    private void sendLeaveRequest(int i) {
        active = Boolean.valueOf(false);
        sendRequest(new RequestMsgs.TypeRequest(i));
        reset();
    }

    /**
     * Returns -1 for a null packet without touching the protocol manager; otherwise returns
     * whatever sendRequest2 returns.
     */
    @Override
    public final int sendRequest(Packet pkt) {
        return pkt == null ? -1 : protoManager.sendRequest2(pkt);
    }

    /**
     * Reads the flag under the same lock that guards listener changes.
     */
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
        // 0 until a folder-change, join or triple-id response sets it, and again after any leave.
        return subSid;
    }

    /**
     * The seq parameter is the response's own number and shadows the field; it is what the media
     * service receives, while the field is changed only through the manager reference in the join
     * case.
     */
    public final void handleResponse(int seq, int resUri, byte payload[]) {
        // Responses reach listeners through this handler's ipManager field rather than through
        // this.
        MessageHandler handler = messageHandler;
        // An unknown resUri falls to the default branch and only reaches requestManager.dispatch
        // below.
        switch (resUri) {
            // Each case builds a new message object, fills it from the whole payload and passes it
            // to every listener; the cases that differ add id updates or a forward to the media
            // service.
            case 3: {
                Messages.NameDescRes res = new Messages.NameDescRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 35: {
                Messages.ItemListRes res = new Messages.ItemListRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 36: {
                Messages.DataByIdRes res = new Messages.DataByIdRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 39: {
                Messages.ChangeFolderRes res = new Messages.ChangeFolderRes();
                res.unmarshall(payload);
                // 200 means the sub channel change succeeded
                if (res.res == 200) {
                    handler.ipManager.subSid = res.subSid;
                    // The media service gets the undecoded payload along with the response's seq
                    // and uri.
                    YySdk.getInstance().getMediaService().onSignal2MediaEvent(seq, resUri, payload);
                }
                // Listeners get the response whatever its result, so they must check res
                // themselves.
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10001: {
                Messages.SessJoinRes res = new Messages.SessJoinRes();
                res.unmarshall(payload);
                // On a failed join nothing changes locally, but listeners are still told below.
                if (res.success) {
                    IpManager manager = handler.ipManager;
                    int newSid = res.rootSid;
                    int newSeq = res.seqNum;
                    manager.sid = newSid;
                    manager.seq = newSeq;
                    // Ids go into the request manager created by the last reset; a later leave
                    // replaces it, so a rejoin needs a new join response to set them again.
                    manager.requestManager.setIds(newSid, newSeq);
                    handler.ipManager.subSid = res.subSid;
                    YySdk.getInstance().getMediaService().onSignal2MediaEvent(seq, resUri, payload);
                }
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10002: {
                // mic events are routed by the type in their header
                MediaVideoImp.MicEventHeader header = new MediaVideoImp.MicEventHeader();
                header.unmarshall(payload);
                MicEventDispatcher dispatcher = handler.micDispatcher;
                int type = header.type;
                // Types with no registered handler, anything outside 1 to 23, are dropped here
                // without any listener call; the handlers notify listeners themselves, so this
                // case has no notifyEvent of its own.
                MicEventHandler micHandler = (MicEventHandler) dispatcher.handlers.get(type);
                if (micHandler != null) {
                    micHandler.onMicEvent(payload, dispatcher);
                }
                break;
            }
            case 10006: {
                Messages.OnlineCountAck res = new Messages.OnlineCountAck();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10007: {
                // Only logged; nothing is decoded or passed to listeners for this uri.
                Log.i("proto", "rev app add");
                break;
            }
            case 10011: {
                Messages.ChannelListRes res = new Messages.ChannelListRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10012: {
                Messages.ApMapListRes res = new Messages.ApMapListRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10013: {
                Messages.ApTableRes res = new Messages.ApTableRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10014: {
                Messages.TripleIdRes res = new Messages.TripleIdRes();
                res.unmarshall(payload);
                // Unlike uri 39, the sub id is taken here with no result check.
                handler.ipManager.subSid = res.subSid;
                YySdk.getInstance().getMediaService().onSignal2MediaEvent(seq, resUri, payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10015: {
                Messages.ChannelAppsRes res = new Messages.ChannelAppsRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10016: {
                Messages.RoleInfoRes res = new Messages.RoleInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10017: {
                Messages.CodeDataRes res = new Messages.CodeDataRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10018: {
                Messages.DataBlobRes res = new Messages.DataBlobRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10030: {
                Messages.ExtraInfoRes res = new Messages.ExtraInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10031: {
                Messages.PayloadRes res = new Messages.PayloadRes();
                res.unmarshall(payload);
                // Forwarded to the media service without changing any id.
                YySdk.getInstance().getMediaService().onSignal2MediaEvent(seq, resUri, payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10032: {
                Messages.KeyValueRes res = new Messages.KeyValueRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10040: {
                Messages.MicStateRes res = new Messages.MicStateRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10041: {
                Messages.LevelInfoRes res = new Messages.LevelInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10042: {
                Messages.QuotaRes res = new Messages.QuotaRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10043: {
                Messages.ToggleRes res = new Messages.ToggleRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10044: {
                Messages.PermissionRes res = new Messages.PermissionRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10045: {
                Messages.RouteListRes res = new Messages.RouteListRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10046: {
                Messages.NameInfoRes res = new Messages.NameInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10047: {
                Messages.SidNoticeRes res = new Messages.SidNoticeRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10048: {
                Messages.ChannelUsersRes res = new Messages.ChannelUsersRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10049: {
                Messages.ExtInfoRes res = new Messages.ExtInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10050: {
                Messages.SessionStateRes res = new Messages.SessionStateRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10051: {
                Messages.SessionInfoRes res = new Messages.SessionInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10052: {
                Messages.ServerAddrRes res = new Messages.ServerAddrRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10053: {
                Messages.MediaInfoRes res = new Messages.MediaInfoRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10054: {
                Messages.ApListRes res = new Messages.ApListRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10055: {
                Messages.ConfigMapRes res = new Messages.ConfigMapRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10056: {
                Messages.TimeSyncRes res = new Messages.TimeSyncRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10057: {
                Messages.ApInfoMapRes res = new Messages.ApInfoMapRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            case 10058: {
                Messages.ChannelMapRes res = new Messages.ChannelMapRes();
                res.unmarshall(payload);
                handler.ipManager.notifyEvent(res);
                break;
            }
            default:
                break;
        }
        // Runs for every uri, including mic events and unknown ones, after any listener call has
        // returned, so the request manager sees each response last.
        requestManager.dispatch(resUri, payload);
    }

    /**
     * Uses whichever request manager the last reset created.
     */
    @Override
    public final void subscribeApp(int appUids[]) {
        requestManager.sendIdList(appUids);
    }

    /**
     * The flag is passed through to the request manager unchanged.
     */
    @Override
    public final void cancelSubApps(int appUids[], Boolean flag) {
        requestManager.sendIdListWithFlag(appUids, flag);
    }

}

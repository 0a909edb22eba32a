/*
 * Fetches the messages missing from local history when a new message arrives for the consult that
 * is open, stores them and passes them to the UI. execute registers with the DB model and event
 * registry, cancel removes both. A notice starts a delayed fetch; the server's batch is inserted
 * in one patch, the stored rows are sent to the UI, and a row update follows whose answer starts
 * the next fetch while insertAtMessageId is non-zero. Request ids held in fields tie each answer
 * to the step that made it.
 */
package com.yy.a.appmodel.consult.transaction;

import android.os.Handler;
import android.os.Looper;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryProcessor;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryRsp;
import com.yy.a.appmodel.message.ChatItemType;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 当收到新的消息后
 * 1. 拉新的message
 * 2. 更新最地点的message
 *
 */

public class NewConsultMessageCome implements
        IDBObserver,
        ConsultUiCallback.GetConsultationImMsg,
        ConsultUiCallback.NewConsultationImMsg {
    /**
     * Upper bound passed with every fetch made in handleUpdate; set only by the constructor.
     */
    long end;
    /**
     * Server id of the first message in the first non-empty batch; set only while it is still 0.
     */
    long begin;
    /**
     * Id of the fetch being awaited; reset to 0 once its answer arrives so a repeated answer is
     * ignored.
     */
    long getConsultMessageReqId;
    List consultMessages;
    /**
     * Row where the next batch joins the stored history; 0, the starting value, means no further
     * batch is fetched.
     */
    long insertAtMessageId;
    ConsultMessageHistoryReq.UpdateConsultMessage updateConsultMessage;
    ConsultMessageHistoryReq.PatchAddConsultMessage patchAddConsultMessage;

    /**
     * Delay in milliseconds between the last new-message notice and the fetch task.
     */
    static final int TASK_ELAPSE = 1000;
    Handler prepareGetConsultMessage;
    Timer getConsultMessageSchedule;
    TimerTask getConsultMessageTask;

    /**
     * Each call cancels the pending timer and starts a new one, so notices arriving less than
     * TASK_ELAPSE apart lead to a single run of GetConsultMessageTask, 1000 ms after the last one.
     */
    void prepareGetConsultMessage() {
        if (prepareGetConsultMessage == null) {
            prepareGetConsultMessage = new Handler(Looper.getMainLooper());
        }
        if (getConsultMessageSchedule != null) {
            getConsultMessageSchedule.cancel();
        }
        getConsultMessageSchedule = new Timer();
        getConsultMessageSchedule.schedule(new GetConsultMessageTask(this), TASK_ELAPSE);
    }

    public NewConsultMessageCome(long end) {
        this.end = end;
    }

    /**
     * Undoes the registrations made by execute.
     */
    public void cancel() {
        YYAppModel.INSTANCE.DBModelUnRegisterObserver(7L, this);
        ConsultEventRegistry.INSTANCE.unregister(this);
    }

    /**
     * Nothing is fetched until a new-message notice arrives after this call.
     */
    public void execute() {
        YYAppModel.INSTANCE.DBModelRegisterObserver(7L, this);
        ConsultEventRegistry.INSTANCE.register(this);
    }

    @Override
    public void onNewConsultationImMsg(ConsultImMsgType consultImMsgType, ConsultSession consultSession) {
        // Only plain message notices for the session now open, matched by doctor uid and consult
        // id, start a fetch.
        if (consultImMsgType == ConsultImMsgType.MSG) {
            if (consultSession.doctorUid == YYAppModel.INSTANCE.consultModel().getCurrentDoctorUid() &&
                    consultSession.consultId == YYAppModel.INSTANCE.consultModel().getCurrentConsultId()) {
                prepareGetConsultMessage();
            }
        }
    }

    @Override
    public void onGetConsultationImMsg(long reqId, List consultMessages, boolean aboveEmpty) {
        // Clearing the id first means a second answer with the same id is dropped.
        if (getConsultMessageReqId == reqId) {
            getConsultMessageReqId = 0L;

            List rows = new ArrayList();
            for (ConsultMessage iter : (List<ConsultMessage>) consultMessages) {
                // Each server message becomes one insert row built from its id, consult id,
                // sender, receiver, text, status and time.
                ConsultMessageHistoryReq.AddConsultMessage addConsultMessage = new ConsultMessageHistoryReq.AddConsultMessage(
                        0L,
                        iter.mSrvMsgId,
                        0L,
                        iter.consultId,
                        iter.mFromId,
                        iter.mToId,
                        iter.mMsg,
                        iter.mStatus,
                        iter.mCreatedAt,
                        0L
                );
                rows.add(addConsultMessage);
            }
            // When the server says more messages remain above, the last row is flagged aboveEmpty
            // 1; handlePatchAddConsultHistory reads that flag back to pick where the next batch
            // starts. For example, a batch of 3 with aboveEmpty false flags the third row.
            if (!aboveEmpty && !rows.isEmpty()) {
                ((ConsultMessageHistoryReq.AddConsultMessage) rows.get(rows.size() - 1)).row.aboveEmpty = 1L;
            }
            if (begin == 0 && !consultMessages.isEmpty()) {
                begin = ((ConsultMessage) consultMessages.get(0)).mSrvMsgId;
            }
            patchAddConsultMessage = new ConsultMessageHistoryReq.PatchAddConsultMessage(System.currentTimeMillis(), rows);
            // The whole batch goes in one patch request, answered through Notify with cmd 2.
            YYAppModel.INSTANCE.DBModelPutDBReq(patchAddConsultMessage);
        }
    }

    @Override
    public void Notify(DBRspBase dbRspBase) {
        // cmd 2 answers the batch insert and cmd 4 the row update; other commands are ignored.
        switch ((int) dbRspBase.cmd) {
            case 2:
                handlePatchAddConsultHistory(dbRspBase);
                break;
            case 4:
                handleUpdate(dbRspBase);
                break;
        }
    }

    private void handlePatchAddConsultHistory(DBRspBase dbRspBase) {
        if (patchAddConsultMessage != null && patchAddConsultMessage.reqId == dbRspBase.reqId) {
            patchAddConsultMessage = null;
            ConsultMessageHistoryRsp.PatchAddConsultMessageRsp rsp = (ConsultMessageHistoryRsp.PatchAddConsultMessageRsp) dbRspBase;
            consultMessages = new ArrayList();
            for (ConsultMessageHistoryProcessor.ConsultMessageRow iter : rsp.rows) {
                ConsultMessage tmp = new ConsultMessage();
                tmp.mSrvMsgId = iter.messageId;
                // A row counts as Send when its sender is the logged-in uid, and Receive
                // otherwise.
                tmp.mChatItemType = iter.fromUid == YYAppModel.INSTANCE.loginModel().getUid() ? ChatItemType.Send : ChatItemType.Receive;
                tmp.consultId = iter.consultId;
                tmp.mFromId = iter.fromUid;
                tmp.mToId = iter.toUid;
                tmp.mMsg = iter.content;
                tmp.mStatus = iter.status;
                tmp.mCreatedAt = iter.time;
                consultMessages.add(tmp);
            }
            // The UI receives the previous insertAtMessageId, which is 0 for the first batch,
            // together with the new messages.
            ConsultEventRegistry.INSTANCE.getNotifier(ConsultTransactionNotify.NewConsultMessageComeNotify.class).onNewConsultMessageComeNotify(insertAtMessageId, consultMessages);
            // Targets the row at the previous insertion point with a mask naming only the message
            // id and above-empty columns; the other values passed are zero or empty.
            updateConsultMessage = new ConsultMessageHistoryReq.UpdateConsultMessage(System.currentTimeMillis(), insertAtMessageId,
                    0L, 0L, 0L, 0L, "",
                    MessageStatus.fromValue(0), 0L, 0L,
                    ConsultMessageHistoryReq.MASK_MESSAGE_ID | ConsultMessageHistoryReq.MASK_ABOVE_EMPTY);
            YYAppModel.INSTANCE.DBModelPutDBReq(updateConsultMessage);
            // An empty batch leaves insertAtMessageId unchanged.
            if (!rsp.rows.isEmpty()) {
                ConsultMessageHistoryProcessor.ConsultMessageRow last = rsp.rows.get(rsp.rows.size() - 1);
                // For example, if the last row came back with aboveEmpty 1 and id 42, the next
                // fetch starts at 42; otherwise it becomes 0 and handleUpdate fetches nothing
                // more.
                insertAtMessageId = (last.aboveEmpty == 1L ? last.messageId : 0L);
            }
        }
    }

    private void handleUpdate(DBRspBase dbRspBase) {
        // The next fetch waits for the update's answer, so batches are fetched one after another;
        // its request id is the one onGetConsultationImMsg then waits for.
        if (updateConsultMessage != null && updateConsultMessage.reqId == dbRspBase.reqId && insertAtMessageId != 0) {
            getConsultMessageReqId = YYAppModel.INSTANCE.consultModel().getConsultationImMsg(insertAtMessageId,
                    end, 3, 0);
        }
    }
}

/*
 * Loads one page of consult chat history for the current consult, doctor and patient, first from
 * the local database and then, where needed, from the server. execute registers this object for
 * database responses and consult events, then queues a paged database query. Notify routes the
 * response by its cmd code, and each handler acts only when the response's reqId matches the
 * request it sent. Server results arrive in onGetConsultationImMsg, which merges them into
 * consultMessages and writes them back to the database as a batch. The batch-add response then
 * notifies the UI, and cancel unregisters both listeners.
 */
package com.yy.a.appmodel.consult.transaction;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryProcessor;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryRsp;
import com.yy.a.appmodel.message.ChatItemType;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.duowan.mobile.utils.LogUtil;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.List;

public class QueryConsultMessageByPage implements IDBObserver,
        ConsultUiCallback.GetConsultationImMsg {
    /**
     * Paging bounds are message ids; begin of 0 marks the first page, and end is moved forward
     * while rows are parsed.
     */
    long begin;
    long end;
    long step;
    long rowCount;
    /**
     * Caller's gap flag, read only when a non-first page comes back from the database with rows;
     * it forces a server fetch instead of a direct UI notify.
     */
    boolean aboveEmpty;
    /**
     * Shared accumulator filled by the database handler and extended by the server callback; the
     * batch-add handler passes this same list, not a copy, to the UI.
     */
    List consultMessages;
    /**
     * Holds the id from the last server request and is reset to 0 once answered, so stale or
     * foreign callbacks are ignored.
     */
    long getConsultationImMsgReqId;
    ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessageByPage querySpecialDoctorAndPatientConsultMessageByPage;
    ConsultMessageHistoryReq.PatchAddConsultMessage patchAddConsultMessage;
    /**
     * Row whose aboveEmpty is 1 during the current parse; it is cleared after a full parse, so it
     * stays set only when the parse exits early.
     */
    ConsultMessageHistoryProcessor.ConsultMessageRow aboveEmptyRow;

    /**
     * First-page gap state, carried from the database parse or the server callback to the final
     * first-page notification.
     */
    boolean firstAboveEmpty = false;

    public QueryConsultMessageByPage(long begin, long end, long step,
            long rowCount, boolean aboveEmpty) {
        this.begin = begin;
        this.end = end;
        this.step = step;
        this.rowCount = rowCount;
        this.aboveEmpty = aboveEmpty;
    }

    /**
     * Unregisters both listeners; every finishing path calls it, but the first-page path that
     * returns early waits for the server round trip before doing so.
     */
    public void cancel() {
        YYAppModel.INSTANCE.DBModelUnRegisterObserver(7L, this);
        ConsultEventRegistry.INSTANCE.unregister(this);
    }

    /**
     * Registers before queuing the request so the response on database channel 7 can't be missed.
     */
    public void execute() {
        YYAppModel.INSTANCE.DBModelRegisterObserver(7L, this);
        ConsultEventRegistry.INSTANCE.register(this);
        querySpecialDoctorAndPatientConsultMessageByPage = new ConsultMessageHistoryReq.QuerySpecialDoctorAndPatientConsultMessageByPage(
                System.currentTimeMillis(), YYAppModel.INSTANCE
                        .consultModel().getCurrentConsultId(),
                YYAppModel.INSTANCE.consultModel().getCurrentDoctorUid(),
                YYAppModel.INSTANCE.consultModel().getCurrentPatientUid(),
                rowCount, step);
        YYAppModel.INSTANCE
                .DBModelPutDBReq(querySpecialDoctorAndPatientConsultMessageByPage);
    }

    @Override
    public void Notify(DBRspBase rsp) {
        // Code 8 is the paged query response and code 2 the batch-add response; other codes fall
        // through and are ignored.
        switch ((int) rsp.cmd) {
        case 8:
            handleQuerySpecialDoctorAndPatientConsultMessageByPage(rsp);
            break;
        case 2:
            handlePatchAddConsultHistory(rsp);
            break;
        }

    }

    private void handlePatchAddConsultHistory(DBRspBase rsp) {
        if (patchAddConsultMessage == null
                || patchAddConsultMessage.reqId != rsp.reqId)
            return;
        ConsultMessageHistoryRsp.PatchAddConsultMessageRsp p = (ConsultMessageHistoryRsp.PatchAddConsultMessageRsp) rsp;
        if (begin != 0) {
            boolean aboveEmpty = false;
            if (!p.rows.isEmpty()) {
                // Any non-zero marker counts as a gap here, so a last row marked -1 sets both
                // aboveEmpty and belowEmpty.
                aboveEmpty = p.rows
                        .get(p.rows.size() - 1).aboveEmpty != 0;
            }
            boolean belowEmpty = false;
            if (!p.rows.isEmpty()) {
                belowEmpty = p.rows
                        .get(p.rows.size() - 1).aboveEmpty == -1;
            }
            ConsultEventRegistry.INSTANCE
                    .getNotifier(ConsultTransactionNotify.QueryConsultMessageNotify.class)
                    .onQueryConsultMessage(consultMessages, aboveEmpty,
                            belowEmpty);
        } else {
            boolean belowEmpty = false;
            if (!p.rows.isEmpty()) {
                belowEmpty = p.rows
                        .get(p.rows.size() - 1).aboveEmpty == -1;
            }
            // First page reports firstAboveEmpty from the parse or server step rather than the
            // patched rows.
            ConsultEventRegistry.INSTANCE
                    .getNotifier(ConsultTransactionNotify.QueryConsultMessageNotify.class)
                    .onFirstServerMessageConsultMessage(consultMessages,
                            firstAboveEmpty, belowEmpty);
        }
        // The batch-add response ends the transaction.
        cancel();
    }

    private void handleQuerySpecialDoctorAndPatientConsultMessageByPage(
            DBRspBase rsp) {
        if (querySpecialDoctorAndPatientConsultMessageByPage == null
                || querySpecialDoctorAndPatientConsultMessageByPage.reqId != rsp.reqId)
            return;

        ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageByPageRsp r = (ConsultMessageHistoryRsp.QuerySpecialDoctorAndPatientConsultMessageByPageRsp) rsp;
        LogUtil.log(QueryConsultMessageByPage.class.getName(),
                "handleQuerySpecialDoctorAndPatientConsultMessageByPage reqId=%d, size=%d",
                rsp.reqId, r.rows.size());
        // A new list replaces any previous result, and each row is inserted at index 0, which
        // reverses the database order.
        consultMessages = new ArrayList();
        boolean aboveEmpty = false;
        boolean belowEmpty = false;
        for (ConsultMessageHistoryProcessor.ConsultMessageRow row : r.rows) {
            ConsultMessage message = new ConsultMessage();

            // A gap was seen on the previous row, so the rest of the page is fetched from the
            // server using that row's id. For example, with step 20 and 5 messages collected, 15
            // are requested.
            if (aboveEmpty) {// 出现了aboveEmpty,parse直接退出
                getConsultationImMsgReqId = YYAppModel.INSTANCE
                        .consultModel()
                        .getConsultationImMsg(message.mSrvMsgId,
                                aboveEmptyRow.messageId,
                                (int) (step - consultMessages.size()), 0);
                return;
            }
            message.mSrvMsgId = row.messageId;
            message.mChatItemType = row.fromUid == YYAppModel.INSTANCE
                    .loginModel().getUid() ? ChatItemType.Send
                    : ChatItemType.Receive;
            message.consultId = row.consultId;
            message.mFromId = row.fromUid;
            message.mToId = row.toUid;
            message.mMsg = row.content;
            message.mStatus = row.status;
            message.mCreatedAt = row.time;
            // 1 marks a gap just before this row; it is recomputed per row, so only the row being
            // read decides.
            if (row.aboveEmpty == 1) {
                aboveEmpty = true;
            } else {
                aboveEmpty = false;
            }
            // Latches: once any row carries -1, later rows can't reset belowEmpty.
            if (!belowEmpty) {// 只逐渐增大,阻止非正常调用.
                if (row.aboveEmpty == -1) {
                    belowEmpty = true;
                } else {
                    belowEmpty = false;
                }
            }
            if (aboveEmpty) {
                aboveEmptyRow = row;
            }
            // 保证总是时间增长的顺序
            consultMessages.add(0, message);
            // end ends up as the id of the last row read whose status isn't SENDING; SENDING rows
            // leave it unchanged.
            end = row.status != MessageStatus.SENDING ? row.messageId : end;
        }
        // 正常情况下发现aboveEmpty，会直接退出.
        aboveEmptyRow = null;
        // An empty local page falls back wholly to the server.
        if (r.rows.isEmpty()) {
            getConsultationImMsgReqId = YYAppModel.INSTANCE.consultModel()
                    .getConsultationImMsg(begin, end, (int) step, 0);
        } else {
            // For the first page the local rows are shown at once as a copy, and the server is
            // still queried. Its reply replaces or extends the list and leads to the
            // first-server-message notification.
            if (begin == 0) {
                firstAboveEmpty = aboveEmpty;
                ConsultEventRegistry.INSTANCE
                        .getNotifier(ConsultTransactionNotify.QueryConsultMessageNotify.class)
                        .onQueryConsultMessage(
                                new ArrayList(consultMessages), aboveEmpty,
                                belowEmpty);

                getConsultationImMsgReqId = YYAppModel.INSTANCE
                        .consultModel().getConsultationImMsg(begin, end,
                                (int) step, 0);
                return;
            }
            // The server is asked for messages between begin and the first row read, which sits at
            // the end of the reversed list.
            if (this.aboveEmpty) {
                getConsultationImMsgReqId = YYAppModel.INSTANCE
                        .consultModel()
                        .getConsultationImMsg(
                                begin,
                                ((ConsultMessage) consultMessages
                                        .get(consultMessages.size() - 1)).mSrvMsgId,
                                (int) step, 0);
                return;
            } else {
                // No gap is expected, so the local page is final and the transaction ends without
                // any server call.
                ConsultEventRegistry.INSTANCE
                        .getNotifier(ConsultTransactionNotify.QueryConsultMessageNotify.class)
                        .onQueryConsultMessage(
                                new ArrayList(consultMessages), aboveEmpty,
                                belowEmpty);
                cancel();

            }
        }

    }

    @Override
    public void onGetConsultationImMsg(long clientReqId, List messages,
            boolean hastAllMsg) {
        // Ignores callbacks not tied to this object's latest request.
        if (getConsultationImMsgReqId != clientReqId) {
            return;
        }
        LogUtil.log(QueryConsultMessageByPage.class.getName(),
                "onGetConsultationImMsg clientReqId=%d, size=%d, all=%b",
                clientReqId, messages == null ? 0 : messages.size(), hastAllMsg);
        getConsultationImMsgReqId = 0;
        List rows = new ArrayList();
        // 保证时间增序
        if (consultMessages != null) {
            // A partial server result can't join the local rows without a hole, so the list is
            // cleared and only server messages remain.
            if (!hastAllMsg) {
                consultMessages.clear();// 如果没有全部,则需要清空界面
            }
            consultMessages.addAll(0, messages);
        } else {
            consultMessages = messages;
        }

        // Each server message becomes a database row with aboveEmpty 0 by default.
        for (ConsultMessage message : (List<ConsultMessage>) messages) {
            rows.add(new ConsultMessageHistoryReq.AddConsultMessage(0, message.mSrvMsgId, 0,
                    message.consultId, message.mFromId, message.mToId,
                    message.mMsg, message.mStatus, message.mCreatedAt, 0));
        }
        // Partial result: the last row is marked as having a gap above it, so a later page knows
        // to query the server there.
        if (!hastAllMsg) {
            if (!rows.isEmpty()) {
                ((ConsultMessageHistoryReq.AddConsultMessage) rows.get(rows.size() - 1)).row.aboveEmpty = 1;
            }
        }
        if (begin == 0 && !hastAllMsg) {
            // 没有获取到时，标志..
            firstAboveEmpty = true;
        }
        // With end 0 and a complete result, the last row gets the -1 marker that later sets
        // belowEmpty.
        if (end == 0 && hastAllMsg) {// 第一次查询
            if (!rows.isEmpty()) {
                ((ConsultMessageHistoryReq.AddConsultMessage) rows.get(rows.size() - 1)).row.aboveEmpty = -1;
            }
        }
        // 如存在空缺点,则把这第点的aboveEmpty清除. 只修改这个元素则可.
        if (aboveEmptyRow != null || begin != 0) {
            // The gap row found in this parse takes priority; otherwise, on later pages, the begin
            // id is updated.
            long updateMessageId = aboveEmptyRow == null ? begin
                    : aboveEmptyRow.messageId;
            // Only the fields named in the mask are written; the other zero and empty arguments
            // are placeholders.
            ConsultMessageHistoryReq.UpdateConsultMessage req = new ConsultMessageHistoryReq.UpdateConsultMessage(
                    System.currentTimeMillis(), updateMessageId, 0, 0, 0, 0,
                    "", MessageStatus.fromValue(0), 0, 0,
                    ConsultMessageHistoryReq.MASK_MESSAGE_ID
                            | ConsultMessageHistoryReq.MASK_ABOVE_EMPTY);
            YYAppModel.INSTANCE.DBModelPutDBReq(req);
        }
        // Stored so the batch-add response, code 2, can be matched by reqId.
        patchAddConsultMessage = new ConsultMessageHistoryReq.PatchAddConsultMessage(
                System.currentTimeMillis(), rows);
        YYAppModel.INSTANCE.DBModelPutDBReq(patchAddConsultMessage);
    }

}

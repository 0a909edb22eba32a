/*
 * Sends one consult chat message as a transaction. Pictures in its rich-text content are uploaded
 * first, then the local row is inserted, the message goes to the server, and the row is rewritten
 * with the server's id, status and time. The constructor marks the message as sending in a set
 * shared by all instances; execute registers with the DB model and event registry, and cancel
 * undoes both and clears the mark. Control runs execute, onUploadResult, the insert answer, send,
 * onAddConsultImMsg, then the update answer, which notifies the UI and cancels, or first deletes a
 * row. A timer re-arms while the server answer is awaited.
 */
package com.yy.a.appmodel.consult.transaction;

import android.os.Handler;
import android.os.Looper;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.db.DBRspBase;
import com.yy.a.appmodel.db.IDBObserver;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.widget.richtext.RichTextUtil;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送消息,异步分上传和发送两个步骤
 */
public class InsertSendConsultMessage implements IDBObserver, ConsultUiCallback.AddConsultImMsg, MImCallback.Image {

    /**
     * Message ids of every instance constructed and not yet cancelled; being static, it lets
     * isMessageSending answer for any transaction. Ids are added in the constructor and removed
     * only in cancel.
     */
    private static Set sendingConsultMessage = new HashSet();

    public static boolean isMessageSending(long messageId) {
        return sendingConsultMessage.contains(messageId);
    }

    /**
     * Its reqId identifies the insert answer in handleInsert, and its row supplies the message id
     * kept in the sending set and the client id used by the later update, delete and UI notice.
     */
    ConsultMessageHistoryReq.AddConsultMessage addConsultMessage;
    /**
     * 本地未完成上传的图片路径
     */
    List localPaths = new ArrayList();
    /**
     * Empty means no picture tag was rewritten; send and onAddConsultImMsg test this to choose the
     * content sent and whether the content column is updated.
     */
    String newContent = "";
    Handler send;
    /**
     * Restarted on every send and stopped once the server answers or the transaction is cancelled.
     */
    Timer sendRetry;
    TimerTask sendRetryTask;
    ConsultMessageHistoryReq.UpdateConsultMessageByMessageIdEqualClientMessageId updateByMessageIdEqualClientMessageId;
    ConsultMessageHistoryReq.DeleteConsultMessageByMessageId deleteConsultMessageByMessageId;
    /**
     * Request id of the latest server send; onAddConsultImMsg ignores answers carrying any other
     * id, so only the newest send counts.
     */
    long addConsultationImMsgReqId;

    /**
     * The mark is set here, before execute, so a transaction that is constructed but never
     * cancelled keeps its id in the set.
     */
    public InsertSendConsultMessage(ConsultMessageHistoryReq.AddConsultMessage addConsultMessage) {
        this.addConsultMessage = addConsultMessage;
        sendingConsultMessage.add(addConsultMessage.row.messageId);
    }

    /**
     * Undoes execute and the constructor's mark; stopRetry ensures no retry timer keeps running
     * after the transaction ends.
     */
    public void cancel() {
        sendingConsultMessage.remove(addConsultMessage.row.messageId);
        YYAppModel.INSTANCE.DBModelUnRegisterObserver(7L, this);
        ConsultEventRegistry.INSTANCE.unregister(this);
        stopRetry();
    }

    /**
     * Registration comes before any upload or insert so that their answers for this transaction
     * reach it.
     */
    public void execute() {
        YYAppModel.INSTANCE.DBModelRegisterObserver(7L, this);
        ConsultEventRegistry.INSTANCE.register(this);

        //如果有图片，先上传
        if (RichTextUtil.hasImages(addConsultMessage.row.content)) {
            List<RichTextUtil.ImageItem> images = RichTextUtil.parseImages(addConsultMessage.row.content);
            for (RichTextUtil.ImageItem image : images) {
                // newContent starts as the row's content, and each picture's local tag in it is
                // replaced by its uploaded one, images first and then gifs, each in parse order; it
                // stays empty when there is no picture. The local path is kept until its upload
                // result arrives.
                String serverPath = YYAppModel.INSTANCE.imModel().uploadImage(image.path);
                newContent = (newContent.isEmpty() ? addConsultMessage.row.content : newContent).replace(
                        RichTextUtil.buildImageContent(image.path), RichTextUtil.buildImageContent(serverPath));
                localPaths.add(image.path);
            }
        }
        //处理gif
        if (RichTextUtil.hasGifs(addConsultMessage.row.content)) {
            List<RichTextUtil.ImageItem> images = RichTextUtil.parseGifs(addConsultMessage.row.content);
            for (RichTextUtil.ImageItem image : images) {
                String serverPath = YYAppModel.INSTANCE.imModel().uploadImage(image.path);
                newContent = (newContent.isEmpty() ? addConsultMessage.row.content : newContent).replace(
                        RichTextUtil.buildImageContent(image.path), RichTextUtil.buildImageContent(serverPath));
                localPaths.add(image.path);
            }
        }
        // With no picture the row is inserted at once; otherwise the insert waits in
        // onUploadResult until every upload has succeeded.
        if (localPaths.isEmpty()) {
            YYAppModel.INSTANCE.DBModelPutDBReq(addConsultMessage);
        }
    }

    @Override
    public void Notify(DBRspBase dbRspBase) {
        // Responses with cmd 1, 5 or 9 go to the insert, update and delete handlers, and any other
        // cmd is ignored; each handler also compares request ids so answers to other requests are
        // skipped.
        switch ((int) dbRspBase.cmd) {
            case 1:
                handleInsert(dbRspBase);
                break;
            case 5:
                handleUpdateByMessageIdEqualClientMessageId(dbRspBase);
                break;
            case 9:
                handleDeleteByMessageId(dbRspBase);
                break;
        }
    }

    private void handleInsert(DBRspBase dbRspBase) {
        long resultCode = dbRspBase.resultCode;
        // The send starts only for this transaction's own insert and only when no upload is
        // pending; the insert's result code is not consulted.
        if (dbRspBase.reqId == addConsultMessage.reqId && localPaths.isEmpty()) {
            send();
        }
    }

    private void handleUpdateByMessageIdEqualClientMessageId(DBRspBase dbRspBase) {
        if (updateByMessageIdEqualClientMessageId != null && dbRspBase.reqId == updateByMessageIdEqualClientMessageId.reqId) {
            // Result code 0 ends the transaction at once; a code other than 0 or -1 does nothing,
            // leaving the transaction registered.
            switch ((int) dbRspBase.resultCode) {
                case 0:
                    ConsultEventRegistry.INSTANCE.getNotifier(ConsultTransactionNotify.InsertSendConsultMessageNotify.class).onInsertSendConsultMessage(
                            addConsultMessage.row.clientMessageId,
                            updateByMessageIdEqualClientMessageId.row.messageId,
                            MessageStatus.SENDED);
                    cancel();
                    break;
                // The UI is still told SENDED; the row under the client id is deleted, and the
                // transaction ends when that delete is answered.
                case -1:
                    deleteConsultMessageByMessageId = new ConsultMessageHistoryReq.DeleteConsultMessageByMessageId(System.currentTimeMillis(), addConsultMessage.row.clientMessageId);
                    YYAppModel.INSTANCE.DBModelPutDBReq(deleteConsultMessageByMessageId);
                    ConsultEventRegistry.INSTANCE.getNotifier(ConsultTransactionNotify.InsertSendConsultMessageNotify.class).onInsertSendConsultMessage(
                            addConsultMessage.row.clientMessageId,
                            updateByMessageIdEqualClientMessageId.row.messageId,
                            MessageStatus.SENDED);
                    break;
            }
        }
    }

    private void handleDeleteByMessageId(DBRspBase dbRspBase) {
        if (deleteConsultMessageByMessageId != null && dbRspBase.reqId == deleteConsultMessageByMessageId.reqId) {
            cancel();
        }
    }

    /**
     * Each call sends again and gets a new request id, so an answer to an earlier send is then
     * ignored.
     */
    void send() {
        if (send == null) {
            send = new Handler(Looper.getMainLooper());
        }
        //发送图片消息或者纯文字消息
        {
            //拼接server image
            addConsultationImMsgReqId = YYAppModel.INSTANCE.consultModel().addConsultationImMsg(newContent.compareTo("") != 0 ? newContent : addConsultMessage.row.content);
        }
        // Cancelling the old timer first keeps at most one retry timer alive per transaction.
        if (sendRetry != null) {
            sendRetry.cancel();
        }
        sendRetry = new Timer();
        sendRetryTask = new SendRetryTask(this);
        // The retry task first runs 5000 ms after the send and then every 5000 ms until stopRetry.
        sendRetry.schedule(sendRetryTask, 5000, 5000);
    }

    /**
     * Timer.cancel discards any scheduled task; clearing the fields lets a later send build a
     * fresh timer.
     */
    private void stopRetry() {
        if (sendRetry != null) {
            sendRetry.cancel();
        }
        sendRetry = null;
        sendRetryTask = null;
    }

    @Override
    public void onAddConsultImMsg(long reqId, ConsultMessage consultMessage) {
        if (reqId == addConsultationImMsgReqId) {
            // The mask names the columns the update writes: ids, status and time always, and the
            // content only when a picture tag was rewritten, so a text message keeps its stored
            // text.
            long updateBase = ConsultMessageHistoryReq.MASK_MESSAGE_ID |
                    ConsultMessageHistoryReq.MASK_CLIENT_MESSAGE_ID;

            if ("".compareTo(newContent) != 0) {
                updateBase |= ConsultMessageHistoryReq.MASK_CONTENT; //更新图片消息
            }
            updateBase |= ConsultMessageHistoryReq.MASK_STATUS |
                    ConsultMessageHistoryReq.MASK_TIME;
            // Pairs the server's id, status and creation time with this message's client id; its
            // answer arrives in Notify and is handled by
            // handleUpdateByMessageIdEqualClientMessageId.
            updateByMessageIdEqualClientMessageId = new ConsultMessageHistoryReq.UpdateConsultMessageByMessageIdEqualClientMessageId(System.currentTimeMillis(),
                    consultMessage.mSrvMsgId,
                    addConsultMessage.row.clientMessageId,
                    0L,
                    0L,
                    0L,
                    newContent,
                    consultMessage.mStatus,
                    consultMessage.mCreatedAt,
                    0L,
                    updateBase);
            YYAppModel.INSTANCE.DBModelPutDBReq(updateByMessageIdEqualClientMessageId);

            // The server has answered, so retrying stops; the transaction stays registered until
            // the update is answered.
            stopRetry();
        }
    }

    @Override
    public void onUploadResult(String key, String resultData, int resultCode) {
        String imageLocalName = resultData;
        // Results are matched to pending paths ignoring case; a result whose path is not in the
        // list, such as another transaction's upload, is ignored.
        for (String localFileName : (List<String>) localPaths) {
            if (imageLocalName.equalsIgnoreCase(localFileName)) {
                // Codes 200 and 302 count as success; any other code uploads the same path again,
                // with no limit on attempts.
                if (resultCode == 200 || resultCode == 302) {
                    // Removing inside the for-each loop works only because the method returns
                    // right after; continuing the loop could throw
                    // ConcurrentModificationException.
                    localPaths.remove(localFileName);
                    if (localPaths.isEmpty()) {
                        // The last successful upload triggers the row insert, whose answer then
                        // starts send.
                        YYAppModel.INSTANCE.DBModelPutDBReq(addConsultMessage);
                    }
                } else {
                    YYAppModel.INSTANCE.imModel().uploadImage(resultData);
                }
                return;
            }
        }
    }

    /**
     * Download results are not used by this transaction.
     */
    @Override
    public void onDownloadResult(String key, String resultData, int resultCode) {

    }

}

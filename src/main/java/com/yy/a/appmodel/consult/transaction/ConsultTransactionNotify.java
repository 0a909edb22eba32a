package com.yy.a.appmodel.consult.transaction;

import com.yy.a.appmodel.message.MessageStatus;

import java.util.List;

/**
 * <pre>
 * 问诊相关事务的通知, 不直接作用于UI
 * 目前包括以下内容:
 *
 * 1. 执行插入聊天记录事务成功后通知,用来更新UI
 *
 * 2. 接收到新的消息后的通知，用户更新没拉取到的历史记录，更新UI
 *
 * 3. 首次拉取一定数量最新消息
 *
 * 4. 取数据库主动数据通知,更新UI
 *
 * </pre>
 */
public interface ConsultTransactionNotify {
    /**
     * 执行插入聊天记录事务成功后通知,用来更新UI
     *
     * @param clientMessageId
     * @param messageId       : server返回结果中的messageId
     * @param messageStatus
     */
    interface InsertSendConsultMessageNotify {
        /**
         * Implementers receive MessageStatus.SENDED both when the row update succeeds and when it
         * returns -1. clientMessageId identifies the locally inserted row; messageId is the server
         * id that was written to it.
         */
        void onInsertSendConsultMessage(long clientMessageId, long messageId, MessageStatus messageStatus);
    }

    /**
     * 接收到新的消息后的通知，用户更新没拉取到的历史记录，更新UI
     *
     * @param aboveTopMessageId
     * @param consultMessages
     */
    interface NewConsultMessageComeNotify {
        /**
         * aboveTopMessageId is 0 for the first batch, and otherwise the id of the row the previous
         * batch ended at.
         */
        void onNewConsultMessageComeNotify(long aboveTopMessageId, List consultMessages);
    }

    /**
     * 取数据库主动数据通知及首次拉取一定数量最新消息,更新UI
     *
     * @param consultMessages
     * @param aboveEmpty      : 服务器中的消息是否已经全部拉完
     * @param consultClean    : 消息中有没有清屏消息
     */
    interface QueryConsultMessageNotify {
        /**
         * Both callbacks take the same arguments.
         */
        void onFirstServerMessageConsultMessage(List consultMessages, boolean aboveEmpty, boolean consultClean);

        void onQueryConsultMessage(List consultMessages, boolean aboveEmpty, boolean consultClean);
    }
}

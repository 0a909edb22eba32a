package com.yy.medical.consult.im;

import android.os.Bundle;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.message.MessageType;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.medical.widget.input.ImChatInputFragment;
import com.yy.sdk.SelfInfoModel;

import java.util.List;
import java.util.Random;

/**
 * Chat screen for a single peer. It takes received messages and send-status callbacks and shows
 * them in chatFragment.
 */
public class ImChatActivity extends BaseFragmentActivity implements MImCallback.MessageCallback {

    private long peerUserId;

    ImChatFragment chatFragment;
    ImChatInputFragment inputFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        // The peer comes from the "USER_ID" extra and is 0 when the extra is missing.
        peerUserId = getIntent().getLongExtra("USER_ID", 0);
        chatFragment = (ImChatFragment) getSupportFragmentManager().findFragmentById(R.id.lv_message);
        inputFragment = (ImChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_input);
        inputFragment.setPeerUserId(peerUserId);

    }

    @Override
    public void onMessageReceived(List messageList) {
        // Received messages exchanged with peerUserId are appended in list order; others are skipped.
        for (ImMessage msg : (List<ImMessage>) messageList) {
            if (msg.mFromId != peerUserId && msg.mToId != peerUserId) {
                continue;
            }
            chatFragment.addMessage(msg);
        }
    }

    /**
     * presend ：发送自己的消息
     * fail/success：发送进程结束
     */
    @Override
    public void onMessageSend(long uid, String msg, MessageStatus status) {
        // Send callbacks for any uid other than this screen's peer are ignored.
        if (uid == peerUserId) {
            // PRESEND builds the local copy of an outgoing message and hands it to the sender with
            // status SENDING.
            if (status == MessageStatus.PRESEND) {
                ImMessage message = new ImMessage();
                message.mFromId = SelfInfoModel.uid();
                message.mToId = uid;
                message.mStatus = MessageStatus.SENDING;
                message.mType = MessageType.MSG;
                message.mCreatedAt = System.currentTimeMillis();
                message.mMsg = msg;
                // the id should be long enough
                message.mClientMsgId = new Random().nextLong();
                new ChatMessageSender(message).doSend();
                // The message is added after doSend is called, so the list shows it with the status
                // doSend left: SENDING, or FAILED when the model refused it.
                chatFragment.addMessage(message);
            } else {
                // The SDK's report that a send to the peer ended, sent or failed.
                chatFragment.endSending(status);
            }
        }
    }

}

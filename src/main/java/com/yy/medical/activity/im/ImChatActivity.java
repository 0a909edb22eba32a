/*
 * Runs a one-to-one chat screen: it reads the peer's id from the intent, passes it to the input
 * fragment and feeds messages into the chat list fragment. Incoming batches from onMessageReceived
 * are appended one at a time. Outgoing text reported in PRESEND state for this peer becomes a new
 * ImMessage, which is handed to MessageSender and shown in the list. onCreate must run before
 * either callback, since both use the fragments it looks up.
 */
package com.yy.medical.activity.im;

import android.os.Bundle;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.message.MessageType;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.input.ImChatInputFragment;
import com.yy.sdk.SelfInfoModel;

import java.util.List;
import java.util.Random;

public class ImChatActivity extends BaseFragmentActivity implements MImCallback.MessageCallback {

	private long userId;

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

		// A missing extra gives 0, so onMessageSend would then only react to messages addressed to
		// id 0.
		userId = this.getIntent().getLongExtra("USER_ID", 0);

		chatFragment = (ImChatFragment) getSupportFragmentManager().findFragmentById(R.id.lv_message);
		inputFragment = (ImChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_input);
		inputFragment.setUserId(userId);
	}

	@Override
	public void onMessageReceived(List msgs) {
		// Unchecked cast: each element must be an ImMessage, or the loop throws
		// ClassCastException.
		for (ImMessage msg : (List<ImMessage>) msgs) {
			chatFragment.addMessage(msg);
		}
	}

	@Override
	public void onMessageSend(long toId, String msg, MessageStatus messageStatus) {
		// Send events for any other peer are ignored.
		if (toId == userId) {
			if (messageStatus == MessageStatus.PRESEND) {
				ImMessage newMsg = new ImMessage();
				newMsg.mFromId = SelfInfoModel.uid();
				newMsg.mToId = toId;
				newMsg.mStatus = MessageStatus.SENDING;
				newMsg.mType = MessageType.MSG;
				newMsg.mCreatedAt = System.currentTimeMillis();
				newMsg.mMsg = msg;
				// The client id is a fresh random long, so uniqueness is only probabilistic.
				newMsg.mClientMsgId = new Random().nextLong();
				new MessageSender(newMsg).doSend();
				// The bubble is added with SENDING status right after doSend is called, without
				// waiting for a send result.
				chatFragment.addMessage(newMsg);
			} else if (messageStatus == MessageStatus.FAILED) {
			}
		}
	}

}

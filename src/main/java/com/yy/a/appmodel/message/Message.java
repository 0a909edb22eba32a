/*
 * Base of every message kind, holding sender, receiver, time, server id, status and text, with
 * defaults MSG, Null, FAILED and "".
 */
package com.yy.a.appmodel.message;

import com.yy.sdk.SelfInfoModel;

public abstract class Message {

	public MessageType mType = MessageType.MSG;
	public ChatItemType mChatItemType = ChatItemType.Null;
    public long mFromId;
    public long mToId;
    public long mCreatedAt;
    public long mSrvMsgId;
    public MessageStatus mStatus = MessageStatus.FAILED;
    public String mMsg = "";
    
    /**
     * 是否是发送者自己
     */
    public boolean isSentByMe() {
    	// Compares against the current user's uid from SelfInfoModel.
    	return SelfInfoModel.uid() == mFromId;
    }
    
    /**
     * Ignores this and orders the two arguments by mSrvMsgId: negative when im1's id is smaller.
     */
    public int compare(Message im1, Message im2) {
        return (int)(im1.mSrvMsgId-im2.mSrvMsgId);
    }
    
}

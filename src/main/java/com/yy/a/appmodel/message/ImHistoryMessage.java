/*
 * Message record for an IM conversation list entry, holding the peer, timestamps, status and last
 * message; userInfo starts as an empty UserInfo object, so it is non-null by default.
 */
package com.yy.a.appmodel.message;

import com.yy.sdk.TypeInfo;

public class ImHistoryMessage extends Message {

    public long peerid;
    public long fromId;
    public long createdAt;
    public long updatedAt;
    public MessageStatus messageStatus ;
    public TypeInfo.UserInfo    userInfo = new TypeInfo.UserInfo();
    public boolean come;//用了区分是收到的消息还是发送的消息
    public String lastMsg;//最后一条消息
    // 新版会话id
    public String lastClientMsgId;
    // 普通问诊或电话问诊
    public long mode_type;

    // 切换医生房间id
    public long room_id; 
    
    public boolean isReply=false;
}

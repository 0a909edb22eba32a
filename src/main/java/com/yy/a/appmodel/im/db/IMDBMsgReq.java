/*
 * Groups the request objects that callers hand to the database processors. Each constructor passes
 * two codes and a request id to DBReqBase. The first code is shared by related requests: 6 for the
 * message requests, 3 for history, 4 for users, 8 for hospitals and 9 for offices. The second is
 * the cmd that a processor's Process switches on, such as 1 save, 2 query and 4 delete all for the
 * history and hospital processors. Several classes share the same pair of codes, so a processor
 * can tell them apart only by the request's class.
 */
package com.yy.a.appmodel.im.db;

import com.yy.a.appmodel.db.DBReqBase;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.sdk.TypeInfo;

public class IMDBMsgReq
{
	/**
	 * Carries the server and client ids as longs, plus room and mode type. MsgLocalSaveReq uses
	 * the same 6/1 codes but carries its ids as strings.
	 */
	public static class MsgLocalAddReq extends DBReqBase
	{
		public long mSrvMsgId;
		public int type;
		public long mRoomID;
		public long mModeType;
		public long mFromID; //from_id
		public long mClientMsgId;
		public long mCreatedAt;
		public String mMsg;
		public MessageStatus mMessageStatus;

		public MsgLocalAddReq(long reqId, long srvMsgId,
		    long clientMsgID, long roomID, long mode_type,
			long fromID, String msg, MessageStatus msgStatus,
			long createAt , int mtype)
		{
			super(6L, 1L, reqId);
			this.mSrvMsgId = srvMsgId;
			this.mClientMsgId = clientMsgID;
			this.mFromID = fromID;
			this.mRoomID = roomID;
			this.mModeType = mode_type;
			this.mMessageStatus = msgStatus;
			this.mCreatedAt = createAt;
			this.mMsg = msg;
			this.type = mtype;
		}
	}
	
	/**
	 * Deletes a single message, identified by its client id string.
	 */
	public static class MsgLocalDeleteReq extends DBReqBase
	{
        public String msgId;
        
        public MsgLocalDeleteReq(long reqId,  String msgClientID)
        {
            super(6L, 4L, reqId);
            this.msgId = msgClientID;
        }
	}
	
    public static class MsgLocalQueryReq extends DBReqBase
    {
        /**
         * The constructor leaves args null and sets only sql.
         */
        public String sql;
        public String args;
        
        public MsgLocalQueryReq(long reqId, String sql)
        {
            super(6L, 2L, reqId);
            this.sql = sql;
        }
    }
	
	public static class MsgLocalSaveReq extends DBReqBase
	{
		public long mToId;
		public long mFromId;
		public String mClientMsgId;
		public String mSrvMsgId;
		public MessageStatus mMessageStatus;
		public long mCreatedAt;
		public String mMsg;
		public int type;

		public MsgLocalSaveReq(long reqId, String srvMsgId, String clientMsgId,
				long fromID, long toID,
				String mesage, MessageStatus msgStatus, long createAt, int type)
		{
			super(6L, 1L, reqId);
			this.mSrvMsgId = srvMsgId;
			this.mClientMsgId = clientMsgId;
			this.mFromId = fromID;
			this.mToId = toID;
			this.mMessageStatus = msgStatus;
			this.mCreatedAt = createAt;
			this.mMsg = mesage;
			this.type = type;
		}
	}
	
	/**
	 * This class, MsgLocalUpdateMsgContentReq, MsgLocalUpdateSrvMsgIdReq and
	 * MsgLocalUpdateStatusReq all use codes 6 and 3.
	 */
	public static class MsgLocalUpdateReq extends DBReqBase
	{
		public String mMsgId;
		public MessageStatus mMessageStatus;

		public MsgLocalUpdateReq(long reqId, String ClientMsgId, MessageStatus msgStatus)
		{
			super(6L, 3L, reqId);
			this.mMsgId = ClientMsgId;
			this.mMessageStatus = msgStatus;
		}
	}
	
	public static class MsgLocalUpdateMsgContentReq extends DBReqBase
	{
	    public String mMsgId;
	    public long mModeType;
		public String mMessage;
		
		/**
		 * The srvMsgId argument is stored in mMsgId.
		 */
		public MsgLocalUpdateMsgContentReq(long reqId, String srvMsgId, long modeType , String message)
		{
			super(6L, 3L, reqId);
			this.mMsgId = srvMsgId;
            this.mModeType = modeType;
			this.mMessage = message;
		}
	}
	
	public static class MsgLocalUpdateSrvMsgIdReq extends DBReqBase
    {
        public String mClientMsgId; //本地消息ID
        public String mSrvMsgId;
        public long mTimestamp;
        
        public MsgLocalUpdateSrvMsgIdReq(long reqId, String clientMsgId, String srvMsgId, long timestamp)
        {
            super(6L, 3L, reqId);
            this.mClientMsgId = clientMsgId;
            this.mSrvMsgId = srvMsgId;
            this.mTimestamp = timestamp;
        }
    }
	
	public static class MsgLocalUpdateStatusReq extends DBReqBase
    {
        public long mClientMsgID; //本地消息ID
        public long mModeType;
        public long mSrvMsgID;
        public long mCreateTime;
        public MessageStatus mMessageStatus;
        
        public MsgLocalUpdateStatusReq(long reqId, long clientMsgID, long modeType, MessageStatus msgStatus, long srvMsgID, long createTime)
        {
            super(6L, 3L, reqId);
            this.mClientMsgID = clientMsgID;
            this.mModeType = modeType;
            this.mSrvMsgID = srvMsgID;
            this.mCreateTime = createTime;
            this.mMessageStatus = msgStatus;
        }
    }
	
	/**
	 * Uses the same 6/4 codes as MsgLocalDeleteReq but carries no message id.
	 */
	public static class MsgLocalDeleteAllReq extends DBReqBase
	{
		public MsgLocalDeleteAllReq(long reqId)
		{
			super(6L, 4L, reqId);
		}
	}
	
	/**
	 * Not static, so it can only be built from an IMDBMsgReq instance, as in new IMDBMsgReq().new
	 * ChatHistoryDelAllReq(). Its fixed request id 0 is what ImChatHistoryDBProcessor requires
	 * before deleting.
	 */
	public class ChatHistoryDelAllReq extends DBReqBase
	{
	    public ChatHistoryDelAllReq()
	    {
            super(3L, 4L, 0L);
        }
	}
	
    public static class ChatHistoryQueryReq extends DBReqBase
    {
        public long selfid;
        public long offset;
        
        public ChatHistoryQueryReq(long reqId, long id, long offset)
        {
            super(3L, 2L, reqId);
            // The only request here that sets the inherited priority field.
            this.priority = 3;
            this.selfid = id;
            this.offset = offset;
        }
    }
    
    /**
     * Has no constructor, so its codes come from DBReqBase's no-argument constructor, and
     * ImChatHistoryDBProcessor runs saveHistory only when cmd is 1. A mode_type of 0 locates the
     * row by peerid and any other value by room_id. lastClientMsgId must not be null because it is
     * bound with bindString. saveHistory never writes nickname.
     */
    public static class ChatHistorySaveReq extends DBReqBase
    {
        public String lastClientMsgId;
        public long mode_type;
        public long room_id;
        public long selfid;
        public long peerid;
        public long timestamp;
        public int type;
        /**
         * Added to the stored unread count on update: 3 stored plus 2 here gives 5.
         */
        public long unread_count;
        public String nickname;
    }
    
    public static class UserSaveReq extends DBReqBase
    {
        public TypeInfo.UserInfo userInfo;
        public int isDoctor;
        public long hospital;
        public long office;
        public String avatarURL;
        public String desciption;
        
        public UserSaveReq(long reqId, TypeInfo.UserInfo userInfo)
        {
            super(4L, 1L, reqId);
            this.userInfo = userInfo;
            // The profile fields default to 0 and empty strings rather than null.
            isDoctor  = 0;
            hospital = 0;
            office = 0;
            avatarURL = "";
            desciption = "";
        }
    }
    
    public static class UserQueryReq extends DBReqBase
    {
        public long yyuid;
        
        public UserQueryReq(long reqId, long yyuid)
        {
            super(4L, 2L, reqId);
            this.yyuid = yyuid;
        }
    }
    
    /**
     * id and name are filled in after construction. HospitalDBProcessor also casts its query
     * requests to this class, but it routes only cmd 2 to the query, while this constructor sets
     * 1.
     */
    public static class HospitalSaveReq extends DBReqBase
    {
        public long id;
        public String name;
        
        public HospitalSaveReq(long reqId)
        {
            super(8L, 1L, reqId);
        }
    }

    public static class OfficeSaveReq extends DBReqBase
    {
        public long id;
        public String name;
        
        public OfficeSaveReq(long reqId)
        {
            super(9L, 1L, reqId);
        }
    }
}

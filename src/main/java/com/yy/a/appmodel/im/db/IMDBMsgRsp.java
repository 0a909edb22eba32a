/*
 * Response holders that the database processors return. Lists start as empty ArrayLists, and the
 * profile and name strings start as empty strings, so a lookup that matches nothing still yields
 * non-null values there. ChatHistoryRsp.historys is filled with ImHistoryMessage objects by
 * ImChatHistoryDBProcessor.
 */
package com.yy.a.appmodel.im.db;

import com.yy.a.appmodel.db.DBRspBase;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class IMDBMsgRsp
{
	public static class DBImRsp extends DBRspBase
	{
		public List chats;
		public String args;
		
		public DBImRsp()
		{
			chats = new ArrayList();
		}
	}
	
	public static class ChatHistoryRsp extends DBRspBase
	{
	    public List historys;
	    
	    public ChatHistoryRsp()
	    {
	        historys = new ArrayList();
	    }
	}

	public static class UserQueryRsp extends DBRspBase
	{
	    public long yyuid;
	    public TypeInfo.UserInfo userInfo;	
	    public int isDoctor;
	    public long hospital;
	    public long office;
	    public String avatarURL;
	    public String desciption;            
	    
	    public UserQueryRsp()
	    {
	        isDoctor     = 0;
	        hospital    = 0;
	        office      = 0;
	        avatarURL   = "";
	        desciption  = "";
	    }
	}
	
	public static class HospitalQueryRsp extends DBRspBase
    {
        /**
         * queryHospital copies the requested id here whether or not a row is found.
         */
        public long id;
        public String name;
        
        public  HospitalQueryRsp()
        {
            this.id = 0;
            this.name = "";
        }
    }
	
	public static class OfficeQueryRsp extends DBRspBase
    {
        public long id;
        public String name;
        
        public OfficeQueryRsp()
        {
            this.id = 0;
            this.name = "";
        }
    }
}

/*
 * Turns a live-notification string into a LiveNotify whose Message holds the parsed fields.
 * parseLiveNotify calls init, which stores the raw text and allocates an empty Message, and then
 * calls parseSystem, which finds tag text by plain substring search and writes it into
 * Message.content. parseSysMessage and parseMessage fill the same Message from DOM nodes instead:
 * parseSysMessage handles top-level elements and hands each element child of message to
 * parseMessage. All parsers write into the shared msg field, so init must run before any of them.
 */
package com.yy.a.appmodel.pojo;

import com.yy.base.util.log.DebugLog;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LiveNotify {
	
	/**
	 * parseSystem stores one of these two values in Msg.msgType, depending on whether an unsub_url
	 * tag is present.
	 */
	public static final int SUBSCRIBE_MSG = 1;
	public static final int LIVE_MSG = 2;
	
	/**
	 * String.matches must match the whole text, so values such as "-5" or " 5" are rejected and
	 * the field keeps its previous value.
	 */
	private static final String REGULAR_0_9 = "[0-9]+";
	
	private static final String XML_DISPLAY_TYPE = "display_type";
	private static final String XML_TITLE = "title";
	private static final String XML_CATALOG = "msg_catalog";
	private static final String XML_MSG_URL = "msg_url";
	
	private static final String XML_MESSAGE = "message";
	private static final String XML_MSGID = "msgid";
	private static final String XML_SID = "sid";
	private static final String XML_SUB_SID = "subsid";
	private static final String XML_AID = "aid";
	private static final String XML_ANAME = "aname";
	private static final String XML_ATIME = "atime";
	private static final String XML_ATIME_SEC = "atime_sec";
	private static final String XML_AHEADTIME = "aheadtime";
	private static final String XML_BEHINDTIME = "behindtime";
	private static final String XML_TIMETEXT = "timetext";
	private static final String XML_ASID = "asid";

	private static final String XML_UNSUB_RUL = "unsub_url";
	
	private static final String XML_TYPE = "type";
	
	/**
	 * Raw notification text set by init; it is the only input parseSystem reads.
	 */
	private String messageStr = "";
	
	// 消息Id
	public int id;
	
	/**
	 * Stays null until init runs, so msg() returns null on an instance that was never initialised.
	 */
	private Message msg = null;
	
	/**
	 * Calling init again replaces msg with a fresh Message, which discards every field parsed
	 * earlier.
	 */
	public void init(String str) {
		this.messageStr = str;
		msg = new Message();
	}
	
	public static class Message {
		// 消息显示位置
		public int displayType;
		// 消息标题
		public String title;
		// 消息目录的id
		public int msgCategory;
		// 具体消息的url
		public String msgUrl;
		
		/**
		 * Created eagerly so the parsers can write content fields without null checks.
		 */
		public Msg content = new Msg();
		
		public static class Msg {
			// 主播异动消息编号<msgid>
			public int msgid;
			// 标题<title>
			public String title;
			// 频道ID<sid>
			public long sid;
			// 子频道ID<subsid>
			public long subSid;
			// 主播频道ID<asid>
			public long asid;
			// 主播ID<aid>
			public long aid;
			// 主播名称<aname>
			public String aname;
			// 主播异动时间
			public String atime;
			// 开播时间<atime_sec>
			public long atimeSec;
			// 提前时间
			public long aheadtime;
			// 超出时间
			public long behindtime;
			// 时间描述
			public String timeText;
			
			// SUBSCRIBE_MSG 或 LIVE_MSG
			public int msgType;
			
			/**
			 * Filled from the type tag by parseSystem, and only when that tag's text is non-empty.
			 */
			public int type;
		}
	}
	
	public void parseSystem() {
		
		// The early return leaves msg as the blank Message that init created.
		if (messageStr == null) {
			DebugLog.debug(this, "messageStr == null");
			return;
		}
		
		 String aName = getContent(XML_ANAME, messageStr);
		 DebugLog.debug(this, "-- aName = %s --", aName);
		 
		 // Assigned even when getContent returns null, so a missing aname tag leaves aname null.
		 this.msg.content.aname = aName; 
		 
		 String asid = getContent(XML_ASID, messageStr);
		 if (asid != null) {
		 	// Long.parseLong throws NumberFormatException for non-digit or empty text; for
		 	// example, an empty asid tag yields "" and the call throws.
		 	this.msg.content.aid = Long.parseLong(asid);
		 }
		 
		 String sid = getContent(XML_SID, messageStr);
		 if (sid != null) {
		 	this.msg.content.sid = Long.parseLong(sid);
		 }
		 
		 String subsid = getContent(XML_SUB_SID, messageStr);
		 if (subsid != null) {
		 	this.msg.content.subSid = Long.parseLong(subsid);
		 }
		 
		 // Only the presence of the tag matters: an empty unsub_url tag yields "", which is not
		 // null, so the message is still marked SUBSCRIBE_MSG.
		 String unsub_url = getContent(XML_UNSUB_RUL, messageStr);
		 if (unsub_url != null) {
			 this.msg.content.msgType = SUBSCRIBE_MSG;
		 } else {
			 this.msg.content.msgType = LIVE_MSG;
		 }
		 
		 String type = getContent(XML_TYPE, messageStr);
		 // The length check lets an empty type tag leave type at 0 instead of throwing.
		 if (type != null && type.length() > 0) {
		 	 this.msg.content.type = Integer.parseInt(type);
		 }
		 
	}
	
	/**
	 * Acts only on element nodes; any other node type falls through the switch without changing
	 * msg.
	 */
	private void parseSysMessage(Node node, String name, short type) {
		
		switch(type) {
		
			case Node.ELEMENT_NODE :
				if(name.equals(XML_DISPLAY_TYPE)) {
					 if(node.getFirstChild() != null) {
						 // Only the first child's value is read, so an element whose text is split
						 // across several child nodes contributes just the first part.
						 String message = node.getFirstChild().getNodeValue();
						 DebugLog.debug(this,"displayType = %s ",message);
						 if (message != null && message.matches(REGULAR_0_9)) {
							 
							 this.msg.displayType=Integer.parseInt(message);
							 
						 }
					 }
					 
				} else if (name.equals(XML_TITLE)) {
					 if(node.getFirstChild() != null) {
						 String message = node.getFirstChild().getNodeValue();
						 DebugLog.debug(this,"title = %s ",message);
						// 标题
						 this.msg.title = message;
					 }
					 
				} else if (name.equals(XML_CATALOG)) {
					if(node.getFirstChild() != null) {
						 String message = node.getFirstChild().getNodeValue();
						 DebugLog.debug(this,"catalog = %s ",message);
						 if (message != null && message.matches(REGULAR_0_9)) {
							 // 目录ID
							 this.msg.msgCategory = Integer.parseInt(message);
						 }
					 }
					
				} else if (name.equals(XML_MSG_URL)) {
					if(node.getFirstChild() != null) {
						 String message = node.getFirstChild().getNodeValue();
						 DebugLog.debug(this,"msgUrl = %s ",message);
						 // 消息Url
						 this.msg.msgUrl = message;
					 }
					
				} else if (name.equals(XML_MESSAGE)) {
					DebugLog.debug(this,"XML_MESSAGE");
					
					// Text nodes such as whitespace between tags are skipped, because only element
					// children are passed on.
					NodeList nl = node.getChildNodes();
					for (int i = 0; i < nl.getLength(); i++) {
						Node n = nl.item(i);
						String nodeName = n.getNodeName();
						short nodeType = n.getNodeType();
						if (nodeType == Node.ELEMENT_NODE) {
							parseMessage(n, nodeName, nodeType);
						}
					}
				}
			break;
		}
	}
	
	/**
	 * 获取标签内的文本内容
	 */
	private String getContent(String tag, String str) {
		
		String content = null;
		
		// Returns null when the input is null or empty, when the start tag is missing, or when the
		// first end tag comes before the first start tag.
		if (str == null || str.length() <= 0) {
			return content;
		}
		
		String startTag = "<" + tag + ">";
		String endTag = "</" + tag + ">";
		
		// Worked example: for tag "sid" and "<sid>12</sid>", begin is 0, the start tag is 5
		// characters long, end is 7, and substring(5, 7) returns "12". Only the first occurrence
		// of each tag is used, and tags that carry attributes are not found.
		int begin = str.indexOf(startTag);

		if (begin < 0) {
			return content;
		}

		int end = str.indexOf(endTag);

		// This also covers a missing end tag, because end is then -1 and begin is at least 0.
		if (end < begin) {
			return content;
		}
		
		DebugLog.debug(this, String.format("begin = %d, end = %d, tagLength = %d， tag = %s", begin, end, endTag.length(), endTag));
		DebugLog.debug(this, str.substring(begin + startTag.length() , end));
		
		content = str.substring(begin + startTag.length(), end);
		
		return content;
	}

	/**
	 * Element children of message are handled here, and an element with no child is skipped
	 * entirely.
	 */
	private void parseMessage(Node node, String name, short type) {
		
		switch(type) {
			
			case Node.ELEMENT_NODE:
				if(node.getFirstChild() != null){
				  if(name.equals(XML_TITLE)){
					 String message = node.getFirstChild().getNodeValue();
 					 DebugLog.debug(this,"msgTitle = %s ",message);
					 // 消息的标题
 					 this.msg.content.title = message;
				  }
				  
				  else if (name.equals(XML_SID)) {
					 String message = node.getFirstChild().getNodeValue();
  					 DebugLog.debug(this,"sid = %s ",message);
  					 if (message != null && message.matches(REGULAR_0_9)) {
  						// 频道id
  						 this.msg.content.sid = Long.parseLong(message);
  					 }
			       }
				
				  else if (name.equals(XML_ASID)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"asid = %s ",message);
					 if (message != null && message.matches(REGULAR_0_9)) {
						// 主播的频道id
						 this.msg.content.asid = Long.parseLong(message);
					 }
			       }
				
				  else if (name.equals(XML_SUB_SID)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"subSid = %s ",message);
					 if (message != null && message.matches(REGULAR_0_9)) {
						 // 子频道id
						 this.msg.content.subSid = Long.parseLong(message);
					 }
			       }
				
				  else if (name.equals(XML_AID)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"aid = %s ",message);
					 if (message != null && message.matches(REGULAR_0_9)) {
						 // 主播uid
						 this.msg.content.aid = Long.parseLong(message);
					 }
			       }
				  
				  else if (name.equals(XML_MSGID)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"msgid = %s ",message);
					 // The regex checks only for digits, so a digit string outside the int range
					 // still makes Integer.parseInt throw NumberFormatException.
					 if (message != null && message.matches(REGULAR_0_9)) {
						 // 消息的id
						 this.msg.content.msgid = Integer.parseInt(message);
					 }
			       }
				
				  else if (name.equals(XML_ANAME)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"aName = %s ",message);
					 
					 this.msg.content.aname = message; 
			       }
				
				  else if (name.equals(XML_ATIME)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"atime = %s ",message);
					 
					 this.msg.content.atime = message; 
			       }
				  else if (name.equals(XML_ATIME_SEC)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"atime_sec = %s ",message);
					 if (message != null && message.matches(REGULAR_0_9)) {
						 // 开播时间
						 this.msg.content.atimeSec = Long.parseLong(message);
					 }
			       }
				  else if (name.equals(XML_AHEADTIME)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"aheadTime = %s ",message);
					 if (message != null && message.matches(REGULAR_0_9)) {
						 this.msg.content.aheadtime = Long.parseLong(message);
					 }
			       }
				  else if (name.equals(XML_BEHINDTIME)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"behindTime = %s ",message);
					 if (message != null && message.matches(REGULAR_0_9)) {
						 this.msg.content.behindtime = Long.parseLong(message);
					 }
			       }
				  else if (name.equals(XML_TIMETEXT)) {
					 String message = node.getFirstChild().getNodeValue();
					 DebugLog.debug(this,"timeText = %s ",message);
				   
					 this.msg.content.timeText = message; 
				  }
				}
				break;
		}
	}
	
	public Message msg() {
		return msg;
	}

	/**
	 * Runs init and parseSystem in the required order and returns the populated instance.
	 */
	public static LiveNotify parseLiveNotify(String notifyMsg) {
		LiveNotify notify = new LiveNotify();
		notify.init(notifyMsg);
		notify.parseSystem();
		return notify;
	}
}

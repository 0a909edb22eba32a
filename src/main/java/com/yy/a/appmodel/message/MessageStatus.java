/*
 * Message delivery states, each carrying an int value from -3 to 2, with lookup from that int and
 * a localized label per state.
 */
package com.yy.a.appmodel.message;

/**
 * 
 * 对话状态
 * 
 */
public enum MessageStatus {

    // 发送失败
    FAILED

    (-3),

	// 预发送
    PRESEND

	(-2),
	
	// 正发送
    SENDING

    (-1),
    
	// 已发送
	SENDED

	(0),

	// 达到服务器
	ARRIVED

	(1),

	// 接收者已读
	HAVE_READ

	(2),;

	private final int value;

	MessageStatus(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * 根据整型数字值，获取相应的枚举值
	 * 
	 * @param value
	 *            数字值
	 */
	public static MessageStatus fromValue(int value) {
		// Linear scan over all constants; an int with no constant, such as 5, returns null, so
		// callers must check the result.
		for (MessageStatus data : MessageStatus.values()) {
			if (data.value == value) {
				return data;
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		// Switches on the int value, so PRESEND (-2) and SENDING (-1) share one label.
		switch (value) {
		case -3:
			return "发送失败";
		case -2:
		case -1:
			return "发送中";
		case 0:
			return "已发送";
		case 1:
			return "已送达";
		case 2:
			return "已阅读";
		}
		return "";
	}
}

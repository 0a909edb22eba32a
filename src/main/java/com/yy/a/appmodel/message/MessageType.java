/*
 * Message kinds with int values 0, 1 and 3, plus a reverse lookup from that int.
 */
package com.yy.a.appmodel.message;

public enum MessageType {

    MSG                           
    
    (0),
    
    CONSULT                           
    
    (1),
    
    BLACKED
    
    (3);
    
	private final int value;

	MessageType(int value) {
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
	public static MessageType fromValue(int value) {
		// Values are not contiguous: fromValue(2) matches no constant and returns null.
		for (MessageType data : MessageType.values()) {
			if (data.value == value) {
				return data;
			}
		}
		return null;
	}
    
}

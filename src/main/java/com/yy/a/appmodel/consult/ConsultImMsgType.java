/*
 * Kinds of consultation IM message: a normal message or a no-reply notice.
 */
package com.yy.a.appmodel.consult;

public enum ConsultImMsgType {

	MSG, NO_ANSWER_8_HOUR, // 8小时没有回复
	NO_ANSWER_16_HOUR, // 16小时没有回复
}

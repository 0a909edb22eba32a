package com.yy.a.appmodel.consult;

/**
 * Why a consultation closed; ConsultMutableMgr changes cached status only for AUTO.
 */
public enum ConsultClosedType {
    ACCEPT, // 获得悬赏
    NOT_ACCEPT, // 未获悬赏
    AUTO, // 长时间无人应答，被自动关闭
    NOT_ANSWER, // 长时间未回复，被关闭
}

package com.yy.a.appmodel.message;

/**
 * 
 * 对话种类
 * 
 */
public enum ChatItemType {
    // 开头
    Null,
    // 我发送的
    Send, 
    // 我收到的
    Receive, 
    // 结束语
    Finish, 
    // 等待回复
    Waiting, 
    // 医生开始回复
    DoctorReplyNotice, 
}

/*
 * Looks up the YYChatProtoParser.MsgType constant for a wire number by delegating to valueOf.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.Internal;

final class MsgTypeValueMap
	implements Internal.EnumLiteMap
{
    @Override
    public final Internal.EnumLite findValueByNumber(int i)
    {
        return YYChatProtoParser.MsgType.valueOf(i);
    }
}

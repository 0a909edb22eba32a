/*
 * Looks up the PCS_YYChatProto.ProtoType constant for a wire number through that nested enum's
 * valueOf.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.Internal;

final class ProtoTypeValueMap
	implements Internal.EnumLiteMap
{
    @Override
    public final Internal.EnumLite findValueByNumber(int i)
    {
        return YYChatProtoParser.PCS_YYChatProto.ProtoType.valueOf(i);
    }
}

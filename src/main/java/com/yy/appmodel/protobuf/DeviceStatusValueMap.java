/*
 * Resolves a wire number to its YYChatProtoParser.DeviceStatus constant through that enum's
 * valueOf.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.Internal;

final class DeviceStatusValueMap
	implements Internal.EnumLiteMap
{
    @Override
    public final Internal.EnumLite findValueByNumber(int i)
    {
        return YYChatProtoParser.DeviceStatus.valueOf(i);
    }
}

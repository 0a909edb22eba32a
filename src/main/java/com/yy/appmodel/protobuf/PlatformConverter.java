/*
 * Resolves a wire number to its Platform constant through Platform.valueOf, for protobuf lite enum
 * lookups.
 */
package com.yy.appmodel.protobuf;

final class PlatformConverter implements com.google.protobuf.Internal.EnumLiteMap<YYChatProtoParser.Platform>
{
    @Override
    public YYChatProtoParser.Platform findValueByNumber(int number)
    {
        return YYChatProtoParser.Platform.valueOf(number);
    }
}

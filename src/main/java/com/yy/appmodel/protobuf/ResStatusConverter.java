/*
 * Resolves a wire number to its ResStatus constant through ResStatus.valueOf, for protobuf lite
 * enum lookups.
 */
package com.yy.appmodel.protobuf;

final class ResStatusConverter implements com.google.protobuf.Internal.EnumLiteMap<YYChatProtoParser.ResStatus>
{
    @Override
    public YYChatProtoParser.ResStatus findValueByNumber(int number)
    {
        return YYChatProtoParser.ResStatus.valueOf(number);
    }
}

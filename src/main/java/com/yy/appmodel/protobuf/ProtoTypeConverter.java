/*
 * Resolves a wire number to the nested ProtoType constant of PSC_YYChatProto through
 * ProtoType.valueOf, for protobuf lite enum lookups.
 */
package com.yy.appmodel.protobuf;

final class ProtoTypeConverter implements com.google.protobuf.Internal.EnumLiteMap<YYChatProtoParser.PSC_YYChatProto.ProtoType>
{
    @Override
    public YYChatProtoParser.PSC_YYChatProto.ProtoType findValueByNumber(int number)
    {
        return YYChatProtoParser.PSC_YYChatProto.ProtoType.valueOf(number);
    }
}

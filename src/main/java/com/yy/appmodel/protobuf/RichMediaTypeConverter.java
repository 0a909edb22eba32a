/*
 * Resolves a wire number to its RichMediaType constant through RichMediaType.valueOf, for protobuf
 * lite enum lookups.
 */
package com.yy.appmodel.protobuf;

final class RichMediaTypeConverter implements com.google.protobuf.Internal.EnumLiteMap<YYChatProtoParser.RichMediaType>
{
    @Override
    public YYChatProtoParser.RichMediaType findValueByNumber(int number)
    {
        return YYChatProtoParser.RichMediaType.valueOf(number);
    }
}

/*
 * Decodes a PSC_YYChatProto from a protobuf stream on behalf of AbstractParser, whose public parse
 * methods call parsePartialFrom and then enforce required fields themselves.
 */
package com.yy.appmodel.protobuf;

import java.io.IOException;

final class PscYYChatProtoParser extends com.google.protobuf.AbstractParser<YYChatProtoParser.PSC_YYChatProto>
{
    @Override
    public YYChatProtoParser.PSC_YYChatProto parsePartialFrom(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return parsePscYYChatProto(input, extensionRegistry);
    }

    private static YYChatProtoParser.PSC_YYChatProto parsePscYYChatProto(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        YYChatProtoParser.PSC_YYChatProto.Builder builder = YYChatProtoParser.PSC_YYChatProto.newBuilder();
        try
        {
            // Reads tags until the stream ends or an end-group tag, merging each field into the
            // builder.
            builder.mergeFrom(input, extensionRegistry);
        }
        catch (com.google.protobuf.InvalidProtocolBufferException e)
        {
            // Attaches what was decoded so far, so the caller can inspect the partly read message.
            throw e.setUnfinishedMessage(builder.buildPartial());
        }
        catch (IOException e)
        {
            // Other I/O failures are rethrown as the protobuf exception type, keeping the original
            // message text.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
        }
        // No required-field check happens here; gaps surface in the calling parse method.
        return builder.buildPartial();
    }
}

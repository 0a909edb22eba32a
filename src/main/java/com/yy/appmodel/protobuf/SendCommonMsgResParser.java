/*
 * Decodes a PSC_SendCommonMsgRes from a protobuf stream for AbstractParser, which calls
 * parsePartialFrom from its public parse methods and checks required fields afterwards.
 */
package com.yy.appmodel.protobuf;

import java.io.IOException;

final class SendCommonMsgResParser extends com.google.protobuf.AbstractParser<YYChatProtoParser.PSC_SendCommonMsgRes>
{
    @Override
    public YYChatProtoParser.PSC_SendCommonMsgRes parsePartialFrom(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return parseSendCommonMsgRes(input, extensionRegistry);
    }

    private static YYChatProtoParser.PSC_SendCommonMsgRes parseSendCommonMsgRes(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        YYChatProtoParser.PSC_SendCommonMsgRes.Builder builder = YYChatProtoParser.PSC_SendCommonMsgRes.newBuilder();
        try
        {
            // Consumes tags until the input ends or an end-group tag appears, merging every field
            // it reads.
            builder.mergeFrom(input, extensionRegistry);
        }
        catch (com.google.protobuf.InvalidProtocolBufferException e)
        {
            // The partial message rides on the exception, letting callers see the fields decoded
            // before the error.
            throw e.setUnfinishedMessage(builder.buildPartial());
        }
        catch (IOException e)
        {
            // Non-protobuf I/O errors are converted to InvalidProtocolBufferException with the
            // same message text.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
        }
        // Built without validating required fields; that check belongs to the caller.
        return builder.buildPartial();
    }
}

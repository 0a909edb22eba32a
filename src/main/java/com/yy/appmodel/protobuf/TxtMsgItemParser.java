/*
 * Decodes a TxtMsgItem from a protobuf stream for AbstractParser, whose public parse methods call
 * parsePartialFrom and verify required fields afterwards.
 */
package com.yy.appmodel.protobuf;

import java.io.IOException;

final class TxtMsgItemParser extends com.google.protobuf.AbstractParser<YYChatProtoParser.TxtMsgItem>
{
    @Override
    public YYChatProtoParser.TxtMsgItem parsePartialFrom(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return parseTxtMsgItem(input, extensionRegistry);
    }

    private static YYChatProtoParser.TxtMsgItem parseTxtMsgItem(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        YYChatProtoParser.TxtMsgItem.Builder builder = YYChatProtoParser.TxtMsgItem.newBuilder();
        try
        {
            // Merges fields until the input ends or an end-group tag is met.
            builder.mergeFrom(input, extensionRegistry);
        }
        catch (com.google.protobuf.InvalidProtocolBufferException e)
        {
            // Carries the partly built item on the exception, so decoded fields are not lost to
            // the caller.
            throw e.setUnfinishedMessage(builder.buildPartial());
        }
        catch (IOException e)
        {
            // Wraps any other I/O failure in the protobuf exception type, preserving its message
            // text.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial does not verify required fields; the calling parse method does that.
        return builder.buildPartial();
    }
}

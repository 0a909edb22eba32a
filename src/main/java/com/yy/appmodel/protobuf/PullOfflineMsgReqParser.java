/*
 * Reads a PCS_PullOfflineMsgReq from a coded protobuf stream, creating a new builder per call and
 * returning it via buildPartial, with any partial result attached to thrown errors.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class PullOfflineMsgReqParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parsePullOfflineMsgReq(input, extensionRegistry);
    }

    private static YYChatProtoParser.PCS_PullOfflineMsgReq parsePullOfflineMsgReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PCS_PullOfflineMsgReq.Builder builder = YYChatProtoParser.PCS_PullOfflineMsgReq.newBuilder();
        try
        {
            // Merges each field found until the stream or message ends, resolving extensions
            // through extensionRegistry.
            builder.mergeFrom(input, extensionRegistry);
        }
        catch(InvalidProtocolBufferException ex)
        {
            throw ex.setUnfinishedMessage(builder.buildPartial());
        }
        catch(IOException ex)
        {
            // The IOException's message is kept but its type is replaced, so only
            // InvalidProtocolBufferException leaves this method.
            throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
    }
}

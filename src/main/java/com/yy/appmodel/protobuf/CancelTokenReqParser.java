/*
 * Decodes a PCS_CancelTokenReq from a protobuf input stream into a fresh builder per call; on a
 * read failure the thrown exception carries the fields decoded so far.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class CancelTokenReqParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parseCancelTokenReq(input, extensionRegistry);
    }

    private static YYChatProtoParser.PCS_CancelTokenReq parseCancelTokenReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PCS_CancelTokenReq.Builder builder = YYChatProtoParser.PCS_CancelTokenReq.newBuilder();
        try
        {
            builder.mergeFrom(input, extensionRegistry);
        }
        catch(InvalidProtocolBufferException ex)
        {
            // The partly filled message is attached so a caller catching the exception can still
            // inspect what was read.
            throw ex.setUnfinishedMessage(builder.buildPartial());
        }
        catch(IOException ex)
        {
            throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial skips the required-field check, so a message missing required fields is
        // returned as is.
        return builder.buildPartial();
    }
}

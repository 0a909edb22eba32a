/*
 * Parses a PCS_UserDevInfoReq from protobuf wire data, merging into a fresh builder and, on
 * failure, throwing an InvalidProtocolBufferException that carries the partially decoded request.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class UserDevInfoReqParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parseUserDevInfoReq(input, extensionRegistry);
    }

    private static YYChatProtoParser.PCS_UserDevInfoReq parseUserDevInfoReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PCS_UserDevInfoReq.Builder builder = YYChatProtoParser.PCS_UserDevInfoReq.newBuilder();
        try
        {
            // Reads until the stream or enclosing message ends and resolves extension fields via
            // extensionRegistry.
            builder.mergeFrom(input, extensionRegistry);
        }
        catch(InvalidProtocolBufferException ex)
        {
            throw ex.setUnfinishedMessage(builder.buildPartial());
        }
        catch(IOException ex)
        {
            throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial returns the request even when required fields are absent; completeness is
        // not checked here.
        return builder.buildPartial();
    }
}

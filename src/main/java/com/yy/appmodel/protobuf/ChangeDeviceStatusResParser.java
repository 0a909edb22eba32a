/*
 * Parses a PSC_ChangeDeviceStatusRes from protobuf wire data; every call starts a new builder,
 * merges the stream into it and returns the result without checking required fields.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class ChangeDeviceStatusResParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parseChangeDeviceStatusRes(input, extensionRegistry);
    }

    private static YYChatProtoParser.PSC_ChangeDeviceStatusRes parseChangeDeviceStatusRes(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PSC_ChangeDeviceStatusRes.Builder builder = YYChatProtoParser.PSC_ChangeDeviceStatusRes.newBuilder();
        try
        {
            builder.mergeFrom(input, extensionRegistry);
        }
        catch(InvalidProtocolBufferException ex)
        {
            // A decoding error is rethrown with the message decoded up to the failure point
            // attached.
            throw ex.setUnfinishedMessage(builder.buildPartial());
        }
        catch(IOException ex)
        {
            // Any other I/O failure becomes an InvalidProtocolBufferException with the same text
            // and the same partial message.
            throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
    }

}

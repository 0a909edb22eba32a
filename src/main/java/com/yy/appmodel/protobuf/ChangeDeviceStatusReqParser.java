/*
 * Turns the bytes of a PCS_ChangeDeviceStatusReq on a coded input stream into a message;
 * parsePartialFrom hands off to a static helper that merges into a fresh builder and keeps partial
 * data on errors.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class ChangeDeviceStatusReqParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parseChangeDeviceStatusReq(input, extensionRegistry);
    }

    private static YYChatProtoParser.PCS_ChangeDeviceStatusReq parseChangeDeviceStatusReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PCS_ChangeDeviceStatusReq.Builder builder = YYChatProtoParser.PCS_ChangeDeviceStatusReq.newBuilder();
        try
        {
            // Reads fields until the stream or enclosing message ends, resolving extension fields
            // through extensionRegistry.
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
        // Uses buildPartial, so missing required fields are not reported at this point.
        return builder.buildPartial();
    }
}

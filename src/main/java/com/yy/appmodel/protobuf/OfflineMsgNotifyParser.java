/*
 * Parses a PSC_OfflineMsgNotify off a protobuf input stream by merging into a newly created
 * builder, and attaches the partially read message to any exception it throws.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class OfflineMsgNotifyParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parseOfflineMsgNotify(input, extensionRegistry);
    }

    private static YYChatProtoParser.PSC_OfflineMsgNotify parseOfflineMsgNotify(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PSC_OfflineMsgNotify.Builder builder = YYChatProtoParser.PSC_OfflineMsgNotify.newBuilder();
        try
        {
            // Consumes fields until the stream or current message ends; extensions are looked up
            // in extensionRegistry.
            builder.mergeFrom(input, extensionRegistry);
        }
        catch(InvalidProtocolBufferException ex)
        {
            throw ex.setUnfinishedMessage(builder.buildPartial());
        }
        catch(IOException ex)
        {
            // Wraps non-protobuf I/O errors so callers see one exception type, still holding the
            // partial message.
            throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
    }

}

/*
 * Parses a PCS_RecvMsgAck from protobuf wire input by merging the stream into a fresh builder,
 * returning the message unchecked or throwing with the partial message attached.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class RecvMsgAckParser extends AbstractParser
{
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return parseRecvMsgAck(input, extensionRegistry);
    }

    private static YYChatProtoParser.PCS_RecvMsgAck parseRecvMsgAck(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        YYChatProtoParser.PCS_RecvMsgAck.Builder builder = YYChatProtoParser.PCS_RecvMsgAck.newBuilder();
        try
        {
            builder.mergeFrom(input, extensionRegistry);
        }
        catch(InvalidProtocolBufferException ex)
        {
            // Rethrows the same decoding exception, now holding the fields parsed before the
            // failure, so a catching caller can still read them.
            throw ex.setUnfinishedMessage(builder.buildPartial());
        }
        catch(IOException ex)
        {
            throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(builder.buildPartial());
        }
        // Missing required fields pass here because buildPartial skips the initialization check
        // that build would apply.
        return builder.buildPartial();
    }
}

/*
 * Protobuf descriptor-assignment callback for the subscribe proto file. Once the runtime has built
 * the file descriptor, this class stores it in MedicalSubscribeProtoParser's static descriptor
 * field, which it reaches through the star import. For each of the thirteen message types, in
 * declaration order, it then caches the type's Descriptor and a FieldAccessorTable. The message
 * indexes and the field-name arrays must match the proto file exactly. Protobuf reflection uses
 * each camel-cased name to find the generated accessors; for example, "SubchannelId" leads to
 * getSubchannelId and setSubchannelId. Because these assignments write the parser's shared static
 * state, the parser's message classes depend on this having run before reflection is used on them.
 */
package com.yy.appmodel.channel;

import static com.yy.appmodel.channel.MedicalSubscribeProtoParser.*;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class SubscribeDescriptorAssigner
    implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    SubscribeDescriptorAssigner() {
    }

    /**
     * The runtime calls this once with the freshly built file descriptor; everything assigned here
     * is written into static fields of the parser class.
     */
    @Override
    public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor paramg) {
        // This assignment comes first because every later getDescriptor() call reads the
        // descriptor it stores.
        descriptor = paramg;
        // Message index 0 is the first message declared in the file; each later block takes the
        // next index, so inserting a message in the proto file shifts every index after it.
        internal_static_subscribe_proto_SubscribeLoginReq_descriptor =
                (Descriptors.Descriptor)getDescriptor()
                        .getMessageTypes().get(0);

        // The field names must follow the message's field declaration order; a name with no
        // matching generated accessor makes reflection fail when the table is first used.
        internal_static_subscribe_proto_SubscribeLoginReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_SubscribeLoginReq_descriptor,
                        new String[]{"Appid", "SubchannelId",});
        // Index 1 holds the login response, which carries a result code, an anchor id, a type and
        // a count.
        internal_static_subscribe_proto_SubscribeLoginResp_descriptor =
                (Descriptors.Descriptor)getDescriptor().getMessageTypes()
                        .get(1);

        internal_static_subscribe_proto_SubscribeLoginResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_SubscribeLoginResp_descriptor,
                        new String[]{"RespCode", "Ldoluid", "Type", "Count",});
        // Index 2 is the subscribe request that MedicalSubscribeParser fills with app id, anchor
        // id, subchannel id and subscribe type.
        internal_static_subscribe_proto_SubscribeReq_descriptor = (Descriptors.Descriptor)getDescriptor()
                .getMessageTypes()
                .get(2);

        internal_static_subscribe_proto_SubscribeReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_SubscribeReq_descriptor,
                        new String[]{"Appid", "Ldoluid", "SubchannelId", "Type",});
        internal_static_subscribe_proto_SubscribeResp_descriptor = (Descriptors.Descriptor)getDescriptor()
                .getMessageTypes()
                .get(3);

        internal_static_subscribe_proto_SubscribeResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_SubscribeResp_descriptor,
                        new String[]{"RespCode", "Ldoluid", "Type",});
        internal_static_subscribe_proto_SubscribeCount_descriptor = (Descriptors.Descriptor)getDescriptor()
                .getMessageTypes()
                .get(4);

        internal_static_subscribe_proto_SubscribeCount_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_SubscribeCount_descriptor,
                        new String[]{"Appid", "Ldoluid", "Count",});
        // Fansuid is listed alongside app id and anchor id, as the message declares it.
        internal_static_subscribe_proto_SubscribeFansCountuids_descriptor =
                (Descriptors.Descriptor)getDescriptor().getMessageTypes()
                        .get(5);

        internal_static_subscribe_proto_SubscribeFansCountuids_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_subscribe_proto_SubscribeFansCountuids_descriptor,
                        new String[]{"Appid", "Ldoluid", "Fansuid",});
        internal_static_subscribe_proto_SubscribeAnchorPing_descriptor =
                (Descriptors.Descriptor)getDescriptor().getMessageTypes()
                        .get(6);

        internal_static_subscribe_proto_SubscribeAnchorPing_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_subscribe_proto_SubscribeAnchorPing_descriptor,
                        new String[]{"Appid", "SubchannelId",});
        internal_static_subscribe_proto_SubscribeBecomeAnchorReq_descriptor =
                (Descriptors.Descriptor)getDescriptor().getMessageTypes()
                        .get(7);

        internal_static_subscribe_proto_SubscribeBecomeAnchorReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_subscribe_proto_SubscribeBecomeAnchorReq_descriptor,
                        new String[]{"Appid", "SubchannelId", "Ldoluid",});
        internal_static_subscribe_proto_SubscribeBecomeAnchorResp_descriptor =
                (Descriptors.Descriptor)getDescriptor().getMessageTypes()
                        .get(8);

        internal_static_subscribe_proto_SubscribeBecomeAnchorResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_subscribe_proto_SubscribeBecomeAnchorResp_descriptor,
                        new String[]{"RespCode",});
        internal_static_subscribe_proto_SubscribeMoveAnchor_descriptor =
                (Descriptors.Descriptor)getDescriptor().getMessageTypes()
                        .get(9);

        internal_static_subscribe_proto_SubscribeMoveAnchor_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_subscribe_proto_SubscribeMoveAnchor_descriptor,
                        new String[]{"Appid", "SubchannelId", "Ldoluid",});
        // Index 10 is the fan query request, whose two fields match the app id and anchor id set
        // in MedicalSubscribeParser.
        internal_static_subscribe_proto_QueryIfFansReq_descriptor = (Descriptors.Descriptor)getDescriptor()
                .getMessageTypes()
                .get(10);

        internal_static_subscribe_proto_QueryIfFansReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_QueryIfFansReq_descriptor,
                        new String[]{"Appid", "Ldoluid",});
        internal_static_subscribe_proto_QueryIfFansResp_descriptor =
                (Descriptors.Descriptor)getDescriptor()
                        .getMessageTypes().get(11);

        internal_static_subscribe_proto_QueryIfFansResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_QueryIfFansResp_descriptor,
                        new String[]{"RespCode", "Ldoluid", "Type",});
        // Index 12 is the envelope that wraps every other message, and it must be the last of the
        // thirteen.
        internal_static_subscribe_proto_SubscribeProto_descriptor = (Descriptors.Descriptor)getDescriptor()
                .getMessageTypes()
                .get(12);

        // Uri comes first, followed by one entry per wrapped message; the names are kept exactly
        // as spelled, because reflection resolves the generated accessors from them.
        internal_static_subscribe_proto_SubscribeProto_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(internal_static_subscribe_proto_SubscribeProto_descriptor,
                        new String[]{"Uri", "SubscribeLoginReq", "SubscribeLoginResp",
                                "SubscribeReq", "SubscribeResp", "SubscribeCount",
                                "SubscribeFanscountUids", "SubscribeAnchorPing",
                                "SubscribeBecomdAnchorReq", "SubscribeBecomdAnchorResp",
                                "SubscribeMoveAnchor", "QueryIfFansReq", "QueryIfFansResp",});

        // Returning null tells the runtime that this file has no extensions to register.
        return null;
    }
}

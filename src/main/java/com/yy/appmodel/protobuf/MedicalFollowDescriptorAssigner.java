/*
 * Fills in the static descriptor and field-accessor-table fields of MedicalFollowProtoParser once
 * protobuf has built the file descriptor for this schema. The root is stored first. Each of the
 * six top-level message types, at positions 0 through 5 in declaration order, then gets a
 * FieldAccessorTable whose camel-case names must match that message's fields in count and order.
 */
package com.yy.appmodel.protobuf;

final class MedicalFollowDescriptorAssigner implements
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    /** {@inheritDoc} */
    @Override
    public final com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
        // This is assigned before the lookups below, which read the message types through
        // MedicalFollowProtoParser.getDescriptor() rather than through root.
        MedicalFollowProtoParser.descriptor = root;
        // Index 0 is the first declared message, and DocUid resolves to accessors such as
        // getDocUid.
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_AddFollowReq_descriptor = MedicalFollowProtoParser.getDescriptor()
                .getMessageTypes().get(0);
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_AddFollowReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalFollowProtoParser.internal_static_protocol_medical_follow_AddFollowReq_descriptor,
                new java.lang.String[] { "DocUid", });
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_AddFollowResp_descriptor = MedicalFollowProtoParser.getDescriptor()
                .getMessageTypes().get(1);
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_AddFollowResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalFollowProtoParser.internal_static_protocol_medical_follow_AddFollowResp_descriptor,
                new java.lang.String[] { "DocUid", });
        // Indices 1 to 3 each carry the single name DocUid. There is still one table per message,
        // because a table can only resolve names against the fields of its own descriptor.
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_CancelFollowReq_descriptor = MedicalFollowProtoParser.getDescriptor()
                .getMessageTypes().get(2);
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_CancelFollowReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalFollowProtoParser.internal_static_protocol_medical_follow_CancelFollowReq_descriptor,
                new java.lang.String[] { "DocUid", });
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_CancelFollowResp_descriptor = MedicalFollowProtoParser.getDescriptor()
                .getMessageTypes().get(3);
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_CancelFollowResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalFollowProtoParser.internal_static_protocol_medical_follow_CancelFollowResp_descriptor,
                new java.lang.String[] { "DocUid", });
        // Index 4 declares no fields, so its name array is empty.
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_GetFollowListReq_descriptor = MedicalFollowProtoParser.getDescriptor()
                .getMessageTypes().get(4);
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_GetFollowListReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalFollowProtoParser.internal_static_protocol_medical_follow_GetFollowListReq_descriptor,
                new java.lang.String[] {});
        // Index 5 is the last position used, so the schema must declare at least six top-level
        // messages, or List.get throws.
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_GetFollowListResp_descriptor = MedicalFollowProtoParser.getDescriptor()
                .getMessageTypes().get(5);
        MedicalFollowProtoParser.internal_static_protocol_medical_follow_GetFollowListResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalFollowProtoParser.internal_static_protocol_medical_follow_GetFollowListResp_descriptor,
                new java.lang.String[] { "DocUid", });
        // Returning null means no extension registry is needed, so protobuf keeps the file
        // descriptor exactly as it was built.
        return null;
    }
}

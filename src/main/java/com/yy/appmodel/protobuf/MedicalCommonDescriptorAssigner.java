/*
 * Fills in the static descriptor and field-accessor-table fields of MedicalCommonProtoParser once
 * protobuf has built the file descriptor for this schema. assignDescriptors first stores the root,
 * then walks the root's top-level message types by position, 0 through 19, and pairs each with a
 * FieldAccessorTable built from that message's camel-case field names. The positions follow the
 * order in which messages are declared in the schema. Reordering, inserting or removing a message
 * there shifts every later index here along with it.
 */
package com.yy.appmodel.protobuf;

final class MedicalCommonDescriptorAssigner implements
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    /** {@inheritDoc} */
    @Override
    public final com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
        // This is assigned before any of the lookups below, which all reach the message types
        // through MedicalCommonProtoParser.getDescriptor() rather than through root.
        MedicalCommonProtoParser.descriptor = root;
        // getMessageTypes() lists only top-level messages, in declaration order, so index 0 must
        // be the first message declared. List.get throws IndexOutOfBoundsException if the schema
        // declares fewer messages than the highest index used here, which is 19.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_OfficeInfo_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(0);
        // The name array holds one camel-case entry per field of the message, in field declaration
        // order. Protobuf puts prefixes such as get, set and has in front of each entry to find
        // the generated accessor methods by reflection, so "Id" resolves to getId.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_OfficeInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_OfficeInfo_descriptor,
                new java.lang.String[] { "Id", "Name", });
        // Index 1 is the second declared message.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_DoctorProfile_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(1);
        // There are six names here, so the message at index 1 must declare exactly six fields,
        // DocUid through Complete, in this order.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_DoctorProfile_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_DoctorProfile_descriptor,
                new java.lang.String[] { "DocUid", "Hospital", "Office",
                        "Title", "Description", "Complete", });
        // Index 2 has two fields, MsgId and then Timestamp. Each name is paired with a field by
        // its position in the array, not by its field number.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsgIdentity_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(2);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsgIdentity_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsgIdentity_descriptor,
                new java.lang.String[] { "MsgId", "Timestamp", });
        // Index 3 has three names. FromUid is matched to the first declared field, ToUid to the
        // second and Detail to the third.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsgCommon_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(3);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsgCommon_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsgCommon_descriptor,
                new java.lang.String[] { "FromUid", "ToUid", "Detail", });
        // Identity and Common name the two fields of index 4. Whatever types those fields have,
        // their accessors are looked up the same way, as getIdentity and getCommon.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsg_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(4);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsg_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_ImMsg_descriptor,
                new java.lang.String[] { "Identity", "Common", });
        // Index 5 has a single field, so its name array has exactly one entry.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_RespHeader_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(5);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_RespHeader_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_RespHeader_descriptor,
                new java.lang.String[] { "RespCode", });
        // Both Device and Role here belong only to index 6. Each table is tied to its own
        // descriptor, so the Role name in the next table is separate.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_LoginReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(6);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_LoginReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_LoginReq_descriptor,
                new java.lang.String[] { "Device", "Role", });
        // ProfileComplete keeps both words capitalised, so it resolves to getProfileComplete and
        // setProfileComplete. PingInterval follows the same pattern.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_LoginResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(7);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_LoginResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_LoginResp_descriptor,
                new java.lang.String[] { "Role", "Office", "PingInterval",
                        "ProfileComplete", });
        // Index 8, with DocUid as its only field.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorProfileReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(8);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorProfileReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorProfileReq_descriptor,
                new java.lang.String[] { "DocUid", });
        // Index 9 and index 10 both use the name DocProfile. Each still needs its own table,
        // because the name is resolved against a different message's fields.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorProfileResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(9);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorProfileResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorProfileResp_descriptor,
                new java.lang.String[] { "DocProfile", });
        MedicalCommonProtoParser.internal_static_protocol_medical_common_SetDoctorProfileReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(10);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_SetDoctorProfileReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_SetDoctorProfileReq_descriptor,
                new java.lang.String[] { "DocProfile", });
        // Index 11 is the first message here that has no fields.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_SetDoctorProfileResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(11);
        // An empty name array matches a message that declares no fields. The table is still built
        // and stored like the others.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_SetDoctorProfileResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_SetDoctorProfileResp_descriptor,
                new java.lang.String[] {});
        // Index 12 has two names, DocUid then Uid.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorEvaluationReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(12);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorEvaluationReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorEvaluationReq_descriptor,
                new java.lang.String[] { "DocUid", "Uid", });
        // Index 13 repeats DocUid and Uid and adds Evaluation as its third field. The repeated
        // names do not clash, because each table is built only from its own descriptor.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorEvaluationResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(13);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorEvaluationResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_GetDoctorEvaluationResp_descriptor,
                new java.lang.String[] { "DocUid", "Uid", "Evaluation", });
        // Index 14 has two names, DocUid then Evaluation.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_EvaluateDoctorReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(14);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_EvaluateDoctorReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_EvaluateDoctorReq_descriptor,
                new java.lang.String[] { "DocUid", "Evaluation", });
        // Index 15 carries the same two names as index 14, in the same order.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_EvaluateDoctorResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(15);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_EvaluateDoctorResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_EvaluateDoctorResp_descriptor,
                new java.lang.String[] { "DocUid", "Evaluation", });
        // Index 16 has two fields, Nickname and then Msg.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_FeedbackReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(16);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_FeedbackReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_FeedbackReq_descriptor,
                new java.lang.String[] { "Nickname", "Msg", });
        // Indices 17, 18 and 19 all take empty name arrays, so each of these messages must declare
        // no fields.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_FeedbackResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(17);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_FeedbackResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_FeedbackResp_descriptor,
                new java.lang.String[] {});
        MedicalCommonProtoParser.internal_static_protocol_medical_common_PingReq_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(18);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_PingReq_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_PingReq_descriptor,
                new java.lang.String[] {});
        // Index 19 is the highest index used, so the schema must declare at least twenty top-level
        // messages.
        MedicalCommonProtoParser.internal_static_protocol_medical_common_PingResp_descriptor = MedicalCommonProtoParser.getDescriptor()
                .getMessageTypes().get(19);
        MedicalCommonProtoParser.internal_static_protocol_medical_common_PingResp_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                MedicalCommonProtoParser.internal_static_protocol_medical_common_PingResp_descriptor,
                new java.lang.String[] {});
        // Returning null tells protobuf there are no extensions to register. The file descriptor
        // is then used as built and is not parsed again with an extension registry.
        return null;
    }
}

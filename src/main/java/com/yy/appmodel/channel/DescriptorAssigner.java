/*
 * Binds the message descriptors of one protobuf schema file to static fields of
 * MedicalChannelProtoParser once the protobuf runtime has built that file's FileDescriptor.
 * assignDescriptors first stores the file descriptor. It then walks the top-level message types by
 * index from 0 to 42, plus the first nested type of two of them, and stores each Descriptor next
 * to a GeneratedMessage.FieldAccessorTable made from a fixed list of camel-case field names.
 * Reflective protobuf access uses those tables to reach a message's getters and its builder's
 * setters field by field. The indices and the name lists are both positional, so they stay correct
 * only while the schema keeps the same message order and field order.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

//定义消息描述
final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    /**
     * Invoked through the InternalDescriptorAssigner interface with the FileDescriptor the
     * protobuf runtime has just built. All of its work is side effect: after the file descriptor,
     * 45 descriptor-and-table pairs are written into MedicalChannelProtoParser. Each table is
     * built right after its descriptor, so the constructor receives the descriptor that was just
     * assigned. An exception partway through leaves the earlier fields set and the later ones
     * untouched.
     */
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
        // The parameter is kept in the parser's static field before any other step; every lookup
        // below goes through MedicalChannelProtoParser.getDescriptor() rather than reading the
        // parameter again.
        MedicalChannelProtoParser.descriptor = descriptor;
        // getMessageTypes() lists only the file's top-level messages, in their declaration order,
        // so index 0 is the first message declared in the schema. If the file holds fewer messages
        // than an index used here, get throws IndexOutOfBoundsException and assignment stops at
        // that line.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_ResponsePacketCommon_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(0);
        // FieldAccessorTable pairs the i-th camel-case name with the i-th field of the descriptor
        // and later resolves accessor methods from those names by reflection. The single entry
        // RespCode therefore ties field 0 of this message to methods such as getRespCode and
        // hasRespCode on the message and setRespCode and clearRespCode on its builder.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_ResponsePacketCommon_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_ResponsePacketCommon_descriptor, new String[]{"RespCode"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_DoctorInfo_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(1);
        // Five names mean the message is expected to declare five fields in exactly this order:
        // UserId goes with field 0 and Gender with field 4. Reordering or renaming fields in the
        // schema without making the same change here binds accessors to the wrong field or leaves
        // a method that cannot be found.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_DoctorInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_DoctorInfo_descriptor, new String[]{"UserId", "YyNumber", "Nick", "Role", "Gender"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_KeyInfo_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(2);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_KeyInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_KeyInfo_descriptor, new String[]{"DoctorUid"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EnterChannelReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(3);
        // An empty name array matches a message that declares no fields, so the table holds no
        // field accessors; the same holds for QueryDoctorReq, GetAllQuestionReq and
        // QueryOpenVideoReq below. If a field is ever added to one of these messages, its
        // camel-case name has to be added to the array at the field's position.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EnterChannelReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EnterChannelReq_descriptor, new String[0]);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EnterChannelResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(4);
        // RespCommon is position 0 here and in every table below whose message name ends in Resp,
        // so in those messages the other fields start at position 1; here Keyinfo is field 1 and
        // VipLevel is field 3.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EnterChannelResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EnterChannelResp_descriptor, new String[]{"RespCommon", "Keyinfo", "IsDoctor", "VipLevel"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_CreateLiveReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(5);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_CreateLiveReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_CreateLiveReq_descriptor, new String[]{"UserNumber", "HaveVideo", "Expand", "FirstMaiRole"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_CreateLiveResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(6);
        // Names must match the accessor methods character for character, so they keep the schema's
        // spelling, NonFirstMaiCanOpenVedioFlag included; changing the spelling here alone would
        // make the reflective method lookup fail. Seven names mean seven fields, from RespCommon
        // at 0 through CanVideo at 6.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_CreateLiveResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_CreateLiveResp_descriptor, new String[]{"RespCommon", "HeartbeatInterval", "HaveVideo", "RecordingId", "NonFirstMaiCanOpenVedioFlag", "RecordingFlag", "CanVideo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_ComperesHeartbeatReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(7);
        // UserNumber and HaveVideo also open the CreateLiveReq table. A name is resolved only
        // against the message and builder that its own table belongs to, so repeats across
        // messages never clash.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_ComperesHeartbeatReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_ComperesHeartbeatReq_descriptor, new String[]{"UserNumber", "HaveVideo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_ComperesHeartbeatResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(8);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_ComperesHeartbeatResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_ComperesHeartbeatResp_descriptor, new String[]{"RespCommon", "ViewerNumber"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_LiveStartBroadcast_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(9);
        // Case matters in these names: this table uses Doctorinfo while AddDoctorResp and
        // AddDoctorNotice use DoctorInfo. Each must stay as its own schema field produces it,
        // because the method names are derived from it.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_LiveStartBroadcast_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_LiveStartBroadcast_descriptor, new String[]{"Doctorinfo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(10);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveReq_descriptor, new String[]{"Reason", "HaveVideo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(11);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveResp_descriptor, new String[]{"RespCommon", "HaveVideo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveBroadcast_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(12);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveBroadcast_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_EndLiveBroadcast_descriptor, new String[]{"Reason"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(13);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorReq_descriptor, new String[]{"YyNumber"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(14);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorResp_descriptor, new String[]{"RespCommon", "DoctorInfo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(15);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddDoctorNotice_descriptor, new String[]{"DoctorInfo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(16);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorReq_descriptor, new String[]{"DoctorUid"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(17);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorResp_descriptor, new String[]{"RespCommon", "DoctorUid"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(18);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_RemoveDoctorNotice_descriptor, new String[]{"DoctorUid"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryDoctorReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(19);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryDoctorReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryDoctorReq_descriptor, new String[0]);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryDoctorResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(20);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryDoctorResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryDoctorResp_descriptor, new String[]{"RespCommon", "ChannelTotalDoctor", "DoctorinfoList"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_KeyInfoBroadCast_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(21);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_KeyInfoBroadCast_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_KeyInfoBroadCast_descriptor, new String[]{"Keyinfo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(22);
        // Doctorid and SubscribeFlag are fields 0 and 1 here and in SubscribeUserNotice, but
        // fields 1 and 2 in SubscribeResp, where RespCommon takes position 0; the position belongs
        // to each message, not to the name.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeReq_descriptor, new String[]{"Doctorid", "SubscribeFlag"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(23);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeResp_descriptor, new String[]{"RespCommon", "Doctorid", "SubscribeFlag"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeUserNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(24);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeUserNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_SubscribeUserNotice_descriptor, new String[]{"Doctorid", "SubscribeFlag"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(25);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionReq_descriptor, new String[]{"Sn", "Content"});
        // QuestionInfo takes index 26, between AddQuestionReq at 25 and AddQuestionResp at 27, so
        // the indices follow declaration order in the schema rather than any grouping of requests
        // and responses. Inserting or moving a top-level message there would shift every later
        // index by one, and each later field would then hold the descriptor of a neighbouring
        // message.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_QuestionInfo_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(26);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_QuestionInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_QuestionInfo_descriptor, new String[]{"Id", "CreatUid", "Content", "PraiseCount", "Timestamp"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(27);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionResp_descriptor, new String[]{"RespCommon", "Sn", "QuestionInfo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(28);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_AddQuestionNotice_descriptor, new String[]{"QuestionInfo"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(29);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionReq_descriptor, new String[]{"Id"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(30);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionResp_descriptor, new String[]{"RespCommon", "Id"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(31);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_DelQuestionNotice_descriptor, new String[]{"Id"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(32);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionReq_descriptor, new String[]{"Id"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(33);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionResp_descriptor, new String[]{"RespCommon", "Id"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(34);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_descriptor, new String[]{"PraiseNum"});
        // PraiseNumInfo is a nested message, so it is reached through getNestedTypes() of the
        // PraiseQuestionNotice descriptor, not through getMessageTypes(). That descriptor is read
        // from the static field set two lines above, so that assignment has to run before this
        // line. Index 0 is the first message nested inside PraiseQuestionNotice.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_PraiseNumInfo_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_descriptor.getNestedTypes().get(0);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_PraiseNumInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_PraiseQuestionNotice_PraiseNumInfo_descriptor, new String[]{"Id", "Num"});
        // Top-level numbering continues at 35 right after 34, because nested types are counted
        // only inside their parent and take no index in getMessageTypes().
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(35);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionReq_descriptor, new String[0]);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(36);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_descriptor, new String[]{"RespCommon", "QuestionAndUserIspraiseInfo"});
        // Same pattern as PraiseNumInfo: the nested QuestionAndUserIsPraiseInfo comes from the
        // GetAllQuestionResp descriptor assigned two lines earlier. The parent's name list spells
        // its field QuestionAndUserIspraiseInfo, and the nested table expects QuestionInfo at
        // field 0 and IsPraise at field 1.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_QuestionAndUserIsPraiseInfo_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_descriptor.getNestedTypes().get(0);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_QuestionAndUserIsPraiseInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_GetAllQuestionResp_QuestionAndUserIsPraiseInfo_descriptor, new String[]{"QuestionInfo", "IsPraise"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryUserInfoReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(37);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryUserInfoReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryUserInfoReq_descriptor, new String[]{"Uid"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryUserInfoResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(38);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryUserInfoResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryUserInfoResp_descriptor, new String[]{"RespCommon", "Uid", "NickName", "Sign", "Intro"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryOpenVideoReq_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(39);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryOpenVideoReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryOpenVideoReq_descriptor, new String[0]);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryOpenVideoResp_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(40);
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryOpenVideoResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_QueryOpenVideoResp_descriptor, new String[]{"RespCommon"});
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_UserJoinMaiResNotice_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(41);
        // ToUid and JoinRes are fields 0 and 1 of the message at index 41; the lookup that follows
        // uses the highest index in the method.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_UserJoinMaiResNotice_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_PCPS_UserJoinMaiResNotice_descriptor, new String[]{"ToUid", "JoinRes"});
        // Index 42 is the highest top-level index used, so the schema must declare at least 43
        // top-level messages for this call to complete.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_Medical_descriptor = (Descriptors.Descriptor) MedicalChannelProtoParser.getDescriptor().getMessageTypes().get(42);
        // Medical gets the longest list, 46 names, so its table expects 46 fields in this order:
        // BusinessType is field 0, Sn is field 4, EnterChannelReq is field 5, UserJoinMaiResNotice
        // is field 42, and Uid, SendTime and Sequence are fields 43 to 45. Adding a field to this
        // message in the schema means inserting its camel-case name here at the same position;
        // otherwise the names and fields fall out of step.
        MedicalChannelProtoParser.internal_static_yy_medical_proto_Medical_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MedicalChannelProtoParser.internal_static_yy_medical_proto_Medical_descriptor, new String[]{"BusinessType", "SubchannelId", "Version", "Uri", "Sn", "EnterChannelReq", "EnterChannelResp", "CreatLiveReq", "CreatLiveResp", "ComperesHeartbeatReq", "ComperesHeartbeatResp", "LiveStartBroadcast", "EndLiveReq", "EndLiveResp", "EndLiveBroadcast", "AddDoctorReq", "AddDoctorResp", "AddDoctorNotice", "RemoveDoctorReq", "RemoveDoctorResp", "RemoveDoctorNotice", "QueryDoctorReq", "QueryDoctorResp", "KeyInfoBroadcast", "SubscribeReq", "SubscribeResp", "SubscribeUserNotice", "AddQuestionReq", "AddQuestionResp", "AddQuestionNotice", "DelQuestionReq", "DelQuestionResp", "DelQuestionNotice", "PraiseQuestionReq", "PraiseQuestionResp", "PraiseQuestionNotice", "GetAllQuestionReq", "GetAllQuestionResp", "QueryUserInfoReq", "QueryUserInfoResp", "QueryOpenVideoReq", "QueryOpenVideoResp", "UserJoinMaiResNotice", "Uid", "SendTime", "Sequence"});
        // Returning null tells the protobuf runtime that no ExtensionRegistry is needed, so the
        // file descriptor is not parsed again to resolve extensions used as custom options.
        return null;
    }
}

/*
 * Binds the medical-live file descriptor and its message descriptors into static fields of
 * MedicalLiveProtoParser once the protobuf runtime has built the file. Each top-level message is
 * picked by its position in getMessageTypes(). The two nested messages are picked by position in
 * their parent's getNestedTypes(). Each message then gets a FieldAccessorTable built from its
 * camel-case field names. The order of steps matters: root is stored first, and each nested lookup
 * runs only after its parent's descriptor has been assigned.
 */
package com.yy.appmodel.protobuf;

// Fills in the message descriptors and field accessor tables once the file descriptor is built.
final class MedicalLiveDescriptorAssigner implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  /**
   * The protobuf runtime passes the finished file descriptor here. The method's only effect is
   * writing the descriptor and accessor-table statics of MedicalLiveProtoParser, and it returns no
   * registry.
   */
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      com.google.protobuf.Descriptors.FileDescriptor root) {
    // Root goes into the shared static before any message type is fetched through getDescriptor()
    // in the steps below.
    MedicalLiveProtoParser.descriptor = root;
    // getMessageTypes() lists top-level messages in declaration order, so index 0 is the first
    // message declared. Every index below depends on that order, and adding or reordering messages
    // in the schema shifts these numbers.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_RespHeader_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(0);
    // The name array holds one camel-case name per field of the message, in field order. The
    // runtime derives accessor method names from these strings, so renaming or reordering a field
    // means changing its entry here as well.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_RespHeader_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_RespHeader_descriptor,
        new java.lang.String[] { "RespCode", });
    // ActInfo is top-level index 1. Its seven names, ActId through ActStatus, mean the message has
    // seven fields in that order.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_ActInfo_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(1);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_ActInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_ActInfo_descriptor,
        new java.lang.String[] { "ActId", "ActCreateUid", "ActTitle", "ActDesc", "ActStartTimestamp", "ActImgUrl", "ActStatus", });
    // QuestionInfo is index 2 and lists eight fields. The question, add, delete and praise
    // messages below reuse the names QuestionInfo, QuestionId and ActId for their fields.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_QuestionInfo_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(2);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_QuestionInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_QuestionInfo_descriptor,
        new java.lang.String[] { "QuestionId", "QuestionCreateUid", "QuestionCreateNick", "QuestionContent", "PraiseCount", "QuestionTimestamp", "Gender", "Age", });
    // DoctorInfo, index 3, has the longest list of any message here except the MedicalLive
    // envelope: thirteen names ending with Gender and Birthday.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_DoctorInfo_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(3);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_DoctorInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_DoctorInfo_descriptor,
        new java.lang.String[] { "DoctorUid", "Nick", "Hospital", "OfficeId", "OfficeName", "TitleId", "TitleName", "Description", "IsAuth", "Avatar", "BindChannelId", "Gender", "Birthday", });
    // From index 4 the messages come as request and response pairs. Here the request carries only
    // ActIds and the matching response only ActInfos.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetActInfoReq_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(4);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetActInfoReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetActInfoReq_descriptor,
        new java.lang.String[] { "ActIds", });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetActInfoResp_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(5);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetActInfoResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetActInfoResp_descriptor,
        new java.lang.String[] { "ActInfos", });
    // The two live notices sit at indices 6 and 7. The start notice carries a LiveType and an
    // ActInfo, and the end notice carries a single Reason field.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PStartLiveNotice_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(6);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PStartLiveNotice_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PStartLiveNotice_descriptor,
        new java.lang.String[] { "LiveType", "ActInfo", });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PEndLiveNotice_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(7);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PEndLiveNotice_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PEndLiveNotice_descriptor,
        new java.lang.String[] { "Reason", });
    // The question-list request names only ActId, and its response at index 9 adds the nested
    // question entries.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsReq_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(8);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsReq_descriptor,
        new java.lang.String[] { "ActId", });
    // This descriptor must be set before the nested-type lookup that follows, because that lookup
    // reads getNestedTypes() from it.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(9);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_descriptor,
        new java.lang.String[] { "ActId", "QuestionAndUserIspraiseInfo", });
    // Nested messages are not counted in getMessageTypes(). This one is get(0) of its parent's
    // nested types, which is why PAddQuestionReq right after it still takes top-level index 10,
    // not 11.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_QuestionAndUserIsPraiseInfo_descriptor =
      MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_descriptor.getNestedTypes().get(0);
    // The nested entry pairs a QuestionInfo with an IsPraise field, giving two accessor names.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_QuestionAndUserIsPraiseInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetQuestionsResp_QuestionAndUserIsPraiseInfo_descriptor,
        new java.lang.String[] { "QuestionInfo", "IsPraise", });
    // Adding a question has three messages in a row (request 10, response 11, notice 12). The
    // request and response both list QuestionInfo then ActId.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionReq_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(10);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionReq_descriptor,
        new java.lang.String[] { "QuestionInfo", "ActId", });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionResp_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(11);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionResp_descriptor,
        new java.lang.String[] { "QuestionInfo", "ActId", });
    // The notice uses the plural QuestionInfos where the request and response use QuestionInfo, so
    // its first field name differs from theirs.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionNotice_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(12);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionNotice_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PAddQuestionNotice_descriptor,
        new java.lang.String[] { "QuestionInfos", "ActId", });
    // Deleting a question has only a notice, at index 13, naming QuestionId and ActId.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PDelQuestionNotice_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(13);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PDelQuestionNotice_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PDelQuestionNotice_descriptor,
        new java.lang.String[] { "QuestionId", "ActId", });
    // Praise messages take indices 14 to 16. The request and response share the same two field
    // names, QuestionId and ActId.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionReq_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(14);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionReq_descriptor,
        new java.lang.String[] { "QuestionId", "ActId", });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionResp_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(15);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionResp_descriptor,
        new java.lang.String[] { "QuestionId", "ActId", });
    // The praise notice must be assigned here before its nested PraiseNumInfo is read from it.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(16);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_descriptor,
        new java.lang.String[] { "PraiseNum", "ActId", });
    // PraiseNumInfo is nested type 0 of the praise notice, so it takes no top-level slot, and
    // PEnterChannelReq continues at top-level index 17.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_PraiseNumInfo_descriptor =
      MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_descriptor.getNestedTypes().get(0);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_PraiseNumInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PPraiseQuestionNotice_PraiseNumInfo_descriptor,
        new java.lang.String[] { "QuestionId", "Num", });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PEnterChannelReq_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(17);
    // The empty name array gives an accessor table with no entries, which matches a request
    // message declaring no fields. PGetServerTimestampReq below follows the same pattern.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PEnterChannelReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PEnterChannelReq_descriptor,
        new java.lang.String[] { });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PEnterChannelResp_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(18);
    // The enter-channel response lists five fields, combining ActInfo, DoctorInfo, a living flag,
    // LiveType and ServerTimestamp.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PEnterChannelResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PEnterChannelResp_descriptor,
        new java.lang.String[] { "ActInfo", "DoctorInfo", "IsLiving", "LiveType", "ServerTimestamp", });
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetServerTimestampReq_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(19);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetServerTimestampReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetServerTimestampReq_descriptor,
        new java.lang.String[] { });
    // The timestamp response at index 20 holds a single ServerTimestamp field.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetServerTimestampResp_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(20);
    MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetServerTimestampResp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_PGetServerTimestampResp_descriptor,
        new java.lang.String[] { "ServerTimestamp", });
    // MedicalLive is top-level index 21, the highest index read here.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_MedicalLive_descriptor =
      MedicalLiveProtoParser.getDescriptor().getMessageTypes().get(21);
    // Its 19 names are Uri, BroadcastSn, RequestSn, RespHeader and one field for each of the 15
    // request, response and notice messages from index 6 up. The PGetActInfo pair is not among
    // them. A message added to this envelope needs its name appended here in field order.
    MedicalLiveProtoParser.internal_static_protocol_medical_live_MedicalLive_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalLiveProtoParser.internal_static_protocol_medical_live_MedicalLive_descriptor,
        new java.lang.String[] { "Uri", "BroadcastSn", "RequestSn", "RespHeader", "StartLiveNotice", "EndLiveNotice", "GetQuestionsReq", "GetQuestionsResp", "AddQuestionReq", "AddQuestionResp", "AddQuestionNotice", "DelQuestionNotice", "PraiseQuestionReq", "PraiseQuestionResp", "PraiseQuestionNotice", "EnterChannelReq", "EnterChannelResp", "GetServerTimestampReq", "GetServerTimestampResp", });
    // Returning null tells the protobuf runtime that no extension registry is needed to re-parse
    // the file's options.
    return null;
  }
}

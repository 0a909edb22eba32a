/*
 * Binds the medical-service file descriptor into MedicalServiceProtoParser statics. Root is stored
 * first, then top-level message 0, MedicalSrv, gets its descriptor and a FieldAccessorTable of its
 * ten field names, in field order.
 */
package com.yy.appmodel.protobuf;

// Fills in the message descriptor and field accessor table once the file descriptor is built.
final class MedicalServiceDescriptorAssigner implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      com.google.protobuf.Descriptors.FileDescriptor root) {
    MedicalServiceProtoParser.descriptor = root;
    MedicalServiceProtoParser.internal_static_protocol_medical_service_MedicalSrv_descriptor =
      MedicalServiceProtoParser.getDescriptor().getMessageTypes().get(0);
    MedicalServiceProtoParser.internal_static_protocol_medical_service_MedicalSrv_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        MedicalServiceProtoParser.internal_static_protocol_medical_service_MedicalSrv_descriptor,
        new java.lang.String[] { "Version", "Uri", "Sn", "RespHeader", "LoginReq", "LoginResp", "FeedbackReq", "FeedbackResp", "PingReq", "PingResp", });
    // Null tells the runtime that no extension registry is needed for re-parsing.
    return null;
  }
}

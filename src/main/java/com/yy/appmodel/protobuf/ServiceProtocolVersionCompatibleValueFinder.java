/*
 * Maps a wire number to MedicalServiceProtoParser.ProtocolVersionCompatible, which is separate
 * from the MedicalLiveProtoParser enum of the same name, through valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class ServiceProtocolVersionCompatibleValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalServiceProtoParser.ProtocolVersionCompatible.valueOf(number);
  }
}

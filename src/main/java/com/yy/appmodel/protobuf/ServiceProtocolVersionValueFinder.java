/*
 * Maps a wire number to its MedicalServiceProtoParser.ProtocolVersion constant by delegating to
 * that enum's valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class ServiceProtocolVersionValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalServiceProtoParser.ProtocolVersion.valueOf(number);
  }
}

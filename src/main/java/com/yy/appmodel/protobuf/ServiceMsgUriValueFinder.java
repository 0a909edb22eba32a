/*
 * Maps a wire number to its MedicalServiceProtoParser.ServiceMsgUri constant by delegating to that
 * enum's valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class ServiceMsgUriValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalServiceProtoParser.ServiceMsgUri.valueOf(number);
  }
}

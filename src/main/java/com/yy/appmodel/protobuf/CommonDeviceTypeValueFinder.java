/*
 * Maps a wire number to its MedicalCommonProtoParser.DeviceType constant by delegating to that
 * enum's valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class CommonDeviceTypeValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalCommonProtoParser.DeviceType.valueOf(number);
  }
}

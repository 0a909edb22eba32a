/*
 * Maps a wire number to MedicalLiveProtoParser.DeviceType, which is separate from the DeviceType
 * enum in MedicalCommonProtoParser, through valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class LiveDeviceTypeValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalLiveProtoParser.DeviceType.valueOf(number);
  }
}

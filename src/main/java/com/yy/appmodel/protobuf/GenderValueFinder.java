/*
 * Maps a wire number to its MedicalLiveProtoParser.Gender constant by delegating to that enum's
 * valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class GenderValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalLiveProtoParser.Gender.valueOf(number);
  }
}

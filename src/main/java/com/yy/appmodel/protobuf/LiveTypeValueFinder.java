/*
 * Maps a wire number to its MedicalLiveProtoParser.LiveType constant by delegating to that enum's
 * valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class LiveTypeValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalLiveProtoParser.LiveType.valueOf(number);
  }
}

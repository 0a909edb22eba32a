/*
 * Maps a wire number to its MedicalLiveProtoParser.Uri constant by delegating to valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class UriValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalLiveProtoParser.Uri.valueOf(number);
  }
}

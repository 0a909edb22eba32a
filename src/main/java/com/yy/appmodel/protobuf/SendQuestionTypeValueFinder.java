/*
 * Maps a wire number to its MedicalLiveProtoParser.SendQuestionType constant by delegating to that
 * enum's valueOf(int).
 */
package com.yy.appmodel.protobuf;

final class SendQuestionTypeValueFinder implements com.google.protobuf.Internal.EnumLiteMap {
  @Override
  public com.google.protobuf.Internal.EnumLite
        findValueByNumber(int number) {
    return MedicalLiveProtoParser.SendQuestionType.valueOf(number);
  }
}

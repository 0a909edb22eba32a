/*
 * Resolves a wire number to its GenderType constant through GenderType.valueOf, for protobuf lite
 * enum lookups.
 */
package com.yy.appmodel.protobuf;

final class GenderTypeConverter implements com.google.protobuf.Internal.EnumLiteMap<MedicalCommonProtoParser.GenderType>
{
    @Override
    public MedicalCommonProtoParser.GenderType findValueByNumber(int number)
    {
        return MedicalCommonProtoParser.GenderType.valueOf(number);
    }
}

/*
 * Resolves a wire number to its RespCode constant through RespCode.valueOf, for protobuf lite enum
 * lookups.
 */
package com.yy.appmodel.protobuf;

final class RespCodeConverter implements com.google.protobuf.Internal.EnumLiteMap<MedicalCommonProtoParser.RespCode>
{
    @Override
    public MedicalCommonProtoParser.RespCode findValueByNumber(int number)
    {
        return MedicalCommonProtoParser.RespCode.valueOf(number);
    }
}

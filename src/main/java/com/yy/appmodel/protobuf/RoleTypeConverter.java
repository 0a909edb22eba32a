/*
 * Resolves a wire number to its RoleType constant through RoleType.valueOf, for protobuf lite enum
 * lookups.
 */
package com.yy.appmodel.protobuf;

final class RoleTypeConverter implements com.google.protobuf.Internal.EnumLiteMap<MedicalCommonProtoParser.RoleType>
{
    @Override
    public MedicalCommonProtoParser.RoleType findValueByNumber(int number)
    {
        return MedicalCommonProtoParser.RoleType.valueOf(number);
    }
}

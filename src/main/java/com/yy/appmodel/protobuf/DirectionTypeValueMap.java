/*
 * Resolves a wire number to a MedicalCommonProtoParser.DirectionType constant by delegating to its
 * valueOf.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.Internal;

final class DirectionTypeValueMap
	implements Internal.EnumLiteMap
{
    @Override
    public final Internal.EnumLite findValueByNumber(int i)
    {
        return MedicalCommonProtoParser.DirectionType.valueOf(i);
    }
}

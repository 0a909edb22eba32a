/*
 * Maps a wire number to the matching subscribe ResponseCode enum constant for protobuf enum
 * lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class MedicalSubscribeResponseCodeMap
    implements Internal.EnumLiteMap {
    MedicalSubscribeResponseCodeMap() {
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return MedicalSubscribeProtoParser.ResponseCode.valueOf(number);
    }
}

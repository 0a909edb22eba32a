/*
 * Maps a wire number to the matching subscribe Service enum constant for protobuf enum lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class SubscribeServiceMap
    implements Internal.EnumLiteMap {
    SubscribeServiceMap() {
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return MedicalSubscribeProtoParser.Service.valueOf(number);
    }
}

/*
 * Maps a wire number to the matching SubscribeType enum constant for protobuf enum lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class SubscribeTypeMap
    implements Internal.EnumLiteMap {
    SubscribeTypeMap() {
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return MedicalSubscribeProtoParser.SubscribeType.valueOf(number);
    }
}

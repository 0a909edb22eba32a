/*
 * Maps a wire number to the matching subscribe Appid enum constant for protobuf enum lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class SubscribeAppidMap
    implements Internal.EnumLiteMap {
    SubscribeAppidMap() {
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return MedicalSubscribeProtoParser.Appid.valueOf(number);
    }
}

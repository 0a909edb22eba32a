/*
 * Maps a wire number to the matching SubscribeProto.Type enum constant, which is the envelope's
 * uri, for protobuf enum lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class SubscribeProtoTypeMap
    implements Internal.EnumLiteMap {
    SubscribeProtoTypeMap() {
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return MedicalSubscribeProtoParser.SubscribeProto.Type.valueOf(number);
    }
}

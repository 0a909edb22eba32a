/*
 * Maps a wire number to the matching channel PacketType enum constant for protobuf enum lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class PacketTypeMap
  implements Internal.EnumLiteMap
{
  @Override
  public final Internal.EnumLite findValueByNumber(int number)
  {
    return MedicalChannelProtoParser.PacketType.valueOf(number);
  }
}

/*
 * Maps a wire number to the matching channel ResponseCode enum constant for protobuf enum lookups.
 */
package com.yy.appmodel.channel;

import com.google.protobuf.Internal;

final class ChannelResponseCodeMap
  implements Internal.EnumLiteMap
{
  @Override
  public final Internal.EnumLite findValueByNumber(int number)
  {
    return MedicalChannelProtoParser.ResponseCode.valueOf(number);
  }
}

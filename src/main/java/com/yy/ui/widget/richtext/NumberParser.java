/*
 * Parses a decimal string to an int, returning 0 when it is not a valid number.
 */
package com.yy.ui.widget.richtext;

public final class NumberParser {

  public static int parseInt(String numberString) {
    try {
      // The parse is done as a long and then cast, so values outside the int range keep only their
      // low 32 bits.
      return (int) Long.parseLong(numberString);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}

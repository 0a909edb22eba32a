package com.yy.ui.widget.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RichTextPatterns {

  /**
   * Escapes brackets so tag names are matched literally in the regex.
   */
  private static String escapeBrackets(String s) {
    return s.replace("[", "\\[").replace("]", "\\]");
  }

  private static Pattern buildTagPattern(String startTag, String endTag) {
    // The content must be one or more characters with no brackets. An empty tag pair does not
    // match.
    return Pattern.compile(escapeBrackets(startTag) + "[^\\[\\]]+" + escapeBrackets(endTag));
  }

  private static final Pattern phonePattern = buildTagPattern("[dyphone]", "[/dyphone]");
  private static final Pattern imgPattern = buildTagPattern("[dyimg]", "[/dyimg]");
  /**
   * "[dyimg][dysnd]x[/dysnd][/dyimg]" matches this but not imgPattern, because that content holds
   * brackets.
   */
  private static final Pattern imgSndPattern = buildTagPattern("[dyimg][dysnd]", "[/dysnd][/dyimg]");
  /** The length that wrapImgSnd puts after the voice file, before the closing tags. */
  private static final Pattern sndLengthPattern = Pattern.compile("\\|(\\d+)" + escapeBrackets("[/dysnd][/dyimg]"));
  private static final Pattern gamePattern = buildTagPattern("[dygame]", "[/dygame]");

  public static final Pattern URL_PATTERN = Pattern.compile(
      "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]",
      Pattern.CASE_INSENSITIVE);

  public static final class TextMatch {
    public int start;
    public int end;
    public String text;

    public TextMatch(int start, int end, String text) {
      this.start = start;
      this.end = end;
      this.text = text;
    }
  }

  /**
   * The output satisfies hasImg only when url is non-empty and bracket-free.
   */
  public static String wrapImg(String url) {
    return '[' + "dyimg" + ']' + url + '[' + '/' + "dyimg" + ']';
  }

  /**
   * A voice message: the recording's file and its length in whole seconds, which hasImgSnd
   * matches when the path is bracket-free.
   */
  public static String wrapImgSnd(String path, int seconds) {
    return "[dyimg][dysnd]" + path + '|' + seconds + "[/dysnd][/dyimg]";
  }

  /** The length in seconds of the voice that wrapImgSnd wrapped, 0 when the text holds none. */
  public static int imgSndSeconds(String text) {
    Matcher matcher = sndLengthPattern.matcher(text);
    return hasImgSnd(text) && matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
  }

  public static boolean hasImg(String text) {
    return imgPattern.matcher(text).find();
  }

  public static boolean hasImgSnd(String text) {
    return imgSndPattern.matcher(text).find();
  }

}

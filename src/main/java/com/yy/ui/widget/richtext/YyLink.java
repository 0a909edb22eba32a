package com.yy.ui.widget.richtext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YyLink {

  private static Pattern pdPattern =
      Pattern.compile("yy://pd-([\\d]{1,10})(/\\[([^\\]]+)\\])?");

  private static Pattern numberPattern =
      Pattern.compile("yy://([\\d]{1,10})");

  private static Pattern pdTicketPattern =
      Pattern.compile("yy://(\\w+)-\\[([\\d]{1,10})\\](/\\[([^\\]]+)\\])?");

  private static Pattern pdSidPattern =
      Pattern.compile("yy://(\\w+)-\\[sid=([\\d]{1,10})&subid=([\\d]{1,10})\\](/\\[([^\\]]+)\\])?");

  public int start;
  public int end;
  public String text;
  public int sid;
  public int subSid;
  public String description;
  public int kind;

  private YyLink(int start, int end, String text, int sid, int subSid, String description) {
    this.start = start;
    this.end = end;
    this.text = text;
    this.sid = sid;
    this.subSid = subSid;
    this.description = description;
    this.kind = 1;
  }

  public static List<YyLink> parseLinks(String text) {
    List<YyLink> links = new ArrayList<YyLink>();

    Matcher numberMatcher = numberPattern.matcher(text);
    while (numberMatcher.find()) {
      int sid = NumberParser.parseInt(numberMatcher.group(1));
      if (sid != 0) {
        links.add(new YyLink(
            numberMatcher.start(), numberMatcher.end(), numberMatcher.group(1),
            sid, 0, sid + ""));
      }
    }

    Matcher matcher = pdPattern.matcher(text);
    while (matcher.find()) {
      int sid = NumberParser.parseInt(matcher.group(1));
      if (sid != 0) {
        links.add(new YyLink(
            matcher.start(), matcher.end(), matcher.group(1), sid, 0, matcher.group(3)));
      }
    }

    Matcher ticketMatcher = pdTicketPattern.matcher(text);
    while (ticketMatcher.find()) {
      // Any prefix other than "pd" is skipped.
      if ("pd".equals(ticketMatcher.group(1))) {
        String number = ticketMatcher.group(2);
        int sid = NumberParser.parseInt(number);
        if (sid != 0) {
          links.add(new YyLink(
              ticketMatcher.start(), ticketMatcher.end(), number, sid, 0, ticketMatcher.group(4)));
        }
      }
    }

    Matcher pdSidMatcher = pdSidPattern.matcher(text);
    while (pdSidMatcher.find()) {
      if ("pd".equals(pdSidMatcher.group(1))) {
        String number = pdSidMatcher.group(2);
        int sid = NumberParser.parseInt(number);
        if (sid != 0) {
          int subSid = NumberParser.parseInt(pdSidMatcher.group(3));
          if (pdSidMatcher.group(3) != null && subSid == 0) {
            continue;
          }
          links.add(new YyLink(
              pdSidMatcher.start(), pdSidMatcher.end(), number, sid, subSid, pdSidMatcher.group(5)));
        }
      }
    }

    return links;
  }

}

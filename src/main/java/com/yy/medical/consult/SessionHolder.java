/*
 * Plain package-visible fields set by the lists that show sessions, plus a static helper that
 * reformats their 14-digit times.
 */
package com.yy.medical.consult;

import com.yy.a.appmodel.consult.ConsultStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One doctor's session of a consultation as a list row holds it. Times are 14-digit
 * yyyyMMddHHmmss numbers.
 */
public final class SessionHolder {
    long consultId;
    long doctorUid;
    long unReadCount;
    long time;
    long reward;
    /**
     * Text fields start empty rather than null.
     */
    String lastAnswerContent = "";
    String content = "";
    String photoUrl = "";
    /** A problem row's: how many doctors answered, its status and the asking user. */
    long doctorCount;
    ConsultStatus consultStatus;
    long uid;

    /** Shows a 14-digit time as "MM-dd HH:mm"; 0 or a malformed time shows nothing. */
    public static String formatTime(long time) {
        try {
            // Parsed with a second formatter in the default time zone and rendered in the same
            // zone, so the hour shown is the hour stored.
            return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(String.valueOf(time)));
        } catch (ParseException e) {
            // Only a parse failure lands here, and it gives an empty string.
            return "";
        }
    }
}

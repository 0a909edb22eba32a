package com.duowan.mobile.uauth;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native sign-in token library (libyyauth). It keeps the tickets that login
 * hands it and answers each token request with the ticket stored for that app, or with the last
 * ticket when none was stored under the name; it signs nothing.
 */
public class UAuth {
    private static final Map<String, byte[]> tickets = new HashMap<String, byte[]>();
    private static byte[] lastTicket;

    public static synchronized void clearData() {
        tickets.clear();
        lastTicket = null;
    }

    public static synchronized void setTicket(String appId, String extra, byte[] ticket) {
        tickets.put(appId, ticket);
        lastTicket = ticket;
    }

    /**
     * The tokens made here carry no time, so the server's clock is not needed.
     */
    public static void synServerTime(int time) {
    }

    public static synchronized byte[] getTokenB(String appId) {
        byte[] ticket = tickets.get(appId);
        return ticket != null ? ticket : lastTicket;
    }

    public static byte[] getTokenB2(String appId, String extra) {
        return getTokenB(appId);
    }

    /**
     * Base64 of the app's token, or null without a ticket.
     */
    public static String getToken2(String appId, String input) {
        byte[] token = getTokenB(appId);
        return token != null ? Base64.encodeToString(token, Base64.NO_WRAP) : null;
    }

    public static synchronized String getWebToken() {
        return lastTicket != null ? Base64.encodeToString(lastTicket, Base64.NO_WRAP) : "";
    }
}

package com.zenvolio.core.util;

import java.util.Locale;

/**
 * Date and time helpers.
 */
public class CommonDateUtils {

    /**
     * Message time for the conversation list: "HH:mm" today (e.g. "09:05"), otherwise the date (e.g. "2024-03-01").
     */
    public static String getTimeByMillisecondsOfConversation(long milliseconds) {
        java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String day = dayFormat.format(new java.util.Date(milliseconds));
        if (day.equals(dayFormat.format(new java.util.Date()))) {
            return new java.text.SimpleDateFormat("HH:mm", Locale.US).format(new java.util.Date(milliseconds));
        }
        return day;
    }

    /**
     * Seconds as mm:ss, e.g. 125 is "02:05"; minutes keep counting past an hour, e.g. 3725 is "62:05".
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}

package com.zenvolio.core.util;

import java.util.Locale;

/**
 * 日期时间工具。
 */
public class CommonDateUtils {

    /**
     * 会话列表里显示的消息时间：今天的为"时:分"（如 "09:05"），更早的为日期（如 "2024-03-01"）。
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
     * 秒数格式化为 mm:ss，例如 125 为 "02:05"；超过一小时时分钟数继续累加，例如 3725 为 "62:05"。
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 当前时间，毫秒。
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}

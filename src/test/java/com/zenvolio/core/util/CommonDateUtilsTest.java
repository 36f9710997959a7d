/*
 * Checks the conversation time format: a time today shows as HH:mm, e.g. 09:05, and an earlier day
 * shows as yyyy-MM-dd.
 */
package com.zenvolio.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class CommonDateUtilsTest {

    @Test
    public void conversationTimeIsHoursAndMinutesTodayAndDateBefore() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("09:05", CommonDateUtils.getTimeByMillisecondsOfConversation(today.getTimeInMillis()));

        Calendar older = Calendar.getInstance();
        // Seconds and milliseconds are left from the current time, which does not change the date
        // shown.
        older.set(2024, Calendar.MARCH, 1, 9, 5);
        assertEquals("2024-03-01", CommonDateUtils.getTimeByMillisecondsOfConversation(older.getTimeInMillis()));
    }
}

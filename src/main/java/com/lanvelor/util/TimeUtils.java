/*
 * Formats durations given in seconds for display.
 */
package com.lanvelor.util;

import java.util.Locale;

public class TimeUtils {
    /** A duration in seconds as "1h 05min", or "45min" under an hour. */
    public static String formatDuration(long seconds) {
        // Whole minutes, rounded down. For example, 3900 seconds gives 65 min, shown as 1h 05min,
        // and 59 seconds gives 0min.
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "min";
        }
        return String.format(Locale.ROOT, "%dh %02dmin", minutes / 60, minutes % 60);
    }
}

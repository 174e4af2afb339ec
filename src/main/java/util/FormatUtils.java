/*
 * Static helpers in two groups. Formatters turn dates, byte counts and millisecond text into
 * display strings. Small readers and writers keep per-video values in the VIDEOPLAYERS
 * preferences, keyed by a prefix followed by the video's id.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Text forms of video data, and the saved positions and seen marks of videos by id. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /**
     * The one preferences file that all these helpers share, private to the app.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
    }

    /** Saves where the video stopped, under "lptrack" + id, where the player reads it back. */
    public static void savePosition(Context context, long position, String id) {
        prefs(context).edit().putLong("lptrack" + id, position).apply();
    }

    /** Records whether the video has been started. */
    public static void markStarted(Context context, boolean started, String id) {
        prefs(context).edit().putBoolean("started" + id, started).apply();
    }

    /** Whether markStarted has recorded the video as started. */
    public static boolean isSeen(Context context, String id) {
        return prefs(context).getBoolean("started" + id, false);
    }

    /** A date, given in milliseconds, as "16 Dec 2026". */
    public static String formatDate(long millis) {
        // A new formatter is made on each call. It uses the default time zone and English month
        // names from Locale.US.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }

    /** A size in bytes in the largest unit that keeps it at 1 or more: steps of 1000 when si, else 1024. */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        String[] names = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int index = 0;
        // Example: 1536 with si false divides once, to 1.5, and prints 1.5 KB. The loop stops at
        // TB, so larger counts print as many TB.
        while (value >= unit && index < names.length - 1) {
            value /= unit;
            index++;
        }
        // Below one unit the raw count is printed, as in 999 B.
        return index == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", value, names[index]);
    }

    /** Milliseconds, given as text, as "mm:ss" or "h:mm:ss"; no value counts as 0. */
    public static String formatDuration(String millis) {
        // Text that is not a whole number throws NumberFormatException.
        long totalSeconds = (millis == null ? 0 : Long.parseLong(millis)) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        // Example: 3725000 is 3725 seconds, which prints 1:02:05. 65000 has no hours and prints
        // 01:05.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

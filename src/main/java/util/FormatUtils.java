package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** Text forms of video data, and the saved positions and seen marks of videos by id. */
public final class FormatUtils {
    private FormatUtils() {
    }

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

    /** Milliseconds, given as text, as "mm:ss" or "h:mm:ss"; no value counts as 0. */
    public static String formatDuration(String millis) {
        long totalSeconds = (millis == null ? 0 : Long.parseLong(millis)) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

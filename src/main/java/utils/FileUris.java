/*
 * Turns a File into a file-scheme Uri with Uri.fromFile.
 */
package utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** The URI that the player opens a file by. */
public final class FileUris {
    private FileUris() {
    }

    public static Uri toUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}

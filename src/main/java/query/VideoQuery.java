/*
 * Holds a context, the MediaStore columns that a video scan asks for, and the list a scan fills.
 * The columns follow the order of VideoItem's fields.
 */
package query;

import android.content.Context;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import model.VideoItem;

/** What a scan of MediaStore's videos reads, and the videos it found. */
public class VideoQuery {
    public final Context context;
    /**
     * resolution is given as a plain column name string, and DATA holds the file's path.
     */
    public final String[] projection = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, "resolution",
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
    /** Empty until a scan fills it. */
    public List<VideoItem> videos = new ArrayList<>();

    public VideoQuery(Context context) {
        this.context = context;
    }
}

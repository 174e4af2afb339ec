/*
 * Runs once a delete is confirmed. For each position, it removes the video's file, its MediaStore
 * row by id, its entry in fragment.videos and its grid cell. It then ends the action mode,
 * dismisses the dialog it was given and fragment.p_dialog, and starts a RescanTask.
 */
package app.videos;

import android.app.Dialog;
import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.ActionMode;

import java.io.File;
import java.util.List;

import model.VideoItem;

/**
 * Delayed step of a delete: removes the selected videos' files and MediaStore rows and takes them
 * out of the grid, then ends the action mode, closes both dialogs and rescans the home lists.
 */
public class DeleteVideosRunnable implements Runnable {
    public final VideosFragment fragment;
    public final List<Integer> positions;
    public final ActionMode actionMode;
    public final Dialog dialog;

    public DeleteVideosRunnable(VideosFragment fragment, List<Integer> positions, ActionMode actionMode, Dialog dialog) {
        this.fragment = fragment;
        this.positions = positions;
        this.actionMode = actionMode;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // From the last position back, so the earlier positions still name the same videos.
        for (int i = positions.size() - 1; i >= 0; i--) {
            // positions must be in ascending order for this backward walk to work. With [1, 3],
            // index 3 goes first, and index 1 still holds its video. Going the other way, removing
            // 1 first would shift the old index 4 into slot 3.
            int pos = positions.get(i);
            VideoItem video = fragment.videos.get(pos);
            new File(video.path).delete();
            fragment.context.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.id), null, null);
            fragment.videos.remove(pos);
            // Notifying once per removal keeps the grid in step with the list as each cell goes.
            fragment.adapter.notifyItemRemoved(pos);
        }
        actionMode.finish();
        dialog.dismiss();
        fragment.p_dialog.dismiss();
        fragment.new RescanTask().execute();
    }
}

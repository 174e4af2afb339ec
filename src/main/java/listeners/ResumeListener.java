/*
 * Handles the resume dialog's button by seeking the activity's player to the position given at
 * construction and then playing through CancelListener.playOn.
 */
package listeners;

import android.content.DialogInterface;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

/** RESUME: plays on from the saved position. */
public class ResumeListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;
    public final long position;

    public ResumeListener(VideoPlayerActivity activity, long position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Seeking before playOn makes playback start from position rather than from wherever the
        // player was.
        activity.seekTo((int) position);
        CancelListener.playOn(activity);
    }
}

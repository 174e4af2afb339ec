/*
 * Restarts playback when a dialog is cancelled. playOn is the shared last step that ResumeListener
 * and TrackSelectListener also use: it starts the activity's player and then updates the
 * play-pause icon so the controls match.
 */
package listeners;

import android.content.DialogInterface;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

/** A cancelled dialog: playback goes on from where it is. */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerActivity activity;

    public CancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        playOn(activity);
    }

    /** Starts playback and shows it on the controls. */
    public static void playOn(VideoPlayerActivity activity) {
        activity.start();
        activity.controller.updatePlayPauseIcon();
    }
}

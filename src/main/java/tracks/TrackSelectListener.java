/*
 * Handles a pick in the audio track dialog. which is the row tapped, and it is mapped through
 * activity.audioTracks to the player's own track index. The dialog is then dismissed and play
 * resumes through playOn.
 */
package tracks;

import android.content.DialogInterface;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

import listeners.CancelListener;

/** Plays the chosen audio track and goes on playing. */
public class TrackSelectListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public TrackSelectListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mediaPlayer.selectTrack(activity.audioTracks.get(which).index);
        dialog.dismiss();
        CancelListener.playOn(activity);
    }
}

/*
 * Inherits CancelListener's onCancel, so cancelling the track dialog just resumes play through
 * playOn.
 */
package tracks;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

import listeners.CancelListener;

/** A cancelled track choice: playback goes on with the same track. */
public class TrackCancelListener extends CancelListener {
    public TrackCancelListener(VideoPlayerActivity activity) {
        super(activity);
    }
}

package listeners;

import android.content.DialogInterface;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

/** START OVER: plays from the beginning. */
public class StartOverListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public StartOverListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.seekTo(0);
        CancelListener.playOn(activity);
    }
}

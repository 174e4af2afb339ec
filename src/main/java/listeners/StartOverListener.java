/*
 * A ResumeListener with position 0, so a click seeks to the start and plays.
 */
package listeners;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

/** START OVER: plays on from the beginning, as RESUME does from a saved position. */
public class StartOverListener extends ResumeListener {
    public StartOverListener(VideoPlayerActivity activity) {
        super(activity, 0);
    }
}

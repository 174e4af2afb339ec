/*
 * Saves the box's state at once to the VIDEOPLAYERS preferences under the key AlwaseStartTrack,
 * the same file that FormatUtils uses. apply updates memory at once but may write to disk later.
 */
package listeners;

import android.content.Context;
import android.widget.CompoundButton;

import com.welmero.infotech.videoplayer.VideoPlayerActivity;

/** The resume question's "Use by default" box: while it is set, the question is not asked. */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoPlayerActivity activity;

    public CheckedChangeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE).edit()
                .putBoolean("AlwaseStartTrack", checked).apply();
    }
}

package app.videos;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Delayed step that opens the player for one video, then shows an ad and closes the progress
 * dialog.
 */
public class PlayVideoRunnable implements Runnable {
    
    /**
     * The fragment.
     */
    public final VideosFragment fragment;
    
    /**
     * Holder whose slot 0 receives the player's arguments.
     */
    public final Bundle[] bundles;
    
    /**
     * Position in fragment.videos of the video to play.
     */
    public final int videoIndex;
    
    /**
     * The intent.
     */
    public final Intent intent;
    
    /**
     * Instantiates a new play videos runnable.
     *
     */
    public PlayVideoRunnable(VideosFragment fragment, Bundle[] bundles, int videoIndex, Intent intent) {
        this.fragment = fragment;
        this.bundles = bundles;
        this.videoIndex = videoIndex;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        // bundles is a one-element array shared with the caller, and slot 0 is replaced on each
        // run.
        bundles[0] = new Bundle();
        bundles[0].putInt("video_index", videoIndex);
        // The cast throws ClassCastException unless fragment.videos is a Serializable list such as
        // ArrayList.
        bundles[0].putSerializable("video_list", (Serializable) fragment.videos);
        intent.putExtra("video_info", bundles[0]);
        // The player activity is started before the ad is shown and the dialog is dismissed.
        fragment.startActivity(intent);
        fragment.adHelper.showAd();
        fragment.p_dialog.dismiss();
    }
}

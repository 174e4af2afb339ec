package app.player.controls;

import android.view.View;

public class HideControlsCallback implements AnimationEndListener {
    public final VideoPlayerControlView playerView;

    public HideControlsCallback(VideoPlayerControlView playerView) {
        this.playerView = playerView;
    }

    /**
     * Runs once the hide animation has finished. It stops the progress ticks (MSG_SHOW_PROGRESS),
     * marks the controls hidden and puts the window back into immersive fullscreen.
     */
    @Override public void onEnd() {
        playerView.handler.removeMessages(VideoPlayerControlView.MSG_SHOW_PROGRESS);
        playerView.controlsShown = false;
        playerView.activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

}

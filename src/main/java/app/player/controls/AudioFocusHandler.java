/*
 * Pauses and resumes playback when audio focus changes for the player view. On transient or
 * permanent loss it pauses only if media is playing, and it sets pausedByFocus. On regaining focus
 * it clears that flag and restarts playback only if the flag was set, so playback the user paused
 * stays paused. A ducking loss changes nothing.
 */
package app.player.controls;

import android.media.AudioManager;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final VideoPlayerControlView playerView;

    public AudioFocusHandler(VideoPlayerControlView playerView) {
        this.playerView = playerView;
    }

    @Override public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (!playerView.mediaControl.isPlaying()) {
                    return;
                }
                playerView.mediaControl.pause();
                playerView.pausedByFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (playerView.pausedByFocus) {
                    playerView.pausedByFocus = false;
                    if (!playerView.mediaControl.isPlaying()) {
                        playerView.mediaControl.start();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (!playerView.mediaControl.isPlaying()) {
                    return;
                }
                playerView.mediaControl.pause();
                playerView.pausedByFocus = true;
                break;
        }
    }

}

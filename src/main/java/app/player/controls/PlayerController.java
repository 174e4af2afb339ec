package app.player.controls;

/** A controller of playback, as PlayerControllerHolder keeps it. */
public interface PlayerController {
}

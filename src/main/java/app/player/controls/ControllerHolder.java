package app.player.controls;

/** Something that holds a PlayerController. */
public interface ControllerHolder {
}

/*
 * Wraps a PlayerController so it can be passed wherever a ControllerHolder is expected.
 */
package app.player.controls;

public class PlayerControllerHolder implements ControllerHolder {
    public final PlayerController controller;

    public PlayerControllerHolder(PlayerController controller) {
        this.controller = controller;
    }

}

/*
 * Overrides the a() callback with an empty body, so that event is ignored.
 */
package app.ads;

public class EmptyAdCallback extends a2.k_2.a {

    public EmptyAdCallback(NativeAdHelper parentManager) {
    }

    @Override
    public void a() {

    }
}

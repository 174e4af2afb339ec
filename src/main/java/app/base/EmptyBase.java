package app.base;

/**
 * Base class whose reset hook does nothing unless a subclass overrides it.
 */
public class EmptyBase {

  public void reset() {
    // No-op default implementation.
  }
}

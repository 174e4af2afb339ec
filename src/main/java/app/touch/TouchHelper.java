package app.touch;

import android.content.Context;
import android.view.GestureDetector;

/** Holds the detector that turns the grid's touches into the listener's taps and long presses. */
public class TouchHelper {
    public final GestureDetector detector;

    public TouchHelper(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }
}

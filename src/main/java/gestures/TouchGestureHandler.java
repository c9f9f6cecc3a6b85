package gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Watches a screen's touches and runs its action on a double tap. */
public final class TouchGestureHandler extends GestureDetector.SimpleOnGestureListener {
    public final Runnable onDoubleTap;
    private final GestureDetector detector;

    public TouchGestureHandler(Context context, Runnable onDoubleTap) {
        this.onDoubleTap = onDoubleTap;
        this.detector = new GestureDetector(context, this);
    }

    /** Feeds one touch event to the detector; true when it completed a gesture. */
    public boolean handleTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onDoubleTap.run();
        return true;
    }
}

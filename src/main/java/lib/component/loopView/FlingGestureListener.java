/*
 * Passes each detected fling's vertical velocity to the LoopView as an inertia scroll and reports
 * the fling as consumed.
 */
package lib.component.loopView;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{

    FlingGestureListener(LoopView loopview)
    {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        loopView.startInertiaScroll(velocityY);
        return true;
    }

    final LoopView loopView;
}

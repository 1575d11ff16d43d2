/*
 * A Runnable that, each time it runs, moves a LoopView's scrollOffset by one step of a decaying
 * velocity and sends message 1000 to the view's handler to redraw. The first run clamps the fling
 * velocity to ±2000. Without looping, reaching either end pins the offset there and sets a small
 * velocity back inward. Once the speed is at most 20, it cancels the scroll and sends message 2000
 * so the handler starts a fling-type smooth scroll.
 */
package lib.component.loopView;

final class InertiaScroller implements Runnable
{

    InertiaScroller(LoopView loopview, float initialVelocity)
    {
        this.loopView = loopview;
        this.initialVelocity = initialVelocity;
        // Float form of Integer.MAX_VALUE, marking that the velocity has not yet been taken from
        // the fling.
        currentVelocity = 2147483647F;
    }

    @Override
    public final void run()
    {
        if (currentVelocity == 2147483647F)
        {
            if (java.lang.Math.abs(initialVelocity) > 2000F)
            {
                if (initialVelocity > 0.0F)
                {
                    currentVelocity = 2000F;
                }
                else
                {
                    currentVelocity = -2000F;
                }
            }
            else
            {
                currentVelocity = initialVelocity;
            }
        }
        if (java.lang.Math.abs(currentVelocity) >= 0.0F && java.lang.Math.abs(currentVelocity) <= 20F)
        {
            loopView.cancelScroll();
            ((LoopView) (loopView)).handler.sendEmptyMessage(2000);
            return;
        }
        // Velocity 1500 moves 15 px; a positive velocity lowers scrollOffset.
        int i = (int)((currentVelocity * 10F) / 1000F);
        LoopView loopview = loopView;
        loopview.scrollOffset = loopview.scrollOffset - i;
        if (!loopView.loop)
        {
            // f is one row's height; the limits run from -initPosition * f to (items.size() - 1 -
            // initPosition) * f, so initPosition 2, f 50 and 10 items give -100 to 350.
            float f = ((LoopView)loopView).lineSpacingMultiplier * ((LoopView)loopView).maxTextHeight;
            if (((LoopView)this.loopView).scrollOffset <= (int)((float)(-((LoopView)loopView).initPosition) * f))
            {
                // After the decay step below, 40 becomes 20, so the next run ends the scroll.
                currentVelocity = 40F;
                loopView.scrollOffset = (int)((float)(-((LoopView)loopView).initPosition) * f);
            } else
                if (((LoopView)this.loopView).scrollOffset >= (int)((float)(-((LoopView)loopView).initPosition + ((LoopView)loopView).items.size() - 1) * f))
                {
                    ((LoopView)this.loopView).scrollOffset = (int)(f * (float)(-((LoopView)loopView).initPosition + ((LoopView)loopView).items.size() - 1));
                    currentVelocity = -40F;
                }
        }
        // The speed shrinks by 20 per run in either direction: 2000 becomes 1980 and -2000 becomes
        // -1980.
        if (currentVelocity < 0.0F)
        {
            currentVelocity = 20F + currentVelocity;
        } else
        {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }

    final LoopView loopView;
    final float initialVelocity;
    float currentVelocity;
}

/*
 * Turns message codes from the scroll helpers into calls on a LoopView: 1000 redraws, 2000 starts
 * a fling-type smooth scroll and 3000 notifies the selection. Other codes are ignored.
 */
package lib.component.loopView;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler
{

    ScrollHandler(LoopView loopview)
    {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // messages are handled on that thread.
        super();
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1000:
                loopView.invalidate();
                break;
            case 2000:
                loopView.smoothScroll(LoopView.ACTION.FLING);
                break;
            case 3000:
                loopView.notifySelection();
                break;
        }
    }

    final LoopView loopView;
}

/*
 * Animates the text of a MarqueeTextView by re-posting message 0 to itself. Each tick moves textX
 * left by 1.2 and redraws 30 ms later. Once the text is far enough off the left edge, it restarts
 * at x 50 after a 500 ms pause. The loop ends when marqueeView.isDetached is set.
 */
package com.valrotec.utils;

import android.os.Handler;
import android.os.Message;

final class MarqueeScrollHandler extends Handler
{

    final MarqueeTextView marqueeView;

    MarqueeScrollHandler(MarqueeTextView p_view)
    {
        super();
        marqueeView = p_view;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                // With textWidth 100, the restart happens once textX drops below -105.
                if (-marqueeView.textX > 5F + marqueeView.textWidth)
                {
                    marqueeView.textX = 50F;
                    marqueeView.invalidate();
                    if (!marqueeView.isDetached)
                    {
                        sendEmptyMessageDelayed(0, 500L);
                    }
                } else
                {
                    marqueeView.textX = (float) ((double) marqueeView.textX - 1.2D);
                    marqueeView.invalidate();
                    if (!marqueeView.isDetached)
                    {
                        sendEmptyMessageDelayed(0, 30L);
                    }
                }
                break;
        }
        super.handleMessage(message);
    }
}

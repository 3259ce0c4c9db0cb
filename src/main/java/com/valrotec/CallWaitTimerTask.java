/*
 * Advances the call-wait clock on each timer run and turns shared call flags into handler messages
 * for CallWaitActivity. Field updates happen on the timer's thread, and all view work is left to
 * the handler. Each run sends 2 to redraw the clock, 8 every sixth run, 4 once per end-of-call
 * flag, and 5 while the media service runs during a call. Code 6 is sent on every run once elapsed
 * has reached 5 during a call.
 */
package com.valrotec;

import android.os.Message;

import java.util.TimerTask;

final class CallWaitTimerTask extends TimerTask {
    final CallWaitActivity activity;

    CallWaitTimerTask(CallWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        activity.seconds = 1 + activity.seconds;
        // Example: 0:59:59 becomes 1:0:0 after one run.
        if (activity.seconds > 59) {
            activity.seconds = 0;
            activity.minutes = 1 + activity.minutes;
            if (activity.minutes > 59) {
                activity.minutes = 0;
                activity.hours = 1 + activity.hours;
            }
        }
        if (Common.iIsCalling) {
            if (activity.elapsed == 5) {
                activity.handler.sendEmptyMessage(6);
            } else {
                activity.elapsed = 1 + activity.elapsed;
            }
        }
        if (Common.iEndCallUIFlag) {
            // The flag is cleared before sending, so each end-of-call signal yields a single code
            // 4.
            Common.iEndCallUIFlag = false;
            activity.handler.sendEmptyMessage(4);
        }
        if (activity.serviceRunning && Common.iIsCalling) {
            activity.handler.sendEmptyMessage(5);
        }
        // slideTicks counts runs from 0 to 5, so code 8 advances the slides once every six runs.
        if (activity.slideTicks == 5) {
            activity.slideTicks = 0;
            activity.handler.sendEmptyMessage(8);
        } else {
            activity.slideTicks = 1 + activity.slideTicks;
        }
        activity.handler.sendEmptyMessage(2);
    }
}

/*
 * Runs the message codes posted to it, such as those from CallWaitTimerTask, on the handler's
 * thread, so every change to CallWaitActivity's views, services and players happens there. Code 2
 * redraws the elapsed clock, 4 ends the wait screen, 5 stops MediaPlayService, 6 ends the screen
 * once the phone rings, 7 builds the slide views, 8 turns the slide pager, and 10 resets audio and
 * stops the ring player. Any other code is ignored.
 */
package com.valrotec;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.valrotec.service.MediaPlayService;

final class CallWaitHandler extends Handler {
    final CallWaitActivity activity;

    CallWaitHandler(CallWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2:
                // Fields are appended as plain numbers with no zero padding, so 1 hour, 2 minutes
                // and 5 seconds shows as 1:2:5.
                activity.statusView.setText((new StringBuilder(String.valueOf(activity.hours))).append(":").append(activity.minutes).append(":").append(activity.seconds).toString());
                return;
            case 4:
                // The service is stopped only while serviceRunning is set, and clearServiceRunning
                // follows each stop.
                if (activity.serviceRunning) {
                    Intent intent = new Intent(activity, MediaPlayService.class);
                    activity.stopService(intent);
                    CallWaitActivity.clearServiceRunning(activity);
                }
                // With auto-answer on, the top window view is removed before the activity
                // finishes.
                if (activity.preferences.getPreferenceBooleanValue("autoanswer")) {
                    activity.clearTopWindow(activity.topView);
                }
                activity.finish();
                return;
            case 5:
                if (activity.serviceRunning) {
                    Intent intent1 = new Intent(activity, MediaPlayService.class);
                    activity.stopService(intent1);
                    CallWaitActivity.clearServiceRunning(activity);
                }
                return;
            case 6:
                // If the phone is not ringing, nothing happens, and the timer repeats code 6 on its
                // next tick.
                if (activity.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                    if (activity.preferences.getPreferenceBooleanValue("autoanswer")) {
                        activity.clearTopWindow(activity.topView);
                    }
                    activity.finish();
                    return;
                }
                break;

            case 7:
                CallWaitActivity.buildSlideViews(activity);
                return;
            case 8:
                // Advance the slide pager, wrapping around after the last page
                if (activity.adPager != null && activity.slideViews != null && activity.circleImages.length != 0) {
                    // Example: with 3 slides the current item goes 0, 1, 2, then back to 0.
                    if (activity.adPager.getCurrentItem() == activity.slideViews.size() - 1) {
                        activity.adPager.setCurrentItem(0);
                    } else {
                        activity.adPager.setCurrentItem(1 + activity.adPager.getCurrentItem());
                    }
                }
                return;
            case 10:
                // Any exception from the audio calls or the player is swallowed, so this code
                // never throws out of the handler.
                try {
                    activity.audioManager.setMicrophoneMute(false);
                    activity.audioManager.setSpeakerphoneOn(false);
                    if (activity.ringPlayer != null) {
                        activity.ringPlayer.stop();
                        activity.ringPlayer.release();
                    }
                    return;
                } catch (Exception exception) {
                    return;
                }
            default:
                return;
        }
    }
}

/*
 * Reacts to telephony call-state changes for the call-wait screen, using flags shared through
 * Common and the activity's audio choices. On ringing it posts message 10 to the activity handler,
 * stops the media play service if the activity says it is running, and may start the auto-answer
 * service. On off-hook it applies the activity's mute and speaker settings. On idle it turns the
 * calling flag into the end-call UI flag. The order matters: iIsCalling is set while ringing and
 * later consumed on idle.
 */
package com.valrotec;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrotec.autoanswer.AutoAnswerIntentService;
import com.valrotec.service.MediaPlayService;

final class CallWaitPhoneStateListener extends PhoneStateListener {

    final CallWaitActivity activity;

    CallWaitPhoneStateListener(CallWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(int callState, String phoneNumber) {
        switch (callState) {
        case TelephonyManager.CALL_STATE_RINGING:
            activity.handler.sendEmptyMessage(10);
            if (activity.serviceRunning) {
                Intent mediaIntent = new Intent(activity,
                        MediaPlayService.class);
                activity.stopService(mediaIntent);
                CallWaitActivity.clearServiceRunning(activity);
            }
            // Auto-answer starts only while iShowAutoAnswer is true. It is cleared here and again
            // on off-hook, so later ringing callbacks skip this branch until something else sets
            // it back.
            if ((Common.iShowAutoAnswer == true)
                    && (activity.preferences
                            .getPreferenceBooleanValue("autoanswer") == true)) {
                Log.i(activity.logTag, "CALL_STATE_RINGING");
                Common.iShowAutoAnswer = false;
                Common.iIsCalling = true;
                Intent autoAnswerIntent = new Intent(activity,
                        AutoAnswerIntentService.class);
                activity.startService(autoAnswerIntent);
            }
            // With auto-answer off, the call is still marked as in progress so that the idle state
            // can raise the end-call flag.
            if (activity.preferences
                    .getPreferenceBooleanValue("autoanswer") == false) {
                Common.iIsCalling = true;
            }
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            activity.handler.sendEmptyMessage(10);
            Log.i(activity.logTag, "CALL_STATE_OFFHOOK");
            Common.iShowAutoAnswer = false;
            // Reapplies the screen's mute and speaker choices each time the call goes off-hook,
            // forcing each one off when its flag is false.
            if (activity.isMuted) {
                activity.audioManager.setMicrophoneMute(true);
            } else {
                activity.audioManager.setMicrophoneMute(false);
            }
            if (activity.isSpeakerOn) {
                activity.audioManager.setSpeakerphoneOn(true);
            } else {
                activity.audioManager.setSpeakerphoneOn(false);
            }
            break;
        case TelephonyManager.CALL_STATE_IDLE:
            // Idle raises iEndCallUIFlag only after a ring has set iIsCalling. Clearing iIsCalling
            // makes repeated idle callbacks trigger it once.
            if (Common.iIsCalling == true) {
                Common.iEndCallUIFlag = true;
                Common.iIsCalling = false;
            }
            break;
        default:
            break;
        }

    }

}

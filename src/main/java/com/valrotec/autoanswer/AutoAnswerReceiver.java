/*
 * Tracks phone state broadcasts to drive auto-answer and the shared call flags. On ringing with
 * the auto-answer preference on, it starts AutoAnswerIntentService and clears iShowAutoAnswer, so
 * later ringing broadcasts do not start it again. On idle, it turns an in-progress call into the
 * end-of-call flag that CallWaitTimerTask picks up.
 */
package com.valrotec.autoanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrotec.Common;
import com.valrotec.utils.PreferencesWrapper;

public class AutoAnswerReceiver extends BroadcastReceiver {
    private PreferencesWrapper preferences;
    private String tag;
    
    public AutoAnswerReceiver() {
        tag = "AutoAnswerReceiver";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(tag, "onReceive");
        // Preferences are read anew on each broadcast, so a changed setting applies from the next
        // one.
        preferences = new PreferencesWrapper(context);
        int callState = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        if(Common.iShowAutoAnswer && preferences.getPreferenceBooleanValue("autoanswer") && intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            Log.i(tag, "正在接听");
            Intent intent1 = new Intent(context, AutoAnswerIntentService.class);
            context.startService(intent1);
            Common.iShowAutoAnswer = false;
            Common.iIsCalling = true;
        }
        // Without auto-answer, a ringing broadcast or a ringing call state still marks a call as in
        // progress.
        if(!preferences.getPreferenceBooleanValue("autoanswer") && (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING) || callState == TelephonyManager.CALL_STATE_RINGING))
            Common.iIsCalling = true;
        if(intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            Log.i(tag, "挂断");
            // Idle raises the end-call flag only if a call was marked, so idle broadcasts without
            // a call leave the flags alone.
            if(Common.iIsCalling) {
                Common.iEndCallUIFlag = true;
                Common.iIsCalling = false;
            }
        }
    }
}

/*
 * Answers a ringing call on the IntentService's worker thread, trying up to four methods in turn.
 * It moves to the next method only when the one before throws. It first calls the hidden telephony
 * interface through reflection, then simulates plugging in a headset and pressing its hook key,
 * then presses the hook key alone, and finally injects a screen tap. If all four throw, it shows a
 * toast and sets Common.iManualReciveCall.
 */
package com.valrotec.autoanswer;

import android.app.Instrumentation;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.valrotec.Common;

import java.lang.reflect.Method;

public class AutoAnswerIntentService extends IntentService {
    
    private String tag;
    
    public AutoAnswerIntentService() {
        super("AutoAnswerIntentService");
        tag = "onHandleIntent";
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The base context sends the broadcasts and shows the final toast.
        Context context = getBaseContext();
        try {
            // Answer through the hidden ITelephony interface
            TelephonyManager telephonymanager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is not public, so it is looked up on the manager's runtime class and
            // made accessible before it is invoked.
            Class class1 = Class.forName(telephonymanager.getClass().getName());
            Method method = class1.getDeclaredMethod("getITelephony", new Class[0]);
            method.setAccessible(true);
            ITelephony itelephony = (ITelephony)method.invoke(telephonymanager, new Object[0]);
            // Both calls go through reflection, so a device lacking either method throws here, and
            // the headset path runs instead.
            ITelephony.class.getMethod("silenceRinger").invoke(itelephony);
            ITelephony.class.getMethod("answerRingingCall").invoke(itelephony);
        } catch(Exception exception) {
            try {
                // Fall back to plugging a virtual headset and pressing its hook button
                Log.i(tag, "answerRingingCall");
                Intent intent1 = new Intent(Intent.ACTION_HEADSET_PLUG);
                // Only dynamically registered receivers get it.
                intent1.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                // In the headset plug broadcast, state 1 marks the headset as plugged in, and
                // microphone 1 says it has a mic.
                intent1.putExtra("state", 1);
                intent1.putExtra("microphone", 1);
                intent1.putExtra("name", "Headset");
                // Each ordered broadcast reaches only receivers that hold CALL_PRIVILEGED.
                context.sendOrderedBroadcast(intent1, "android.permission.CALL_PRIVILEGED");
                Intent intent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                // A down and an up of the headset hook key together form one press.
                KeyEvent keyevent1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                intent2.putExtra(Intent.EXTRA_KEY_EVENT, keyevent1);
                context.sendOrderedBroadcast(intent2, "android.permission.CALL_PRIVILEGED");
                Intent intent3 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent keyevent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                intent3.putExtra(Intent.EXTRA_KEY_EVENT, keyevent2);
                context.sendOrderedBroadcast(intent3, "android.permission.CALL_PRIVILEGED");
                // After the key press, the plug is undone with state 0.
                Intent intent4 = new Intent(Intent.ACTION_HEADSET_PLUG);
                intent4.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                intent4.putExtra("state", 0);
                intent4.putExtra("microphone", 1);
                intent4.putExtra("name", "Headset");
                context.sendOrderedBroadcast(intent4, "android.permission.CALL_PRIVILEGED");
            } catch(Exception exception1) {
                try {
                    // Second fallback: the same hook key press, without the plug and unplug
                    // broadcasts.
                    Log.i(tag, "answerPhoneHeadsethook");
                    Intent intent5 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    KeyEvent keyevent3 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                    intent5.putExtra(Intent.EXTRA_KEY_EVENT, keyevent3);
                    context.sendOrderedBroadcast(intent5, "android.permission.CALL_PRIVILEGED");
                    Intent intent6 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    KeyEvent keyevent4 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                    intent6.putExtra(Intent.EXTRA_KEY_EVENT, keyevent4);
                    context.sendOrderedBroadcast(intent6, "android.permission.CALL_PRIVILEGED");
                } catch (Exception exception2) {
                    try {
                        // Last resort: simulate a tap on the screen
                        Log.i(tag, "answer");
                        Instrumentation instrumentation = new Instrumentation();
                        // The down and up events go to the same fixed point, forming one tap.
                        // sendPointerSync blocks until the event is handled and may not be called
                        // on the main thread, which holds here because onHandleIntent runs on the
                        // worker thread.
                        MotionEvent motionevent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 40F, 230F, 0);
                        instrumentation.sendPointerSync(motionevent);
                        MotionEvent motionevent1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40F, 230F, 0);
                        instrumentation.sendPointerSync(motionevent1);
                    } catch (Exception exc) {
                        // Reached only when the tap injection throws as well.
                        Toast.makeText(context, "\u60a8\u7684\u624b\u673a\u4e0d\u80fd\u81ea\u52a8\u63a5\u542c\uff0c\u8bf7\u60a8\u6536\u5230\u63a5\u542c", 3000).show();
                        Common.iManualReciveCall = true;
                    }
                }
            }
        }
    }
}

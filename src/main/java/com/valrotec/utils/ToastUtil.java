/*
 * Shows toasts from any thread. Calls made on the main looper show at once; calls from other
 * threads are posted to a main-thread Handler as a ToastRunnable. showToastNow cancels the
 * previous toast first, so only the latest message stays on screen.
 */
package com.valrotec.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valrotec.VIVOApplication;

/**
 * 
 * 提示类
 * 
 */
public class ToastUtil
{
    static void showToastNow(String message, int duration)
    {
        if (toast != null)
        {
            toast.cancel();
        }

        toast = Toast.makeText(VIVOApplication.getInstance().mContext, message, duration);
        toast.show();
    }

    private static Toast toast;
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String message)
    {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message, int duration)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            showToastNow(message, duration);
        }
        else
        {
            mHandler.post(new ToastRunnable(message, duration));
        }
    }
}

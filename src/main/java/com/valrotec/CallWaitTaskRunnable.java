package com.valrotec;

/**
 * Wraps CallWaitActivity.loadAdvertBitmaps so it can be posted or scheduled as a Runnable.
 */
final class CallWaitTaskRunnable implements Runnable {
    final CallWaitActivity activity;

    CallWaitTaskRunnable(CallWaitActivity callwaitactivity) {
        activity = callwaitactivity;
    }

    @Override
    public final void run() {
        CallWaitActivity.loadAdvertBitmaps(activity);
    }
}

package com.valrotec;

/**
 * Wraps CallWaitActivity.loadAdvertBitmaps so it can be posted or scheduled as a Runnable.
 */
final class CallWaitTaskRunnable implements Runnable {
    final CallWaitActivity activity;

    CallWaitTaskRunnable(CallWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CallWaitActivity.loadAdvertBitmaps(activity);
    }
}

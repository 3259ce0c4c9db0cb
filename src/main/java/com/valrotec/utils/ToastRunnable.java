/*
 * Carries a toast's message and duration to the main thread, where it calls
 * ToastUtil.showToastNow.
 */
package com.valrotec.utils;

final class ToastRunnable implements Runnable {
    private final String message;
    private final int    duration;

    ToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public final void run() {
        ToastUtil.showToastNow(this.message, this.duration);
    }
}

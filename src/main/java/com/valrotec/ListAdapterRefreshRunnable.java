/*
 * Runnable that calls setListItemAdapter with an empty string and null each time it runs.
 */
package com.valrotec;

final class ListAdapterRefreshRunnable
        implements Runnable {
    final DialActivity activity;

    ListAdapterRefreshRunnable(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setListItemAdapter("", null);
    }
}

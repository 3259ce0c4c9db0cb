package com.valrotec;

import android.content.DialogInterface;

final class ClearHistoryListener
        implements DialogInterface.OnClickListener {
    final DialActivity activity;

    ClearHistoryListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Confirming empties the in-memory call log first, then calls clearCallLog.
    	activity.callLogs.clear();
    	activity.clearCallLog();
    }
}

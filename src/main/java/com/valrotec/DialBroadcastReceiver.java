/*
 * Receives broadcasts for DialActivity: action fresh_contact_ui triggers refreshDataAndUI, action
 * finish closes the activity and ends the process, and any other action is ignored.
 */
package com.valrotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DialBroadcastReceiver
        extends BroadcastReceiver {
    final DialActivity activity;

    DialBroadcastReceiver(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean refresh = intent.getAction().equals("fresh_contact_ui");
        boolean finish = intent.getAction().equals("finish");

        if (refresh) {
            Log.e("mBroadcastReceiver", "DialActivity refreshDataAndUI");
            activity.refreshDataAndUI();
        } else if (finish) {
        	activity.finish();
        	// The process is killed after finish(); System.exit(0) runs only if killProcess
        	// throws.
        	try { 
        		android.os.Process.killProcess( android.os.Process.myPid() );
        	} catch ( Exception e ) {
        		System.exit(0);
        	}
        }
    }
}

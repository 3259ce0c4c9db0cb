/*
 * On a click, opens CallWaitActivity from the chooser and then finishes the chooser, so the
 * chooser does not stay behind it on the back stack.
 */
package com.valrotec.autoanswer;

import android.content.Intent;
import android.view.View;

import com.valrotec.CallWaitActivity;

final class ChooserSipClickListener implements View.OnClickListener {
    final OutgoingCallChooser chooser;

    ChooserSipClickListener(OutgoingCallChooser outgoingcallchooser) {
        chooser = outgoingcallchooser;
    }

    @Override
    public final void onClick(View view) {
        // Places the callback call for the number OutgoingCall stored in Common.iCallNumber.
        chooser.startActivity(new Intent(chooser, CallWaitActivity.class));
        chooser.finish();
    }
}

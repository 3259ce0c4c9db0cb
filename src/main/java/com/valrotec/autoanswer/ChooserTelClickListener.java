/*
 * Handles the chooser's ordinary phone option. It sets iCallFromPhone so OutgoingCall lets the
 * next outgoing call through, dials the saved number with ACTION_CALL, and closes the chooser.
 */
package com.valrotec.autoanswer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrotec.Common;

final class ChooserTelClickListener implements View.OnClickListener {
    final OutgoingCallChooser chooser;

    ChooserTelClickListener(OutgoingCallChooser outgoingcallchooser) {
        chooser = outgoingcallchooser;
    }

    @Override
    public final void onClick(View view) {
        Common.iCallFromPhone = true;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse((new StringBuilder("tel:")).append(Common.iCallNumber).toString()));
        chooser.startActivity(intent);
        chooser.finish();
    }
}

/*
 * Routes taps on the call-log detail screen by view id. The dial grid opens the detail's confirm
 * dialog, and the top-right button closes the screen. The text grid opens an SMS composer for the
 * detail's number. The call icon asks before deleting that number's call-log entries and hands the
 * confirmed delete to DeleteCallLogDialogListener.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

final class CallLogDetailClickListener implements View.OnClickListener {
    final CallLogDetail detail;

    CallLogDetailClickListener(CallLogDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.calllog_detail_dialgrid:
                CallLogDetail.showConfirmDialog(detail);
                break;
            case R.id.txt_right_top:
                detail.finish();
                break;
            case R.id.calllog_detail_dialgrid_text:
                detail.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse((new StringBuilder("smsto:")).append(detail.phoneNumber).toString())));
                break;
            case R.id.holo_call_icon:
                LayoutInflater layoutinflater = LayoutInflater.from(detail);
                // Inflating with a null parent builds the title view without attaching it; the
                // dialog builder then places it as the custom title.
                View view1 = layoutinflater.inflate(R.layout.dialog, null);
                (new AlertDialog.Builder(detail)).setCustomTitle(view1).setMessage(R.string.delete_record).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DeleteCallLogDialogListener(this)).show();
                break;
        }
    }
}

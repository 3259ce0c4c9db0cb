/*
 * Handles the confirm button of the delete-call-log dialog by removing every call-log row whose
 * number equals the detail screen's number.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.Toast;

final class DeleteCallLogDialogListener implements DialogInterface.OnClickListener {
    final CallLogDetailClickListener parent;

    DeleteCallLogDialogListener(CallLogDetailClickListener calllogdetailclicklistener) {
        parent = calllogdetailclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        int deleted = parent.detail.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{
            parent.detail.phoneNumber
        });
        // On success the shared flag is set, and the list is emptied and rebound so the screen
        // shows no entries. When no rows are deleted, a failure toast shows instead.
        if (deleted > 0) {
            Common.deleteCalllogFlag = true;
            parent.detail.callLogs.clear();
            parent.detail.bindAdapter();
        } else {
            Toast.makeText(parent.detail, R.string.delete_record_fail, 3000).show();
        }
    }
}

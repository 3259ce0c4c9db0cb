/*
 * Intercepts outgoing calls to offer a choice of dialing method. It takes the number from the
 * broadcast or the current result data, stores it in Common.iCallNumber, and lets emergency
 * numbers pass unchanged. When the user's settings allow, it cancels the call and opens
 * OutgoingCallChooser. A call started from the chooser's phone option sets iCallFromPhone, so the
 * next broadcast passes the number through and clears that flag.
 */
package com.valrotec.autoanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.valrotec.Common;
import com.valrotec.utils.PreferencesWrapper;

public class OutgoingCall extends BroadcastReceiver {
    private String tag = "OutgoingCall";
    private PreferencesWrapper preferences;
    public static String ignoreNext = "";
    private String phoneNumber = "";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        preferences = new PreferencesWrapper(context);
        if (phoneNumber == null || phoneNumber.length() == 0)
            phoneNumber = getResultData();
        if (phoneNumber == null || phoneNumber.length() == 0)
            return;
        Common.iCallNumber = phoneNumber;
        if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
            ignoreNext = "";
            setResultData(phoneNumber);
        } else {
            Common.getUserInfo(context);
            // Interception needs iCallTip other than 1 and a nonempty own number, both as loaded
            // by getUserInfo just above.
            if (Common.iCallTip != 1 && Common.iMyPhoneNumber.length() != 0)
                if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL) && !Common.iCallFromPhone) {
                    // Cancel the normal call and let the user choose how to dial
                    this.context = context;
                    String number = PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber));
                    Intent intent1 = new Intent(Intent.ACTION_CALL);
                    intent1.setData(Uri.fromParts("csip", number, null));
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // receiver.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setClassName(this.context, OutgoingCallChooser.class.getName());
                    this.context.startActivity(intent1);
                    // Setting null result data cancels the original outgoing call.
                    setResultData(null);
                } else if (Common.iCallFromPhone) {
                    setResultData(phoneNumber);
                    Common.iCallFromPhone = false;
                }
        }
    }
}

package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for PayPal MPL's checkout screen (see PayPal.java). It ends at once: cancelled, and
 * paid only after a test's own PayPal.setPaysForTest(true).
 */
public class PayPalActivity extends Activity {
	static final String DELEGATE = "com.paypal.android.MEP.DELEGATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent()
				.getSerializableExtra(DELEGATE);
		if (PayPal.paysForTest) {
			delegate.onPaymentSucceeded("", "COMPLETED");
			setResult(RESULT_OK);
		} else {
			delegate.onPaymentCanceled("");
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

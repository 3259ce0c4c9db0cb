package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the PayPal Mobile Payments Library (PayPal_MPL.jar), which no registry serves.
 * Only the members the app calls. It is a billing service that answers unpaid: checkout opens
 * PayPalActivity, which ends every payment cancelled; only a test's own call to
 * setPaysForTest(true) makes it end paid.
 */
public class PayPal {
	private static PayPal instance;
	static boolean paysForTest;

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	/** For tests only. */
	public static void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	public void setLanguage(String language) {
	}

	public void setFeesPayer(int feesPayer) {
	}

	public void setShippingEnabled(boolean shippingEnabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	public boolean isLibraryInitialized() {
		return true;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		return new Intent(context, PayPalActivity.class).putExtra(PayPalActivity.DELEGATE,
				(java.io.Serializable) delegate);
	}
}

package com.paypal.android.MEP;

/**
 * Stand-in for PayPal MPL's result callback (see PayPal.java).
 */
public interface PayPalResultDelegate {
	void onPaymentSucceeded(String payKey, String paymentStatus);

	void onPaymentFailed(String paymentStatus, String correlationID, String payKey,
			String errorID, String errorMessage);

	void onPaymentCanceled(String paymentStatus);
}

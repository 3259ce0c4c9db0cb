package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * Stand-in for PayPal MPL's invoice (see PayPal.java): the list the app fills.
 */
public class PayPalInvoiceData {
	private ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}

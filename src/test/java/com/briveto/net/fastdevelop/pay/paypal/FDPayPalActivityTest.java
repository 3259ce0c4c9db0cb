/*
 * Runs FDPayPalActivity's checkout under Robolectric. initPayPal takes a listener that records
 * each callback in events, together with the seller, currency, order and goods settings, and
 * returns the layout that is then shown. Setup finishes on another thread, so the test polls until
 * the start and success events arrive. It then checks the billed amounts, clicks the pay button,
 * runs the PayPalActivity that was started for a result, and hands that result back, expecting the
 * canceled callback last.
 */
package com.briveto.net.fastdevelop.pay.paypal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FDPayPalActivityTest {
	/**
	 * Filled in callback order; the final assertion compares the whole sequence.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Every goods field is a string under the activity's own key constants, so a free item is
	 * expressed by an empty price.
	 */
	private HashMap<String, String> goods(String title, String price, String quantity) {
		HashMap<String, String> g = new HashMap<String, String>();
		g.put(FDPayPalActivity.TITLE, title);
		g.put(FDPayPalActivity.PRICE, price);
		g.put(FDPayPalActivity.QUANTITY, quantity);
		return g;
	}

	@Test
	public void theCheckoutEndsUnpaid() throws Exception {
		FDPayPalActivity activity = Robolectric.buildActivity(FDPayPalActivity.class).setup().get();
		ArrayList<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();
		goodsList.add(goods("话费充值卡", "10.1", "3"));
		// A free gift has no price; it stays off the bill.
		goodsList.add(goods("赠品", "", "1"));
		LinearLayout layout = activity.initPayPal(new FDPayPalActivity.FDPaypalListener() {
			public void paypalInitStart() { events.add("initStart"); }
			public void paypalInitSuccess() { events.add("initSuccess"); }
			public void paypalInitFailure() { events.add("initFailure"); }
			public void paypayClick() { events.add("click"); }
			public void paypaySucess() { events.add("paid"); }
			public void paypayFailure() { events.add("failed"); }
			public void paypayCanceled() { events.add("canceled"); }
		}, "APP-TEST", 0, "zh_CN", "seller@example.com", "示例商户", "USD", "NO1001", goodsList);
		activity.setContentView(layout);
		// The library starts on its own thread and reports back through the activity's handler.
		long end = SystemClock.uptimeMillis() + 5000;
		// Stops at two events, start plus success or failure, or after 5 s so a stalled setup
		// fails the final assertion instead of hanging the test.
		while (events.size() < 2 && SystemClock.uptimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// 10.1 x 3 is billed as 30.3, the subtotal and the item's total alike.
		PayPalPayment payment = activity.exampleSimplePayment();
		assertEquals("30.3", payment.getSubtotal().toString());
		// Item 0 is the priced card; the gift adds no invoice item to index before it.
		assertEquals("30.3", payment.getInvoiceData().getInvoiceItems().get(0).getTotalPrice().toString());

		// Child 0 of the payment layout is the pay button; its click records "click" and starts
		// PayPal for a result.
		activity.layoutSimplePayment.getChildAt(0).performClick();
		ShadowActivity.IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
		// Built from the very intent the activity started, with no user action; receiveResult then
		// passes its result code and intent to the activity's result handling, which must report a
		// cancel.
		PayPalActivity payPal = Robolectric.buildActivity(PayPalActivity.class, checkout.intent).setup().get();
		shadowOf(activity).receiveResult(checkout.intent, shadowOf(payPal).getResultCode(),
				shadowOf(payPal).getResultIntent());

		assertEquals(Arrays.asList("initStart", "initSuccess", "click", "canceled"), events);
	}
}

/*
 * Tests BalanceActivity against the account and back end from MeTestSupport. Online, the balance
 * comes from a request made off the main thread and shows with 元 appended, so tests wait with
 * MeTestSupport.await. Offline, the stored Common.iBalance shows as it is. When the server is
 * silenced, the request goes to balance.php instead and the same text appears.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest extends MeTestSupport {
	/** The balance shows on opening; the refresh button asks again and the back button closes. */
	@Test
	public void showsRefreshesAndCloses() throws Exception {
		BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		TextView balance = (TextView) screen.findViewById(R.id.balance_text);
		// The balance arrives from a background request, so the text is polled until it matches.
		MeTestSupport.await(() -> balance.getText().toString().equals("5.00元"));
		assertEquals("5.00元", balance.getText().toString());
		// The remark line shows the account's validUntil as the back end returns it.
		assertEquals(account.validUntil, ((TextView) screen.findViewById(R.id.remark_text)).getText().toString());

		// Changed on the back end before refreshing, so the new text can only come from a second
		// request.
		account.balance = "8.00";
		Button refresh = (Button) screen.findViewById(R.id.again_button);
		assertEquals(screen.getString(R.string.option_refresh), refresh.getText().toString());
		refresh.performClick();
		MeTestSupport.await(() -> balance.getText().toString().equals("8.00元"));
		assertEquals("8.00元", balance.getText().toString());
		// Two requests: one made on opening and one made by the refresh button.
		assertEquals(2, backend.requests("balance").size());

		Button back = (Button) screen.findViewById(R.id.first_button);
		assertEquals(screen.getString(R.string.option_back), back.getText().toString());
		back.performClick();
		assertTrue(screen.isFinishing());
	}

	/** Offline, a monthly-plan user without plan text sees the stored balance, not an empty line. */
	@Test
	public void offlineAMonthlyPlanWithoutItsTextShowsTheStoredBalance() {
		Common.iBaoyue = 1;
		Common.iBycontent = "";
		Common.iBalance = "5.00";
		// With no active network the screen makes no request and shows Common.iBalance without the
		// 元 suffix.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		assertEquals("5.00", ((TextView) screen.findViewById(R.id.balance_text)).getText().toString());
	}

	/** With no reply from the server, the fallback balance.php answers. */
	@Test
	public void fallbackAnswersWhenTheServerIsSilent() throws Exception {
		MeTestSupport.silenceServer(context);
		BalanceActivity screen = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		TextView balance = (TextView) screen.findViewById(R.id.balance_text);
		MeTestSupport.await(() -> balance.getText().toString().equals("5.00元"));
		assertEquals("5.00元", balance.getText().toString());
		// The fallback was asked once, and its reply shows in the same format as the main
		// server's.
		assertEquals(1, backend.requests("balance.php").size());
	}
}

package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChongZhiActivityTest extends MeTestSupport {
	/** The recharge screen as Me opens it: a type-3 card, amount fixed. */
	private ChongZhiActivity openType3() {
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", 3);
		bundle.putString("NAME", "");
		return Robolectric.buildActivity(ChongZhiActivity.class,
				new Intent(context, ChongZhiActivity.class).putExtra("KEY", bundle)).setup().get();
	}

	private static void submit(ChongZhiActivity screen, String pin, String password) throws Exception {
		((EditText) screen.findViewById(R.id.pin)).setText(pin);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		ShadowToast.reset();
		screen.findViewById(R.id.leftbuttonred).performClick();
		MeTestSupport.await(() -> ShadowToast.getLatestToast() != null);
	}

	/** From the recharge list: a card recharges the number and brings a new cert; used again, it is
	 * refused and the balance stays. */
	@Test
	public void aCardRechargesOnceAndIsRefusedTheSecondTime() throws Exception {
		Common.iRechargSetting = 1;
		Common.saveUserInfo(context);
		ChongZhiListActivity list = Robolectric.buildActivity(ChongZhiListActivity.class).setup().get();
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		ChongZhiActivity screen = Robolectric.buildActivity(ChongZhiActivity.class, open).setup().get();
		assertEquals(screen.getString(R.string.label_mobile_fill),
				((TextView) screen.findViewById(R.id.textViewred)).getText().toString());
		((EditText) screen.findViewById(R.id.amount)).setText("30");
		String oldCert = account.cert;

		submit(screen, "8600000001", "111111");
		assertEquals(screen.getString(R.string.submit_chongzhi_success), ShadowToast.getTextOfLatestToast());
		assertEquals("35.00", account.balance);
		assertNotEquals(oldCert, account.cert);
		assertEquals(account.cert, Common.iCertification);

		submit(screen, "8600000001", "111111");
		assertEquals("该充值卡已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("35.00", account.balance);
	}

	/** A number that is not a mobile number is refused before anything is sent. */
	@Test
	public void aWrongNumberIsRefused() throws Exception {
		ChongZhiActivity screen = openType3();
		((EditText) screen.findViewById(R.id.phone)).setText("12345");
		submit(screen, "8600000004", "444444");
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("pay").isEmpty());
	}

	/** With no reply from the server, the fallback pay.php recharges the own number. */
	@Test
	public void fallbackPayRechargesWhenTheServerIsSilent() throws Exception {
		MeTestSupport.silenceServer(context);
		ChongZhiActivity screen = openType3();
		submit(screen, "8600000004", "444444");
		MeTestSupport.await(() -> backend.requests("pay.php").size() == 1);
		MeTestSupport.await(() -> context.getString(R.string.submit_chongzhi_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(context.getString(R.string.submit_chongzhi_success), ShadowToast.getTextOfLatestToast());
		assertEquals("25.00", account.balance);
	}
}

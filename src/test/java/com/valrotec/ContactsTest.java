package com.valrotec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valrotec.db.SearchPhoneNumberInfoDB;
import com.valrotec.db.SearchPhoneNumberInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void areaLookupGivesCityAndCarrierFromTheShippedData() {
		new SearchPhoneNumberInfoDB(context).openDatabase();

		assertEquals("北京移动", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("13800138000"));
		assertEquals("联通", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("18600000000"));
		assertEquals("", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("17700000000"));
	}
}

/*
 * A Robolectric test that starts the binding intent service with two phone numbers against a local
 * back-end, then checks that each phone got its own number and that two rows reached the local
 * database. setUp registers an account on the back-end, copies the same credentials into the
 * static Common fields and saves them before the service runs. tearDown stops the server. The test
 * polls Common.iDaHaoHashMap because the service runs its work off the test thread.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.valrotec.backend.BackendServer;
import com.valrotec.contacts.KaguPhones;
import com.valrotec.db.DTMFDatabaseHelper;
import com.valrotec.service.DaHaoSerivice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The DaHao binding service, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DaHaoSeriviceTest {

	private Application app;
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = TestBackend.start(app);
		backend.addAccount("13800138000", "123456");
		Common.iMyPhoneNumber = "13800138000";
		Common.iPassword = "123456";
		// Cleared so that the wait loop below ends only once the service has stored a fresh map.
		Common.iDaHaoHashMap = null;
		VIVOApplication.contactList = new ArrayList<KaguPhones>();
		Common.saveUserInfo(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void phonesAreBoundToTheDidNumbers() throws Exception {
		Intent intent = new Intent(app, DaHaoSerivice.class)
				.putStringArrayListExtra("phones", new ArrayList<String>(Arrays.asList("13900000001", "13900000002")));
		Robolectric.buildIntentService(DaHaoSerivice.class, intent).create().startCommand(0, 1);
		// The service works on its own thread.
		long end = System.currentTimeMillis() + 30000;
		// Polls every 20 ms for at most 30 s. A null map means nothing is stored yet, and a size
		// below 2 means only one phone is bound so far.
		while (Common.iDaHaoHashMap == null || Common.iDaHaoHashMap.size() < 2) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertEquals("95013001", Common.iDaHaoHashMap.get("13900000001"));
		assertEquals("95013002", Common.iDaHaoHashMap.get("13900000002"));
		// Opens the "dahao_db" database by name. One row is expected per bound phone, so there
		// should be 2.
		DTMFDatabaseHelper db = new DTMFDatabaseHelper(app, "dahao_db", null, 1);
		Cursor c = db.getCursor();
		assertEquals(2, c.getCount());
		c.close();
		db.close();
	}
}

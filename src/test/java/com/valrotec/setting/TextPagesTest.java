/*
 * Tests four text screens that fetch their text from getmsg by type, show it with real line breaks
 * and keep it in the msg_db database. The back end's settings map holds each type's text under
 * "msg." plus the type. cached reads the stored text for a type straight from DatabaseHelper, and
 * awaitReply waits until the screen's progress dialog closes. The second test seeds the cache and
 * removes the server text, then checks that the cached copy is kept.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextPagesTest extends AccountTestHost {
	@Before
	public void setUp() throws Exception {
		Common.iMyPhoneNumber = MOBILE;
	}

	/**
	 * Opens msg_db version 1 and returns the first row's "string" column for the type, or null
	 * when there is no row; the cursor and helper are closed before returning.
	 */
	private String cached(int type) {
		DatabaseHelper db = new DatabaseHelper(context, "msg_db", null, 1);
		Cursor c = db.getCursor(type);
		String text = c.moveToFirst() ? c.getString(c.getColumnIndex("string")) : null;
		c.close();
		db.close();
		return text;
	}

	/** Waits until the screen's progress dialog is gone: its reply has been handled. */
	static void awaitReply() throws InterruptedException {
		// Waits up to 1000 rounds of 20 ms, about 20 s, while the latest dialog is still showing.
		for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Each page asks getmsg for its own type, shows the text with its line breaks, keeps it in msg_db
	 * and closes with its button. */
	@Test
	public void eachPageFetchesShowsAndCachesItsType() throws Exception {
		// Each row holds the screen class, its text view id, its message type and its close button
		// id.
		Object[][] pages = { { NewFavourableActivity.class, R.id.newfavouable_content, 7, R.id.titlebar_back_button },
				{ ChargeIntroActivity.class, R.id.introTextView, 2, R.id.closeButton },
				{ HelpIntroActivity.class, R.id.helpTextView, 4, R.id.closeButton },
				{ AbountIntroActivity.class, R.id.abount_intro_text, 5, R.id.BackBtn1 } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) page[0];
			int type = (Integer) page[2];
			// Stored texts hold a literal backslash-n, which the screen shows as a real line break
			// while the cache keeps the raw form.
			String text = backend.settings.get("msg." + type);
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			awaitReply();
			assertEquals(screen.getSimpleName(), text.replace("\\n", "\n"),
					((TextView) activity.findViewById((Integer) page[1])).getText().toString());
			assertEquals(screen.getSimpleName(), text, cached(type));
			List<Map<String, String>> asked = backend.requests("getmsg");
			// The last getmsg request must carry this screen's type, so each page asks for its own
			// text.
			assertEquals(String.valueOf(type), asked.get(asked.size() - 1).get("type"));
			activity.findViewById((Integer) page[3]).performClick();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}

	/** The cached copy shows at once; a refused reply leaves it on screen and in the cache. */
	@Test
	public void cachedTextStaysWhenTheServerHasNone() throws Exception {
		DatabaseHelper db = new DatabaseHelper(context, "msg_db", null, 1);
		// Seeds type 2 with a two-line text in its raw escaped form before the screen opens.
		db.insert(2, "1.0", "旧资费\\n第二行");
		db.close();
		// Without "msg.2", the back end has no text for type 2, so its reply refuses.
		backend.settings.remove("msg.2");
		ChargeIntroActivity activity = Robolectric.buildActivity(ChargeIntroActivity.class).setup().get();
		TextView text = (TextView) activity.findViewById(R.id.introTextView);
		assertEquals("旧资费\n第二行", text.getText().toString());
		awaitReply();
		// Exactly one getmsg request was made, and the cached text still shows after its reply.
		assertEquals(1, backend.requests("getmsg").size());
		assertEquals("旧资费\n第二行", text.getText().toString());
		assertEquals("旧资费\\n第二行", cached(2));
	}
}

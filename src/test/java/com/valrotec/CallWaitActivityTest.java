/*
 * Drives the callback wait screen under Robolectric against a local test backend that is started
 * fresh for each test. setUp creates an account and writes the caller's identity and the number to
 * call into Common's static fields before any screen opens. Every screen is opened through open,
 * which records its controller so tearDown can destroy any screen still alive before the server
 * stops. The tests check the call request, the call log, advert paging, a refused call, the
 * fallback URL, the wait-tone service, auto-answer and the outgoing-call chooser, mostly through
 * shadows of the application and system services.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrotec.autoanswer.AutoAnswerIntentService;
import com.valrotec.autoanswer.OutgoingCallChooser;
import com.valrotec.backend.BackendServer;
import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.service.MediaPlayService;
import com.valrotec.standin.SystemContactsProvider;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The callback call: the wait screen, its wait tone, auto-answer and the outgoing-call chooser. */
@RunWith(RobolectricTestRunner.class)
public class CallWaitActivityTest {
	/**
	 * Also written to Common.iMyPhoneNumber, so the "mobile" field of each request can be compared
	 * with it.
	 */
	static final String MOBILE = "13900000008";
	Application context;
	BackendServer server;
	BackendServer.Account account;
	/**
	 * Each controller built by open, in order of opening; tearDown walks this list.
	 */
	final List<ActivityController<CallWaitActivity>> screens = new ArrayList<ActivityController<CallWaitActivity>>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SystemContactsProvider.register();
		// A new server per test, so the request lists read through server.requests start empty.
		server = TestBackend.start(context);
		account = server.addAccount(MOBILE, "123456");
		// A non-zero balance lets the server accept the call; refusedCallShowsTheReasonAndCloses
		// sets "0.00" to get a refusal.
		account.balance = "10.00";
		Common.iMyPhoneNumber = MOBILE;
		Common.iAccount = account.account;
		Common.iCertification = account.cert;
		Common.iZone = "010";
		Common.iShowOrHidePhone = 0;
		Common.iCallTip = 0;
		// Saved before the call target and flags below are set, so those later fields are only set
		// in memory.
		Common.saveUserInfo(context);
		Common.iCallName = "张三";
		// Eight digits, so the screen puts zone "010" in front of it: "010" + "12345678" gives
		// "01012345678".
		Common.iCallNumber = "12345678";
		// Common's fields are static and outlive a test, so these flags are reset here every time.
		Common.iShowAutoAnswer = false;
		Common.iIsCalling = false;
		Common.iEndCallUIFlag = false;
		Common.iCallFromPhone = false;
	}

	@After
	public void tearDown() {
		// the screens' timers are threads of their own: close every screen, as the system would
		for (ActivityController<CallWaitActivity> screen : screens) {
			// A test may already have destroyed its screen, as
			// callRequestReachesServerAndHangUpLogsTheCall does, so only screens still alive are
			// closed.
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		server.stop();
	}

	static String text(CallWaitActivity activity, int id) {
		// Views are looked up under the activity's topView, not the window's content root.
		return ((TextView) activity.topView.findViewById(id)).getText().toString();
	}

	ActivityController<CallWaitActivity> open(Intent intent) {
		// setup() runs the activity through create, start and resume before the controller is
		// returned.
		ActivityController<CallWaitActivity> controller = Robolectric.buildActivity(CallWaitActivity.class, intent).setup();
		screens.add(controller);
		return controller;
	}

	/** The wait screen as the call bar starts it, once the server has taken the call. */
	ActivityController<CallWaitActivity> startCall() throws Exception {
		ActivityController<CallWaitActivity> controller = open(new Intent(context, CallWaitActivity.class));
		final CallWaitActivity activity = controller.get();
		// The title only changes once the asynchronous call reply arrives, so waitFor polls for
		// it; after this returns, the server has recorded the call request.
		TestBackend.waitFor(() -> text(activity, R.id.callwait_title).equals(context.getString(R.string.mobile_phone_will_bound)));
		return controller;
	}

	/**
	 * Drains the application's whole started-service queue and keeps only the intents for the
	 * given class, so entries for other services are consumed and lost; a second call sees only
	 * services started after the first.
	 */
	List<Intent> startedServices(Class<?> service) {
		List<Intent> found = new ArrayList<Intent>();
		Intent intent;
		while ((intent = shadowOf(context).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				found.add(intent);
			}
		}
		return found;
	}

	@Test
	public void callRequestReachesServerAndHangUpLogsTheCall() throws Exception {
		ActivityController<CallWaitActivity> controller = startCall();
		CallWaitActivity activity = controller.get();
		// The first request the server recorded under "call".
		Map<String, String> request = server.requests("call").get(0);
		assertEquals(MOBILE, request.get("mobile"));
		assertEquals(account.account, request.get("account"));
		// a 7- or 8-digit number gets the area code, and "9" goes before it (iShowOrHidePhone 0)
		assertEquals("901012345678", request.get("called"));
		assertEquals("张三", text(activity, R.id.callwait_callername));
		// The shown number carries the zone but not the leading "9" that the request adds.
		assertEquals("01012345678", text(activity, R.id.callwait_callernumber));
		// no media info is given here, so the ring tone can't be prepared: the ring task just ends
		new PlayRingtoneRunnable(activity).run();

		// The shoushe button is pressed before the end button, the order a user would follow.
		activity.topView.findViewById(R.id.callwait_shoushe_btn).performClick();
		activity.topView.findViewById(R.id.callwait_end_btn).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Idling runs the tasks that the destroy posted on the main looper before the phone state
		// changes below.
		shadowOf(Looper.getMainLooper()).idle();
		// the closed screen no longer hears the phone: a later call is not muted as this one was
		shadowOf((TelephonyManager) context.getSystemService("phone")).setCallState(TelephonyManager.CALL_STATE_OFFHOOK,
				"10086");
		assertFalse(((AudioManager) context.getSystemService("audio")).isMicrophoneMute());
		// Try-with-resources closes the cursor; exactly one call-log row must exist for the shown
		// number, an outgoing call that carries the caller name.
		try (Cursor calls = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?",
				new String[] { "01012345678" }, null)) {
			assertEquals(1, calls.getCount());
			calls.moveToFirst();
			assertEquals(CallLog.Calls.OUTGOING_TYPE, calls.getInt(calls.getColumnIndex("type")));
			assertEquals("张三", calls.getString(calls.getColumnIndex("name")));
		}
	}

	@Test
	public void typeOneAdvertsSlideWithTheirDots() throws Exception {
		// Three adverts go into advert_db at version 8: two of type 1 and one of type 9.
		AdvertBaseHelper adverts = new AdvertBaseHelper(context, "advert_db", null, 8);
		adverts.insert("w1", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 1, "http://127.0.0.1/w1");
		adverts.insert("w2", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 1, "http://127.0.0.1/w2");
		adverts.insert("d1", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 9, "http://127.0.0.1/d1");
		adverts.close();
		final CallWaitActivity activity = startCall().get();
		// The pager adapter is set asynchronously, so the test polls for it.
		TestBackend.waitFor(() -> activity.adPager.getAdapter() != null);
		// Only the two type-1 adverts become pages, each with one dot; the type-9 advert appears
		// in neither.
		assertEquals(2, activity.adPager.getAdapter().getCount());
		assertEquals(2, activity.circleContainer.getChildCount());

		// Changing the page swaps the dot drawables: index 1 gets dot_selected and index 0 goes
		// back to dot_none.
		activity.adPager.setCurrentItem(1);
		assertEquals(R.drawable.dot_selected, shadowOf(activity.circleImages[1].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_none, shadowOf(activity.circleImages[0].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refusedCallShowsTheReasonAndCloses() throws Exception {
		// A zero balance makes the server refuse the call; the screen shows the server's reason in
		// a toast and finishes.
		account.balance = "0.00";
		// startCall is not used, because the title never reaches the bound text on a refused call.
		CallWaitActivity activity = open(new Intent(context, CallWaitActivity.class)).get();
		TestBackend.waitFor(activity::isFinishing);
		assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noReplyFallsBackToTheFallbackServer() throws Exception {
		// Binds a free port and closes it at once, so the URL points at a port where nothing
		// listens and the connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			Common.iServiceUrlNormal = "http://127.0.0.1:" + closed.getLocalPort();
		}
		// iUseUrl is set as well, so the first request goes to the dead address.
		Common.iUseUrl = Common.iServiceUrlNormal;
		startCall();
		// Nothing is recorded under "call", but one "call.php" request carries the same called and
		// mobile values, so the fallback path was taken.
		assertTrue(server.requests("call").isEmpty());
		Map<String, String> request = server.requests("call.php").get(0);
		assertEquals("901012345678", request.get("called"));
		assertEquals(MOBILE, request.get("mobile"));
	}

	@Test
	public void waitTonePlaysUntilTheCallbackRings() throws Exception {
		// Every media source reports a 400 ms duration and no preparation delay, so the tone can
		// be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		CallWaitActivity activity = startCall().get();
		// Exactly one start of the tone service is queued.
		List<Intent> tone = startedServices(MediaPlayService.class);
		assertEquals(1, tone.size());
		// Robolectric does not run started services by itself, so the service is built from the
		// captured intent and created by hand.
		ServiceController<MediaPlayService> service = Robolectric.buildService(MediaPlayService.class, tone.get(0)).create();
		// the screen's own tone plays on its thread beside the service's
		MediaPlayer player = ReflectionHelpers.getField(service.get(), "player");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		// A ringing state from any number is enough for the screen to stop its tone service.
		shadowOf((TelephonyManager) context.getSystemService("phone")).setCallState(TelephonyManager.CALL_STATE_RINGING,
				"95000");
		shadowOf(Looper.getMainLooper()).idle();
		// The stop request reaches the application's stopped-service queue and names
		// MediaPlayService.
		Intent stopped = shadowOf(context).getNextStoppedService();
		assertEquals(MediaPlayService.class.getName(), stopped.getComponent().getClassName());
		assertFalse(activity.serviceRunning);
		// Destroying the service releases its player, which leaves it in the END state.
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void ringingCallbackIsAnsweredOnceAndItsEndClosesTheScreen() throws Exception {
		CallWaitActivity activity = startCall().get();
		// Drains the tone-service start, so the later list holds only auto-answer starts.
		startedServices(MediaPlayService.class);
		// The phone rings: the call-state listener and the PHONE_STATE receiver both hear it
		shadowOf((TelephonyManager) context.getSystemService("phone")).setCallState(TelephonyManager.CALL_STATE_RINGING,
				"95000");
		// The same ringing state also arrives as a broadcast; a single service start below shows
		// that two signals still give only one answer.
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> answer = startedServices(AutoAnswerIntentService.class);
		assertEquals(1, answer.size());

		// Without the hidden answerRingingCall the service presses the headset hook
		Robolectric.buildIntentService(AutoAnswerIntentService.class, answer.get(0)).create().handleIntent();
		boolean hookPressed = false;
		// Scans every broadcast sent so far for a media-button intent whose key event is the
		// headset hook.
		for (Intent sent : shadowOf(context).getBroadcastIntents()) {
			KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			hookPressed |= Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && key != null
					&& key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK;
		}
		assertTrue(hookPressed);

		// Answered, then hung up: the screen closes on the idle state
		shadowOf((TelephonyManager) context.getSystemService("phone")).setCallState(TelephonyManager.CALL_STATE_OFFHOOK,
				"95000");
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		// Off-hook and then idle; the screen finishes asynchronously, so the test polls for it.
		TestBackend.waitFor(activity::isFinishing);
	}

	@Test
	public void outgoingCallChooserPlacesTheCallThroughTheApp() throws Exception {
		Intent dial = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "01087654321");
		// An ordered NEW_OUTGOING_CALL broadcast with the dialled number, as the phone sends one
		// when a call is dialled.
		context.sendOrderedBroadcast(dial, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The app's receiver answers the broadcast by starting the chooser.
		Intent choose = shadowOf(context).getNextStartedActivity();
		assertEquals(OutgoingCallChooser.class.getName(), choose.getComponent().getClassName());

		OutgoingCallChooser chooser = Robolectric.buildActivity(OutgoingCallChooser.class, choose).setup().get();
		// rows under R.id.content: separator, app call, separator, phone call
		View appCall = ((LinearLayout) chooser.findViewById(R.id.content)).getChildAt(1);
		appCall.performClick();
		assertTrue(chooser.isFinishing());
		// Choosing the app call starts the wait screen and finishes the chooser.
		Intent wait = shadowOf(chooser).getNextStartedActivity();
		assertEquals(CallWaitActivity.class.getName(), wait.getComponent().getClassName());

		open(wait);
		// The number already has its area code, so only the "9" goes in front: "9" + "01087654321"
		// gives "901087654321".
		TestBackend.waitFor(() -> server.requests("call").size() == 1);
		assertEquals("901087654321", server.requests("call").get(0).get("called"));
	}
}

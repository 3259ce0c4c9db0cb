package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrotec.backend.BackendServer;
import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.db.DatabaseHelper;
import com.valrotec.floatwindow.FloatWindowService;
import com.valrotec.service.GetAdertService;
import com.valrotec.setting.BangDingActivity;
import com.valrotec.standin.SystemContactsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The main tab screen as the launcher opens it for a bound user, its start-up requests and its
 * tabs, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VIVOActivityTest {

	static final String MOBILE = "13800138000";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer backend;

	/** A phone on a mobile network with its APN named (Robolectric's names none), with the
	 * contacts provider, and a bound user. */
	@Before
	public void setUp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmnet");
		SystemContactsProvider.register();
		backend = TestBackend.start(app);
		backend.addAccount(MOBILE, "123456");
		Common.iMyPhoneNumber = MOBILE;
		Common.iPassword = "123456";
		Common.iBalance = "5.00";
		Common.iHeadPath = "";
		Common.iCallbackNumberVer = 0;
		Common.mMode = null;
		Common.saveUserInfo(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** LaunchNextTask opens the main screen this way once a number is stored. */
	private VIVOActivity launch() {
		return Robolectric.buildActivity(VIVOActivity.class, new Intent(app, VIVOActivity.class)).setup().get();
	}

	/** Runs the main looper until done holds: the requests run on background threads. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next started activity or service of that class, skipping the others. */
	private Intent started(Class<?> cls, boolean service) {
		Intent i;
		while ((i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	/** Runs the advert service that the main screen started, until its last type is in. */
	private void runAdvertService() throws Exception {
		Intent intent = started(GetAdertService.class, true);
		assertNotNull(intent);
		Robolectric.buildIntentService(GetAdertService.class, intent).create().startCommand(0, 1);
		waitFor(() -> adverts(6) > 0);
	}

	private int adverts(int type) {
		AdvertBaseHelper db = new AdvertBaseHelper(app, "advert_db", null, 8);
		Cursor c = db.queryByType(type);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void radioBarSwitchesTabs() {
		VIVOActivity a = launch();
		assertEquals("dial_tab", a.getTabHost().getCurrentTabTag());
		assertTrue(a.getCurrentActivity() instanceof DialActivity);

		((RadioButton) a.findViewById(R.id.mywt)).performClick();
		assertEquals("more_tab", a.getTabHost().getCurrentTabTag());
		assertTrue(a.getCurrentActivity() instanceof MySelfActivity);
		assertTrue(((RadioButton) a.findViewById(R.id.mywt)).isChecked());

		((RadioButton) a.findViewById(R.id.dis)).performClick();
		assertTrue(a.getCurrentActivity() instanceof DisActivity);
		assertFalse(((RadioButton) a.findViewById(R.id.mywt)).isChecked());

		((RadioButton) a.findViewById(R.id.mgrsc)).performClick();
		assertTrue(a.getCurrentActivity() instanceof ChongZhiListActivity);
		((RadioButton) a.findViewById(R.id.mtxl)).performClick();
		assertTrue(a.getCurrentActivity() instanceof ContactsActivity);
	}

	@Test
	public void startUpRequestsLogInAndTakeTheServerConfig() throws Exception {
		VIVOActivity a = launch();
		// The user-info request is the last of the four.
		waitFor(() -> Common.mMode != null);
		assertEquals(MOBILE, backend.requests("login").get(0).get("mobile"));
		assertEquals(backend.account(MOBILE).cert, Common.iCertification);
		assertEquals(1, backend.requests("extapimd5.php").size());
		assertEquals("4008000000", Common.serviceTel);
		assertEquals(backend.baseUrl() + "/shop.html", Common.iWeiShopUrl);
		assertEquals(View.VISIBLE, a.findViewById(R.id.weshopTab).getVisibility());
		assertEquals("微店", ((RadioButton) a.findViewById(R.id.weishop)).getText().toString());
		assertEquals(backend.baseUrl(), Common.iTransitAddress);
		assertEquals(1, backend.requests("update.php").size());
		assertEquals("1", Common.mMode.getRetCode());
		// The callback numbers it names become one contact.
		waitFor(() -> {
			Cursor c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
					ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[] { "02066668002" }, null);
			boolean found = c.moveToFirst() && "百通千话专线".equals(c.getString(0));
			c.close();
			return found;
		});
		assertEquals(1, Common.iCallbackNumberVer);
	}

	@Test
	public void refusedLoginGoesBackToBinding() throws Exception {
		Common.iPassword = "654321";
		Common.saveUserInfo(app);
		VIVOActivity a = launch();
		waitFor(a::isFinishing);
		assertNotNull(started(BangDingActivity.class, false));
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		backend.settings.put("versionCode", "2");
		VIVOActivity a = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.update_msg), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(install[0].getAction()));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(16384, new File(install[0].getData().getPath()).length());
		assertFalse(a.alertDialog.isShowing());

		// A download that fails, here with the server gone, offers nothing to install, whether it
		// goes to the app's folder or to a mounted SD card.
		backend.stop();
		for (String storage : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(storage);
			a.showDownloadProgressDialog();
			a.startDownloadApk();
			CountDownLatch downloaded = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
			assertTrue(downloaded.await(30, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
			}
			assertFalse(a.alertDialog.isShowing());
		}
	}

	@Test
	public void startLogIsUploadedAndThenDropped() throws Exception {
		VIVOActivity a = launch();
		File log = new File(a.getFilesDir(), "test.txt");
		waitFor(() -> !backend.requests("abnormal").isEmpty());
		// The request logs go into the same file, before and while it is sent.
		Map<String, String> upload = backend.requests("abnormal").get(0);
		assertTrue(new String(backend.file(upload.get("abnfile")), StandardCharsets.UTF_8).contains(MOBILE + "|Start(cmnet,"));
		// The parts after the file reach the server too.
		assertEquals(MOBILE, upload.get("mobile"));
		assertEquals("8", upload.get("softid"));
		// On "1|…" the uploaded log is deleted; later requests may start a new one.
		waitFor(() -> !log.exists() || !new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("|Start("));
	}

	/** Drawn with real pixels, as the start draws its screens. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void moreTabShowsTheAccountAndSharesTheServersText() throws Exception {
		backend.account(MOBILE).headImage = backend.baseUrl() + "/head/13800138000.png";
		VIVOActivity main = launch();
		waitFor(() -> Common.mMode != null);
		((RadioButton) main.findViewById(R.id.mywt)).performClick();
		MySelfActivity me = (MySelfActivity) main.getCurrentActivity();

		assertEquals("余额：5.00", ((TextView) me.findViewById(R.id.tv_valide_balance)).getText().toString());
		// The head image from the user info is fetched, shown, blurred behind and kept.
		waitFor(() -> Common.iHeadPath.endsWith("13800138000.png"));
		assertTrue(me.findViewById(R.id.iv_head_bg).getBackground() instanceof BitmapDrawable);
		View tab = me.getWindow().getDecorView();
		tab.draw(new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888)));

		me.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在用回拨电话，下载地址：" + backend.baseUrl() + "/update.apk", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", share.getType());

		// A site on https opens as it is, and so does its QR image.
		Common.iOfficeWebUrl = "https://localhost/";
		me.findViewById(R.id.btn_office_url).performClick();
		assertEquals("https://localhost/", shadowOf(app).getNextStartedActivity().getDataString());
		me.findViewById(R.id.btn_youhui).performClick();
		assertEquals("https://localhost/2wm.png", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("https://localhost/", Common.iOfficeWebUrl);
	}

	@Test
	public void discoverTabShowsTheDiscoverAdverts() throws Exception {
		VIVOActivity main = launch();
		runAdvertService();
		((RadioButton) main.findViewById(R.id.dis)).performClick();
		DisActivity dis = (DisActivity) main.getCurrentActivity();
		waitFor(() -> dis.viewPager.getAdapter() != null);

		assertEquals(View.VISIBLE, dis.frameLayout.getVisibility());
		assertEquals(1, dis.viewPager.getAdapter().getCount());
		assertEquals(1, ((ViewGroup) dis.findViewById(R.id.home_circle_images)).getChildCount());
		// A tap on the banner opens its link.
		String link = backend.baseUrl() + "/shop.html";
		((ViewGroup) dis.slideViews.get(0)).getChildAt(0).performClick();
		assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
		// With the page list replaced, the page the pager lets go of leaves it.
		View shown = dis.slideViews.get(0);
		DisPagerAdapter adapter = (DisPagerAdapter) dis.viewPager.getAdapter();
		adapter.updatePageViews(new ArrayList<View>(Arrays.asList(new View(dis))));
		adapter.destroyItem(dis.viewPager, 0, shown);
		assertNull(shown.getParent());
	}

	/** A config reply without the plan, subtitle, recharge and QR fields keeps their old values
	 * and still saves the rest. */
	@Test
	public void aConfigReplyWithoutPlanFieldsIsStillSaved() throws Exception {
		Common.iBaoyue = 0;
		Common.iQrcode = "0";
		Common.saveUserInfo(app);
		for (String tag : new String[] { "baoyue", "subtitle", "recharge", "qrcode" }) {
			backend.settings.remove(tag);
		}
		launch();
		waitFor(() -> backend.baseUrl().concat("/").equals(Common.iOfficeWebUrl));
		DatabaseHelper msg = new DatabaseHelper(app, "msg_db", null, 1);
		waitFor(() -> {
			Cursor c = msg.getCursor(10);
			boolean stored = c.moveToFirst() && c.getString(c.getColumnIndex("string")).equals("我正在用回拨电话，下载地址："
					+ backend.baseUrl() + "/update.apk");
			c.close();
			return stored;
		});
		msg.close();
		assertEquals(0, Common.iBaoyue);
		assertEquals("0", Common.iQrcode);
	}

	@Test
	public void advertsAreFetchedIntoTheDatabase() throws Exception {
		launch();
		runAdvertService();
		assertEquals(2, adverts(9));
		assertEquals(2, adverts(1));
		assertEquals(1, adverts(3));
		assertEquals(1, adverts(6));
		DatabaseHelper msg = new DatabaseHelper(app, "msg_db", null, 1);
		Cursor c = msg.getCursor(9);
		c.moveToFirst();
		assertEquals("1、充值100元送20元   2、推荐好友注册送话费   ", c.getString(c.getColumnIndex("string")));
		c.close();
		msg.close();

		// The next start syncs each type with the server's list: a new advert comes in, one no
		// longer listed goes, and the others of that type and of later types stay.
		backend.settings.put("ad.9", "ad/dial2_l.png@ad/dial2_m.png@ad/dial2_s.png@${base}/shop.html,"
				+ "ad/dial3_l.png@ad/dial3_m.png@ad/dial3_s.png@${base}/shop.html");
		backend.settings.put("ad.1", "ad/callwait1.png,ad/callwait2.png,ad/callwait3.png");
		backend.settings.put("ad.3", "ad/splash2.png");
		GetAdertService again = Robolectric.buildIntentService(GetAdertService.class,
				new Intent(app, GetAdertService.class)).create().startCommand(0, 2).get();
		waitFor(() -> shadowOf(again).isStoppedBySelf());
		assertEquals(3, adverts(1));
		assertEquals(1, adverts(3));
		assertEquals(1, adverts(6));
		AdvertBaseHelper db = new AdvertBaseHelper(app, "advert_db", null, 8);
		Cursor dial = db.queryByType(9);
		String names = "";
		while (dial.moveToNext()) {
			names += dial.getString(dial.getColumnIndex("name")) + " ";
		}
		assertEquals("dial2_m dial3_m ", names);
		dial.close();
		db.close();
	}

	@Test
	public void floatingButtonComesUpAndOpensTheApp() throws Exception {
		launch();
		Intent intent = started(FloatWindowService.class, true);
		assertNotNull(intent);
		Robolectric.buildService(FloatWindowService.class, intent).create();
		WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
		View button = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.flaotImageButton) != null) {
				button = v.findViewById(R.id.flaotImageButton);
			}
		}
		assertNotNull(button);
		button.performClick();
		assertNotNull(started(VIVOLauncherActivity.class, false));
	}
}

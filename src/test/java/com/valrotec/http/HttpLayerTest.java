/*
 * Sends requests through the app's HTTP layer to a local back end, with the test itself as the
 * RequestTaskInterface callback that records the reply text and request id. FormRequestTask
 * carries the online-info request. The tests check the fields the back end logs in each routing
 * mode held in Common.iUseIpOrHost. They also check that an unreachable first address makes the
 * request retry in the other mode and keep that mode in saved user info. A third test uploads a
 * file with xUtils through InterfaceServer and compares the bytes the back end received.
 */
package com.valrotec.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrotec.Common;
import com.valrotec.TestBackend;
import com.valrotec.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest implements RequestTaskInterface {

	private final Context context = RuntimeEnvironment.getApplication();
	private BackendServer backend;
	private String reply;
	/**
	 * A value of -1 means no reply yet; the wait loop polls it, and a test that sends twice resets
	 * it between sends.
	 */
	private int replyId = -1;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start(context);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Receives the reply and the id given to FormRequestTask, which is 1 for the info request.
	 */
	public void postExecute(String result, int requestId) {
		reply = result;
		replyId = requestId;
	}

	/** The online-info request as DialActivity sends it, through FormRequestTask; waits for the reply. */
	private Map<String, String> sendGetInfo() throws Exception {
		Map params = new HashMap();
		params.put("mobile", "13800000001");
		params.put("softid", Common.iAgentId);
		params.put("version", "2.0");
		new FormRequestTask(this, Common.getOnlinePeople(), params, "POST", context, 1, "getinfo")
				.execute(Common.getOnlinePeople());
		// Waits up to 1500 rounds of 20 ms, about 30 s, idling the main looper so the task's
		// result can be delivered.
		for (int i = 0; i < 1500 && replyId < 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Returns the fields of the most recent getinfo request the back end logged, so a second
		// call sees its own request.
		List<Map<String, String>> got = backend.requests("getinfo");
		return got.get(got.size() - 1);
	}

	@Test
	public void requestTask1RoundTripInBothRoutingModes() throws Exception {
		// The trailing newline checks that the certificate arrives trimmed, as "654321".
		Common.iCertification = "654321\n";
		// Mode "0" goes through proxy.php, with the target address in apiurl; mode "1" below calls
		// getinfo.php directly.
		Common.iUseIpOrHost = "0";
		Map<String, String> viaProxy = sendGetInfo();
		assertEquals(1, replyId);
		assertEquals("1|当前在线0人", reply);
		assertEquals("proxy.php", viaProxy.get("script"));
		assertEquals("getinfo", viaProxy.get("act"));
		// The version passed in as "2.0" arrives as "2".
		assertEquals("2", viaProxy.get("version"));
		assertEquals("654321", viaProxy.get("cert"));
		assertEquals("android", viaProxy.get("platform"));
		assertEquals(Common.iServiceUrlNormalPRO, viaProxy.get("apiurl"));

		reply = null;
		replyId = -1;
		Common.iUseIpOrHost = "1";
		Map<String, String> direct = sendGetInfo();
		assertEquals("1|当前在线0人", reply);
		assertEquals("getinfo.php", direct.get("script"));
		assertEquals("1", Common.iUseIpOrHost);
	}

	@Test
	public void emptyReplyRetriesOnceWithTheOtherModeAndSavesIt() throws Exception {
		// Binding a free port and then closing it gives an address where nothing listens, so the
		// first attempt gets no reply.
		ServerSocket closed = new ServerSocket(0);
		Common.iUseUrl = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		Common.iUseIpOrHost = "0";
		// The mode is saved first so that getUserInfo below can show whether the retry overwrote
		// the stored value.
		Common.saveUserInfo(context);
		Map<String, String> got = sendGetInfo();
		assertEquals("1|当前在线0人", reply);
		assertEquals("getinfo.php", got.get("script"));
		// Only the retried request reaches the back end, and it is sent directly to getinfo.php.
		assertEquals(1, backend.requests("getinfo").size());

		// Clearing the field first means the "1" checked next can only come from the reload.
		Common.iUseIpOrHost = null;
		Common.getUserInfo(context);
		assertEquals("1", Common.iUseIpOrHost);
	}

	@Test
	public void xUtilsUploadReachesTheBackEndWithItsFile() throws Exception {
		File log = new File(context.getFilesDir(), "test.txt");
		FileOutputStream out = new FileOutputStream(log);
		// The log line written here must arrive byte for byte as the uploaded abnfile.
		out.write("13800000001|Start(wifi,0)\r\n".getBytes(StandardCharsets.UTF_8));
		out.close();
		RequestParams params = new RequestParams();
		params.addBodyParameter("abnfile", log);
		params.addBodyParameter("act", "abnormal");
		params.addBodyParameter("mobile", "13800000001");
		// A one-slot array lets the anonymous callback set a result that the polling loop below
		// can read.
		final String[] result = new String[1];
		InterfaceServer.getInstance().requestInterface(params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = responseInfo.result;
			}

			public void onFailure(HttpException error, String msg) {
				result[0] = "failure: " + msg;
			}
		}, Common.iAbnormalUrl);
		for (int i = 0; i < 1500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("1|已收到", result[0]);
		Map<String, String> got = backend.requests("abnormal").get(0);
		assertEquals("13800000001", got.get("mobile"));
		assertTrue(got.get("abnfile").endsWith("test.txt"));
		assertArrayEquals("13800000001|Start(wifi,0)\r\n".getBytes(StandardCharsets.UTF_8),
				backend.file(got.get("abnfile")));
	}
}

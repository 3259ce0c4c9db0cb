/*
 * Stand-in for the operator's back end, which can't be had: the account, balance, call, recharge,
 * message and user-info scripts, their transit proxy.php, the start-up config extapimd5.php, the
 * version check with its APK, the adverts with their images, the DaHao JSON requests and the
 * abnormal-log upload. State lives in memory; cards, text pages and settings come from
 * backend-data.properties beside this file. JDK only (com.sun.net.httpserver).
 * Tests: BackendServer.start(0) on 127.0.0.1. On its own, after mvn test-compile:
 *   java -cp target/test-classes com.valrotec.backend.BackendServer 8008
 */
package com.valrotec.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

	/** One user, keyed by mobile. Dates are yyyy/MM/dd, the balance a decimal text such as "5.00". */
	public static class Account {
		public String mobile, password, account, cert, verification, balance, validUntil;
		public String nickname = "", sex = "0", birthday = "", headImage = "";
	}

	/** A recharge card: usable once, usedBy is the mobile it went to (null while unused). */
	public static class Card {
		public String pin, password, amount, usedBy;
	}

	static final String DATA = "stubs/server/com/valrotec/backend/backend-data.properties";
	static final String[] CONFIG_TAGS = { "phone", "vipurl", "officeweb", "agentAd", "multiAgent", "bycontent",
			"showMin", "rate", "baoyue", "qrcode", "subtitle", "recharge", "share", "callbackNumber",
			"callbackNumberVer", "transitAddress" };
	static final String ACTS = "login authcode getuserinfo setuserinfo balance call pay getmsg getpass modipass"
			+ " recom getinfo abnormal feedback";

	/** Settings, text pages (msg.TYPE), adverts (ad.TYPE) and pages (page.NAME) from the data file;
	 * tests may change them. "${base}" in a value stands for baseUrl(). */
	public final Map<String, String> settings = new LinkedHashMap<String, String>();
	public final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();
	private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;
	private ExecutorService pool;

	public static BackendServer start(int port) throws Exception {
		BackendServer s = new BackendServer();
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("card.")) {
				String[] v = p.getProperty(key).split("\\|");
				s.addCard(key.substring(5), v[0], v[1]);
			} else {
				s.settings.put(key, p.getProperty(key));
			}
		}
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Back-end stand-in at " + s.baseUrl());
		Thread.currentThread().join();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public synchronized Account addAccount(String mobile, String password) {
		Account a = new Account();
		a.mobile = mobile;
		a.password = password;
		a.account = String.valueOf(80000001 + accounts.size());
		a.cert = newCert();
		a.verification = verified.contains(mobile) ? "1" : "0";
		a.balance = settings.getOrDefault("newBalance", "0.00");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(settings.getOrDefault("validDays", "365")));
		a.validUntil = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
		accounts.put(mobile, a);
		return a;
	}

	public synchronized Account account(String mobile) {
		return accounts.get(mobile);
	}

	public synchronized Card addCard(String pin, String password, String amount) {
		Card c = new Card();
		c.pin = pin;
		c.password = password;
		c.amount = amount;
		cards.put(pin, c);
		return c;
	}

	/** The last SMS code made for the mobile, or null. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Every request got under this act (or, with no act, this script file name), oldest first:
	 * its fields, plus "script" = the file name it was sent to. */
	public synchronized List<Map<String, String>> requests(String act) {
		return new ArrayList<Map<String, String>>(requests.getOrDefault(act, new ArrayList<Map<String, String>>()));
	}

	/** A file it keeps (uploads by the name requests() gives for the file field), or null. */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	private String newCert() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	private String setting(String key) {
		String v = settings.get(key);
		return v == null ? null : v.replace("${base}", baseUrl());
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) {
		String type = "text/plain; charset=UTF-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			String script = path.substring(path.lastIndexOf('/') + 1);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> f = new LinkedHashMap<String, String>();
			if (ex.getRequestURI().getRawQuery() != null) {
				form(ex.getRequestURI().getRawQuery(), f);
			}
			String text = new String(body, StandardCharsets.UTF_8).trim();
			Object[] r;
			synchronized (this) {
				if (body.length == 0 && "GET".equals(ex.getRequestMethod())) {
					record(script, f, script);
					r = get(path.substring(1), script);
				} else if (text.startsWith("<")) {
					xml(text, f);
					record(script, f, script);
					r = new Object[] { "text/xml; charset=UTF-8", xmlReply(f) };
				} else if (text.startsWith("{")) {
					json(text, f);
					record(script, f, script);
					r = new Object[] { "application/json; charset=UTF-8", daHao(f) };
				} else {
					if (ctype.startsWith("multipart/")) {
						multipart(body, ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), f);
					} else {
						form(new String(body, StandardCharsets.US_ASCII), f);
					}
					r = formReply(script, f);
				}
			}
			type = (String) r[0];
			out = r[1] instanceof byte[] ? (byte[]) r[1] : ((String) r[1]).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			out = ("0|" + e).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception ignored) {
		} finally {
			ex.close();
		}
	}

	private void record(String key, Map<String, String> f, String script) {
		Map<String, String> copy = new LinkedHashMap<String, String>(f);
		copy.put("script", script);
		requests.computeIfAbsent(key, k -> new ArrayList<Map<String, String>>()).add(copy);
	}

	private static void form(String body, Map<String, String> f) throws Exception {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void xml(String text, Map<String, String> f) {
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>|<(\\w+)\\s*/>").matcher(text);
		while (m.find()) {
			f.put(m.group(1) != null ? m.group(1) : m.group(3), m.group(2) == null ? "" : m.group(2)
					.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
					.replace("&apos;", "'").replace("&amp;", "&"));
		}
	}

	/** Flattens the DaHao JSON: the plain values of head and body, and "contant" as its JSON text. */
	private static void json(String text, Map<String, String> f) {
		Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\w.]+))").matcher(text);
		while (m.find()) {
			f.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		}
		Matcher c = Pattern.compile("\"contant\"\\s*:\\s*(\\[(?:\\[[^\\]]*\\],?)*\\])").matcher(text);
		if (c.find()) {
			f.put("contant", c.group(1));
		}
	}

	/** multipart/form-data: text parts become fields; a file part is kept under
	 * "upload/N_filename" and its field holds that name. */
	private void multipart(byte[] body, String boundary, Map<String, String> f) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					String kept = "upload/" + (files.size() + 1) + "_" + file.group(1);
					files.put(kept, data);
					f.put(name.group(1), kept);
				} else {
					f.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- GET: kept files, the APK, images, pages ----

	private Object[] get(String path, String name) throws Exception {
		if (files.containsKey(path)) {
			return new Object[] { "application/octet-stream", files.get(path) };
		}
		if (name.equals(settings.get("apk"))) {
			// The update download is a run of counting bytes (0, 1, 2 … wrapping at 256), as long
			// as apkBytes says, so it is not a valid Android package archive and cannot be
			// installed, unlike the back end's version check, which hands out the app's real APK.
			byte[] apk = new byte[Integer.parseInt(settings.getOrDefault("apkBytes", "16384"))];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) i;
			}
			return new Object[] { "application/vnd.android.package-archive", apk };
		}
		if (name.matches(".*\\.(png|jpg|jpeg|gif)")) {
			// Any .png, .jpg, .jpeg or .gif name gets a freshly drawn PNG of one solid colour
			// taken from the name's hash, sized by imageSize and sent as image/png even for a .jpg
			// or .gif name, where the back end serves the actual advert pictures.
			String[] size = settings.getOrDefault("imageSize", "480x200").split("x");
			BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
					BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(name.hashCode() & 0xffffff));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			return new Object[] { "image/png", png.toByteArray() };
		}
		String page = setting("page." + name);
		return page != null ? new Object[] { "text/html; charset=UTF-8", page }
				: new Object[] { "text/plain; charset=UTF-8", "0|没有该文件" };
	}

	// ---- forms: by act, or by script name where act is empty ----

	private Object[] formReply(String script, Map<String, String> f) {
		String act = f.getOrDefault("act", "");
		record(act.isEmpty() ? script : act, f, script);
		if (act.isEmpty()) {
			String name = script.replaceFirst("\\.php$", "").toLowerCase();
			Account a = accounts.get(f.getOrDefault("mobile", ""));
			if ((" " + ACTS + " ").contains(" " + name + " ")) {
				act = name;
			} else if (f.containsKey("nickname") || f.containsKey("sex")) {
				act = "setuserinfo";
			} else if (f.containsKey("code") || name.contains("code") || name.contains("sms")) {
				act = "authcode";
			} else if (name.contains("userinfo")) {
				act = "getuserinfo";
			} else {
				// proxy.php with no act: the SMS-code request and the user-info request carry the
				// same fields; a holder of the account's cert asks for its info.
				act = a != null && a.cert.equals(f.get("cert")) ? "getuserinfo" : "authcode";
			}
		}
		if (act.equals("getuserinfo")) {
			return new Object[] { "application/json; charset=UTF-8", userInfo(f) };
		}
		return new Object[] { "text/plain; charset=UTF-8", pipe(act, f) };
	}

	private String pipe(String act, Map<String, String> f) {
		String mobile = f.getOrDefault("mobile", "");
		Account a = accounts.get(mobile);
		switch (act) {
		case "login":
			if (!mobile.matches("1\\d{10}")) {
				return "0|手机号码不正确";
			}
			if (a == null) {
				a = addAccount(mobile, f.getOrDefault("password", ""));
			} else if (!a.password.equals(f.get("password"))) {
				return "0|密码错误";
			}
			return "1|" + a.account + "|" + a.cert + "|" + a.verification;
		case "authcode":
			if (!mobile.matches("1\\d{10}")) {
				return "0|手机号码不正确";
			}
			String code = f.getOrDefault("code", "");
			if (code.isEmpty()) {
				// The new code is only kept in smsCodes for smsCode() and the later check to read;
				// no text message is sent, unlike a real SMS-code request, which delivers the code
				// to the phone.
				smsCodes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
				return "1|验证码已发送";
			}
			if (!code.equals(smsCodes.get(mobile))) {
				return "0|验证码错误";
			}
			verified(mobile);
			return "1|验证成功";
		case "getinfo":
			return "1|当前在线" + accounts.size() + "人";
		case "getmsg":
			String msg = setting("msg." + f.get("type"));
			return msg == null ? "0|没有该类消息" : "1|" + msg;
		case "abnormal":
			return "1|已收到";
		case "feedback":
			return "1|感谢您的反馈";
		case "recom":
			if (!f.getOrDefault("friend", "").matches("1\\d{10}")) {
				return "0|好友号码不正确";
			}
		}
		if (a == null) {
			return "0|该号码未注册";
		}
		String account = f.getOrDefault("account", "");
		switch (act) {
		case "balance":
			if (!account.isEmpty() && !account.equals(a.account)) {
				return "0|账户不符";
			}
			return "1|" + a.balance + "|" + a.validUntil;
		case "call":
			if (!account.isEmpty() && !account.equals(a.account)) {
				return "0|账户不符";
			}
			if (f.getOrDefault("called", "").isEmpty()) {
				return "0|被叫号码为空";
			}
			if (new BigDecimal(a.balance).signum() <= 0) {
				return "0|余额不足，请充值";
			}
			if (a.validUntil.compareTo(new SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date())) < 0) {
				return "0|账户已过期，请充值";
			}
			return "1|呼叫成功，请留意来电";
		case "pay":
			Card c = cards.get(f.getOrDefault("pin", ""));
			if (c == null || !c.password.equals(f.get("password"))) {
				return "0|充值卡卡号或密码错误";
			}
			if (c.usedBy != null) {
				return "0|该充值卡已被使用";
			}
			c.usedBy = mobile;
			a.balance = new BigDecimal(a.balance).add(new BigDecimal(c.amount)).setScale(2).toPlainString();
			a.cert = newCert();
			return "1|充值成功|" + mobile + "|" + c.amount + "|" + a.balance + "|" + a.validUntil + "|" + a.cert;
		case "getpass":
			return "1|" + a.password;
		case "modipass":
			if (!a.password.equals(f.get("oldpass"))) {
				return "0|原密码错误";
			}
			if (f.getOrDefault("newpass", "").isEmpty()) {
				return "0|新密码不能为空";
			}
			a.password = f.get("newpass");
			return "1|密码修改成功";
		case "recom":
			return "1|推荐成功，请发送短信告诉好友";
		case "setuserinfo":
			if (f.containsKey("nickname")) {
				a.nickname = f.get("nickname");
			}
			if ("0".equals(f.get("sex")) || "1".equals(f.get("sex"))) {
				a.sex = f.get("sex");
			}
			if (f.containsKey("birthday")) {
				a.birthday = f.get("birthday");
			}
			if (f.containsKey("headImage")) {
				String name = f.get("headImage");
				String kept = "head/" + mobile + "_" + System.nanoTime() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
				files.put(kept, files.get(name));
				a.headImage = baseUrl() + "/" + kept;
			}
			return "1|设置成功";
		}
		return "0|未知请求";
	}

	private void verified(String mobile) {
		verified.add(mobile);
		if (accounts.containsKey(mobile)) {
			accounts.get(mobile).verification = "1";
		}
	}

	private String userInfo(Map<String, String> f) {
		Account a = accounts.get(f.getOrDefault("mobile", ""));
		if (a == null) {
			return "{\"retCode\":\"0\",\"msg\":\"该号码未注册\"}";
		}
		return "{\"retCode\":\"1\",\"msg\":\"\",\"nickname\":\"" + esc(a.nickname) + "\",\"sex\":\"" + a.sex
				+ "\",\"birthday\":\"" + esc(a.birthday) + "\",\"headimage\":\"" + esc(a.headImage) + "\"}";
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// ---- XML bodies, told apart by their tags; replies are indented ----

	private String xmlReply(Map<String, String> f) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		if (f.containsKey("adtype")) {
			String ads = setting("ad." + f.get("adtype"));
			x.append("<code>").append(ads == null ? "1" : "0").append("</code>");
			for (String ad : ads == null ? new String[0] : ads.split(",")) {
				x.append("<url>").append(ad).append("</url>");
			}
		} else if (f.containsKey("mcid")) {
			int latest = Integer.parseInt(settings.getOrDefault("versionCode", "1"));
			boolean newer = latest > Integer.parseInt(f.getOrDefault("version", "0").replaceAll("\\D", "0"));
			x.append("<ret><code>").append(newer ? "0" : "1").append("</code>");
			x.append(newer ? "<url>" + baseUrl() + "/" + settings.get("apk") + "</url>" : "").append("</ret>");
		} else if (f.containsKey("callbackNumberVer") || f.containsKey("agentid")) {
			x.append("<rcode>0</rcode>");
			// A setting that is not there leaves its element out.
			for (String tag : CONFIG_TAGS) {
				if (settings.containsKey(tag)) {
					x.append('<').append(tag).append('>').append(setting(tag)).append("</").append(tag).append('>');
				}
			}
		} else if (f.containsKey("validate")) {
			String mobile = f.getOrDefault("msisdn", "");
			Account a = accounts.get(mobile);
			String password = f.getOrDefault("password", "");
			String fault = !mobile.matches("1\\d{10}") ? "手机号码不正确"
					: "1".equals(f.get("validate")) && !f.getOrDefault("validatecode", "").equals(smsCodes.get(mobile))
							? "验证码错误"
							: "0".equals(f.get("validate")) && a != null && !a.password.equals(password) ? "密码错误" : null;
			if (fault != null) {
				x.append("<ret><code>-1</code><message>").append(fault).append("</message></ret>");
			} else {
				if ("1".equals(f.get("validate"))) {
					verified(mobile);
				}
				a = a != null ? a : addAccount(mobile, password);
				if (!password.isEmpty()) {
					a.password = password;
				}
				x.append("<ret><code>0</code><number>").append(a.account).append("</number></ret>");
			}
		} else if (f.containsKey("msisdn")) {
			Account a = accounts.get(f.get("msisdn"));
			x.append(a == null ? "<ret><code>-1</code><message>该号码未注册</message></ret>"
					: "<ret><code>0</code><balance>" + a.balance + "</balance></ret>");
		} else {
			x.append("<ret><code>-1</code><message>未知请求</message></ret>");
		}
		return indent(x.append("</response>").toString());
	}

	/** Indents a reply as a server's XML writer does: each element on a line of its own (one holding
	 * only text keeps it on that line), a tab per level. Values stay as they are. */
	private static String indent(String xml) {
		StringBuilder out = new StringBuilder();
		int depth = 0;
		Matcher m = Pattern.compile("</\\w+>|<[^>]*>(?:[^<]*</\\w+>)?").matcher(xml);
		while (m.find()) {
			depth -= m.group().startsWith("</") ? 1 : 0;
			out.append("\t".repeat(depth)).append(m.group()).append('\n');
			depth += m.group().matches("<\\w+>") ? 1 : 0;
		}
		return out.toString();
	}

	// ---- DaHao JSON: cmd 11 gives the device's did numbers, cmd 10 binds contacts to them ----

	private String daHao(Map<String, String> f) {
		Account a = accounts.get(f.getOrDefault("pnumber", ""));
		boolean ok = a != null && a.password.equals(f.get("password"));
		StringBuilder j = new StringBuilder("{\"head\":{\"cmd\":" + f.get("cmd") + "},\"body\":{\"rcode\":" + (ok ? 1 : 0));
		if (ok && "11".equals(f.get("cmd"))) {
			j.append(",\"didnum\":[");
			String[] dids = settings.getOrDefault("didnum", "").split(",");
			for (int i = 0; i < dids.length; i++) {
				j.append(i > 0 ? "," : "").append('"').append(dids[i]).append('"');
			}
			j.append(']');
		}
		return j.append("}}").toString();
	}
}

/*
 * Stand-in for the platform's and the middleware's servers (sign-in, billing, portal), written for
 * runs and tests of this project; it is not the real service. An in-memory HTTP server on
 * 127.0.0.1: the JVM's proxy settings send every http:// URL that the app names to it, and it
 * answers by path (the host is ignored), computing each answer from the request and from what it
 * has recorded (who registered, which password, which captcha it issued, which order). Billing
 * answers "unpaid": only a test's own call credits panda coins or marks an order paid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PlatformServer {

	private static final String PAGES = "http://www.gamesdk.example/pages/";
	private static final String BANNER = "http://dl.gamesdk.example/images/exit_banner.png";
	/** the portal's buttons in the order it reads them (account, gift, forum, guide, messages), then the other pages */
	private static final String[][] PAGE_TITLES = { { "account", "个人中心" }, { "gift", "礼包兑换" }, { "forum", "游戏论坛" },
			{ "guide", "图鉴" }, { "messages", "我的消息" }, { "bind_account", "升级为正式账号" }, { "bind_mobile", "绑定手机" },
			{ "bbs", "游戏论坛" }, { "card", "礼包中心" }, { "exit", "更多精彩游戏" }, { "news/1", "热门活动" }, { "news/2", "充值返利" } };

	private static PlatformServer instance;

	/** the one running stand-in, started on first use; the JVM's proxy settings point at it */
	public static synchronized PlatformServer get() {
		if (instance == null) {
			instance = new PlatformServer();
			System.out.println("stand-in on 127.0.0.1:" + instance.port());
		}
		// set on each call: a second class loader (another Robolectric sandbox) has its own instance
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		System.setProperty("http.nonProxyHosts", "");
		return instance;
	}

	// settings: tests set them, reset() restores them
	public volatile boolean answering = true;
	public volatile int latestVersion = 1;
	public volatile int force = 0;
	public volatile String announcementUrl = null;
	public volatile int simple = 0, oneKey = 0, denyXmbpay = 0;
	public volatile int portalButtons = 5;
	public volatile String appSecret = "hlxy_secret";

	// records
	public final List<Map<String, String>> activations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final Map<String, Map<String, String>> roles = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	public final Map<String, Map<String, String>> purchases = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static class User {
		int id, coins, hints = 1; // a new account has one unread message: its welcome
		String username, password, mobile, email;
		boolean guest;
	}

	/** an error answer: the status and {"error", "error_description"} */
	@SuppressWarnings("serial")
	private static class Fail extends RuntimeException {
		final int status;
		final String error;

		Fail(int status, String error, String description) {
			super(description);
			this.status = status;
			this.error = error;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>(); // authorization_code -> username
	private final Map<String, String> tokens = new LinkedHashMap<String, String>(); // token -> username
	private final Map<String, String> captchas = new HashMap<String, String>(); // mobile -> unused code
	private final Map<String, String> issued = new HashMap<String, String>(); // mobile -> last code issued
	private final SecureRandom random = new SecureRandom();
	private int seq = 10000;
	private final HttpServer server;

	private PlatformServer() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("the platform stand-in could not start", e);
		}
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(PlatformServer::daemon));
		// started from a daemon thread, whose flag the server's dispatcher inherits: it never keeps the JVM alive
		Thread starter = daemon(server::start);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "platform-stand-in");
		t.setDaemon(true);
		return t;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public synchronized void reset() {
		answering = true;
		latestVersion = 1;
		force = simple = oneKey = denyXmbpay = 0;
		portalButtons = 5;
		announcementUrl = null;
		appSecret = "hlxy_secret";
		for (Map<?, ?> m : new Map<?, ?>[] { users, codes, tokens, captchas, issued, roles, purchases }) {
			m.clear();
		}
		activations.clear();
		devices.clear();
		requests.clear();
	}

	public synchronized void addUser(String username, String password, String mobile, String email, boolean guest) {
		User u = new User();
		u.id = ++seq;
		u.username = username;
		u.password = password;
		u.mobile = mobile;
		u.email = email;
		u.guest = guest;
		users.put(username, u);
	}

	/** the last captcha issued for that mobile, or null */
	public synchronized String captchaFor(String mobile) {
		return issued.get(mobile);
	}

	/** a test's own call: adds panda coins to that user's balance */
	public synchronized void credit(String username, int coins) {
		user(username).coins += coins;
	}

	/** the token last issued to that user at /1.0/pay/user/token, or null */
	public synchronized String tokenOf(String username) {
		String last = null;
		for (Map.Entry<String, String> e : tokens.entrySet()) {
			last = e.getValue().equals(username) ? e.getKey() : last;
		}
		return last;
	}

	/** a test's own call, standing for the pay channel's notice: marks that order paid (a top-up credits its coins) */
	public synchronized void markPaid(String serial) {
		Map<String, String> rec = purchases.get(serial);
		if (rec == null) throw new IllegalArgumentException("no order " + serial);
		if (!"paid".equals(rec.get("status")) && "topup".equals(rec.get("kind"))) {
			user(rec.get("username")).coins += Integer.parseInt(rec.get("coins"));
		}
		settle(rec);
	}

	private User user(String username) {
		if (!users.containsKey(username)) throw new IllegalArgumentException("no user " + username);
		return users.get(username);
	}

	// ---- HTTP: the request line comes in absolute form through the proxy; only the path counts ----

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		requests.add(method + " " + path + (query == null ? "" : "?" + query));
		if (!answering) {
			ex.close(); // no answer at all: the client sees an I/O error
			return;
		}
		Map<String, String> params = parse(query);
		if ("POST".equals(method)) {
			params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		String type = "application/json; charset=utf-8";
		int status = 200;
		Object body;
		try {
			synchronized (this) {
				body = answer(method, path, params);
			}
			if (body instanceof Object[]) { // {content type, bytes}
				type = (String) ((Object[]) body)[0];
				body = ((Object[]) body)[1];
			}
		} catch (Fail f) {
			status = f.status;
			body = Json.obj("error", f.error, "error_description", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = Json.obj("error", "server_error", "error_description", "服务器内部错误");
		}
		byte[] bytes = body instanceof byte[] ? (byte[]) body : Json.write(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** form or query parameters; a value is URL-decoded where it can be, else kept as sent */
	private static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq != 0 && !pair.isEmpty()) {
				m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	/** a JSON body (Map), or {content type, bytes} */
	private Object answer(String method, String path, Map<String, String> p) {
		switch (method + " " + path) {
		case "POST /v2/devices/active":
			return activate(p);
		case "GET /v2/versions/latest":
			need(p, "client_id", "应用ID");
			return Json.obj("gameversion", latestVersion, "force", force,
					"description", "发现新版本 " + latestVersion + (force != 0 ? "，需更新后才能继续游戏" : "，建议立即更新"),
					"url", "http://dl.gamesdk.example/files/hlxy_" + latestVersion + ".apk");
		case "GET /v2/versions":
			return Json.obj("simple", simple, "one_key", oneKey, "deny_xmbpay", denyXmbpay, "thumbnail", BANNER,
					"url", PAGES + "exit?client_id=" + need(p, "client_id", "应用ID"));
		case "POST /v2/clients/announcement":
			need(p, "client_id", "应用ID");
			return Json.obj("url", announcementUrl == null ? "" : announcementUrl);
		case "POST /v2/oauth2/authorize":
			return authorize(p);
		case "POST /v2/users":
			return register(p);
		case "POST /v3/users/guest":
			need(p, "client_id", "应用ID");
			User g = newUser("yk", true, null);
			return Json.obj("id", g.id, "username", g.username, "password", g.password);
		case "POST /v2/captcha_codes":
			return captcha(p);
		case "POST /v2/users/mobile/register":
			return mobileRegister(p);
		case "POST /v3/oauth2/authorize":
			return mobileAuthorize(p);
		case "POST /v2/users/account/reset":
			return resetPassword(p);
		case "POST /v2/emails/reset":
			return emailReset(p);
		case "GET /v2/contacts":
			return Json.obj("phone", "400-800-1234", "qq", "800012345", "website", "www.gamesdk.example",
					"website_link", "http://www.gamesdk.example/", "bbs_link", PAGES + "bbs?client_id=" + need(p, "client_id", "应用ID"));
		case "GET /1.0/pay/user/token":
			return middlewareToken(p);
		case "GET /1.0/pay/user/userinfo":
			String name = tokens.get(String.valueOf(p.get("token")));
			return name == null ? Json.obj("code", "1", "msg", "token无效")
					: Json.obj("code", "0", "token", p.get("token"), "puid", String.valueOf(users.get(name).id), "username", name);
		case "GET /1.0/pay/order/unifiedorder":
			return unifiedOrder(p);
		case "GET /v2/users/validator":
			return validator(p);
		case "GET /v2/popup":
			return popup(p);
		case "POST /v2/devices":
			need(p, "client_id", "应用ID");
			devices.add(Collections.synchronizedMap(new LinkedHashMap<String, String>(p)));
			return Json.obj("account", p.get("account"), "imei", p.get("imei"), "recorded", devices.size());
		case "GET /v2/levels/rule":
			return levels();
		case "POST /v2/users/games/role":
			return role(p);
		case "POST /v2/payments":
			return payment(p);
		case "GET /v2/users/logout":
			User out = byToken(p);
			tokens.values().removeIf(n -> n.equals(out.username));
			return Json.obj("username", out.username, "logout", true);
		default:
			if (path.startsWith("/v2/") || path.startsWith("/v3/") || path.startsWith("/1.0/")) {
				throw new Fail(404, "not_found", "请求的接口不存在");
			} else if (path.startsWith("/images/")) {
				return new Object[] { "image/png", png(300, 100, path.hashCode() & 0x7f7f7f | 0x303030) };
			} else if (path.startsWith("/files/")) {
				return new Object[] { "application/vnd.android.package-archive", apk(path) };
			}
			return page(path, p);
		}
	}

	private Object activate(Map<String, String> p) {
		need(p, "client_id", "应用ID");
		boolean first = true;
		synchronized (activations) {
			for (Map<String, String> a : activations) {
				first &= !(p.get("client_id").equals(a.get("client_id")) && String.valueOf(p.get("imei")).equals(String.valueOf(a.get("imei"))));
			}
		}
		activations.add(Collections.synchronizedMap(new LinkedHashMap<String, String>(p)));
		return Json.obj("client_id", p.get("client_id"), "imei", p.get("imei"), "first", first);
	}

	// ---- sign-in ----

	private Object authorize(Map<String, String> p) {
		String account = need(p, "account", "账号"), password = need(p, "password", "密码");
		need(p, "client_id", "应用ID");
		boolean known = false;
		for (User u : users.values()) {
			if (u.username.equals(account) || account.equals(u.mobile)) {
				known = true;
				if (u.password.equals(password)) return Json.obj("authorization_code", codeFor(u), "username", u.username);
			}
		}
		throw new Fail(401, "invalid_grant", known ? "密码错误" : "账号不存在");
	}

	private Object register(Map<String, String> p) {
		String name = need(p, "username", "用户名"), password = need(p, "password", "密码"), mobile = p.get("mobile");
		need(p, "client_id", "应用ID");
		if (users.containsKey(name)) {
			throw new Fail(409, "username_taken", "该用户名已被注册");
		} else if (!name.matches("[A-Za-z0-9_]{3,20}")) {
			throw new Fail(400, "invalid_username", "用户名须为3到20位字母、数字或下划线");
		} else if (password.length() < 6) {
			throw new Fail(400, "invalid_password", "密码不能少于6位");
		}
		addUser(name, password, mobile == null || mobile.isEmpty() ? null : mobile, null, false);
		return Json.obj("id", users.get(name).id, "username", name);
	}

	/** is_verified true: the mobile must belong to an account (recovery); false: it must not (registration, binding) */
	private Object captcha(Map<String, String> p) {
		String mobile = mobile(p), verified = p.get("is_verified");
		need(p, "client_id", "应用ID");
		boolean bound = withMobile(mobile) != null;
		if ("true".equals(verified) && !bound) {
			throw new Fail(404, "mobile_unknown", "该手机号未绑定账号");
		} else if ("false".equals(verified) && bound) {
			throw new Fail(409, "mobile_taken", "该手机号已被注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(mobile, code);
		issued.put(mobile, code);
		System.out.println("captcha for " + mobile + ": " + code);
		return Json.obj("mobile", mobile, "expires_in", 300);
	}

	private Object mobileRegister(Map<String, String> p) {
		String mobile = mobile(p);
		need(p, "client_id", "应用ID");
		if (withMobile(mobile) != null) throw new Fail(409, "mobile_taken", "该手机号已被注册");
		useCaptcha(mobile, p);
		User u = newUser("sj", false, mobile);
		return Json.obj("id", u.id, "username", u.username, "password", u.password, "mobile", mobile);
	}

	/** simple mode: the mobile and its captcha sign in, registering the mobile when it is new */
	private Object mobileAuthorize(Map<String, String> p) {
		String mobile = mobile(p);
		need(p, "client_id", "应用ID");
		useCaptcha(mobile, p);
		User u = withMobile(mobile) != null ? withMobile(mobile) : newUser("sj", false, mobile);
		return Json.obj("authorization_code", codeFor(u), "username", u.username, "password", u.password);
	}

	private Object resetPassword(Map<String, String> p) {
		String mobile = mobile(p), password = need(p, "password", "新密码"), name = p.get("username");
		List<User> found = new ArrayList<User>();
		for (User u : users.values()) {
			if (mobile.equals(u.mobile) && (name == null || name.isEmpty() || name.equals(u.username))) {
				found.add(u);
			}
		}
		if (found.isEmpty()) {
			throw new Fail(404, "mobile_unknown", "该手机号未绑定账号");
		} else if (password.length() < 6) {
			throw new Fail(400, "invalid_password", "密码不能少于6位");
		}
		useCaptcha(mobile, p);
		for (User u : found) {
			u.password = password;
		}
		return Json.obj("username", found.get(0).username, "mobile", mobile);
	}

	private Object emailReset(Map<String, String> p) {
		String email = need(p, "email", "邮箱");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "invalid_email", "邮箱格式不正确");
		for (User u : users.values()) {
			if (email.equalsIgnoreCase(u.email)) {
				System.out.println("password mail for " + u.username + " sent to " + email);
				return Json.obj("email", email, "sent", true);
			}
		}
		throw new Fail(404, "email_unknown", "该邮箱未绑定账号");
	}

	private String mobile(Map<String, String> p) {
		String mobile = need(p, "mobile", "手机号码");
		if (!mobile.matches("1\\d{10}")) throw new Fail(400, "invalid_mobile", "请输入正确的手机号码");
		return mobile;
	}

	/** a captcha is good once, for the mobile it was issued to */
	private void useCaptcha(String mobile, Map<String, String> p) {
		if (!need(p, "captcha", "验证码").equals(captchas.get(mobile))) throw new Fail(400, "invalid_captcha", "验证码错误");
		captchas.remove(mobile);
	}

	private User withMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) return u;
		}
		return null;
	}

	private User newUser(String prefix, boolean guest, String mobile) {
		String name;
		do {
			name = prefix + (100000 + random.nextInt(900000));
		} while (users.containsKey(name));
		addUser(name, hex(4), mobile, null, guest);
		return users.get(name);
	}

	private String codeFor(User u) {
		String code = hex(16);
		codes.put(code, u.username);
		return code;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	// ---- the middleware's server: answers carry "code", "0" is success ----

	private Object middlewareToken(Map<String, String> p) {
		String name = codes.remove(String.valueOf(p.get("AuthorizationCode"))); // a code is good once
		if (name == null || !users.containsKey(name)) return Json.obj("code", "1", "msg", "授权码无效或已使用");
		String token = hex(16);
		tokens.put(token, name);
		return Json.obj("code", "0", "token", token, "puid", String.valueOf(users.get(name).id));
	}

	/** checks the order's sign, records the purchase (amount in yuan, its price in panda coins) */
	private Object unifiedOrder(Map<String, String> p) {
		String sign = md5(p.get("src_sign") + "&appsecret=" + appSecret);
		if (!sign.equalsIgnoreCase(String.valueOf(p.get("sign")))) throw new Fail(400, "invalid_sign", "签名错误");
		String name = tokens.get(String.valueOf(p.get("token")));
		if (name == null) throw new Fail(401, "invalid_token", "登录已失效，请重新登录");
		int fee = String.valueOf(p.get("total_fee")).matches("\\d{1,9}") ? Integer.parseInt(p.get("total_fee")) : 0;
		if (fee <= 0) throw new Fail(400, "invalid_fee", "订单金额不正确");
		String serial = serial();
		Map<String, String> rec = new LinkedHashMap<String, String>(p);
		rec.put("kind", "order");
		rec.put("username", name);
		rec.put("serial", serial);
		rec.put("order_id", "YW" + serial);
		rec.put("amount", fee % 100 == 0 ? String.valueOf(fee / 100) : String.valueOf(fee / 100.0));
		rec.put("coins", String.valueOf((fee + 9) / 10)); // 1 yuan = 10 panda coins
		rec.put("status", "unpaid");
		rec.put("pay_type", "");
		purchases.put(serial, Collections.synchronizedMap(rec));
		return Json.obj("code", "0", "order_id", rec.get("order_id"), "serial", serial,
				"attach", String.valueOf(p.getOrDefault("attach", "")), "notify_url", String.valueOf(p.getOrDefault("notify_url", "")));
	}

	private String serial() {
		return System.currentTimeMillis() / 1000 + "" + ++seq;
	}

	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- after sign-in: access_token is the token issued above ----

	private User byToken(Map<String, String> p) {
		String name = tokens.get(String.valueOf(p.get("access_token")));
		if (name == null) throw new Fail(401, "invalid_token", "登录已失效，请重新登录");
		return users.get(name);
	}

	private Object validator(Map<String, String> p) {
		User u = byToken(p);
		String t = "?access_token=" + p.get("access_token");
		return Json.obj("username", u.username, "is_guest", u.guest ? 1 : 0, "is_valid_mobile", u.mobile == null ? 0 : 1,
				"bind_account", PAGES + "bind_account" + t, "bind_mobile", PAGES + "bind_mobile" + t,
				"bbs", PAGES + "bbs" + t, "card", PAGES + "card" + t, "hints", u.hints);
	}

	private Object popup(Map<String, String> p) {
		byToken(p);
		String t = "?access_token=" + p.get("access_token");
		List<Object> news = new ArrayList<Object>(), buttons = new ArrayList<Object>();
		news.add(Json.obj("title", "新版本 " + latestVersion + " 活动开启", "titleurl", PAGES + "news/1" + t));
		news.add(Json.obj("title", "充值熊猫币享VIP返利", "titleurl", PAGES + "news/2" + t));
		for (int i = 0; i < portalButtons; i++) {
			buttons.add(Json.obj("title", PAGE_TITLES[i][1], "titleurl", PAGES + PAGE_TITLES[i][0] + t));
		}
		return Json.obj("news", news, "button", buttons, "logout", Json.obj("thumbnail", BANNER, "url", PAGES + "exit" + t));
	}

	/** VIP levels 0..10: the experience grows with the square of the level, the rebate by 1% a level */
	private Object levels() {
		List<Object> levels = new ArrayList<Object>();
		for (int i = 0; i <= 10; i++) {
			levels.add(Json.obj("id", String.valueOf(i), "rebate", i + "%", "experience", String.valueOf(100 * i * i)));
		}
		return Json.obj("note", "每充值1元得10点经验，VIP等级越高，充值熊猫币返利越多", "levels", levels);
	}

	/** the player's role, kept per user and updated by each submission */
	private Object role(Map<String, String> p) {
		User u = byToken(p);
		Map<String, String> role = roles.computeIfAbsent(u.username, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
		role.putAll(p);
		role.remove("access_token");
		role.put("username", u.username);
		return new LinkedHashMap<String, Object>(role);
	}

	// ---- billing ----

	/** pays an order (purchase_serial or serial) or tops up panda coins (amount in yuan), by pay_type (or type) */
	private Object payment(Map<String, String> p) {
		User u = byToken(p);
		String serial = first(p, "purchase_serial", "serial"), type = String.valueOf(first(p, "pay_type", "type")).toLowerCase();
		type = type.matches("wechat|wx|weixin") ? "wechat" : type.matches("coins?|panda|xmb") ? "coin" : null;
		if (type == null) throw new Fail(400, "invalid_pay_type", "不支持的支付方式");
		Map<String, String> rec = serial == null ? null : purchases.get(serial);
		if (serial != null && rec == null) {
			throw new Fail(404, "purchase_unknown", "订单不存在");
		} else if (rec != null && !u.username.equals(rec.get("username"))) {
			throw new Fail(403, "purchase_forbidden", "订单不属于当前账号");
		} else if (rec != null && "paid".equals(rec.get("status"))) {
			throw new Fail(409, "purchase_paid", "订单已支付");
		} else if (rec == null) {
			String amount = String.valueOf(p.get("amount")).trim();
			int yuan = amount.matches("\\d{1,6}") ? Integer.parseInt(amount) : 0;
			if (yuan <= 0) {
				throw new Fail(400, "invalid_amount", "充值金额不正确");
			} else if (type.equals("coin")) {
				throw new Fail(400, "invalid_pay_type", "熊猫币不能用于充值熊猫币");
			}
			serial = serial();
			rec = Collections.synchronizedMap(new LinkedHashMap<String, String>());
			rec.putAll(Map.of("kind", "topup", "client_id", String.valueOf(p.get("client_id")), "username", u.username,
					"serial", serial, "amount", "" + yuan, "coins", "" + yuan * 10, "status", "unpaid"));
			purchases.put(serial, rec);
		}
		rec.put("pay_type", type);
		if (type.equals("wechat")) {
			return Json.obj("status", "unpaid", "serial", serial, "amount", rec.get("amount"),
					"pay_url", "http://pay.gamesdk.example/wx/" + serial);
		} else if (denyXmbpay != 0) {
			throw new Fail(403, "coin_denied", "该游戏不支持熊猫币支付");
		}
		int cost = Integer.parseInt(rec.get("coins"));
		if (u.coins < cost) throw new Fail(402, "insufficient_balance", "熊猫币余额不足");
		u.coins -= cost;
		settle(rec);
		return Json.obj("status", "paid", "serial", serial, "amount", rec.get("amount"), "balance", u.coins);
	}

	/** marks an order paid; its owner gets a message about it */
	private void settle(Map<String, String> rec) {
		if (!"paid".equals(rec.get("status")) && users.containsKey(rec.get("username"))) {
			users.get(rec.get("username")).hints++;
		}
		rec.put("status", "paid");
	}

	// ---- pages, images, files ----

	/** a small HTML page naming what it is; the messages page marks the user's messages read */
	private Object page(String path, Map<String, String> p) {
		String name = path.replaceAll("^/(pages/)?", ""), title = "页面 " + path, body = "";
		for (String[] t : PAGE_TITLES) {
			title = t[0].equals(name) ? t[1] : title;
		}
		User u = users.get(tokens.get(String.valueOf(p.get("access_token"))));
		Map<String, String> rec = name.startsWith("wx/") ? purchases.get(name.substring(3)) : null;
		if (name.startsWith("wx/")) {
			title = "微信支付";
			body = rec == null ? "订单不存在" : "订单 " + rec.get("serial") + "，金额 " + rec.get("amount") + " 元，" + rec.get("status");
		} else if (u != null && name.equals("messages")) {
			body = u.username + " 的未读消息 " + u.hints + " 条，已全部标为已读";
			u.hints = 0;
		} else if (u != null) {
			body = "账号 " + u.username + (u.guest ? "（游客）" : "");
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p><p><a href=\"javascript:jsObject.getMessage('close')\">关闭</a></p></body></html>";
		return new Object[] { "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8) };
	}

	/** a solid-colour PNG of w x h */
	private static byte[] png(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** the update's file: an archive that names itself and the version offered */
	private byte[] apk(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("file=" + path + "\nversion=" + path.replaceAll("\\D", "") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String need(Map<String, String> p, String key, String label) {
		String v = p.get(key);
		if (v == null || v.trim().isEmpty()) throw new Fail(400, "invalid_request", label + "不能为空");
		return v.trim();
	}

	private static String first(Map<String, String> p, String a, String b) {
		String v = p.get(a) == null || p.get(a).isEmpty() ? p.get(b) : p.get(a);
		return v == null || v.isEmpty() ? null : v;
	}
}

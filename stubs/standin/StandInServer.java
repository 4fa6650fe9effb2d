/*
 * Stand-in for the servers the code names: the game portal, user center, message, pay gateway,
 * order query and log servers, and the host of the files the toolbar pages link to. One HTTP
 * server on 127.0.0.1 (a free port) that keeps all it is told in memory, for tests and starts
 * run in-process.
 *
 * Kit-protocol requests (any path no plain path claims) come as
 * SimpleCipher.encryptAfterCompressData(json) and are answered with a SimpleCipher.HEAD_LENGTH
 * byte header (the length of the rest) and SimpleCipher.encryptAfterCompressData(answer json),
 * dispatched on the request's "command" through COMMANDS. Plain HTTP paths are in PATHS.
 */
package standin;

import com.fl.gamehelper.protocol.charge.base.MD5;
import com.fl_standard.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	/** Answers one command: q is the request, a the answer, which holds command and result {code 0}. */
	public interface Command {
		void answer(StandInServer s, JSONObject q, JSONObject a) throws Exception;
	}

	/** Answers one plain HTTP request. */
	private interface Path {
		void answer(StandInServer s, HttpExchange ex) throws Exception;
	}

	/** the kit-protocol commands, by name */
	public static final Map<String, Command> COMMANDS = new HashMap<String, Command>();
	/** the plain HTTP paths, by path prefix */
	private static final Map<String, Path> PATHS = new HashMap<String, Path>();
	/** makes check codes and free names */
	private static final Random RANDOM = new Random();

	static {
		COMMANDS.put("statistics/active", (s, q, a) -> a.put("serviceInfo", new JSONObject().put("uid", "u" + s.requests.size())));
		COMMANDS.put("statistics/log", (s, q, a) -> {
			JSONObject log = q.getJSONObject("logInfo");
			s.events.add(log);
			System.out.println("[server] event " + log.optString("eventId") + " " + log.optString("eventValue"));
		});
		// CheckInterface stops asking once the status is "1": the check is done after one report.
		COMMANDS.put("common/callcheckstatus", (s, q, a) -> a.put("status", s.checked ? "1" : "0"));
		COMMANDS.put("common/callcheck", (s, q, a) -> {
			JSONObject info = q.optJSONObject("commandInfo");
			if (info == null || info.optString("calltype").isEmpty()) {
				refuse(a, "no calltype");
			} else {
				s.checked = true;
			}
		});
		// with new messages, forward is the player's message page
		COMMANDS.put("message/getmessage", (s, q, a) -> a.put("count", String.valueOf(s.newMessages)).put("forward",
				s.newMessages == 0 ? "" : "http://uc.platform.example/uc/messages?uuid=" + q.getJSONObject("properties").optString("uuid")));
		PATHS.put("/download/", (s, ex) -> {
			byte[] file = s.files.get(ex.getRequestURI().getPath().substring("/download/".length()));
			reply(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
		});
		// XMLoginCheckerV3: the login holds while the uuid is logged in with the sign it was last given.
		COMMANDS.put("user/checklogin", (s, q, a) -> {
			String uuid = arg(q, "uuid");
			if (!s.loggedIn.contains(uuid) || !arg(q, "sign").equals(s.signs.get(uuid))) {
				refuse(a, "login expired");
			}
		});
		// The SDK's account, order and pay commands. A success that concerns an account answers its
		// properties block and nickname, which the SDK keeps.
		COMMANDS.put("common/activeuser", (s, q, a) -> a.put("serviceInfo", new JSONObject().put("uid", "d" + s.requests.size())));
		COMMANDS.put("user/initialize", (s, q, a) -> tips(a, "initialized"));
		COMMANDS.put("user/registmember", (s, q, a) -> {
			String name;
			do {
				name = "fl" + (100000 + RANDOM.nextInt(900000));
			} while (s.named(name) != null);
			a.put("username", name);
		});
		COMMANDS.put("user/regist", (s, q, a) -> {
			String name = arg(q, "username"), type = arg(q, "accountType");
			if (s.named(name) != null) {
				refuse(a, "the name " + name + " is taken");
				JSONArray names = new JSONArray();
				for (int i = 1; names.length() < 3; i++) {
					if (s.named(name + i) == null) {
						names.put(name + i);
					}
				}
				a.put("names", names);
			} else if ("0".equals(type) && !s.code(name, arg(q, "checkcode"))) {
				refuse(a, "wrong check code");
			} else {
				s.login(q, a, s.create(name, arg(q, "password"), type, "0"));
			}
		});
		COMMANDS.put("user/login", (s, q, a) -> { // by the account's name, or its bound phone or e-mail
			String name = arg(q, "username");
			Account acc = s.find(x -> !name.isEmpty() && (name.equals(x.username) || name.equals(x.mobile) || name.equals(x.email)));
			if (acc == null || !acc.password.equals(arg(q, "password"))) {
				refuse(a, "wrong name or password");
			} else {
				s.login(q, a, acc);
			}
		});
		COMMANDS.put("user/directlogin", (s, q, a) -> s.login(q, a,
				s.guests.computeIfAbsent(device(q), d -> s.create("", "", "2", "1"))));
		COMMANDS.put("user/thirdauthlogin", (s, q, a) -> {
			String source = arg(q, "sourceid"), id = arg(q, "uniqueid");
			if (id.isEmpty()) {
				refuse(a, "no third-party account");
			} else {
				s.login(q, a, s.thirds.computeIfAbsent(source + "/" + id, k -> s.create("", "", "2", source)));
			}
		});
		COMMANDS.put("user/logout", (s, q, a) -> {
			s.loggedIn.remove(q.getJSONObject("properties").optString("uuid"));
			s.answer(a, null, "logged out");
		});
		COMMANDS.put("user/changepassword", (s, q, a) -> {
			Account acc = s.current(q);
			if (acc == null || !acc.password.equals(arg(q, "oldpassword"))) {
				refuse(a, acc == null ? "not logged in" : "wrong password");
			} else {
				acc.password = arg(q, "newpassword");
				tips(a, "password changed");
			}
		});
		COMMANDS.put("user/resetpassword", (s, q, a) -> {
			Account acc = s.named(arg(q, "username"));
			String code = arg(q, "checkcode");
			if (acc == null || !(s.code(acc.mobile, code) || s.code(acc.email, code))) {
				refuse(a, "wrong check code");
			} else {
				acc.password = arg(q, "newpassword");
				tips(a, "password reset");
			}
		});
		COMMANDS.put("user/forgetaccount", (s, q, a) -> {
			String to = arg(q, "bound");
			Account acc = s.find(x -> !to.isEmpty() && (to.equals(x.mobile) || to.equals(x.email)));
			if (acc == null) {
				refuse(a, "no account is bound to " + to);
			} else {
				System.out.println("[server] account name " + acc.username + " sent to " + to);
				tips(a, "account name sent");
			}
		});
		COMMANDS.put("user/accountbound", (s, q, a) -> {
			Account acc = s.named(arg(q, "username"));
			if (acc == null) {
				refuse(a, "no such account");
			} else {
				a.put("mobileBound", acc.mobile).put("emailBound", acc.email);
			}
		});
		// checktype "2" (find password) sends only to a contact bound to the account
		COMMANDS.put("user/sendcheckcode", (s, q, a) -> {
			String to = arg(q, "bandnum");
			Account acc = s.named(arg(q, "username"));
			if (to.isEmpty() || "2".equals(arg(q, "checktype"))
					&& (acc == null || !(to.equals(acc.mobile) || to.equals(acc.email)))) {
				refuse(a, "cannot send a check code to " + to);
			} else {
				String code = String.valueOf(100000 + RANDOM.nextInt(900000));
				s.codes.put(to, code);
				System.out.println("[server] check code " + code + " sent to " + to);
				tips(a, "check code sent");
			}
		});
		COMMANDS.put("user/verifycheckcode", (s, q, a) -> {
			Account acc = s.current(q);
			String to = arg(q, "bandnum");
			if (acc == null || !s.code(to, arg(q, "checkcode"))) {
				refuse(a, acc == null ? "not logged in" : "wrong check code");
			} else {
				if (to.contains("@")) {
					acc.email = to;
				} else {
					acc.mobile = to;
				}
				s.answer(a, acc, "bound");
			}
		});
		COMMANDS.put("user/accountrecord", (s, q, a) -> {
			JSONArray list = new JSONArray();
			for (String name : s.records.getOrDefault(device(q), Collections.<String>emptySet())) {
				list.put(new JSONObject().put("showname", name));
			}
			a.put("records", list);
		});
		COMMANDS.put("user/quickloginregist", bind(false));
		COMMANDS.put("user/thirdboundfeiliuaccount", bind(true));
		COMMANDS.put("pay/smsproductidlist", (s, q, a) -> {
			String sim = arg(q, "simtype");
			a.put("smsproductidlist", new JSONArray().put(new JSONObject().put("productid", "sms" + sim + "01").put("price", "1"))
					.put(new JSONObject().put("productid", "sms" + sim + "02").put("price", "5")));
			if (s.current(q) != null) {
				s.answer(a, s.current(q), "");
			}
		});
		COMMANDS.put("pay/orderrecord", (s, q, a) -> a.put("florderid",
				s.keep(q.getJSONObject("commandInfo").put("uuid", q.getJSONObject("properties").optString("uuid")))));
		COMMANDS.put("pay/payrecord", (s, q, a) -> {
			JSONObject order = s.orders.get(arg(q, "florderid"));
			if (order == null) {
				refuse(a, "no such order");
			} else {
				order.put("acked", "1");
			}
		});
		COMMANDS.put("pay/newali", prepay("partner", "seller_id", "payInfo", "sign"));
		COMMANDS.put("pay/qpay", prepay("token_id", "back_sign", "bargainor_id"));
		COMMANDS.put("pay/weixin", prepay("appid", "partner", "prepayId", "noncestr", "packageValue", "backsign"));
		// the pay gateway's page: keeps the order posted (appId|companyId|coopId|cporderid|appKey|uuid|describe|
		// amount|merpriv|mac, AES then triple DES in Base64, keyed by the 8 digits ending the trade) and links the pay ways
		PATHS.put("/paygateway/gateway/newtrade/", (s, ex) -> {
			String trade = ex.getRequestURI().getPath().split("/")[4];
			int k = Integer.parseInt(trade.substring(trade.length() - 8));
			byte[] aes = decipher("DESede", MD5.getMD5Code(String.valueOf(k >> 4)).substring(0, 24),
					Base64.getDecoder().decode(body(ex)));
			String[] f = new String(decipher("AES", MD5.getMD5Code(String.valueOf(k << 2)), aes), "UTF-8").split("\\|", -1);
			String id = s.keep(new JSONObject().put("orderid", f[3]).put("uuid", f[5]).put("describe", f[6])
					.put("amount", f[7]).put("merpriv", f[8]));
			reply(ex, 200, ("<html><body><a href=\"/paygateway/feiliunewalipay_" + id + "\">支付宝</a> <a href=\"/paygateway/feiliuqpay_"
					+ id + "\">QQ钱包</a> <a href=\"/paygateway/feiliuweixin_" + id + "\">微信</a></body></html>").getBytes("UTF-8"));
		});
		// the order query: {"s":"1"} only for the user's (the path's uuid) order (form field orderId) once paid
		PATHS.put("/pay4j/user/queryCpOrderById/", (s, ex) -> {
			String uuid = ex.getRequestURI().getPath().substring("/pay4j/user/queryCpOrderById/".length());
			String id = new String(body(ex), "UTF-8").substring("orderId=".length());
			boolean paid = false;
			for (JSONObject o : s.orders.values()) {
				paid |= id.equals(o.optString("orderid")) && uuid.equals(o.optString("uuid")) && "1".equals(o.optString("paid"));
			}
			reply(ex, 200, ("{\"s\":\"" + (paid ? 1 : 0) + "\"}").getBytes("UTF-8"));
		});
	}

	/** an account of the user center; accountType "2" is a guest or third-party one */
	public static class Account {
		public String uuid, username, password, accountType, sourceid, mobile = "", email = "";
	}

	/** the accounts, by uuid */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** the uuids logged in */
	public final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
	/** the sign each uuid was last given */
	public final Map<String, String> signs = new ConcurrentHashMap<String, String>();
	/** the last check code sent to each phone or e-mail */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** the orders by florderid: the order record's commandInfo or the gateway's order (orderid, uuid, amount, ...),
	 * "acked" "1" once acknowledged, "paid" "1" once paid (nothing here pays: only a test marks an order paid) */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	/** each device's (its uid's) guest account, the names logged in from it; third-party accounts by source/id */
	final Map<String, Account> guests = new ConcurrentHashMap<String, Account>(), thirds = new ConcurrentHashMap<String, Account>();
	final Map<String, Set<String>> records = new ConcurrentHashMap<String, Set<String>>();

	static String arg(JSONObject q, String key) {
		JSONObject info = q.optJSONObject("commandInfo");
		return info == null ? "" : info.optString(key);
	}

	static String device(JSONObject q) {
		return q.optJSONObject("serviceInfo").optString("uid");
	}

	static void tips(JSONObject a, String tips) throws JSONException {
		a.getJSONObject("result").put("tips", tips);
	}

	Account find(Predicate<Account> p) {
		for (Account acc : accounts.values()) {
			if (p.test(acc)) {
				return acc;
			}
		}
		return null;
	}

	Account named(String name) {
		return find(x -> !name.isEmpty() && name.equals(x.username));
	}

	/** the account the request is logged in with, or null */
	Account current(JSONObject q) throws JSONException {
		String uuid = q.getJSONObject("properties").optString("uuid");
		return loggedIn.contains(uuid) ? accounts.get(uuid) : null;
	}

	/** whether the code is the one last sent to the contact */
	boolean code(String to, String code) {
		return !to.isEmpty() && code.equals(codes.get(to));
	}

	synchronized Account create(String name, String password, String type, String source) {
		Account acc = new Account();
		acc.uuid = String.valueOf(100001 + accounts.size());
		acc.username = name;
		acc.password = password;
		acc.accountType = type;
		acc.sourceid = source;
		acc.mobile = "0".equals(type) ? name : "";
		accounts.put(acc.uuid, acc);
		return acc;
	}

	void login(JSONObject q, JSONObject a, Account acc) throws JSONException {
		loggedIn.add(acc.uuid);
		if (!acc.username.isEmpty()) {
			records.computeIfAbsent(device(q), d -> ConcurrentHashMap.newKeySet()).add(acc.username);
		}
		answer(a, acc, "logged in");
	}

	/** answers the properties block and nickname of the logged-in account, or the logged-out block for null */
	void answer(JSONObject a, Account acc, String tips) throws JSONException {
		boolean in = acc != null;
		acc = in ? acc : new Account();
		String time = in ? String.valueOf(System.currentTimeMillis() / 1000) : "";
		String sign = in ? MD5.getMD5Code(acc.uuid + time) : "";
		if (in) {
			signs.put(acc.uuid, sign);
		}
		a.put("properties", new JSONObject().put("uuid", in ? acc.uuid : "").put("username", in ? acc.username : "")
				.put("sign", sign).put("timestamp", time)
				.put("sourceid", in ? acc.sourceid : "").put("accountType", in ? acc.accountType : "")
				.put("stauts", in ? "1" : "0").put("mobileBound", acc.mobile).put("emailBound", acc.email));
		a.put("nickname", !in ? "" : acc.username.isEmpty() ? "guest" + acc.uuid : acc.username);
		if (!tips.isEmpty()) {
			tips(a, tips);
		}
	}

	/** quick register (of a guest, or anew) and third bound give the account a name or phone ("0") */
	static Command bind(boolean third) {
		return (s, q, a) -> {
			Account acc = s.current(q);
			String name = arg(q, "username"), type = arg(q, "accountType");
			if (acc == null && third || s.named(name) != null) {
				refuse(a, acc == null ? "not logged in" : "the name " + name + " is taken");
			} else if ("0".equals(type) && !s.code(name, arg(q, "checkcode"))) {
				refuse(a, "wrong check code");
			} else {
				acc = acc != null ? acc : s.create(name, "", type, "0");
				s.guests.values().remove(acc);
				acc.username = name;
				acc.password = arg(q, "password");
				acc.accountType = type;
				acc.mobile = "0".equals(type) ? name : acc.mobile;
				s.login(q, a, acc);
			}
		};
	}

	/** keeps the order and gives its florderid */
	synchronized String keep(JSONObject order) {
		String id = "fl" + (orders.size() + 1);
		orders.put(id, order);
		return id;
	}

	/** deciphers (ECB, PKCS5 padding) with the bytes of the key text */
	static byte[] decipher(String algorithm, String key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
		return c.doFinal(data);
	}

	/** the prepay fields of an order the server holds: its own and the pay way's (named after the order) */
	static Command prepay(String... fields) {
		return (s, q, a) -> {
			String id = arg(q, "florderid");
			JSONObject order = s.orders.get(id);
			if (order == null) {
				refuse(a, "no such order");
				return;
			}
			a.put("out_trade_no", id).put("subject", arg(q, "subject")).put("body", arg(q, "body"))
					.put("total_fee", order.optString("amount")).put("input_charset", "UTF-8")
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			for (String f : fields) {
				a.put(f, f + "_" + id);
			}
		};
	}

	/** every kit-protocol request received, in order */
	public final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();
	/** the logInfo of each statistics/log request */
	public final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();
	/** whether the interface check has been reported */
	public volatile boolean checked;
	/** the files GET /download/NAME serves, by name */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** the count message/getmessage gives */
	public volatile int newMessages;
	/** http://127.0.0.1:PORT */
	public final String url;
	private final HttpServer http;

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", ex -> handle(ex, () -> kit(ex)));
		for (Map.Entry<String, Path> e : PATHS.entrySet()) {
			Path path = e.getValue();
			http.createContext(e.getKey(), ex -> handle(ex, () -> path.answer(this, ex)));
		}
	}

	/** starts a server and points the code at it (system property fl.server) */
	public static StandInServer start() {
		try {
			StandInServer s = new StandInServer();
			s.http.start();
			System.setProperty("fl.server", s.url);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("fl.server");
	}

	/** makes the answer a refusal: a non-zero code and the tips */
	public static void refuse(JSONObject a, String tips) throws JSONException {
		a.put("result", new JSONObject().put("code", 1).put("tips", tips));
	}

	private static byte[] body(HttpExchange ex) throws IOException {
		return ex.getRequestBody().readAllBytes();
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private void kit(HttpExchange ex) throws Exception {
		JSONObject q = new JSONObject(new String(SimpleCipher.decompressAfterDecrypt(body(ex)), "UTF-8"));
		requests.add(q);
		String command = q.optString("command");
		JSONObject a = new JSONObject().put("command", command);
		a.put("result", new JSONObject().put("code", 0).put("tips", ""));
		Command c = COMMANDS.get(command);
		if (c == null) {
			refuse(a, "unknown command " + command);
		} else {
			c.answer(this, q, a);
		}
		byte[] data = SimpleCipher.encryptAfterCompressData(a.toString().getBytes("UTF-8"));
		reply(ex, 200, ByteBuffer.allocate(SimpleCipher.HEAD_LENGTH + data.length)
				.putInt(data.length).put(data).array());
	}

	private interface Work {
		void run() throws Exception;
	}

	/** runs the work; a failure is printed and answered with HTTP 500 */
	private static void handle(HttpExchange ex, Work work) throws IOException {
		try {
			work.run();
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e).getBytes("UTF-8"));
		}
	}
}

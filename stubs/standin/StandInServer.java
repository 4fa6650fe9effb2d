/*
 * Stand-in for the servers the code names: the game portal, user center, message, pay gateway,
 * order query and log servers. One HTTP server on 127.0.0.1 (a free port) that keeps all it is
 * told in memory, for tests and starts run in-process.
 *
 * Kit-protocol requests (any path no plain path claims) come as
 * SimpleCipher.ecryptAfterCompressData(json) and are answered with a SimpleCipher.HEAD_LENGTH
 * byte header (the length of the rest) and SimpleCipher.ecryptAfterCompressData(answer json),
 * dispatched on the request's "command" through COMMANDS. Plain HTTP paths are in PATHS.
 */
package standin;

import com.fl_standard.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	/** Answers one command: q is the request, a the answer, which holds command and result {code 0}. */
	public interface Command {
		void answer(StandInServer s, JSONObject q, JSONObject a) throws Exception;
	}

	/** Answers one plain HTTP request. */
	public interface Path {
		void answer(StandInServer s, HttpExchange ex) throws Exception;
	}

	/** the kit-protocol commands, by name */
	public static final Map<String, Command> COMMANDS = new HashMap<String, Command>();
	/** the plain HTTP paths, by path prefix */
	public static final Map<String, Path> PATHS = new HashMap<String, Path>();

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
		COMMANDS.put("message/getmessage", (s, q, a) -> a.put("count", String.valueOf(s.newMessages)));
		// XMLoginCheckerV3: the login holds while the uuid's current login has that sign.
		COMMANDS.put("user/checklogin", (s, q, a) -> {
			JSONObject info = q.getJSONObject("commandInfo");
			if (!info.optString("sign").equals(s.logins.get(info.optString("uuid")))) {
				refuse(a, "login expired");
			}
		});
	}

	/** every kit-protocol request received, in order */
	public final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();
	/** the logInfo of each statistics/log request */
	public final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();
	/** whether the interface check has been reported */
	public volatile boolean checked;
	/** the count message/getmessage gives */
	public volatile int newMessages;
	/** the sign of each uuid's current login: a login puts it, a logout removes it */
	public final Map<String, String> logins = new ConcurrentHashMap<String, String>();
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

	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private void kit(HttpExchange ex) throws Exception {
		JSONObject q = new JSONObject(new String(SimpleCipher.decompressAfterdecrypt(body(ex)), "UTF-8"));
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
		byte[] data = SimpleCipher.ecryptAfterCompressData(a.toString().getBytes("UTF-8"));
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

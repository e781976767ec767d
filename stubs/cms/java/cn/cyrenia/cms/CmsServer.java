// Stand-in for the app-builder CMS server (SOAP webservices + http files), for tests and the README's start.
// JDK com.sun.net.httpserver on 127.0.0.1: parses each SOAP 1.1 envelope (method name, one JSON string parameter),
// hands it to the rule registered for that method, which works on an in-memory store loaded from cms-data.json.
package cn.cyrenia.cms;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer {

	private static final Pattern BODY = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:(\\w+):)?(\\w+)[^>]*>\\s*<(\\w+)>(.*?)</\\3>", Pattern.DOTALL);

	/** the store: one JSON object, each member a collection (array) or a setting */
	public final JsonObject store;
	/** every method called, in order (method name, request JSON) */
	public final List<String[]> calls = new CopyOnWriteArrayList<>();// read by the tests while requests arrive
	private final Map<String, Function<JsonObject, Object>> rules = new HashMap<>();
	private HttpServer server;

	public CmsServer() {
		store = new JsonObject();
		// each area: its rules class cn.cyrenia.cms.<Area>Rules (static register(CmsServer)) and data cms-<area>.json
		for (String area : AREAS) {
			InputStream in = CmsServer.class.getResourceAsStream("/cms-" + area.toLowerCase() + ".json");
			if (in != null) {
				JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : data.entrySet()) {
					if (e.getValue().isJsonArray() && store.has(e.getKey())) {
						store.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
					} else {
						store.add(e.getKey(), e.getValue());
					}
				}
			}
			try {
				Class.forName("cn.cyrenia.cms." + area + "Rules").getDeclaredMethod("register", CmsServer.class).invoke(null, this);
			} catch (ClassNotFoundException e) {
				// area not served yet
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** where the app resource files are served */
	public static final String FILES = "/files/";

	private static final String[] AREAS = {"Shell", "Page", "Mall", "Takeaway", "Hotel", "LiveService", "Info", "Search",
			"Account", "Spread", "Chat", "Widgets"};

	/** a rule for a SOAP method name, or for an http path (starting with "/") */
	public void rule(String method, Function<JsonObject, Object> rule) {
		rules.put(method, rule);
	}

	/** starts on a free loopback port and returns its base address */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public JsonArray table(String name) {
		return store.getAsJsonArray(name);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			serve(ex);
		} catch (RuntimeException e) {
			// a rule that fails answers 500 with the reason instead of dropping the connection
			e.printStackTrace();
			byte[] out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] out;
		int code = 200;
		if (type.startsWith("text/xml")) {
			Matcher m = BODY.matcher(body);
			if (!m.find()) {
				code = 400;
				out = "bad envelope".getBytes(StandardCharsets.UTF_8);
			} else {
				String method = m.group(2);
				String json = unescape(m.group(4));
				synchronized (this) {
					calls.add(new String[] {method, json});
				}
				Function<JsonObject, Object> rule = rules.get(method);
				if (rule == null) {
					code = 500;
					out = ("no rule for " + method).getBytes(StandardCharsets.UTF_8);
				} else {
					Object answer;
					synchronized (this) {
						answer = rule.apply(json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject());
					}
					String text = answer instanceof JsonElement ? new Gson().toJson((JsonElement) answer) : String.valueOf(answer);
					out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
							+ "<soap:Body><ns2:" + method + "Response xmlns:ns2=\"" + m.group(1) + "\"><return>" + escape(text)
							+ "</return></ns2:" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
				}
			}
		} else if (rules.containsKey(ex.getRequestURI().getPath())) {
			// http POST of a JSON body (sign/order-state urls) or a multipart form (uploads): the rule registered
			// for the URL path answers the JSON text itself
			String path = ex.getRequestURI().getPath();
			JsonObject req = type.startsWith("multipart/form-data") ? formFields(body, type)
					: body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
			String query = ex.getRequestURI().getQuery();
			if (query != null) {
				// a GET page (e.g. a detail page loaded in a WebView): its query fields are the request
				for (String kv : query.split("&")) {
					String[] p = kv.split("=", 2);
					req.addProperty(p[0], p.length > 1 ? p[1] : "");
				}
			}
			Object answer;
			synchronized (this) {
				calls.add(new String[] {path, req.toString()});
				answer = rules.get(path).apply(req);
			}
			out = (answer instanceof JsonElement ? new Gson().toJson((JsonElement) answer) : String.valueOf(answer)).getBytes(StandardCharsets.UTF_8);
		} else if (ex.getRequestURI().getPath().startsWith(FILES)) {
			// an app's resource file: /files/<appId>/<name>, from the "files" table
			String[] part = ex.getRequestURI().getPath().substring(FILES.length()).split("/", 2);
			JsonObject file = null;
			for (JsonObject f : where("files", "appId", part[0])) {
				if (part.length > 1 && part[1].equals(str(f, "name"))) {
					file = f;
				}
			}
			if (file == null) {
				code = 404;
				out = ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
			} else {
				JsonElement content = file.get("content");
				out = (content.isJsonPrimitive() ? content.getAsString() : content.toString()).getBytes(StandardCharsets.UTF_8);
			}
		} else {
			Function<JsonObject, Object> rule = rules.get(ex.getRequestURI().getPath());
			if (rule == null) {
				code = 404;
				out = ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
			} else {
				// an http rule, registered by its path: the JSON body (or the query's id) is the request
				JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				String query = ex.getRequestURI().getQuery();
				if (query != null) {
					for (String kv : query.split("&")) {
						String[] p = kv.split("=", 2);
						req.addProperty(p[0], p.length > 1 ? p[1] : "");
					}
				}
				Object answer;
				synchronized (this) {
					calls.add(new String[] {ex.getRequestURI().getPath(), req.toString()});
					answer = rule.apply(req);
				}
				out = (answer instanceof JsonElement ? new Gson().toJson((JsonElement) answer) : String.valueOf(answer)).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** the text fields of a multipart form; the names of the uploaded files go in "files" */
	static JsonObject formFields(String body, String type) {
		JsonObject fields = new JsonObject();
		JsonArray files = new JsonArray();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : body.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
			if (split < 0 || !name.find()) {
				continue;
			}
			if (name.group(3) != null) {
				files.add(name.group(3));
			} else {
				fields.addProperty(name.group(1), part.substring(split + 4).replaceAll("\r\n$", ""));
			}
		}
		fields.add("files", files);
		return fields;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	// ---- helpers for the rules ----

	/** a request field as text ("" when absent) */
	public static String str(JsonObject req, String key) {
		JsonElement e = req.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static int num(JsonObject req, String key, int dflt) {
		String s = str(req, key);
		return s.isEmpty() ? dflt : Integer.parseInt(s);
	}

	/** the rows of a table whose field equals the value */
	public List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table(table)) {
			if (value.equals(str(e.getAsJsonObject(), key))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/** the row of a table with that id, or null */
	public JsonObject find(String table, String id) {
		List<JsonObject> rows = where(table, "id", id);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** copies of all the rows */
	public static JsonArray array(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject r : rows) {
			out.add(r.deepCopy());
		}
		return out;
	}

	/** one page of rows (currPage from 1) */
	public static JsonArray page(List<JsonObject> rows, JsonObject req) {
		int size = num(req, "pageSize", 10);
		int from = (num(req, "currPage", 1) - 1) * size;
		JsonArray out = new JsonArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i).deepCopy());
		}
		return out;
	}

	public static JsonObject ret(int flag, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("retFlag", flag);
		o.addProperty("retMsg", msg);
		o.addProperty("regMsg", msg);
		return o;
	}
}

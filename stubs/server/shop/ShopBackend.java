package shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's PHP backend: a small HTTP server on port 80 of 127.0.0.1 (the hosts
 * file beside it points the app's host names here). It answers each index.php route, the `s=`
 * value "/module/action/key/value...", from data.json, and serves files/ for any other path.
 * Lists are paged PAGE_SIZE a page (pageSize is the page count, `p` the page); appointments
 * posted to javaPostToEmail are kept in memory and listed by center for their nickname.
 */
public class ShopBackend implements HttpHandler {
	public static final int PAGE_SIZE = 5;
	private static final String DIR = "stubs/server/";
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	private static final Pattern TEL = Pattern.compile("\\d[\\d-]{6,}");
	private static boolean started;
	private final JsonObject data;
	private final JsonArray appointments = new JsonArray();
	private int guests;

	private ShopBackend() throws IOException {
		data = new Gson().fromJson(new String(read("data.json"), StandardCharsets.UTF_8), JsonObject.class);
	}

	/** Starts the server once; a server already on the port (another class loader's) is used as it is. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", new ShopBackend());
			server.start();
		} catch (BindException e) {
			// already serving
		}
		started = true;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.endsWith("index.php")) {
			File file = new File(DIR + "files", new File(path).getName());
			reply(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null, "application/octet-stream");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String[] s = Objects.toString(params.remove("s"), "").replaceFirst("^/", "").split("/");
		for (int i = 2; i + 1 < s.length; i += 2) {
			params.put(decode(s[i]), decode(s[i + 1]));
		}
		String route = s.length > 1 ? s[0] + "/" + s[1] : "";
		if ("index/appDownload".equals(route)) {
			reply(exchange, read("files/AppUpdateRelease.apk"), "application/vnd.android.package-archive");
			return;
		}
		JsonElement answer = answer(route, params);
		reply(exchange, answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8),
				"application/json; charset=utf-8");
	}

	private synchronized JsonElement answer(String route, Map<String, String> params) {
		switch (route) {
		case "java/javaConfig":
			return data.get("config");
		case "index/checkDownload":
			return data.get("version");
		case "java/javaProType":
			return data.get("protypes");
		case "java/javaBrand":
			return page(data.getAsJsonArray("brands"), "brandList", params);
		case "java/javaPro":
		case "java/javaProSearch":
			JsonArray found = new JsonArray();
			for (JsonElement product : data.getAsJsonArray("products")) {
				JsonObject p = product.getAsJsonObject();
				if (matches(p, "brandid", params) && matches(p, "protypeid", params)
						&& p.get("title").getAsString().contains(params.getOrDefault("keywords", ""))) {
					found.add(p);
				}
			}
			return page(found, "productList", params);
		case "java/javaProViewInfo":
			for (JsonElement product : data.getAsJsonArray("products")) {
				if (matches(product.getAsJsonObject(), "id", params)) {
					return product;
				}
			}
			return null;
		case "java/javaLogin":
			if (!filled(params, "phone", "nickname")) {
				return tip(0, "手机号和昵称不能为空");
			}
			return PHONE.matcher(params.get("phone")).matches() ? tip(1, "登录成功") : tip(0, "手机号码格式不正确");
		case "java/javaGuest":
			return tip(1, "游客" + (1000 + ++guests));
		case "java/javaPostToEmail":
			if (!filled(params, "nickname", "sname", "stel", "saddress", "ssize", "stype")) {
				return tip(0, "必填项不能为空");
			}
			if (!TEL.matcher(params.get("stel")).matches()) {
				return tip(0, "电话号码格式不正确");
			}
			appointments.add(new Gson().toJsonTree(params));
			return tip(1, "预约成功，我们会尽快与您联系");
		case "java/center":
			JsonArray mine = new JsonArray();
			for (JsonElement a : appointments) {
				if (matches(a.getAsJsonObject(), "nickname", params)) {
					mine.add(a);
				}
			}
			return mine;
		default:
			return null;
		}
	}

	/** The page `p` (from 1) of list; pageSize is the page count, an empty page has no list. */
	private static JsonObject page(JsonArray list, String name, Map<String, String> params) {
		int p = Integer.parseInt(params.getOrDefault("p", "1"));
		JsonObject page = new JsonObject();
		page.addProperty("pageSize", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		JsonArray items = new JsonArray();
		for (int i = (p - 1) * PAGE_SIZE; i >= 0 && i < Math.min(list.size(), p * PAGE_SIZE); i++) {
			items.add(list.get(i));
		}
		if (items.size() > 0) {
			page.add(name, items);
		}
		return page;
	}

	/** True when params has no key, or the item's field equals its value. */
	private static boolean matches(JsonObject item, String key, Map<String, String> params) {
		return !params.containsKey(key) || item.has(key) && item.get(key).getAsString().equals(params.get(key));
	}

	private static boolean filled(Map<String, String> params, String... keys) {
		for (String key : keys) {
			if (params.getOrDefault(key, "").trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static JsonObject tip(int status, String message) {
		JsonObject tip = new JsonObject();
		tip.addProperty("status", status);
		tip.addProperty("message", message);
		return tip;
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = decode(pair.substring(0, eq));
				// s keeps its escapes until it is split on "/"
				params.put(key, key.equals("s") ? pair.substring(eq + 1) : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(DIR + name).toPath());
	}

	/** A null body is a 404. */
	private static void reply(HttpExchange exchange, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body == null ? new byte[0] : body);
		out.close();
	}
}

package wallpaper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the wallpaper server (the app names none). It serves a catalogue file: a JSON list
 * of wallpapers, newest first, each {"_id", "gid", "category", "image", "thumb"} (plus optional
 * "used"), where image and thumb are files beside the catalogue. Endpoints:
 * GET /list?category=C[&since=ID|&before=ID] - up to PAGE wallpapers of the category newer than
 * (just above) or older than the given id, or the newest ones: {"wallpapers": [...]};
 * GET /recommend - the wallpaper of the day (days since 1970 modulo the catalogue size):
 * {"wallpaper": {...}}, or {} for an empty catalogue;
 * GET /images/NAME - an image file. Items carry absolute "url"/"thumbnail" on the host asked.
 * Run with the properties wallpaper.catalogue (the file) and wallpaper.port (8080); the page size
 * is the property wallpaper.page (10).
 */
public class WallpaperServer implements HttpHandler {

	private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private final File dir;
	private final int page = Integer.getInteger("wallpaper.page", 10);
	private HttpServer server;

	public WallpaperServer(File catalogue) throws IOException {
		dir = catalogue.getAbsoluteFile().getParentFile();
		String text = new String(Files.readAllBytes(catalogue.toPath()), "UTF-8");
		Matcher object = Pattern.compile("\\{([^{}]*)\\}").matcher(text);
		while (object.find()) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			Matcher pair = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(object.group(1));
			while (pair.find()) {
				item.put(pair.group(1), pair.group(2) != null ? pair.group(2) : pair.group(3));
			}
			items.add(item);
		}
	}

	/** Starts on the port (0 = any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = new WallpaperServer(new File(System.getProperty("wallpaper.catalogue", "stubs/server/wallpaper/sample/catalogue.json")))
				.start(Integer.getInteger("wallpaper.port", 8080));
		System.out.println("Wallpaper server on http://localhost:" + port + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String part : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = part.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		if (path.startsWith("/images/")) {
			File file = new File(dir, path.substring(8));
			if (file.isFile() && file.getParentFile().equals(dir)) {
				send(exchange, 200, Files.readAllBytes(file.toPath()), "image/jpeg");
			} else {
				send(exchange, 404, new byte[0], "text/plain");
			}
		} else if (path.equals("/list")) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> item : items) {
				if (item.get("category").equals(query.get("category"))) {
					list.add(item);
				}
			}
			int from = 0;
			int to = Math.min(page, list.size());
			int anchor = indexOf(list, query.containsKey("before") ? query.get("before") : query.get("since"));
			if (query.containsKey("before")) {
				from = anchor + 1;
				to = Math.min(from + page, list.size());
			} else if (anchor >= 0) {
				to = anchor;
				from = Math.max(0, to - page);
			}
			StringBuilder json = new StringBuilder("{\"wallpapers\":[");
			for (int i = from; i < to; i++) {
				json.append(i > from ? "," : "").append(toJson(list.get(i), base));
			}
			send(exchange, 200, json.append("]}").toString().getBytes("UTF-8"), "application/json");
		} else if (path.equals("/recommend")) {
			String json = items.isEmpty() ? "{}"
					: "{\"wallpaper\":" + toJson(items.get((int) (System.currentTimeMillis() / 86400000L % items.size())), base) + "}";
			send(exchange, 200, json.getBytes("UTF-8"), "application/json");
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	private static int indexOf(List<Map<String, String>> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("_id").equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static String toJson(Map<String, String> item, String base) {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> e : item.entrySet()) {
			String key = e.getKey().equals("image") ? "url" : e.getKey().equals("thumb") ? "thumbnail" : e.getKey();
			String value = key.equals("url") || key.equals("thumbnail") ? base + e.getValue() : e.getValue();
			json.append(json.length() > 1 ? "," : "").append('"').append(key).append("\":\"").append(value).append('"');
		}
		return json.append("}").toString();
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

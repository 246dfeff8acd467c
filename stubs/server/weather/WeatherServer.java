package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in weather server (the app names none). GET /weather?city=NAME answers the forecast JSON
 * the lock screen's WeatherDetails reads, from the data given to it: one line a city,
 * "city|aqi|low,high,day,night|low,high,day,night|...", the first day being today; each day's
 * "week" is computed from today's date (Chinese weekday names). An unknown city gets 404.
 */
public class WeatherServer implements HttpHandler {

	private final Map<String, String[]> cities = new HashMap<String, String[]>();
	private HttpServer server;

	public WeatherServer(List<String> lines) {
		for (String line : lines) {
			String[] fields = line.trim().split("\\|");
			if (fields.length > 2) cities.put(fields[0], fields);
		}
	}

	/** Starts on this port (0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/weather", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	String forecast(String city) {
		String[] fields = cities.get(city);
		if (fields == null) return null;
		StringBuilder json = new StringBuilder("{\"city\":" + quote(city) + ",\"aqi\":" + quote(fields[1]) + ",\"forecast\":[");
		Calendar day = Calendar.getInstance();
		SimpleDateFormat week = new SimpleDateFormat("EEEE", Locale.CHINESE);
		for (int i = 2; i < fields.length; i++) {
			String[] d = fields[i].split(",");
			json.append(i > 2 ? "," : "").append("{\"week\":").append(quote(week.format(day.getTime())))
					.append(",\"low\":").append(quote(d[0])).append(",\"high\":").append(quote(d[1]))
					.append(",\"day\":").append(quote(d[2])).append(",\"night\":").append(quote(d[3])).append('}');
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return json.append("]}").toString();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String city = query != null && query.startsWith("city=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "";
		String body = forecast(city);
		byte[] bytes = (body != null ? body : "unknown city").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** System properties: weather.data (the data file, UTF-8), weather.port (default 8090). */
	public static void main(String[] args) throws IOException {
		String data = System.getProperty("weather.data", "stubs/server/weather/cities.txt");
		WeatherServer server = new WeatherServer(Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8));
		System.out.println("Weather server on port " + server.start(Integer.getInteger("weather.port", 8090)));
	}
}

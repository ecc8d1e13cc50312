// Stand-in for the studio's in-app price server (inapp-android/script-app-inapps.php): serves an app's products, prices and promo texts from a data file, on 127.0.0.1 only.
package inappserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class InAppPriceServer {
	private final HttpServer server;
	private final Path dataFile;

	private InAppPriceServer(Path dataFile, int port) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/inapp-android/script-app-inapps.php", this::answer);
		server.start();
	}

	// Starts the server at port (0: any free port); data file lines: aid <TAB> inAppId <TAB> inAppPrice <TAB> inAppPromoText
	public static InAppPriceServer start(Path dataFile, int port) throws IOException {
		return new InAppPriceServer(dataFile, port);
	}

	// The value of the app's setting fingerslayer.inapp.host that points it here
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private void answer(HttpExchange exchange) throws IOException {
		String aid = "";
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("aid=")) {
					aid = pair.substring(4);
				}
			}
		}
		JSONArray data = new JSONArray();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] field = line.split("\t", -1);
			if (field.length == 4 && field[0].equals(aid)) {
				JSONObject product = new JSONObject();
				product.put("inAppId", field[1]);
				product.put("inAppPrice", field[2]);
				product.put("inAppPromoText", field[3]);
				data.add(product);
			}
		}
		JSONObject body = new JSONObject();
		body.put("data", data);
		byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// Runs the server until stopped: java inappserver.InAppPriceServer [port] [data file]
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Path file = Paths.get(args.length > 1 ? args[1] : "stubs/inappserver/inapps.txt");
		System.out.println("-Dfingerslayer.inapp.host=" + start(file, port).host());
	}
}

// Stand-in for the ringtone API server, used by the tests and the start command.
// POST /api takes an AES/ECB/Base64-encrypted JSON request (content.audio.list) and answers
// {"data":"<encrypted JSON array>"}; GET /audio/<name> serves files from stubs/data/audio.
package ringtoneapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class RingtoneApiServer {

	private final int port;
	private final String aesKey;
	private final File dataDir = new File("stubs/data");
	private final Gson gson = new Gson();
	private HttpServer server;

	public RingtoneApiServer(int port, String aesKey) {
		this.port = port;
		this.aesKey = aesKey;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api", this::handleApi);
		server.createContext("/audio/", this::handleAudio);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void handleApi(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "{\"error\":\"POST only\"}", "application/json; charset=utf-8");
				return;
			}
			Map<String, String> req;
			try {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				req = gson.fromJson(crypt(Cipher.DECRYPT_MODE, body), new TypeToken<HashMap<String, String>>() { }.getType());
				if (req == null) {
					throw new IllegalArgumentException("empty request");
				}
			} catch (Exception e) {
				send(ex, 400, "{\"error\":\"bad request body\"}", "application/json; charset=utf-8");
				return;
			}
			String method = req.get("method");
			String expected = md5(String.format("appId=%s&method=%s&timestamp=%s&format=json&v=1.0",
					req.get("appId"), method, req.get("timestamp")));
			if (!expected.equals(req.get("sign"))) {
				send(ex, 403, "{\"error\":\"bad sign\"}", "application/json; charset=utf-8");
				return;
			}
			if (!"content.audio.list".equals(method)) {
				send(ex, 400, "{\"error\":\"unknown method\"}", "application/json; charset=utf-8");
				return;
			}
			int pageNo;
			int pageSize;
			try {
				pageNo = Integer.parseInt(req.get("pageNo"));
				pageSize = Integer.parseInt(req.get("pageSize"));
			} catch (NumberFormatException e) {
				send(ex, 400, "{\"error\":\"bad pageNo/pageSize\"}", "application/json; charset=utf-8");
				return;
			}
			String category = req.get("categoryId") == null ? "" : req.get("categoryId");
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = "localhost:" + port;
			}
			String catalogue = Files.readString(new File(dataDir, "catalogue.json").toPath(), StandardCharsets.UTF_8);
			JsonArray page = new JsonArray();
			int index = 0;
			long first = (long) Math.max(pageNo, 0) * Math.max(pageSize, 0);
			for (JsonElement el : JsonParser.parseString(catalogue).getAsJsonArray()) {
				JsonObject row = el.getAsJsonObject();
				if (!row.has("categoryId") || !row.get("categoryId").getAsString().startsWith(category)) {
					continue;
				}
				if (index >= first && index < first + pageSize) {
					JsonObject copy = row.deepCopy();
					String url = copy.has("downloadUrl") ? copy.get("downloadUrl").getAsString() : "";
					if (url.startsWith("/")) {
						copy.addProperty("downloadUrl", "http://" + host + url);
					}
					page.add(copy);
				}
				index++;
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("data", crypt(Cipher.ENCRYPT_MODE, gson.toJson(page)));
			send(ex, 200, gson.toJson(answer), "application/json; charset=utf-8");
		} catch (Exception e) {
			send(ex, 500, "{\"error\":\"server error\"}", "application/json; charset=utf-8");
		}
	}

	private void handleAudio(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/audio/".length());
		File file = new File(new File(dataDir, "audio"), name);
		if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
			send(ex, 404, "not found", "text/plain; charset=utf-8");
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
		ex.sendResponseHeaders(200, file.length());
		try (OutputStream out = ex.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	private String crypt(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		RingtoneApiServer server = new RingtoneApiServer(port, "AES_KEY_16_BYTES");
		server.start();
		System.out.println("Ringtone API stub listening on http://localhost:" + port + "/ (POST /api, GET /audio/<name>)");
	}
}

// Stand-in for the app's servers (API, version check, file host, speech) on 127.0.0.1:18080, serving
// the data files under /stubserver/ on the classpath.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
	private static final String BOUNDARY = "fp-speech-part-boundary";
	private static HttpServer server;
	private static final Map<String, List<Map<String, String>>> RECEIVED = new HashMap<>();

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/api", ex -> signed(ex, "ads.json"));
		server.createContext("/checkversion", ex -> signed(ex, "version.json"));
		server.createContext("/files/", StubServer::file);
		server.createContext("/text2audio", StubServer::speech);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static List<Map<String, String>> received(String path) {
		synchronized (RECEIVED) {
			return new ArrayList<>(RECEIVED.getOrDefault(path, new ArrayList<>()));
		}
	}

	public static void clearReceived() {
		synchronized (RECEIVED) {
			RECEIVED.clear();
		}
	}

	public static void main(String[] args) {
		start();
	}

	private static void record(String path, Map<String, String> params) {
		synchronized (RECEIVED) {
			RECEIVED.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
		}
	}

	private static byte[] data(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static JsonObject json(String name) throws IOException {
		return JsonParser.parseString(new String(data(name), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Form fields k=v&..., decoded with the charset. */
	private static Map<String, String> form(String body, String charset) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq >= 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
			} else if (!pair.isEmpty()) {
				fields.put(URLDecoder.decode(pair, charset), "");
			}
		}
		return fields;
	}

	/**
	 * /api and /checkversion: auth is the signature "jzabc&k=v..." encrypted with AES/ECB/PKCS5Padding,
	 * the key being the MD5 of the app's key string, in Base64; the app's key is looked up by apiid.
	 */
	private static void signed(HttpExchange ex, String dataFile) throws IOException {
		Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), "UTF-8");
		Map<String, String> params = new LinkedHashMap<>();
		params.put("apiid", body.get("apiid"));
		String signature = null;
		try {
			String key = json("apps.json").get(body.get("apiid")).getAsString();
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
			signature = new String(cipher.doFinal(Base64.getMimeDecoder().decode(body.get("auth"))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// unknown app id or an auth that does not decrypt
		}
		if (signature != null && signature.startsWith("jzabc&")) {
			for (String pair : signature.substring(6).split("&")) {
				int eq = pair.indexOf('=');
				params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		} else {
			signature = null;
		}
		record(ex.getHttpContext().getPath(), params);
		String answer = null;
		if (signature != null && dataFile.equals("version.json")) {
			answer = json(dataFile).toString();
		} else if (signature != null && params.get("type") != null && json(dataFile).has(params.get("type"))) {
			// the ad is sent URL-encoded, as the app decodes it
			answer = URLEncoder.encode(json(dataFile).get(params.get("type")).toString(), "UTF-8");
		}
		if (answer == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** /files/NAME, honouring "Range: bytes=N-". */
	private static void file(HttpExchange ex) throws IOException {
		byte[] bytes = data("files/" + ex.getRequestURI().getPath().substring("/files/".length()));
		String range = ex.getRequestHeaders().getFirst("Range");
		if (bytes == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			send(ex, 206, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
		} else {
			send(ex, 200, "application/octet-stream", bytes);
		}
	}

	/**
	 * /text2audio: the form is encoded in the charset its "cod" names, and "tex" was URL-encoded once
	 * more before that. Answers the parts "--B" JSON "--B" audio "--B--"; the audio is a WAV with a tone
	 * of 0.1 s for each character.
	 */
	private static void speech(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String cod = form(body, "ISO-8859-1").get("cod");
		String charset = "0".equals(cod) ? "gb18030" : "1".equals(cod) ? "big5" : "utf-8";
		Map<String, String> params = form(body, charset);
		if (params.get("tex") != null) {
			params.put("tex", URLDecoder.decode(params.get("tex"), charset));
		}
		record("/text2audio", params);
		String text = params.get("tex");
		JsonObject head = new JsonObject();
		if (text == null || text.isEmpty()) {
			head.addProperty("err_no", 501);
			head.addProperty("err_msg", "text is empty");
			send(ex, 200, "application/json", head.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		head.addProperty("err_no", 0);
		head.addProperty("sn", params.get("sn"));
		head.addProperty("idx", -1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--" + BOUNDARY + head + "--" + BOUNDARY).getBytes(StandardCharsets.UTF_8));
		out.write(wav(text));
		out.write(("--" + BOUNDARY + "--").getBytes(StandardCharsets.UTF_8));
		send(ex, 200, "multipart/form-data; boundary=" + BOUNDARY, out.toByteArray());
	}

	/** 8 kHz 16-bit mono PCM in a WAV: for each character a tone whose pitch follows its code. */
	private static byte[] wav(String text) {
		int rate = 8000;
		int perChar = rate / 10;
		int samples = perChar * text.length();
		byte[] wav = new byte[44 + samples * 2];
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			double freq = 300 + text.charAt(i / perChar) % 50 * 10;
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * freq * i / rate)));
		}
		return wav;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}

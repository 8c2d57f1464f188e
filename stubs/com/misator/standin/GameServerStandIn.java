// Stand-in for the game's own servers (community levels, database backup, purchase verification): one in-memory HTTP server on 127.0.0.1.
package com.misator.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches on the parameter "request" (form body, else query string):
 * list_levels (df, sz[], od, rg) answers the JSON rows [{li, un, ln, rt, np, df, sz, sd}];
 * get_level (li) answers {md5, lvl}, lvl being the Base64 of the level JSON and md5 the hex MD5 of lvl;
 * submit_ratings (rts = [{li, rt, np}]) adds them and answers OK;
 * submit_level (un, ln, df, sz, lvl, md5) answers {st: OK or ALREADY_SHARED, li, sd};
 * backup (query device_id, file_key; multipart part "file"; X-MD5) answers OK;
 * restore (query device_id, file_key) answers the file with its X-MD5 header, or 404;
 * validate_purchase answers {valid: false}; prepare/consume/cancel_purchase answer 403.
 */
public final class GameServerStandIn implements HttpHandler {

	public static final String PROPERTY = "megaflux.server";

	private static HttpServer server;
	private static String baseUrl;

	/** Community levels by id, in submission order; each row is {li, un, ln, rt, np, df, sz, sd, json}. */
	private static final Map<Integer, Object[]> levels = new LinkedHashMap<Integer, Object[]>();
	private static final Map<String, byte[]> backups = new HashMap<String, byte[]>();
	private static int nextLevelId = 1;

	private GameServerStandIn() {
	}

	/** Starts the server once, sets the system property megaflux.server to its base URL and returns that URL. */
	public static synchronized String start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException("GameServerStandIn KO: " + e, e);
			}
			server.createContext("/", new GameServerStandIn());
			server.start();
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		System.setProperty(PROPERTY, baseUrl);
		return baseUrl;
	}

	/** Stops the server, forgets all levels and backups, and clears the system property. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			baseUrl = null;
		}
		levels.clear();
		backups.clear();
		nextLevelId = 1;
		System.clearProperty(PROPERTY);
	}

	/** Seeds a community level with the fields of a list row and the level JSON text; returns its id. */
	public static synchronized int addLevel(final String un, final String ln, final int rt, final int np,
			final int df, final String sz, final long sd, final String levelJson) {
		final int li = nextLevelId++;
		levels.put(li, new Object[] {li, un, ln, rt, np, df, sz, sd, levelJson});
		return li;
	}

	/** The level JSON text stored for li, or null. */
	public static synchronized String levelJson(final int li) {
		final Object[] row = levels.get(li);
		return row == null ? null : (String) row[8];
	}

	/** {rt, np} of level li, or null. */
	public static synchronized int[] ratings(final int li) {
		final Object[] row = levels.get(li);
		return row == null ? null : new int[] {(Integer) row[3], (Integer) row[4]};
	}

	/** The bytes backed up for this device and file key, or null. */
	public static synchronized byte[] backupOf(final String deviceId, final String fileKey) {
		return backups.get(deviceId + "/" + fileKey);
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		try {
			final byte[] body = readAll(exchange.getRequestBody());
			final Map<String, List<String>> query = parseForm(exchange.getRequestURI().getRawQuery());
			final String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			final Map<String, List<String>> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
					? parseForm(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, List<String>>();
			String request = first(form, "request");
			if (request == null) {
				request = first(query, "request");
			}
			synchronized (GameServerStandIn.class) {
				if ("list_levels".equals(request)) {
					listLevels(exchange, form);
				} else if ("get_level".equals(request)) {
					getLevel(exchange, form);
				} else if ("submit_ratings".equals(request)) {
					submitRatings(exchange, form);
				} else if ("submit_level".equals(request)) {
					submitLevel(exchange, form);
				} else if ("backup".equals(request)) {
					backup(exchange, query, contentType, body);
				} else if ("restore".equals(request)) {
					restore(exchange, query);
				} else if ("validate_purchase".equals(request)) {
					send(exchange, 200, "{\"valid\":false}");
				} else if ("prepare_purchase".equals(request) || "consume_purchase".equals(request)
						|| "cancel_purchase".equals(request)) {
					send(exchange, 403, "REFUSED");
				} else {
					send(exchange, 400, "UNKNOWN_REQUEST");
				}
			}
		} catch (RuntimeException | JSONException e) {
			send(exchange, 400, "BAD_REQUEST " + e.getMessage());
		} finally {
			exchange.close();
		}
	}

	private static void listLevels(final HttpExchange exchange, final Map<String, List<String>> form) throws IOException {
		final int df = Integer.parseInt(first(form, "df"));
		final List<String> sizes = form.containsKey("sz[]") ? form.get("sz[]") : new ArrayList<String>();
		final List<Object[]> rows = new ArrayList<Object[]>();
		for (Object[] row : levels.values()) {
			if ((Integer) row[5] == df && (sizes.isEmpty() || sizes.contains(row[6]))) {
				rows.add(row);
			}
		}
		rows.sort(orderBy(first(form, "od")));
		final String[] range = first(form, "rg").split(",");
		final int offset = Integer.parseInt(range[0].trim());
		final int count = Integer.parseInt(range[1].trim());
		final JSONArray result = new JSONArray();
		for (int i = offset; i < Math.min(rows.size(), offset + count); i++) {
			final Object[] row = rows.get(i);
			final JSONObject level = new JSONObject();
			try {
				level.put("li", row[0]).put("un", row[1]).put("ln", row[2]).put("rt", row[3]).put("np", row[4])
						.put("df", row[5]).put("sz", row[6]).put("sd", row[7]);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			result.put(level);
		}
		send(exchange, 200, result.toString());
	}

	/** Turns an ORDER BY text such as "rating DESC, nbPlayed DESC" into a comparator of list rows. */
	private static Comparator<Object[]> orderBy(final String od) {
		Comparator<Object[]> comparator = null;
		for (String term : od.split(",")) {
			final String[] words = term.trim().split("\\s+");
			final int column = Arrays.asList("rating", "nbPlayed", "submissionDate").indexOf(words[0]);
			if (column < 0) {
				throw new IllegalArgumentException("unknown sort column " + words[0]);
			}
			final int index = column == 0 ? 3 : column == 1 ? 4 : 7;
			Comparator<Object[]> next = Comparator.comparingLong(row -> ((Number) row[index]).longValue());
			if (words.length < 2 || !"ASC".equalsIgnoreCase(words[1])) {
				next = next.reversed();
			}
			comparator = comparator == null ? next : comparator.thenComparing(next);
		}
		return comparator;
	}

	private static void getLevel(final HttpExchange exchange, final Map<String, List<String>> form) throws IOException, JSONException {
		final Object[] row = levels.get(Integer.parseInt(first(form, "li")));
		if (row == null) {
			send(exchange, 404, "");
			return;
		}
		final String lvl = Base64.getEncoder().encodeToString(((String) row[8]).getBytes(StandardCharsets.UTF_8));
		send(exchange, 200, new JSONObject().put("md5", md5(lvl.getBytes(StandardCharsets.UTF_8))).put("lvl", lvl).toString());
	}

	private static void submitRatings(final HttpExchange exchange, final Map<String, List<String>> form) throws IOException, JSONException {
		final JSONArray ratings = new JSONArray(first(form, "rts"));
		for (int i = 0; i < ratings.length(); i++) {
			final JSONObject rating = ratings.getJSONObject(i);
			final Object[] row = levels.get(rating.getInt("li"));
			if (row != null) {
				row[3] = (Integer) row[3] + rating.getInt("rt");
				row[4] = (Integer) row[4] + rating.getInt("np");
			}
		}
		send(exchange, 200, "OK");
	}

	private static void submitLevel(final HttpExchange exchange, final Map<String, List<String>> form) throws IOException, JSONException {
		final String lvl = first(form, "lvl");
		if (lvl == null || lvl.isEmpty() || !md5(lvl.getBytes(StandardCharsets.UTF_8)).equals(first(form, "md5"))
				|| first(form, "un") == null || first(form, "ln") == null || first(form, "sz") == null) {
			send(exchange, 400, "BAD_LEVEL");
			return;
		}
		final String json = new String(Base64.getMimeDecoder().decode(lvl), StandardCharsets.UTF_8);
		for (Object[] row : levels.values()) {
			if (json.equals(row[8])) {
				send(exchange, 200, new JSONObject().put("st", "ALREADY_SHARED").put("li", row[0]).put("sd", row[7]).toString());
				return;
			}
		}
		final long sd = System.currentTimeMillis();
		final int li = addLevel(first(form, "un"), first(form, "ln"), 0, 0, Integer.parseInt(first(form, "df")),
				first(form, "sz"), sd, json);
		send(exchange, 200, new JSONObject().put("st", "OK").put("li", li).put("sd", sd).toString());
	}

	private static void backup(final HttpExchange exchange, final Map<String, List<String>> query,
			final String contentType, final byte[] body) throws IOException {
		final byte[] file = contentType == null ? null : filePart(contentType, body);
		final String md5 = exchange.getRequestHeaders().getFirst("X-MD5");
		if (file == null || (md5 != null && !md5.equals(md5(file)))) {
			send(exchange, 400, "BAD_FILE");
			return;
		}
		backups.put(first(query, "device_id") + "/" + first(query, "file_key"), file);
		send(exchange, 200, "OK");
	}

	private static void restore(final HttpExchange exchange, final Map<String, List<String>> query) throws IOException {
		final byte[] file = backups.get(first(query, "device_id") + "/" + first(query, "file_key"));
		if (file == null) {
			send(exchange, 404, "");
			return;
		}
		exchange.getResponseHeaders().add("X-MD5", md5(file));
		exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, file.length == 0 ? -1 : file.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(file);
		}
	}

	/** The content of the multipart part named "file", or null. */
	private static byte[] filePart(final String contentType, final byte[] body) {
		final int b = contentType.indexOf("boundary=");
		if (!contentType.startsWith("multipart/form-data") || b < 0) {
			return null;
		}
		final byte[] delimiter = ("\r\n--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		// The body starts with the delimiter without its leading CRLF.
		int partStart = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (partStart >= 0) {
			final int headersStart = partStart + delimiter.length - 2;
			final int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			final int partEnd = indexOf(body, delimiter, headersStart);
			if (headersEnd < 0 || partEnd < 0) {
				return null;
			}
			final String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			if (headers.contains("name=\"file\"")) {
				return Arrays.copyOfRange(body, headersEnd + 4, partEnd);
			}
			partStart = partEnd + 2;
		}
		return null;
	}

	private static int indexOf(final byte[] data, final byte[] pattern, final int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static Map<String, List<String>> parseForm(final String text) {
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				final int eq = pair.indexOf('=');
				final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				final String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
			}
		}
		return params;
	}

	private static String first(final Map<String, List<String>> params, final String key) {
		final List<String> values = params.get(key);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	private static byte[] readAll(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(final HttpExchange exchange, final int code, final String text) throws IOException {
		final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	/** 32 lowercase hex characters, as EngineUtils.computeMd5 gives them. */
	private static String md5(final byte[] data) {
		try {
			final StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

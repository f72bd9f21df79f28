/*
 * Stand-in for the app's backend (a server that can't be had here): a small working replacement on
 * the JDK's HttpServer, bound to 127.0.0.1, over an in-memory store seeded from seed.json beside
 * this file. Replies are {"success":..., "data":..., "messages":...} in the shapes the app reads.
 * The area classes (AccountApi, ...) register their endpoints here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend implements HttpHandler {

	/** What an endpoint does with one request; it returns the whole reply. */
	public interface Endpoint {
		JSONObject handle(Request request) throws Exception;
	}

	static final File SEED = new File("stubs/server/backend/seed.json");
	private static Backend instance;

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final File uploads;
	/** While set, every request is answered 503, as a backend that is down. */
	public volatile boolean down;
	/** The store: each top-level key of seed.json, as JSON. */
	public JSONObject store;

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		uploads = Files.createTempDirectory("backend-uploads").toFile();
		// The seeded pictures and audio are served back like uploads.
		for (File file : new File(SEED.getParentFile(), "files").listFiles()) {
			Files.copy(file.toPath(), new File(uploads, file.getName()).toPath());
		}
		reset();
		AccountApi.register(this);
		ClassApi.register(this);
		ClassApi.registerHomework(this);
		QuestionApi.register(this);
		QaApi.register(this);
		BlackboardApi.register(this);
		VideoApi.register(this);
		CourseApi.register(this);
		CircleApi.register(this);
		server.start();
	}

	/**
	 * Starts the backend once and points the app at it: at the port of the system property url.base
	 * when it is set (AppConfig reads it when it loads), else at a free port that it then sets there.
	 * Later calls give the same backend.
	 */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			String base = System.getProperty("url.base");
			instance = new Backend(base == null ? 0 : java.net.URI.create(base).getPort());
			System.setProperty("url.base", instance.baseUrl());
		}
		return instance;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Puts the store back as seed.json has it. */
	public synchronized void reset() throws IOException {
		store = JSON.parseObject(new String(Files.readAllBytes(SEED.toPath()), StandardCharsets.UTF_8)
				.replace("{base}", baseUrl()),
				com.alibaba.fastjson.parser.Feature.OrderedField);
	}

	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public JSONArray table(String name) {
		JSONArray table = store.getJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			store.put(name, table);
		}
		return table;
	}

	public JSONObject find(String table, String key, Object value) {
		for (Object row : table(table)) {
			if (String.valueOf(((JSONObject) row).get(key)).equals(String.valueOf(value))) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	public int nextId(String table) {
		int max = 0;
		for (Object row : table(table)) {
			max = Math.max(max, ((JSONObject) row).getIntValue("id"));
		}
		return max + 1;
	}

	/** The user whose token came with the request, or null. */
	public JSONObject user(Request request) {
		String token = request.param("token");
		return token == null ? null : find("users", "token", token);
	}

	/** A new object holding the given fields of a row, in that order. */
	static JSONObject pick(JSONObject row, String... fields) {
		JSONObject view = new JSONObject(true);
		for (String field : fields) {
			view.put(field, row.get(field));
		}
		return view;
	}

	static JSONObject ok(Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("success", true);
		reply.put("data", data);
		return reply;
	}

	static JSONObject fail(String messages) {
		JSONObject reply = new JSONObject(true);
		reply.put("success", false);
		reply.put("messages", messages);
		return reply;
	}

	/** One page of rows, pageid counting from 1. */
	static JSONArray page(List<?> rows, Request request, String pageIdName) {
		int size = request.intParam("pagesize", 20);
		int pageId = Math.max(1, request.intParam(pageIdName, 1));
		JSONArray page = new JSONArray();
		for (int i = (pageId - 1) * size; i < rows.size() && i < pageId * size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// A path that starts with "//" would parse as an authority, so the raw text is split here.
		String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/").replaceAll("^/|/$", "");
		byte[] reply;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		try {
			if (down) {
				status = 503;
				reply = new byte[0];
			} else if (path.startsWith("files/")) {
				File file = new File(uploads, path.substring("files/".length()).replace(".thumbnail", ""));
				if (file.isFile() && file.getParentFile().equals(uploads)) {
					reply = Files.readAllBytes(file.toPath());
					type = "application/octet-stream";
				} else {
					status = 404;
					reply = new byte[0];
				}
			} else {
				Endpoint endpoint = endpoints.get(path);
				if (endpoint == null) {
					status = 404;
					reply = fail("no such endpoint: " + path).toJSONString().getBytes(StandardCharsets.UTF_8);
				} else {
					Request request = new Request(exchange);
					JSONObject result;
					synchronized (this) {
						result = endpoint.handle(request);
					}
					reply = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect)
							.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = fail(e.toString()).toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** One request: its query string and its form fields; uploaded files are stored and served back. */
	public class Request {
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();

		Request(HttpExchange exchange) throws IOException {
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						add(params, URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				readMultipart(readAll(exchange.getRequestBody()),
						contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()));
			}
		}

		private void add(Map<String, List<String>> map, String name, String value) {
			List<String> values = map.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				map.put(name, values);
			}
			values.add(value);
		}

		private void readMultipart(byte[] body, String boundary) throws IOException {
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, delimiter, 0);
			while (start >= 0) {
				int headerStart = start + delimiter.length + 2;
				int next = indexOf(body, delimiter, headerStart);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
				String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
				int contentStart = headerEnd + 4;
				int contentEnd = next - 2;
				String name = attribute(headers, "name");
				String fileName = attribute(headers, "filename");
				if (fileName == null) {
					add(params, name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
				} else {
					String stored = UUID.randomUUID() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
					Files.write(new File(uploads, stored).toPath(), java.util.Arrays.copyOfRange(body, contentStart, contentEnd));
					add(files, name, baseUrl() + "files/" + stored);
				}
				start = next;
			}
		}

		public String param(String name) {
			List<String> values = params.get(name);
			return values == null ? null : values.get(0);
		}

		public List<String> params(String name) {
			List<String> values = params.get(name);
			return values == null ? new ArrayList<String>() : values;
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		public int intParam(String name, int defaultValue) {
			String value = param(name);
			return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
		}

		/** The URLs the uploaded files of that field are served back at. */
		public List<String> files(String name) {
			List<String> values = files.get(name);
			return values == null ? new ArrayList<String>() : values;
		}
	}

	private static String attribute(String headers, String name) {
		int i = headers.indexOf("; " + name + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 4;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}

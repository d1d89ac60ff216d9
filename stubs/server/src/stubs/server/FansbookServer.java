package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Fansbook backend (the API hosts the app calls), and for the Sina Weibo,
 * Tencent Weibo and RenRen services it signs in with and shares to: a small working server on
 * 127.0.0.1 that keeps its state in memory, seeded from /fansbook-seed.json, and computes every
 * reply from that state and the request. It routes by path whatever the host, so the app reaches
 * it when the system property fansbook.api names it.
 */
public final class FansbookServer {

	/** One route: answers a JsonElement (sent with 200) or a {@link Reply}. */
	interface Route {
		Object handle(Req r) throws ApiError, IOException;
	}

	/** A reply other than a 200 JSON body: a status, headers and raw bytes. */
	static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Reply json(int status, JsonElement body) {
			return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer http;
	private final ExecutorService executor;

	private FansbookServer(int port) throws IOException {
		store = new Store();
		AccountRoutes.register(this);
		UserRoutes.register(this);
		ChatRoutes.register(this);
		ZoneRoutes.register(this);
		VipRoutes.register(this);
		AppRoutes.register(this);
		ThirdPartyRoutes.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newFixedThreadPool(4, runnable -> {
			Thread t = new Thread(runnable, "fansbook-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts the server on 127.0.0.1 and the given port (0 = a free port). */
	public static FansbookServer start(int port) throws IOException {
		return new FansbookServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	// ---- test hooks: plain Java calls, not reachable over HTTP ----

	/** Creates a user as sign-up does (without an avatar) and returns the user's id. */
	public String addUser(String email, String password, String name, String gender) {
		synchronized (store) {
			if (store.userByEmail(email) != null) {
				throw new IllegalArgumentException("Email already exists: " + email);
			}
			return store.createUser(store.defaultAppId(), email, password, name, gender).id;
		}
	}

	/** Adds coins to a user's points, as a deposit would. */
	public void giveCoins(String userId, int points) {
		synchronized (store) {
			store.users.get(userId).points += points;
		}
	}

	/** Makes a user a VIP of the given type until the given time (epoch seconds). */
	public void giveVip(String userId, int vipType, long expiresEpochSeconds) {
		synchronized (store) {
			Store.User u = store.users.get(userId);
			u.vipType = vipType;
			u.vipExpires = expiresEpochSeconds;
		}
	}

	/** The texts of the feedback received so far, oldest first. */
	public List<String> feedbackTexts() {
		synchronized (store) {
			List<String> texts = new ArrayList<String>();
			for (JsonObject feedback : store.feedbacks) {
				texts.add(feedback.get("text").getAsString());
			}
			return texts;
		}
	}

	// ---- routing ----

	/** Registers a route for a path; "/x.json" and "/x" are the same path. */
	void route(String path, Route route) {
		routes.put(key(path), route);
	}

	private static String key(String path) {
		return path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = new Req(ex);
			synchronized (store) {
				reply = dispatch(req);
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			reply = error(new ApiError(500, 10500, "server error: " + e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(h.getKey(), h.getValue());
			}
			if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
				ex.sendResponseHeaders(reply.status, -1);
			} else {
				ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply.body);
				out.close();
			}
		} finally {
			ex.close();
		}
	}

	private Reply dispatch(Req req) throws IOException {
		if (req.path.startsWith(Images.PREFIX)) {
			Images.Image img = store.images.forPath(req.path);
			return img == null ? error(ApiError.notFound("image")) : new Reply(200, img.contentType, img.data);
		}
		Route route = routes.get(key(req.path));
		if (route == null) {
			return error(new ApiError(404, ApiError.NOT_FOUND, "no such path: " + req.path));
		}
		try {
			Object out = route.handle(req);
			return out instanceof Reply ? (Reply) out : Reply.json(200, (JsonElement) out);
		} catch (ApiError e) {
			return error(e);
		}
	}

	private static Reply error(ApiError e) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", e.code);
		o.addProperty("error", e.getMessage());
		return Reply.json(e.status, o);
	}

	/** Runs the server until killed: port from args[0], default 8080. */
	public static void main(String[] args) throws Exception {
		FansbookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Fansbook stand-in server at " + server.getUrl());
		Thread.currentThread().join();
	}
}

package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the Fansbook backend: its whole state, in memory, seeded from
 * /fansbook-seed.json, and the JSON shapes of users, messages, notifications, photos and statuses.
 */
final class Store {

	static final long TOKEN_SECONDS = 7 * 24 * 3600;
	static final String GUEST_ID = "0";

	static final String[] BASIC_TEXT = { "name", "gender", "birthday", "province", "city", "education", "industry",
			"job", "income", "body_size", "personality", "temperament", "sex_attitude", "smoking", "drinking",
			"marital_status", "travel", "travel_to", "declaration", "want_gender", "purpose" };
	static final String[] DATE_TEXT = { "favorite_activity", "closest_behaviour", "pay_bills", "available_times",
			"available_areas", "travel", "romantic" };
	static final String[] SEX_TEXT = { "residence", "sexy", "attraction", "sex_experience", "intimacy", "try",
			"sex_love_relation", "intimacy_relation", "intimacy_attitude", "accept_actions" };
	static final String[] INTEREST_TEXT = { "interest_funny", "interest_sports", "interest_outdoors" };
	static final String[] FRIEND_TEXT = { "area", "income", "education", "marital_status" };
	static final String[] FRIEND_INT = { "age_from", "age_to", "height_from", "height_to" };
	static final String[] FRIEND_BOOL = { "has_car", "has_photo" };

	static final class User {
		final String id;
		String appId;
		String email;
		String password;
		String qq = "";
		String mobile = "";
		String sinaUid = "";
		String tencentOpenId = "";
		String renrenUid = "";
		String avatar;
		int points;
		int vipType;
		long vipExpires;
		Double lat;
		Double lng;
		long lastSignInAt;
		final long createdAt = now();
		final JsonObject basic = new JsonObject();
		final JsonObject date = new JsonObject();
		final JsonObject sex = new JsonObject();
		final JsonObject interest = new JsonObject();
		final JsonObject friend = new JsonObject();
		final Set<String> following = new LinkedHashSet<String>();
		final Set<String> blocking = new LinkedHashSet<String>();
		final Set<String> bought = new LinkedHashSet<String>();

		User(String id) {
			this.id = id;
			for (String k : BASIC_TEXT) {
				basic.addProperty(k, "");
			}
			basic.addProperty("height", 0);
			basic.addProperty("has_car", false);
			for (String k : DATE_TEXT) {
				date.addProperty(k, "");
			}
			for (String k : SEX_TEXT) {
				sex.addProperty(k, "");
			}
			for (String k : INTEREST_TEXT) {
				interest.addProperty(k, "");
			}
			for (String k : FRIEND_TEXT) {
				friend.addProperty(k, "");
			}
			for (String k : FRIEND_INT) {
				friend.addProperty(k, 0);
			}
			for (String k : FRIEND_BOOL) {
				friend.addProperty(k, false);
			}
		}

		String s(String key) {
			return basic.get(key).getAsString();
		}

		boolean isVip() {
			return vipType != 0 && vipExpires > now();
		}
	}

	static final class Session {
		final String token;
		final String refresh;
		final String userId;
		final String clientId;
		final long expiresAt;

		Session(String token, String refresh, String userId, String clientId, long expiresAt) {
			this.token = token;
			this.refresh = refresh;
			this.userId = userId;
			this.clientId = clientId;
			this.expiresAt = expiresAt;
		}
	}

	static final class Message {
		long id;
		String appId, senderId, receiverId, type, text, sourceId = "", sourceImage;
		long sentAt = now();
		boolean blocked, delivered;
		final Set<String> hiddenFor = new LinkedHashSet<String>();
	}

	static final class Notice {
		long id;
		String appId, receiverId, type, text, userId, sourceId = "", sourceImage;
		long sentAt = now();
		boolean delivered;
	}

	static final class Photo {
		long id;
		String appId, userId, image, text = "";
		long createdAt = now();
	}

	static final class Status {
		long id;
		String appId, userId, text = "", sourceId, sourceImage;
		int type;
		long createdAt = now();
	}

	static final class Received {
		long id;
		JsonObject gift;
		String senderId, receiverId;
		long at = now();
	}

	/** An account of a third-party service stand-in (Sina Weibo, Tencent Weibo, RenRen). */
	static final class TpAccount {
		String provider, uid, name, nick, gender, province, city, description, avatar;
		long birthday;
	}

	final JsonObject seed;
	final Images images = new Images();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> tokens = new HashMap<String, Session>();
	final Map<String, Session> refreshTokens = new HashMap<String, Session>();
	final List<Message> messages = new ArrayList<Message>();
	final List<Notice> notices = new ArrayList<Notice>();
	final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
	final List<Status> statuses = new ArrayList<Status>();
	final List<Received> received = new ArrayList<Received>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	final Map<String, TpAccount> tpAccounts = new HashMap<String, TpAccount>();
	final Map<String, TpAccount> tpTokens = new HashMap<String, TpAccount>();
	final List<JsonObject> tpPosts = new ArrayList<JsonObject>();
	private final Map<String, Long> counters = new HashMap<String, Long>();
	private final SecureRandom random = new SecureRandom();

	Store() throws IOException {
		InputStream in = Store.class.getResourceAsStream("/fansbook-seed.json");
		if (in == null) {
			throw new IOException("/fansbook-seed.json is not on the class path");
		}
		try {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
		counters.put("user", 10000L);
		for (JsonElement e : seed.getAsJsonArray("gift_categories")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("image", images.generate("gc" + c.get("id").getAsString() + ".png", c.get("color").getAsString(), 64, 64));
		}
		for (JsonElement e : seed.getAsJsonArray("gifts")) {
			JsonObject g = e.getAsJsonObject();
			g.addProperty("image", images.generate("g" + g.get("id").getAsString() + ".png", g.get("color").getAsString(), 96, 96));
		}
		for (JsonElement e : seed.getAsJsonArray("vip_photo_channels")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("image", images.generate("vc" + c.get("id").getAsString() + ".png", c.get("color").getAsString(), 160, 160));
		}
		for (JsonElement e : seed.getAsJsonArray("vip_photos")) {
			JsonObject p = e.getAsJsonObject();
			int n = 0;
			for (JsonElement pe : p.getAsJsonArray("pictures")) {
				JsonObject pic = pe.getAsJsonObject();
				pic.addProperty("image", images.generate("vp" + p.get("id").getAsString() + "-" + (++n) + (pic.has("format") ? "." + pic.get("format").getAsString() : ".png"),
						pic.get("color").getAsString(), pic.get("width").getAsInt(), pic.get("height").getAsInt()));
			}
		}
		for (JsonElement e : seed.getAsJsonArray("app_resources")) {
			JsonObject a = e.getAsJsonObject();
			a.addProperty("image", images.generate("ar" + a.get("id").getAsString() + ".png", a.get("color").getAsString(), 240, 400));
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject s = e.getAsJsonObject();
			User u = createUser(defaultAppId(), s.get("email").getAsString(), s.get("password").getAsString(),
					s.get("name").getAsString(), s.get("gender").getAsString());
			for (String k : BASIC_TEXT) {
				if (s.has(k)) {
					u.basic.addProperty(k, s.get(k).getAsString());
				}
			}
			Photo photo = addPhoto(u, images.generate("u" + u.id + ".png", s.get("color").getAsString(), 180, 180), u.appId, "");
			u.avatar = photo.image;
			u.lastSignInAt = now() - s.get("last_seen_minutes_ago").getAsLong() * 60;
		}
	}

	/** The app id of users made without a client (seeded users and the test hook). */
	String defaultAppId() {
		return seed.get("default_app_id").getAsString();
	}

	/** The app id of a request: its client_id, or the default one. */
	String appId(Req r) {
		String c = r.opt("client_id");
		return c == null ? defaultAppId() : c;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	long nextId(String kind) {
		long id = counters.containsKey(kind) ? counters.get(kind) + 1 : 1;
		counters.put(kind, id);
		return id;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	// ---- users and sessions ----

	User createUser(String appId, String email, String password, String name, String gender) {
		User u = new User(String.valueOf(nextId("user")));
		u.appId = appId;
		u.email = email;
		u.password = password;
		u.basic.addProperty("name", name == null ? "" : name);
		u.basic.addProperty("gender", gender == null ? "" : gender);
		users.put(u.id, u);
		return u;
	}

	User userByEmail(String email) {
		for (User u : users.values()) {
			if (u.email != null && u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	User user(String id) throws ApiError {
		User u = id == null ? null : users.get(id);
		if (u == null) {
			throw ApiError.notFound("user " + id);
		}
		return u;
	}

	Session issue(String userId, String clientId) {
		Session s = new Session(randomHex(16), randomHex(16), userId, clientId, now() + TOKEN_SECONDS);
		tokens.put(s.token, s);
		refreshTokens.put(s.refresh, s);
		if (userId != null) {
			users.get(userId).lastSignInAt = now();
		}
		return s;
	}

	/**
	 * The session of the request's oauth_token: 401 (10210, on which the app signs itself out) when
	 * it is missing, unknown or expired.
	 */
	Session session(Req r) throws ApiError {
		String token = r.opt("oauth_token");
		Session s = token == null ? null : tokens.get(token);
		if (s == null || s.expiresAt <= now()) {
			throw new ApiError(401, ApiError.INVALID_TOKEN, "invalid token");
		}
		return s;
	}

	/** The signed-in user of the request; a guest token answers 401 (10212). */
	User me(Req r) throws ApiError {
		Session s = session(r);
		if (s.userId == null) {
			throw new ApiError(401, ApiError.LOGIN_REQUIRED, "a guest cannot do this, sign in first");
		}
		return users.get(s.userId);
	}

	/** The signed-in user of the request, or null for a guest. */
	User viewer(Req r) throws ApiError {
		Session s = session(r);
		return s.userId == null ? null : users.get(s.userId);
	}

	/** The user named by the parameter, or the signed-in user when it is absent. */
	User userOrMe(Req r, String param) throws ApiError {
		String id = r.opt(param);
		return id == null ? me(r) : user(id);
	}

	JsonObject tokenJson(Session s, boolean newUser, boolean withAccountId) {
		JsonObject o = new JsonObject();
		o.addProperty("access_token", s.token);
		o.addProperty("refresh_token", s.refresh);
		o.addProperty("expires_in", s.expiresAt - now());
		o.addProperty("remind_in", s.expiresAt - now());
		String id = s.userId == null ? GUEST_ID : s.userId;
		if (withAccountId) {
			o.addProperty("account_id", id);
		}
		o.addProperty("user_id", id);
		o.addProperty("is_new_user", newUser);
		o.addProperty("is_guest", s.userId == null);
		return o;
	}

	static boolean mutual(User a, User b) {
		return a.following.contains(b.id) && b.following.contains(a.id);
	}

	static boolean friends(User a, User b) {
		return mutual(a, b) || a.bought.contains(b.id);
	}

	/** A user as the JSON of User(JSONObject); private fields only for the user themself. */
	JsonObject userJson(User u, Req r, User viewer) {
		boolean self = viewer != null && viewer.id.equals(u.id);
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("app_id", u.appId);
		o.addProperty("email_verified", false);
		o.addProperty("mobile_verified", false);
		o.addProperty("qq_verified", false);
		o.addProperty("vip_type", u.vipType);
		o.addProperty("vip_expires", u.vipExpires);
		if (self) {
			o.addProperty("email", u.email == null ? "" : u.email);
			o.addProperty("qq", u.qq);
			o.addProperty("mobile", u.mobile);
			o.addProperty("points", u.points);
		}
		o.addProperty("sina_weibo_uid", u.sinaUid);
		o.addProperty("tencent_open_id", u.tencentOpenId);
		o.addProperty("renren_uid", u.renrenUid);
		if (u.lat != null) {
			o.addProperty("lat", u.lat);
			o.addProperty("lng", u.lng);
			if (viewer != null && !self && viewer.lat != null) {
				o.addProperty("distance", String.format("%.1f", distanceKm(viewer, u)));
			}
		}
		o.addProperty("last_sign_in_at", u.lastSignInAt);
		o.addProperty("created_at", u.createdAt);
		JsonObject basic = u.basic.deepCopy();
		basic.addProperty("avatar", u.avatar == null ? "" : Images.url(r, u.avatar));
		o.add("basic_info", basic);
		o.add("date_info", u.date.deepCopy());
		o.add("sex_info", u.sex.deepCopy());
		o.add("interest_info", u.interest.deepCopy());
		o.add("friend_condition", u.friend.deepCopy());
		return o;
	}

	JsonObject usersJson(List<User> list, Req r, User viewer) {
		JsonArray a = new JsonArray();
		for (User u : list) {
			a.add(userJson(u, r, viewer));
		}
		JsonObject o = new JsonObject();
		o.add("users", a);
		return o;
	}

	static double distanceKm(User a, User b) {
		double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat);
		double dLa = la2 - la1, dLo = Math.toRadians(b.lng - a.lng);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	// ---- messages and notifications ----

	Message addMessage(String appId, User from, User to, String type, String text, String sourceId, String sourceImage) {
		Message m = new Message();
		m.id = nextId("message");
		m.appId = appId;
		m.senderId = from.id;
		m.receiverId = to.id;
		m.type = type;
		m.text = text;
		m.sourceId = sourceId == null ? "" : sourceId;
		m.sourceImage = sourceImage;
		m.blocked = to.blocking.contains(from.id);
		messages.add(m);
		return m;
	}

	JsonObject messageJson(Message m, Req r) {
		User from = users.get(m.senderId);
		User to = users.get(m.receiverId);
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(m.id));
		o.addProperty("app_id", m.appId);
		party(o, "sender_", from, r);
		party(o, "receiver_", to, r);
		o.addProperty("type", m.type);
		o.addProperty("text", m.text);
		o.addProperty("source_id", m.sourceId);
		o.addProperty("source_url", m.sourceImage == null ? "" : Images.url(r, m.sourceImage));
		o.addProperty("sended_at", String.valueOf(m.sentAt));
		o.addProperty("readed", "false");
		o.addProperty("readed_at", "");
		o.addProperty("blocked", String.valueOf(m.blocked));
		return o;
	}

	private static void party(JsonObject o, String prefix, User u, Req r) {
		o.addProperty(prefix + "id", u.id);
		o.addProperty(prefix + "account_id", u.id);
		o.addProperty(prefix + "name", u.s("name"));
		o.addProperty(prefix + "avatar", u.avatar == null ? "" : Images.url(r, u.avatar));
		o.addProperty(prefix + "gender", u.s("gender"));
	}

	void notify(String appId, User to, String type, String text, User actor, String sourceId, String sourceImage) {
		Notice n = new Notice();
		n.id = nextId("notification");
		n.appId = appId;
		n.receiverId = to.id;
		n.type = type;
		n.text = text;
		n.userId = actor.id;
		n.sourceId = sourceId == null ? "" : sourceId;
		n.sourceImage = sourceImage;
		notices.add(n);
	}

	JsonObject noticeJson(Notice n, Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(n.id));
		o.addProperty("app_id", n.appId);
		o.addProperty("receiver_account_id", n.receiverId);
		o.addProperty("receiver_id", n.receiverId);
		o.addProperty("type", n.type);
		o.addProperty("text", n.text);
		o.addProperty("user_id", n.userId);
		o.addProperty("source_id", n.sourceId);
		o.addProperty("source_url", n.sourceImage == null ? "" : Images.url(r, n.sourceImage));
		o.addProperty("readed", "false");
		o.addProperty("sended_at", String.valueOf(n.sentAt));
		o.addProperty("readed_at", "");
		return o;
	}

	// ---- photos and statuses ----

	Photo addPhoto(User u, String image, String appId, String text) {
		Photo p = new Photo();
		p.id = nextId("photo");
		p.appId = appId;
		p.userId = u.id;
		p.image = image;
		p.text = text == null ? "" : text;
		photos.put(p.id, p);
		return p;
	}

	JsonObject photoJson(Photo p, Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(p.id));
		o.addProperty("app_id", p.appId);
		o.addProperty("user_id", p.userId);
		o.addProperty("image_url", Images.url(r, p.image));
		o.addProperty("text", p.text);
		o.addProperty("created_at", p.createdAt);
		return o;
	}

	JsonObject statusJson(Status s, Req r, User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(s.id));
		o.addProperty("app_id", s.appId);
		o.addProperty("account_id", s.userId);
		o.addProperty("user_id", s.userId);
		o.addProperty("type", s.type);
		o.addProperty("text", s.text);
		if (s.sourceId != null) {
			o.addProperty("source_id", s.sourceId);
			o.addProperty("source_url", s.sourceImage == null ? "" : Images.url(r, s.sourceImage));
		}
		o.addProperty("favorites_count", 0);
		o.addProperty("reposts_count", 0);
		o.addProperty("comments_count", 0);
		o.addProperty("created_at", s.createdAt);
		o.add("user", userJson(users.get(s.userId), r, viewer));
		return o;
	}

	/** The page of a list the request asks for with page (1-based) and count. */
	static <T> List<T> page(List<T> all, Req r, int defaultCount) throws ApiError {
		int count = r.num("count", defaultCount);
		int page = r.num("page", 1);
		if (count <= 0 || page <= 0) {
			throw ApiError.badParameter("page and count must be positive");
		}
		long from = (long) (page - 1) * count;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
	}

	/** A JSON object holding one array. */
	static JsonObject wrap(String key, JsonArray array) {
		JsonObject o = new JsonObject();
		o.add(key, array);
		return o;
	}

	/** {"result":"ok"}, the body the app checks with contains("ok"). */
	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", "ok");
		return o;
	}
}

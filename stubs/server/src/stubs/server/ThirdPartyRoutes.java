package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Part of the stand-in server: the third-party services the app signs in with and shares to,
 * answered on the same server. Sina Weibo (authorize page, users/show, statuses update and
 * upload), Tencent Weibo (authorize page, user/info, t/add, t/add_pic) and RenRen (authorize page,
 * restserver.do users.getInfo, status.set, photos.upload). An authorize page stands in for the
 * service's sign-in: it issues a token for a new account (or for the account named by its uid,
 * openid parameter) and remembers it, so the user-info calls answer for the right account.
 */
final class ThirdPartyRoutes {

	private static final long TOKEN_SECONDS = 30L * 24 * 3600;
	private static final String[][] PLACES = { { "广东", "深圳" }, { "北京", "北京" }, { "上海", "上海" }, { "浙江", "杭州" } };

	private ThirdPartyRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;

		// Sina Weibo: OAuth2 implicit-grant authorize page
		server.route("/oauth2/authorize", r -> {
			Store.TpAccount a = account(st, "sina", r.opt("uid"));
			String token = token(st, a, "sw" + st.randomHex(16));
			return redirect(r, "access_token", token, "remind_in", String.valueOf(TOKEN_SECONDS), "expires_in",
					String.valueOf(TOKEN_SECONDS), "uid", a.uid);
		});
		// Sina Weibo: a user's profile
		server.route("/2/users/show.json", r -> {
			Store.TpAccount a = caller(st, r, "sina");
			if (r.opt("uid") != null) {
				a = st.tpAccounts.get("sina:" + r.opt("uid"));
				if (a == null) {
					throw ApiError.notFound("Sina user " + r.opt("uid"));
				}
			}
			return sinaUser(r, a);
		});
		// Sina Weibo: post a status, with or without a picture
		server.route("/2/statuses/update.json", r -> sinaPost(st, r, null));
		server.route("/2/statuses/upload.json", r -> sinaPost(st, r, r.needFile("pic")));

		// Tencent Weibo: OAuth2 implicit-grant authorize page
		server.route("/cgi-bin/oauth2/authorize", r -> {
			Store.TpAccount a = account(st, "tencent", r.opt("openid"));
			String token = token(st, a, "tq" + st.randomHex(16));
			return redirect(r, "access_token", token, "expires_in", String.valueOf(TOKEN_SECONDS), "openid", a.uid,
					"name", a.name);
		});
		// Tencent Weibo: the signed-in user's profile
		server.route("/api/user/info", r -> {
			Store.TpAccount a = caller(st, r, "tencent");
			long[] birth = ymd(a.birthday);
			JsonObject d = new JsonObject();
			d.addProperty("openid", a.uid);
			d.addProperty("name", a.name);
			d.addProperty("nick", a.nick);
			// the app appends "/0" (the size) to head
			d.addProperty("head", Images.url(r, a.avatar));
			d.addProperty("sex", a.gender.equals("m") ? 1 : 2);
			d.addProperty("location", a.province + " " + a.city);
			d.addProperty("introduction", a.description);
			d.addProperty("birth_year", birth[0]);
			d.addProperty("birth_month", birth[1]);
			d.addProperty("birth_day", birth[2]);
			JsonObject o = tencentOk();
			o.add("data", d);
			return o;
		});
		// Tencent Weibo: post a status, with or without a picture
		server.route("/api/t/add", r -> tencentPost(st, r, null));
		server.route("/api/t/add_pic", r -> tencentPost(st, r, r.needFile("pic")));

		// RenRen: OAuth2 implicit-grant authorize page; the uid ends the token after its last "-"
		server.route("/oauth/authorize", r -> {
			Store.TpAccount a = account(st, "renren", r.opt("uid"));
			String token = token(st, a, "rr|" + st.randomHex(16) + "-" + a.uid);
			return redirect(r, "access_token", token, "expires_in", String.valueOf(TOKEN_SECONDS));
		});
		// RenRen: the REST API, by method
		server.route("/restserver.do", r -> {
			Store.TpAccount a = caller(st, r, "renren");
			String method = r.need("method");
			switch (method) {
			case "users.getInfo": {
				JsonObject u = new JsonObject();
				u.addProperty("uid", Long.parseLong(a.uid));
				u.addProperty("name", a.name);
				u.addProperty("sex", a.gender.equals("m") ? 1 : 0);
				u.addProperty("headurl", Images.url(r, a.avatar));
				JsonObject home = new JsonObject();
				home.addProperty("province", a.province);
				home.addProperty("city", a.city);
				u.add("hometown_location", home);
				u.addProperty("birthday", String.valueOf(a.birthday));
				JsonArray list = new JsonArray();
				list.add(u);
				return list;
			}
			case "status.set": {
				post(st, a, r.need("status"), null);
				JsonObject o = new JsonObject();
				o.addProperty("result", 1);
				return o;
			}
			case "photos.upload": {
				Req.Part file = r.anyFile();
				if (file == null || file.data.length == 0) {
					throw ApiError.badParameter("missing file part upload");
				}
				JsonObject p = post(st, a, r.p("caption") == null ? "" : r.p("caption"), file);
				JsonObject o = new JsonObject();
				o.addProperty("pid", p.get("id").getAsLong());
				o.addProperty("aid", 0);
				o.addProperty("uid", Long.parseLong(a.uid));
				o.addProperty("caption", p.get("text").getAsString());
				o.addProperty("src", Images.url(r, p.get("image").getAsString()));
				o.addProperty("src_small", Images.url(r, p.get("image").getAsString()));
				o.addProperty("src_big", Images.url(r, p.get("image").getAsString()));
				return o;
			}
			default:
				throw ApiError.badParameter("unknown method " + method);
			}
		});
	}

	/** The account of a provider with the given uid, made on first use (a new uid when null). */
	private static Store.TpAccount account(Store st, String provider, String uid) {
		if (uid == null) {
			long n = st.nextId(provider + "_uid");
			uid = provider.equals("sina") ? String.valueOf(2000000000L + n)
					: provider.equals("renren") ? String.valueOf(300000000L + n) : st.randomHex(16).toUpperCase();
		}
		Store.TpAccount a = st.tpAccounts.get(provider + ":" + uid);
		if (a != null) {
			return a;
		}
		long n = st.nextId(provider + "_account");
		String[] place = PLACES[(int) (n % PLACES.length)];
		a = new Store.TpAccount();
		a.provider = provider;
		a.uid = uid;
		String label = provider.equals("sina") ? "微博用户" : provider.equals("renren") ? "人人用户" : "腾讯微博用户";
		a.name = provider.equals("tencent") ? "tq_user_" + n : label + n;
		a.nick = label + n;
		a.gender = n % 2 == 1 ? "f" : "m";
		a.province = place[0];
		a.city = place[1];
		a.description = "我是" + label + n;
		a.birthday = 473385600L + n * 400 * 24 * 3600; // from 1985-01-01
		a.avatar = st.images.generate("tp-" + provider + "-" + uid + ".png", String.format("#%06x", uid.hashCode() & 0xffffff), 180, 180);
		st.tpAccounts.put(provider + ":" + uid, a);
		return a;
	}

	private static String token(Store st, Store.TpAccount a, String token) {
		st.tpTokens.put(token, a);
		return token;
	}

	/** The account of the request's access_token, which must be one the provider issued. */
	private static Store.TpAccount caller(Store st, Req r, String provider) throws ApiError {
		String token = r.opt("access_token");
		Store.TpAccount a = token == null ? null : st.tpTokens.get(token);
		if (a == null || !a.provider.equals(provider)) {
			throw new ApiError(401, 21332, "invalid access_token");
		}
		return a;
	}

	/** A 302 to the request's redirect_uri with the values in its fragment. */
	private static FansbookServer.Reply redirect(Req r, String... keyValues) throws ApiError {
		StringBuilder sb = new StringBuilder(r.need("redirect_uri")).append('#');
		for (int i = 0; i < keyValues.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		String location = sb.toString();
		FansbookServer.Reply reply = new FansbookServer.Reply(302, "text/html; charset=utf-8",
				("<a href=\"" + location + "\">continue</a>").getBytes(StandardCharsets.UTF_8));
		reply.headers.put("Location", location);
		return reply;
	}

	private static JsonObject post(Store st, Store.TpAccount a, String text, Req.Part pic) {
		JsonObject p = new JsonObject();
		long id = st.nextId("tp_post");
		p.addProperty("id", id);
		p.addProperty("provider", a.provider);
		p.addProperty("uid", a.uid);
		p.addProperty("text", text);
		p.addProperty("created_at", Store.now());
		if (pic != null) {
			p.addProperty("image", st.images.store("tp-post-" + id, pic.data));
		}
		st.tpPosts.add(p);
		return p;
	}

	private static JsonObject sinaUser(Req r, Store.TpAccount a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Long.parseLong(a.uid));
		o.addProperty("idstr", a.uid);
		o.addProperty("screen_name", a.name);
		o.addProperty("name", a.name);
		o.addProperty("location", a.province + " " + a.city);
		o.addProperty("gender", a.gender);
		o.addProperty("description", a.description);
		o.addProperty("profile_image_url", Images.url(r, a.avatar));
		o.addProperty("avatar_large", Images.url(r, a.avatar));
		o.addProperty("birthday", String.valueOf(a.birthday));
		return o;
	}

	private static JsonObject sinaPost(Store st, Req r, Req.Part pic) throws ApiError {
		Store.TpAccount a = caller(st, r, "sina");
		JsonObject p = post(st, a, r.need("status"), pic);
		JsonObject o = new JsonObject();
		o.addProperty("id", p.get("id").getAsLong());
		o.addProperty("idstr", p.get("id").getAsString());
		o.addProperty("text", p.get("text").getAsString());
		o.addProperty("created_at", p.get("created_at").getAsLong());
		if (pic != null) {
			String url = Images.url(r, p.get("image").getAsString());
			o.addProperty("thumbnail_pic", url);
			o.addProperty("bmiddle_pic", url);
			o.addProperty("original_pic", url);
		}
		o.add("user", sinaUser(r, a));
		return o;
	}

	private static JsonObject tencentPost(Store st, Req r, Req.Part pic) throws ApiError {
		Store.TpAccount a = caller(st, r, "tencent");
		JsonObject p = post(st, a, r.need("content"), pic);
		JsonObject d = new JsonObject();
		d.addProperty("id", p.get("id").getAsString());
		d.addProperty("time", p.get("created_at").getAsLong());
		JsonObject o = tencentOk();
		o.add("data", d);
		return o;
	}

	private static JsonObject tencentOk() {
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.addProperty("errcode", 0);
		o.addProperty("msg", "ok");
		return o;
	}

	/** Year, month and day (UTC) of an epoch-seconds date. */
	private static long[] ymd(long seconds) {
		LocalDate d = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate();
		return new long[] { d.getYear(), d.getMonthValue(), d.getDayOfMonth() };
	}
}

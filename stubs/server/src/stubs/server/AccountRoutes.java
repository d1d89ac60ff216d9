/*
 * Binds token, sign-up, binding, password and VIP paths on the server to handlers that read and
 * change the shared Store, refusing requests by throwing ApiError. Tokens are issued through
 * Store.issue and rendered by Store.tokenJson. Third-party accounts are matched by the open id
 * stored in one User field per provider. openId and setOpenId choose that field, and both
 * openGrant and bind go through them.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Part of the stand-in for the Fansbook backend: tokens (password, guest, refresh and
 * third-party grants), sign-up, account binding, password change and buying VIP with points.
 */
final class AccountRoutes {

	private AccountRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;
		server.route("/oauth2/access_token", r -> accessToken(st, r));
		server.route("/oauth2/sign_up.json", r -> signUp(st, r));
		server.route("/oauth2/tencent_weibo_sign_in", r -> {
			// Signs in through the same openGrant path as the tencent_weibo grant. The name
			// supplied by Tencent is copied only when the token JSON reports that the user is new.
			JsonObject o = openGrant(st, r, "tencent", r.need("tencent_open_id"), st.appId(r));
			Store.User u = st.users.get(o.get("user_id").getAsString());
			if (o.get("is_new_user").getAsBoolean() && r.opt("tencent_name") != null) {
				u.basic.addProperty("name", r.opt("tencent_name"));
			}
			return o;
		});
		server.route("/account/bind.json", r -> bind(st, r));
		server.route("/account/update_password.json", r -> {
			Store.User me = st.me(r);
			// The new password gets the same 6-to-16 length check as at sign-up and then replaces
			// the stored one.
			me.password = password(r.need("password"));
			return Store.ok();
		});
		server.route("/account/get_vip.json", r -> getVip(st, r));
	}

	private static JsonObject accessToken(Store st, Req r) throws ApiError {
		// Because the grant type is lowercased first, "Password" and "password" are handled alike.
		String grant = r.need("grant_type").toLowerCase(Locale.ROOT);
		String appId = st.appId(r);
		switch (grant) {
		case "password": {
			Store.User u = st.userByEmail(r.need("email"));
			// Accounts created by a third-party grant have a null password, so they can never sign
			// in with this grant.
			if (u == null || u.password == null || !u.password.equals(r.need("password"))) {
				throw new ApiError(401, ApiError.BAD_PASSWORD, "wrong email or password");
			}
			return st.tokenJson(st.issue(u.id, appId), false, true);
		}
		case "guest":
			// A guest session is issued with a null user id.
			return st.tokenJson(st.issue(null, appId), false, true);
		case "refresh_token": {
			Store.Session old = st.refreshTokens.get(r.need("refresh_token"));
			String account = r.opt("account_id");
			// && binds tighter than ||, so an unknown refresh token always fails. An account_id is
			// checked only when one is sent, and a guest session matches Store.GUEST_ID.
			if (old == null || account != null && !account.equals(old.userId == null ? Store.GUEST_ID : old.userId)) {
				throw new ApiError(401, ApiError.INVALID_REFRESH_TOKEN, "invalid refresh token");
			}
			// The old access and refresh tokens are both removed before the new pair is issued, so
			// each refresh token works only once.
			st.tokens.remove(old.token);
			st.refreshTokens.remove(old.refresh);
			// flat, without account_id: Utility.refreshAccessToken appends that key itself
			return st.tokenJson(st.issue(old.userId, old.clientId), false, false);
		}
		case "sina_weibo":
			return openGrant(st, r, "sina", r.need("sina_weibo_uid"), appId);
		case "tencent_weibo":
			return openGrant(st, r, "tencent", r.need("tencent_open_id"), appId);
		case "renren":
			return openGrant(st, r, "renren", r.need("renren_uid"), appId);
		default:
			throw ApiError.badParameter("unsupported grant_type " + grant);
		}
	}

	/** A third-party grant: signs in the user bound to the open id, creating one the first time. */
	private static JsonObject openGrant(Store st, Req r, String type, String uid, String appId) {
		// This is a linear scan, and the first user whose field for this provider equals the uid
		// is signed in.
		for (Store.User u : st.users.values()) {
			if (uid.equals(openId(u, type))) {
				return st.tokenJson(st.issue(u.id, appId), false, true);
			}
		}
		// A new user has a null email and password and an empty name and gender.
		Store.User u = st.createUser(appId, null, null, "", "");
		setOpenId(u, type, uid);
		return st.tokenJson(st.issue(u.id, appId), true, true);
	}

	static String openId(Store.User u, String type) {
		switch (type) {
		case "sina":
			return u.sinaUid;
		case "tencent":
			return u.tencentOpenId;
		case "renren":
			return u.renrenUid;
		default:
			// Any type other than the three named ones uses the qq field.
			return u.qq;
		}
	}

	private static void setOpenId(Store.User u, String type, String value) {
		switch (type) {
		case "sina":
			u.sinaUid = value;
			break;
		case "tencent":
			u.tencentOpenId = value;
			break;
		case "renren":
			u.renrenUid = value;
			break;
		default:
			u.qq = value;
		}
	}

	private static JsonObject signUp(Store st, Req r) throws ApiError {
		String email = r.need("email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw ApiError.badParameter("invalid email");
		}
		String password = password(r.need("password"));
		String name = r.need("name");
		String gender = gender(r.need("gender"));
		// Malformed parameters are reported before a duplicate address is. The duplicate check
		// uses the trimmed email.
		if (st.userByEmail(email) != null) {
			throw new ApiError(400, ApiError.EMAIL_EXISTS, "Email already exists");
		}
		Store.User u = st.createUser(st.appId(r), email, password, name, gender);
		for (String k : new String[] { "want_gender", "birthday", "province", "city", "purpose" }) {
			if (r.opt(k) != null) {
				u.basic.addProperty(k, r.opt(k));
			}
		}
		// A part named "avatar" is preferred, and any other uploaded file is the fallback. An
		// empty file leaves the user without an avatar.
		Req.Part avatar = r.file("avatar") != null ? r.file("avatar") : r.anyFile();
		if (avatar != null && avatar.data.length > 0) {
			Store.Photo p = st.addPhoto(u, null, u.appId, "");
			p.image = st.images.store("p" + p.id, avatar.data);
			u.avatar = p.image;
		}
		return st.userJson(u, r, u);
	}

	private static JsonObject bind(Store st, Req r) throws ApiError {
		Store.User me = st.me(r);
		String type;
		// The type codes map 1 to qq, 2 to sina, 3 to tencent and 4 to renren.
		switch (r.need("type")) {
		case "1":
			type = "qq";
			break;
		case "2":
			type = "sina";
			break;
		case "3":
			type = "tencent";
			break;
		case "4":
			type = "renren";
			break;
		default:
			throw ApiError.badParameter("unknown type " + r.p("type"));
		}
		String value = r.need("value");
		// Only qq values may be shared by several users. For the other providers, a value held by
		// another user is refused, while binding one's own current value again passes.
		if (!type.equals("qq")) {
			for (Store.User u : st.users.values()) {
				if (u != me && value.equals(openId(u, type))) {
					throw new ApiError(400, ApiError.ALREADY_BOUND, "this account is bound to another user");
				}
			}
		}
		setOpenId(me, type, value);
		JsonObject o = Store.ok();
		o.addProperty("type", r.p("type"));
		o.addProperty("value", value);
		return o;
	}

	/** Buys VIP of a type (default 1) with the user's points, at the price of the seed's plan. */
	private static JsonObject getVip(Store st, Req r) throws ApiError {
		Store.User me = st.me(r);
		if (r.opt("user_id") != null && !r.opt("user_id").equals(me.id)) {
			throw ApiError.badParameter("VIP can only be bought for oneself");
		}
		int type = r.num("type", 1);
		JsonObject plan = null;
		// If several plans share the type, the last one wins.
		for (JsonElement e : st.seed.getAsJsonArray("vip_plans")) {
			if (e.getAsJsonObject().get("type").getAsInt() == type) {
				plan = e.getAsJsonObject();
			}
		}
		if (plan == null) {
			throw ApiError.badParameter("unknown VIP type " + type);
		}
		int price = plan.get("points").getAsInt();
		if (me.points < price) {
			throw new ApiError(403, ApiError.NOT_ENOUGH_POINTS, "not enough points: " + price + " needed, " + me.points + " held");
		}
		me.points -= price;
		// A current VIP is extended from the present expiry, and anyone else from now, in seconds.
		// For example, a 30-day plan bought at 1000 by a non-VIP expires at 1000 + 30 × 86400 =
		// 2593000.
		long from = me.isVip() ? me.vipExpires : Store.now();
		me.vipType = type;
		me.vipExpires = from + plan.get("days").getAsLong() * 24 * 3600;
		JsonObject o = Store.ok();
		o.addProperty("vip_type", me.vipType);
		o.addProperty("vip_expires", me.vipExpires);
		o.addProperty("points", me.points);
		return o;
	}

	static String password(String p) throws ApiError {
		// Length counts chars, and 6 to 16 are allowed inclusive.
		if (p.length() < 6 || p.length() > 16) {
			throw ApiError.badParameter("the password must have 6 to 16 characters");
		}
		return p;
	}

	static String gender(String g) throws ApiError {
		if (!g.equals("m") && !g.equals("f")) {
			throw ApiError.badParameter("gender must be m or f");
		}
		return g;
	}
}

/*
 * Registers routes that read and edit the signed-in user's profile sections, search and suggest
 * users, and keep the follow, bought-friend and block lists, all held in the shared Store. Each
 * handler resolves the caller through Store (me where a signed-in user is required, viewer for
 * reads, where it can be null), changes that user's JsonObject sections or id sets in place, and
 * answers with Store's JSON builders, paging lists through Store.page with 20 as the size
 * argument. Search and suggestions pass every user through visible, which drops the viewer and
 * anyone blocked in either direction, and suggestions put users of the viewer's opposite gender
 * first. A follow notifies the followed user only when the id was not already in the set, and
 * buying a friendship takes the seeded friend price from points or fails with 403 when points fall
 * short.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the Fansbook backend: user profiles and their updates, search and
 * suggestions, and the social graph (followings, followers, friends, blacklists).
 */
final class UserRoutes {

	private UserRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;
		server.route("/users/show.json", r -> {
			Store.User viewer = st.viewer(r);
			Store.User u = r.opt("user_id") != null ? st.user(r.opt("user_id")) : st.me(r);
			return st.userJson(u, r, viewer);
		});
		server.route("/users/update.json", r -> {
			Store.User me = st.me(r);
			String[][] keys = { { "name", "name" }, { "province", "province" }, { "city", "city" },
					{ "birthday", "birthday" }, { "introduction", "declaration" }, { "declaration", "declaration" },
					{ "job", "job" } };
			for (String[] k : keys) {
				if (r.p(k[0]) != null) {
					me.basic.addProperty(k[1], r.p(k[0]));
				}
			}
			if (r.opt("gender") != null) {
				me.basic.addProperty("gender", AccountRoutes.gender(r.opt("gender")));
			}
			if (r.p("interest") != null) {
				me.interest.addProperty("interest", r.p("interest"));
			}
			return st.userJson(me, r, me);
		});
		server.route("/users/update_basic_info.json", r -> {
			Store.User me = st.me(r);
			if (r.opt("gender") != null) {
				AccountRoutes.gender(r.opt("gender"));
			}
			copyText(me.basic, r, Store.BASIC_TEXT);
			if (r.num("height", 0) > 0) {
				me.basic.addProperty("height", r.num("height", 0));
			}
			copyBool(me.basic, r, "has_car");
			return st.userJson(me, r, me);
		});
		server.route("/users/update_avatar.json", r -> {
			Store.User me = st.me(r);
			Store.Photo p = st.photos.get(r.lnum("photo_id", 0));
			if (p == null || !p.userId.equals(me.id)) {
				throw ApiError.notFound("photo " + r.p("photo_id") + " of this user");
			}
			me.avatar = p.image;
			return st.userJson(me, r, me);
		});
		server.route("/users/update_contact_info.json", r -> {
			Store.User me = st.me(r);
			if (r.p("qq") != null) {
				me.qq = r.p("qq");
			}
			if (r.p("mobile") != null) {
				me.mobile = r.p("mobile");
			}
			return st.userJson(me, r, me);
		});
		server.route("/users/update_date_info.json", r -> {
			Store.User me = st.me(r);
			copyText(me.date, r, Store.DATE_TEXT);
			return st.userJson(me, r, me);
		});
		server.route("/users/update_sex_info.json", r -> {
			Store.User me = st.me(r);
			copyText(me.sex, r, Store.SEX_TEXT);
			return st.userJson(me, r, me);
		});
		server.route("/users/update_interest_info.json", r -> {
			Store.User me = st.me(r);
			copyText(me.interest, r, Store.INTEREST_TEXT);
			return st.userJson(me, r, me);
		});
		server.route("/users/update_friend_conditions.json", r -> {
			Store.User me = st.me(r);
			copyText(me.friend, r, Store.FRIEND_TEXT);
			for (String k : Store.FRIEND_INT) {
				if (r.opt(k) != null) {
					me.friend.addProperty(k, r.num(k, 0));
				}
			}
			for (String k : Store.FRIEND_BOOL) {
				copyBool(me.friend, r, k);
			}
			return st.userJson(me, r, me);
		});
		server.route("/users/update_location.json", r -> {
			Store.User me = st.me(r);
			try {
				double lat = Double.parseDouble(r.need("lat"));
				double lng = Double.parseDouble(r.need("lng"));
				if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
					throw ApiError.badParameter("lat or lng out of range");
				}
				me.lat = lat;
				me.lng = lng;
			} catch (NumberFormatException e) {
				throw ApiError.badParameter("lat and lng must be numbers");
			}
			return st.userJson(me, r, me);
		});
		server.route("/users/info_status.json", r -> infoStatus(st.me(r)));
		server.route("/users/search.json", r -> search(st, r));
		server.route("/suggestions/users.json", r -> suggestions(st, r));

		server.route("/followings.json", r -> {
			Store.User viewer = st.viewer(r);
			Store.User u = st.userOrMe(r, "user_id");
			return st.usersJson(Store.page(newestFirst(st, u.following), r, 20), r, viewer);
		});
		server.route("/friendships/followers.json", r -> {
			Store.User viewer = st.viewer(r);
			Store.User u = st.userOrMe(r, "user_id");
			List<Store.User> list = new ArrayList<Store.User>();
			for (Store.User f : st.users.values()) {
				if (f.following.contains(u.id)) {
					list.add(f);
				}
			}
			Collections.reverse(list);
			return st.usersJson(Store.page(list, r, 20), r, viewer);
		});
		server.route("/followings/show.json", r -> {
			st.session(r);
			Store.User from = st.userOrMe(r, "from_user_id");
			Store.User to = st.user(r.need("to_user_id"));
			JsonObject o = new JsonObject();
			o.add("from_user", relation(from, to));
			o.add("to_user", relation(to, from));
			return o;
		});
		server.route("/followings/create.json", r -> {
			Store.User me = st.me(r);
			Store.User u = other(st, r, me);
			if (me.following.add(u.id)) {
				st.notify(st.appId(r), u, "4", me.s("name") + " 关注了你", me, me.id, null);
			}
			return following(me, u);
		});
		server.route("/followings/destroy.json", r -> {
			Store.User me = st.me(r);
			Store.User u = other(st, r, me);
			me.following.remove(u.id);
			return following(me, u);
		});

		server.route("/friends.json", r -> {
			Store.User viewer = st.viewer(r);
			Store.User u = st.userOrMe(r, "user_id");
			List<Store.User> list = new ArrayList<Store.User>();
			for (Store.User f : st.users.values()) {
				if (f != u && Store.friends(u, f)) {
					list.add(f);
				}
			}
			return st.usersJson(Store.page(list, r, 20), r, viewer);
		});
		server.route("/friends/show.json", r -> {
			Store.User me = st.me(r);
			return friendship(me, st.user(r.need("to_user_id")));
		});
		server.route("/friends/buy.json", r -> {
			Store.User me = st.me(r);
			Store.User u = other(st, r, me);
			if (!Store.friends(me, u)) {
				int price = st.seed.getAsJsonObject("prices").get("friend").getAsInt();
				if (me.points < price) {
					throw new ApiError(403, ApiError.NOT_ENOUGH_POINTS, "not enough points: " + price + " needed, " + me.points + " held");
				}
				me.points -= price;
				me.bought.add(u.id);
			}
			JsonObject o = friendship(me, u);
			o.addProperty("result", "ok");
			o.addProperty("points", me.points);
			return o;
		});

		server.route("/blacklists.json", r -> {
			Store.User me = st.me(r);
			return st.usersJson(Store.page(newestFirst(st, me.blocking), r, 20), r, me);
		});
		server.route("/blacklists/create.json", r -> {
			Store.User me = st.me(r);
			Store.User u = other(st, r, me);
			me.blocking.add(u.id);
			JsonObject o = Store.ok();
			o.addProperty("user_id", u.id);
			o.addProperty("blocking", true);
			return o;
		});
		server.route("/blacklists/destroy.json", r -> {
			Store.User me = st.me(r);
			Store.User u = st.user(r.need("user_id"));
			me.blocking.remove(u.id);
			JsonObject o = Store.ok();
			o.addProperty("user_id", u.id);
			o.addProperty("blocking", false);
			return o;
		});
		server.route("/blacklists/destroy_all.json", r -> {
			Store.User me = st.me(r);
			JsonObject o = Store.ok();
			o.addProperty("removed", me.blocking.size());
			me.blocking.clear();
			return o;
		});
	}

	/** The user named by user_id, who must not be the signed-in user. */
	private static Store.User other(Store st, Req r, Store.User me) throws ApiError {
		Store.User u = st.user(r.need("user_id"));
		if (u == me) {
			throw ApiError.badParameter("user_id is the signed-in user");
		}
		return u;
	}

	private static List<Store.User> newestFirst(Store st, Iterable<String> ids) {
		List<Store.User> list = new ArrayList<Store.User>();
		for (String id : ids) {
			list.add(st.users.get(id));
		}
		Collections.reverse(list);
		return list;
	}

	private static JsonObject relation(Store.User a, Store.User b) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", a.id);
		o.addProperty("app_id", a.appId);
		o.addProperty("name", a.s("name"));
		o.addProperty("following", a.following.contains(b.id));
		o.addProperty("followed_by", b.following.contains(a.id));
		o.addProperty("blocking", a.blocking.contains(b.id));
		o.addProperty("blocked_by", b.blocking.contains(a.id));
		return o;
	}

	private static JsonObject following(Store.User me, Store.User u) {
		JsonObject o = Store.ok();
		o.addProperty("user_id", u.id);
		o.addProperty("following", me.following.contains(u.id));
		o.addProperty("followed_by", u.following.contains(me.id));
		return o;
	}

	private static JsonObject friendship(Store.User me, Store.User u) {
		boolean friends = Store.friends(me, u);
		JsonObject o = new JsonObject();
		o.addProperty("is_friend", friends);
		o.addProperty("qq", friends ? u.qq : "");
		return o;
	}

	private static JsonObject infoStatus(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("basic_info_status", filled(u.basic, "name", "gender", "birthday", "province", "city"));
		o.addProperty("contact_info_status", !u.qq.isEmpty() || !u.mobile.isEmpty());
		o.addProperty("declaration_status", filled(u.basic, "declaration"));
		o.addProperty("purpose_status", filled(u.basic, "purpose"));
		o.addProperty("date_info_status", any(u.date, Store.DATE_TEXT));
		o.addProperty("sex_info_status", any(u.sex, Store.SEX_TEXT));
		return o;
	}

	private static boolean filled(JsonObject o, String... keys) {
		for (String k : keys) {
			if (o.get(k).getAsString().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static boolean any(JsonObject o, String[] keys) {
		for (String k : keys) {
			if (!o.get(k).getAsString().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject search(Store st, Req r) throws ApiError {
		Store.User viewer = st.viewer(r);
		String gender = r.opt("gender");
		String province = area(r.opt("province"));
		String city = area(r.opt("city"));
		String keyword = r.opt("keyword");
		boolean online = truth(r.opt("is_online"));
		boolean withAvatar = truth(r.opt("has_avatar"));
		long period = r.lnum("period", 0);
		int ageFrom = r.num("age_from", 0);
		int ageTo = r.num("age_to", 0);
		int distance = r.num("distance", 0);
		long now = Store.now();
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : st.users.values()) {
			if (visible(viewer, u)
					&& (gender == null || gender.equals(u.s("gender")))
					&& (province == null || province.equals(u.s("province")))
					&& (city == null || city.equals(u.s("city")))
					&& (keyword == null || u.s("name").contains(keyword) || u.id.equals(keyword))
					&& (!online || now - u.lastSignInAt <= 15 * 60)
					&& (!withAvatar || u.avatar != null)
					&& (period <= 0 || now - u.lastSignInAt <= period)
					&& (ageFrom <= 0 && ageTo <= 0 || inAge(u, ageFrom, ageTo))
					&& (distance <= 0 || viewer != null && viewer.lat != null && u.lat != null
							&& Store.distanceKm(viewer, u) <= distance)) {
				list.add(u);
			}
		}
		list.sort(Comparator.comparingLong((Store.User u) -> u.lastSignInAt).reversed());
		return st.usersJson(Store.page(list, r, 20), r, viewer);
	}

	private static JsonObject suggestions(Store st, Req r) throws ApiError {
		Store.User viewer = st.viewer(r);
		String wanted = viewer == null ? "" : viewer.s("gender").equals("m") ? "f" : viewer.s("gender").equals("f") ? "m" : "";
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : st.users.values()) {
			if (visible(viewer, u) && (viewer == null || !viewer.following.contains(u.id))) {
				list.add(u);
			}
		}
		Collections.reverse(list);
		list.sort(Comparator.comparingInt((Store.User u) -> wanted.equals(u.s("gender")) ? 0 : 1));
		return st.usersJson(Store.page(list, r, 20), r, viewer);
	}

	/** Whether a user shows in the viewer's lists: not the viewer, no block either way. */
	private static boolean visible(Store.User viewer, Store.User u) {
		return viewer == null || u != viewer && !viewer.blocking.contains(u.id) && !u.blocking.contains(viewer.id);
	}

	private static String area(String v) {
		return v == null || v.equals("不限") ? null : v;
	}

	private static boolean truth(String v) {
		return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
	}

	/** Whether the user's birthday (epoch seconds) gives an age within the bounds (0 = none). */
	private static boolean inAge(Store.User u, int from, int to) {
		long birthday;
		try {
			birthday = Long.parseLong(u.s("birthday"));
		} catch (NumberFormatException e) {
			return false;
		}
		long age = (Store.now() - birthday) / (365L * 24 * 3600 + 6 * 3600);
		return (from <= 0 || age >= from) && (to <= 0 || age <= to);
	}

	static void copyText(JsonObject target, Req r, String[] keys) {
		for (String k : keys) {
			if (r.p(k) != null) {
				target.addProperty(k, r.p(k));
			}
		}
	}

	static void copyBool(JsonObject target, Req r, String key) throws ApiError {
		String v = r.opt(key);
		if (v == null) {
			return;
		}
		if (!v.equals("true") && !v.equals("false") && !v.equals("1") && !v.equals("0")) {
			throw ApiError.badParameter(key + " must be true or false");
		}
		target.addProperty(key, v.equals("true") || v.equals("1"));
	}
}

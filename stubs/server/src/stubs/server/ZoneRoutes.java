package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the Fansbook backend: a user's zone (album photos, statuses, received
 * gifts), gifts and their price in points, the points count, and reports.
 */
final class ZoneRoutes {

	private ZoneRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;
		server.route("/photos/upload.json", r -> {
			Store.User me = st.me(r);
			Store.Photo p = upload(st, r, me);
			JsonObject o = st.photoJson(p, r);
			o.addProperty("photo_id", p.id);
			return o;
		});
		server.route("/photos.json", r -> {
			st.session(r);
			Store.User u = st.userOrMe(r, "user_id");
			List<Store.Photo> all = photosOf(st, u);
			long since = r.lnum("since_id", 0);
			long max = r.lnum("max_id", 0);
			List<Store.Photo> list = new ArrayList<Store.Photo>();
			for (Store.Photo p : all) {
				if (since > 0 ? p.id > since : max <= 0 || p.id <= max) {
					list.add(p);
				}
			}
			JsonArray a = new JsonArray();
			for (Store.Photo p : Store.page(list, r, 20)) {
				a.add(st.photoJson(p, r));
			}
			JsonObject o = Store.wrap("photos", a);
			o.addProperty("total_number", all.size());
			return o;
		});
		server.route("/photos/destroy.json", r -> {
			Store.User me = st.me(r);
			Store.Photo p = st.photos.get(r.lnum("id", 0));
			if (p == null || !p.userId.equals(me.id)) {
				throw ApiError.notFound("photo " + r.p("id") + " of this user");
			}
			st.photos.remove(p.id);
			JsonObject o = Store.ok();
			o.addProperty("id", String.valueOf(p.id));
			return o;
		});
		server.route("/counts/photos.json", r -> {
			st.session(r);
			JsonObject o = new JsonObject();
			o.addProperty("photos", photosOf(st, st.userOrMe(r, "user_id")).size());
			return o;
		});
		server.route("/counts/points.json", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("points", st.me(r).points);
			return o;
		});

		server.route("/statuses/update.json", r -> {
			Store.User me = st.me(r);
			Store.Status s = status(st, r, me, 1, r.need("text"));
			return st.statusJson(s, r, me);
		});
		server.route("/statuses/upload.json", r -> {
			Store.User me = st.me(r);
			Store.Photo p = upload(st, r, me);
			Store.Status s = status(st, r, me, 4, p.text);
			s.sourceId = String.valueOf(p.id);
			s.sourceImage = p.image;
			return st.statusJson(s, r, me);
		});
		server.route("/statuses/user_timeline.json", r -> {
			Store.User viewer = st.viewer(r);
			Store.User u = st.userOrMe(r, "user_id");
			int type = r.num("type", 0);
			long since = r.lnum("since_id", 0);
			long max = r.lnum("max_id", 0);
			List<Store.Status> list = new ArrayList<Store.Status>();
			for (Store.Status s : st.statuses) {
				if (s.userId.equals(u.id) && (type <= 0 || s.type == type)
						&& (since > 0 ? s.id > since : max <= 0 || s.id <= max)) {
					list.add(s);
				}
			}
			if (!"asc".equalsIgnoreCase(r.opt("order"))) {
				Collections.reverse(list);
			}
			JsonArray a = new JsonArray();
			for (Store.Status s : Store.page(list, r, 20)) {
				a.add(st.statusJson(s, r, viewer));
			}
			return Store.wrap("statuses", a);
		});

		server.route("/gifts/categories.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : Store.page(list(st.seed.getAsJsonArray("gift_categories")), r, 20)) {
				JsonObject c = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("id", c.get("id").getAsString());
				o.addProperty("name", c.get("name").getAsString());
				o.addProperty("icon", Images.url(r, c.get("image").getAsString()));
				a.add(o);
			}
			return Store.wrap("categories", a);
		});
		server.route("/gifts.json", r -> {
			String category = r.opt("category_id");
			if (category != null && find(st.seed.getAsJsonArray("gift_categories"), category) == null) {
				throw ApiError.notFound("gift category " + category);
			}
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonElement e : st.seed.getAsJsonArray("gifts")) {
				if (category == null || category.equals(e.getAsJsonObject().get("category_id").getAsString())) {
					list.add(e);
				}
			}
			JsonArray a = new JsonArray();
			for (JsonElement e : Store.page(list, r, 100)) {
				a.add(giftJson(st, r, e.getAsJsonObject()));
			}
			return Store.wrap("gifts", a);
		});
		server.route("/gifts/send.json", r -> {
			Store.User me = st.me(r);
			JsonObject gift = find(st.seed.getAsJsonArray("gifts"), r.need("id"));
			if (gift == null) {
				throw ApiError.notFound("gift " + r.p("id"));
			}
			Store.User to = ChatRoutes.receiver(st, r, me);
			if (to.blocking.contains(me.id)) {
				throw new ApiError(403, ApiError.BLOCKED, "the receiver has blocked you");
			}
			int cost = gift.get("cost").getAsInt();
			if (me.points < cost) {
				throw new ApiError(403, ApiError.NOT_ENOUGH_POINTS, "not enough points: " + cost + " needed, " + me.points + " held");
			}
			me.points -= cost;
			Store.Received g = new Store.Received();
			g.id = st.nextId("received_gift");
			g.gift = gift;
			g.senderId = me.id;
			g.receiverId = to.id;
			st.received.add(g);
			String name = gift.get("name").getAsString();
			String giftId = gift.get("id").getAsString();
			String image = gift.get("image").getAsString();
			Store.Message m = st.addMessage(st.appId(r), me, to, "3", name, giftId, image);
			st.notify(m.appId, to, "3", me.s("name") + " 送给你一个礼物：" + name, me, giftId, image);
			return st.messageJson(m, r);
		});
		server.route("/gifts/user_gifts.json", r -> {
			st.session(r);
			Store.User u = st.userOrMe(r, "user_id");
			List<Store.Received> list = new ArrayList<Store.Received>();
			for (Store.Received g : st.received) {
				if (g.receiverId.equals(u.id)) {
					list.add(g);
				}
			}
			Collections.reverse(list);
			JsonArray a = new JsonArray();
			for (Store.Received g : Store.page(list, r, 100)) {
				JsonObject o = giftJson(st, r, g.gift);
				o.addProperty("sender_id", g.senderId);
				o.addProperty("received_at", g.at);
				a.add(o);
			}
			return Store.wrap("gifts", a);
		});

		server.route("/reports/create.json", r -> {
			Store.User me = st.me(r);
			Store.User to = st.user(r.need("to_user_id"));
			String text = r.need("text");
			if (text.length() > 140) {
				throw ApiError.badParameter("text longer than 140 characters");
			}
			JsonObject o = Store.ok();
			o.addProperty("id", String.valueOf(st.nextId("report")));
			o.addProperty("app_id", st.appId(r));
			o.addProperty("from_account_id", me.id);
			o.addProperty("from_user_id", me.id);
			o.addProperty("to_account_id", to.id);
			o.addProperty("to_user_id", to.id);
			o.addProperty("text", text);
			o.addProperty("dealed", false);
			o.addProperty("dealed_at", "");
			o.addProperty("created_at", Store.now());
			st.reports.add(o);
			return o;
		});
	}

	private static Store.Photo upload(Store st, Req r, Store.User me) throws ApiError {
		Req.Part file = r.needFile("photo");
		Store.Photo p = st.addPhoto(me, null, st.appId(r), r.opt("text"));
		p.image = st.images.store("p" + p.id, file.data);
		return p;
	}

	private static Store.Status status(Store st, Req r, Store.User me, int type, String text) {
		Store.Status s = new Store.Status();
		s.id = st.nextId("status");
		s.appId = st.appId(r);
		s.userId = me.id;
		s.type = type;
		s.text = text;
		st.statuses.add(s);
		return s;
	}

	/** A user's album, newest first. */
	private static List<Store.Photo> photosOf(Store st, Store.User u) {
		List<Store.Photo> list = new ArrayList<Store.Photo>();
		for (Store.Photo p : st.photos.values()) {
			if (p.userId.equals(u.id)) {
				list.add(p);
			}
		}
		Collections.reverse(list);
		return list;
	}

	private static JsonObject giftJson(Store st, Req r, JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.get("id").getAsString());
		o.addProperty("app_id", st.appId(r));
		o.addProperty("category_id", g.get("category_id").getAsString());
		o.addProperty("name", g.get("name").getAsString());
		o.addProperty("cost", g.get("cost").getAsString());
		o.addProperty("image_url", Images.url(r, g.get("image").getAsString()));
		return o;
	}

	static JsonObject find(JsonArray array, String id) {
		for (JsonElement e : array) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static List<JsonElement> list(JsonArray array) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonElement e : array) {
			list.add(e);
		}
		return list;
	}
}

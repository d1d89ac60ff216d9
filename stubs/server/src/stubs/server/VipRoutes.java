/*
 * Serves VIP photo channels and their photos from the seed data in Store. Channels are filtered by
 * type, where 0 or no type gives all and any value other than 0, 1 or 2 is rejected, then sorted
 * by descending id before being counted or paged by since_id or max_id. Photos of a channel are
 * given only to a VIP caller, in reverse seed order, with each picture's width and height repeated
 * under every size key.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the Fansbook backend: the VIP photo channels (type 1 for men, 2 for
 * women, 0 = a guest sees all) and their photos, which only a user with a valid VIP may see.
 */
final class VipRoutes {

	private static final String[] SIZE_KEYS = { "origin", "small", "middle", "small1", "small2", "small3", "small4",
			"cover1", "cover2", "cover3", "cover4", "big1", "big2", "big3", "big4" };

	private VipRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;
		server.route("/vip_photos/new_channel_count.json", r -> {
			st.session(r);
			long since = r.lnum("since_id", 0);
			int n = 0;
			for (JsonObject c : channels(st, r)) {
				if (c.get("id").getAsLong() > since) {
					n++;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("new_channel_count", n);
			return o;
		});
		server.route("/vip_photos/channel.json", r -> {
			st.session(r);
			long since = r.lnum("since_id", 0);
			long max = r.lnum("max_id", 0);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : channels(st, r)) {
				long id = c.get("id").getAsLong();
				if (since > 0 ? id > since : max <= 0 || id <= max) {
					list.add(c);
				}
			}
			JsonArray a = new JsonArray();
			for (JsonObject c : Store.page(list, r, 20)) {
				JsonObject o = channelJson(r, c);
				o.addProperty("type", c.get("type").getAsString());
				o.addProperty("photo_count", photosOf(st, c.get("id").getAsString()).size());
				a.add(o);
			}
			return Store.wrap("vip_photo_channels", a);
		});
		server.route("/vip_photos.json", r -> {
			Store.User me = st.me(r);
			if (!me.isVip()) {
				throw new ApiError(403, ApiError.VIP_ONLY, "only a VIP may see these photos");
			}
			JsonObject channel = ZoneRoutes.find(st.seed.getAsJsonArray("vip_photo_channels"), r.need("channel_id"));
			if (channel == null) {
				throw ApiError.notFound("channel " + r.p("channel_id"));
			}
			JsonArray a = new JsonArray();
			for (JsonObject p : Store.page(photosOf(st, channel.get("id").getAsString()), r, 20)) {
				a.add(photoJson(st, r, p, channel));
			}
			return Store.wrap("vip_photos", a);
		});
		server.route("/vip_photo/check_vip.json", r -> {
			Store.User me = st.me(r);
			JsonObject o = new JsonObject();
			o.addProperty("is_vip", me.isVip());
			o.addProperty("vip_type", me.vipType);
			o.addProperty("vip_expires", me.vipExpires);
			return o;
		});
	}

	/** The channels for the request's type, newest (highest id) first. */
	private static List<JsonObject> channels(Store st, Req r) throws ApiError {
		String type = r.opt("type");
		if (type != null && !type.equals("0") && !type.equals("1") && !type.equals("2")) {
			throw ApiError.badParameter("type must be 0, 1 or 2");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : st.seed.getAsJsonArray("vip_photo_channels")) {
			JsonObject c = e.getAsJsonObject();
			if (type == null || type.equals("0") || type.equals(c.get("type").getAsString())) {
				list.add(c);
			}
		}
		list.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		return list;
	}

	private static List<JsonObject> photosOf(Store st, String channelId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : st.seed.getAsJsonArray("vip_photos")) {
			if (e.getAsJsonObject().get("channel_id").getAsString().equals(channelId)) {
				list.add(e.getAsJsonObject());
			}
		}
		Collections.reverse(list);
		return list;
	}

	private static JsonObject channelJson(Req r, JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", c.get("id").getAsString());
		o.addProperty("name", c.get("name").getAsString());
		o.addProperty("cover", Images.url(r, c.get("image").getAsString()));
		return o;
	}

	/** A VIP photo: one url per picture, and per picture its size under every size key. */
	private static JsonObject photoJson(Store st, Req r, JsonObject p, JsonObject channel) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.get("id").getAsString());
		o.addProperty("channel_id", channel.get("id").getAsString());
		o.addProperty("title", p.get("title").getAsString());
		o.addProperty("introduction", p.get("introduction").getAsString());
		JsonArray urls = new JsonArray();
		JsonArray widths = new JsonArray();
		JsonArray heights = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("pictures")) {
			Images.Image img = st.images.get(e.getAsJsonObject().get("image").getAsString());
			urls.add(Images.url(r, e.getAsJsonObject().get("image").getAsString()));
			JsonObject w = new JsonObject();
			JsonObject h = new JsonObject();
			for (String k : SIZE_KEYS) {
				w.addProperty(k, String.valueOf(img.width));
				h.addProperty(k, String.valueOf(img.height));
			}
			widths.add(w);
			heights.add(h);
		}
		o.add("url", urls);
		o.add("width", widths);
		o.add("height", heights);
		o.add("vip_photo_channel", channelJson(r, channel));
		return o;
	}
}

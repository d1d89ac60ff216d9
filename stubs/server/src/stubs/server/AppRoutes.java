package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Fansbook backend: the application's own data (FAQs, about, help,
 * terms and privacy texts, member count, service keys, latest version, wallpapers) and feedback.
 */
final class AppRoutes {

	private AppRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;
		server.route("/faqs.json", r -> {
			long since = r.lnum("since_id", 0);
			long max = r.lnum("max_id", 0);
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonElement e : st.seed.getAsJsonArray("faqs")) {
				long id = e.getAsJsonObject().get("id").getAsLong();
				if (since > 0 ? id > since : max <= 0 || id <= max) {
					list.add(e);
				}
			}
			JsonArray a = new JsonArray();
			for (JsonElement e : Store.page(list, r, 20)) {
				a.add(e.deepCopy());
			}
			return Store.wrap("faqs", a);
		});
		server.route("/faqs/show.json", r -> {
			JsonObject faq = ZoneRoutes.find(st.seed.getAsJsonArray("faqs"), r.need("id"));
			if (faq == null) {
				throw ApiError.notFound("faq " + r.p("id"));
			}
			return faq.deepCopy();
		});
		for (String text : new String[] { "about", "help", "terms", "privacy" }) {
			server.route("/application/" + text + ".json", r -> {
				String pkg = r.need("package_name");
				JsonObject texts = st.seed.getAsJsonObject("application_texts").getAsJsonObject(pkg);
				if (texts == null) {
					throw ApiError.notFound("application " + pkg);
				}
				JsonObject o = new JsonObject();
				o.addProperty("package_name", pkg);
				o.addProperty(text, texts.get(text).getAsString());
				return o;
			});
		}
		server.route("/application/user_counts.json", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("user_counts", st.users.size());
			return o;
		});
		server.route("/application/keys.json", r -> st.seed.getAsJsonObject("keys").deepCopy());
		server.route("/app_versions/latest.json", r -> {
			JsonObject v = st.seed.getAsJsonObject("app_version").deepCopy();
			String url = v.get("android_url").getAsString();
			if (url.startsWith("/")) {
				v.addProperty("android_url", r.base() + url);
			}
			return v;
		});
		server.route("/app_resources.json", r -> {
			int type = r.num("type", 0);
			int category = r.num("category", 0);
			JsonArray a = new JsonArray();
			for (JsonElement e : st.seed.getAsJsonArray("app_resources")) {
				JsonObject res = e.getAsJsonObject();
				if ((type == 0 || res.get("type").getAsInt() == type)
						&& (category == 0 || res.get("category").getAsInt() == category)) {
					JsonObject o = new JsonObject();
					o.addProperty("id", res.get("id").getAsString());
					o.addProperty("app_id", st.appId(r));
					o.addProperty("type", res.get("type").getAsInt());
					o.addProperty("category", res.get("category").getAsInt());
					o.addProperty("name", res.get("name").getAsString());
					o.addProperty("url", Images.url(r, res.get("image").getAsString()));
					a.add(o);
				}
			}
			return Store.wrap("app_resources", a);
		});
		server.route("/feedbacks/create.json", r -> {
			Store.User viewer = st.viewer(r);
			String text = r.need("text");
			if (text.length() > 140) {
				throw ApiError.badParameter("text longer than 140 characters");
			}
			JsonObject o = Store.ok();
			o.addProperty("id", String.valueOf(st.nextId("feedback")));
			o.addProperty("user_id", viewer == null ? Store.GUEST_ID : viewer.id);
			o.addProperty("email", r.p("email") == null ? "" : r.p("email"));
			o.addProperty("text", text);
			o.addProperty("created_at", Store.now());
			st.feedbacks.add(o);
			return o;
		});
	}
}

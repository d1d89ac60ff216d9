/*
 * Registers message and notification routes over the Store's shared message and notice lists.
 * Sending adds a Message, and an unread poll marks each one it returns as delivered, so a second
 * poll does not repeat it. Destroying a message only hides it from the caller through hiddenFor,
 * while destroying a notification removes it from the list.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Part of the stand-in for the Fansbook backend: chat messages (text and winks; gifts are in
 * {@link ZoneRoutes}), each delivered once to its receiver through messages/unread, and the
 * notifications made by follows, gifts and winks.
 */
final class ChatRoutes {

	private ChatRoutes() {
	}

	static void register(FansbookServer server) {
		Store st = server.store;
		server.route("/messages/send_text.json", r -> {
			Store.User me = st.me(r);
			Store.User to = receiver(st, r, me);
			String text = r.need("text");
			return st.messageJson(st.addMessage(st.appId(r), me, to, "1", text, null, null), r);
		});
		server.route("/messages/send_wink.json", r -> {
			Store.User me = st.me(r);
			Store.User to = receiver(st, r, me);
			Store.Message m = st.addMessage(st.appId(r), me, to, "2", "", null, null);
			// A blocked wink is still stored and returned to the sender, but it creates no
			// notification.
			if (!m.blocked) {
				st.notify(m.appId, to, "6", me.s("name") + " 向你眨了眨眼", me, String.valueOf(m.id), null);
			}
			return st.messageJson(m, r);
		});
		server.route("/messages/unread.json", r -> {
			Store.User me = st.me(r);
			JsonArray list = new JsonArray();
			for (Store.Message m : st.messages) {
				// A blocked message or one the receiver has hidden is never returned.
				if (m.receiverId.equals(me.id) && !m.delivered && !m.blocked && !m.hiddenFor.contains(me.id)) {
					m.delivered = true;
					list.add(st.messageJson(m, r));
				}
			}
			return Store.wrap("messages", list);
		});
		server.route("/messages/destroy.json", r -> {
			Store.User me = st.me(r);
			String with = r.opt("with_user_id");
			if (with != null) {
				// The partner id is looked up first, so an id that st.user rejects stops the
				// request before anything is hidden.
				st.user(with);
			}
			int n = 0;
			for (Store.Message m : st.messages) {
				boolean mine = m.senderId.equals(me.id) || m.receiverId.equals(me.id);
				boolean partner = with == null || m.senderId.equals(with) || m.receiverId.equals(with);
				// hiddenFor.add is false for a message already hidden, so only newly hidden
				// messages are counted. The message stays visible to the other party.
				if (mine && partner && m.hiddenFor.add(me.id)) {
					n++;
				}
			}
			JsonObject o = Store.ok();
			o.addProperty("destroyed", n);
			return o;
		});
		server.route("/notifications/unread.json", r -> {
			Store.User me = st.me(r);
			JsonArray list = new JsonArray();
			for (Store.Notice n : st.notices) {
				if (n.receiverId.equals(me.id) && !n.delivered) {
					n.delivered = true;
					list.add(st.noticeJson(n, r));
				}
			}
			return Store.wrap("notifications", list);
		});
		server.route("/notifications/destroy.json", r -> {
			Store.User me = st.me(r);
			String id = r.opt("id");
			int n = 0;
			for (Iterator<Store.Notice> it = st.notices.iterator(); it.hasNext();) {
				Store.Notice notice = it.next();
				// Without an id, every notice of the caller is removed; with one, only that notice
				// is. Notices of other users are never touched.
				if (notice.receiverId.equals(me.id) && (id == null || id.equals(String.valueOf(notice.id)))) {
					it.remove();
					n++;
				}
			}
			// An id that matched nothing, including another user's notice, is answered with 404.
			if (id != null && n == 0) {
				throw ApiError.notFound("notification " + id);
			}
			JsonObject o = Store.ok();
			o.addProperty("destroyed", n);
			return o;
		});
	}

	/** The receiver_id user, who must not be the sender. */
	static Store.User receiver(Store st, Req r, Store.User me) throws ApiError {
		Store.User to = st.user(r.need("receiver_id"));
		// The check compares User objects by reference, not by id.
		if (to == me) {
			throw ApiError.badParameter("cannot send to oneself");
		}
		return to;
	}
}

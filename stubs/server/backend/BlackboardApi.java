/* Stand-in for the app's backend: blackboards, with their praise and comments. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class BlackboardApi {

	static void register(final Backend b) {
		b.on("teacher/blackboard/praise", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				JSONObject board = b.find("blackboards", "id", r.param("id"));
				if (user == null || board == null) {
					return Backend.fail("黑板报不存在");
				}
				JSONArray praises = board.getJSONArray("praises");
				if (praises.contains(user.getIntValue("id"))) {
					return Backend.fail("已经赞过了");
				}
				praises.add(user.getIntValue("id"));
				return Backend.ok(null);
			}
		});
	}

	/** A blackboard as the app reads it, seen by the given user (who may have praised it). */
	static JSONObject view(Backend b, JSONObject board, JSONObject viewer) {
		JSONObject view = new JSONObject(true);
		for (String field : new String[] {"id", "content", "tags", "checkpoint", "subTime", "pics"}) {
			view.put(field, board.get(field));
		}
		view.put("user", AccountApi.view(b, b.find("users", "id", board.get("userId"))));
		JSONArray praises = board.getJSONArray("praises");
		view.put("countPraise", praises.size());
		view.put("ipraised", viewer != null && praises.contains(viewer.getIntValue("id")));
		view.put("countComment", board.getJSONArray("comments").size());
		view.put("shareUrl", b.baseUrl() + "share/blackboard?id=" + board.get("id"));
		return view;
	}

	/** The user's blackboards, newest first. */
	static JSONArray ofUser(Backend b, int userId, JSONObject viewer) {
		JSONArray boards = new JSONArray();
		for (Object row : b.table("blackboards")) {
			JSONObject board = (JSONObject) row;
			if (board.getIntValue("userId") == userId) {
				boards.add(0, view(b, board, viewer));
			}
		}
		return boards;
	}
}

/* Stand-in for the app's backend: blackboards (their tags, pictures, question, praise, comments,
 * deletion and reports), testing centres, and the square's articles. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class BlackboardApi {

	static void register(final Backend b) {
		b.on("teacher/blackboard/praise", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return praise(b, b.user(r), b.find("blackboards", "id", r.param("id")));
			}
		});
		b.on("teacher/blackboard/tags", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(b.table("blackboardTags"));
			}
		});
		b.on("system/vars/get", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject reply = Backend.ok(null);
				reply.put("hotSentenceCheckpoints", JSON.toJSONString(checkpoints(b, 2, "")));
				reply.put("hotWordsCheckpoints", JSON.toJSONString(checkpoints(b, 1, "")));
				return reply;
			}
		});
		b.on("teacher/checkpoints/searchbywst", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				String key = r.param("key") == null ? "" : r.param("key").trim();
				JSONObject reply = Backend.ok(null);
				reply.put("sentences", checkpoints(b, 2, key));
				reply.put("words", checkpoints(b, 1, key));
				return reply;
			}
		});
		b.on("qlib/random/bywasc", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				// Each call gives the next question of the checkpoint, so "another one" differs.
				List<JSONObject> matching = new ArrayList<JSONObject>();
				for (Object row : b.table("questions")) {
					JSONObject checkpoint = b.find("checkpoints", "id", ((JSONObject) row).get("checkpointId"));
					if (checkpoint.getString("name").equals(r.param("key"))) {
						matching.add((JSONObject) row);
					}
				}
				if (matching.isEmpty()) {
					return Backend.fail("该考点暂无题目");
				}
				int turn = b.store.getIntValue("randomTurn");
				b.store.put("randomTurn", turn + 1);
				return Backend.ok(QuestionApi.view(b, matching.get(turn % matching.size())));
			}
		});
		b.on("teacher/blackboard/add", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				JSONObject board = new JSONObject(true);
				board.put("id", b.nextId("blackboards"));
				board.put("userId", user.get("id"));
				board.put("content", r.param("content"));
				board.put("tags", r.param("tags"));
				board.put("toSquare", r.intParam("to_square", 0));
				board.put("subTime", System.currentTimeMillis());
				board.put("pics", r.files("pics"));
				if (r.has("qid")) {
					board.put("questionId", r.intParam("qid", 0));
					board.put("checkpoint", r.param("qkey"));
				}
				board.put("praises", new JSONArray());
				board.put("comments", new JSONArray());
				board.put("reports", new JSONArray());
				b.table("blackboards").add(board);
				return Backend.ok(view(b, board, user));
			}
		});
		b.on("teacher/blackboard/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(ofUser(b, r.intParam("id", 0), b.user(r)), r, "pageid"));
			}
		});
		b.on("teacher/blackboard/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject board = b.find("blackboards", "id", r.param("id"));
				if (board == null) {
					return Backend.fail("黑板报已删除");
				}
				JSONObject view = view(b, board, b.user(r));
				if (board.containsKey("questionId")) {
					view.put("question", QuestionApi.view(b, b.find("questions", "id", board.get("questionId"))));
				}
				view.put("comments", Backend.page(comments(b, board), r, "pageid"));
				return Backend.ok(view);
			}
		});
		b.on("teacher/blackboard/comment", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return comment(b, r, b.find("blackboards", "id", "2".equals(r.param("type")) ? boardOfComment(b, r.intParam("id", 0)) : r.param("id")), r.files("pic"));
			}
		});
		b.on("teacher/blackboard/del", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return delete(b, b.user(r), "blackboards", r.param("id"));
			}
		});
		b.on("teacher/blackboard/report", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return report(b, b.user(r), b.find("blackboards", "id", r.param("id")));
			}
		});
		b.on("teacher/article/list/square", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject viewer = b.user(r);
				List<JSONObject> articles = new ArrayList<JSONObject>();
				for (Object row : b.table("blackboards")) {
					if (((JSONObject) row).getIntValue("toSquare") == 1) {
						JSONObject article = view(b, (JSONObject) row, viewer);
						article.put("type", 4);
						article.put("questionId", ((JSONObject) row).get("questionId"));
						articles.add(article);
					}
				}
				for (Object row : b.table("videos")) {
					JSONObject article = VideoApi.view(b, (JSONObject) row, viewer);
					article.put("type", 2);
					articles.add(article);
				}
				articles.sort((x, y) -> Long.compare(y.getLongValue("subTime"), x.getLongValue("subTime")));
				return Backend.ok(Backend.page(articles, r, "pageid"));
			}
		});
	}

	/** The checkpoint names of a kind (1 words, 2 sentences) that contain the key. */
	static JSONArray checkpoints(Backend b, int kind, String key) {
		JSONArray names = new JSONArray();
		for (Object row : b.table("checkpoints")) {
			JSONObject checkpoint = (JSONObject) row;
			if (checkpoint.getIntValue("kind") == kind && checkpoint.getString("name").contains(key)) {
				names.add(checkpoint.get("name"));
			}
		}
		return names;
	}

	static Object boardOfComment(Backend b, int commentId) {
		for (Object row : b.table("blackboards")) {
			if (find(((JSONObject) row).getJSONArray("comments"), commentId) != null) {
				return ((JSONObject) row).get("id");
			}
		}
		return null;
	}

	static JSONObject find(JSONArray rows, int id) {
		for (Object row : rows) {
			if (((JSONObject) row).getIntValue("id") == id) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	static JSONObject praise(Backend b, JSONObject user, JSONObject target) {
		if (user == null || target == null) {
			return Backend.fail("内容不存在");
		}
		JSONArray praises = target.getJSONArray("praises");
		if (praises.contains(user.getIntValue("id"))) {
			return Backend.fail("已经赞过了");
		}
		praises.add(user.getIntValue("id"));
		return Backend.ok(null);
	}

	/** Adds a comment to a blackboard or video: on the item itself (type 1) or on one of its comments (type 2). */
	static JSONObject comment(Backend b, Backend.Request r, JSONObject target, List<String> pics) {
		JSONObject user = b.user(r);
		if (user == null || target == null) {
			return Backend.fail("内容不存在");
		}
		JSONArray comments = target.getJSONArray("comments");
		JSONObject comment = new JSONObject(true);
		int id = 0;
		for (String table : new String[] {"blackboards", "videos"}) {
			for (Object row : b.table(table)) {
				for (Object c : ((JSONObject) row).getJSONArray("comments")) {
					id = Math.max(id, ((JSONObject) c).getIntValue("id"));
				}
			}
		}
		comment.put("id", id + 1);
		comment.put("userId", user.get("id"));
		comment.put("content", r.param("content"));
		comment.put("subTime", System.currentTimeMillis());
		comment.put("pics", pics);
		if ("2".equals(r.param("type"))) {
			comment.put("referId", r.intParam("id", 0));
		}
		comments.add(comment);
		JSONObject reply = Backend.ok(null);
		reply.put("id", comment.get("id"));
		return reply;
	}

	static List<Object> comments(Backend b, JSONObject target) {
		List<Object> views = new ArrayList<Object>();
		JSONArray comments = target.getJSONArray("comments");
		for (int i = comments.size() - 1; i >= 0; i--) {
			JSONObject comment = comments.getJSONObject(i);
			JSONObject view = Backend.pick(comment, "id", "content", "subTime", "pics");
			view.put("user", AccountApi.view(b, b.find("users", "id", comment.get("userId"))));
			if (comment.containsKey("referId")) {
				JSONObject refer = find(comments, comment.getIntValue("referId"));
				JSONObject referView = Backend.pick(refer, "id", "content");
				referView.put("user", AccountApi.view(b, b.find("users", "id", refer.get("userId"))));
				view.put("refer", referView);
			}
			views.add(view);
		}
		return views;
	}

	/** Only the author deletes. */
	static JSONObject delete(Backend b, JSONObject user, String table, String id) {
		JSONObject target = b.find(table, "id", id);
		if (target == null) {
			return Backend.fail("内容不存在");
		}
		if (user == null || target.getIntValue("userId") != user.getIntValue("id")) {
			return Backend.fail("只能删除自己发布的内容");
		}
		b.table(table).remove(target);
		return Backend.ok(null);
	}

	static JSONObject report(Backend b, JSONObject user, JSONObject target) {
		if (user == null || target == null) {
			return Backend.fail("内容不存在");
		}
		target.getJSONArray("reports").add(user.get("id"));
		return Backend.ok(null);
	}

	/** A blackboard as the app reads it, seen by the given user (who may have praised it). */
	static JSONObject view(Backend b, JSONObject board, JSONObject viewer) {
		JSONObject view = Backend.pick(board, "id", "content", "tags", "checkpoint", "subTime", "pics");
		view.put("user", AccountApi.view(b, b.find("users", "id", board.get("userId"))));
		JSONArray praises = board.getJSONArray("praises");
		view.put("countPraise", praises.size());
		view.put("ipraised", viewer != null && praises.contains(viewer.getIntValue("id")));
		view.put("countComment", board.getJSONArray("comments").size());
		view.put("shareUrl", b.baseUrl() + "share/blackboard?id=" + board.get("id"));
		return view;
	}

	/** The user's blackboards, newest first. */
	static List<Object> ofUser(Backend b, int userId, JSONObject viewer) {
		List<Object> boards = new ArrayList<Object>();
		for (Object row : b.table("blackboards")) {
			JSONObject board = (JSONObject) row;
			if (board.getIntValue("userId") == userId) {
				boards.add(0, view(b, board, viewer));
			}
		}
		return boards;
	}
}

/* Stand-in for the app's backend: circles (forums), their posts, the replies to posts and to
 * replies, and the replies a user has received. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CircleApi {

	static void register(final Backend b) {
		b.on("circle/home", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				List<Object> circles = new ArrayList<Object>();
				for (Object row : b.table("circles")) {
					JSONObject circle = (JSONObject) ((JSONObject) row).clone();
					circle.put("forumCount", posts(b, "circleId", circle.getIntValue("id")).size());
					circles.add(circle);
				}
				JSONObject data = new JSONObject(true);
				data.put("circles", Backend.page(circles, r, "pageid"));
				data.put("advs", b.table("advs"));
				data.put("videos", VideoApi.videos(b, 0, b.user(r)));
				return Backend.ok(data);
			}
		});
		b.on("circle/forumlist", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(posts(b, "circleId", r.intParam("id", 0)), r, "pageid"));
			}
		});
		b.on("circle/forumlistbyuser", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(posts(b, "userId", r.intParam("id", 0)), r, "pageid"));
			}
		});
		b.on("circle/forumdetail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject post = b.find("posts", "id", r.param("id"));
				if (post == null) {
					return Backend.fail("帖子不存在");
				}
				JSONObject view = post(b, post);
				List<Object> replies = new ArrayList<Object>();
				for (Object row : post.getJSONArray("replies")) {
					replies.add(reply(b, post, (JSONObject) row));
				}
				view.put("replys", Backend.page(replies, r, "pageid"));
				return Backend.ok(view);
			}
		});
		b.on("circle/forumsubmit", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				JSONObject post = new JSONObject(true);
				post.put("id", b.nextId("posts"));
				post.put("circleId", r.intParam("id", 0));
				post.put("userId", user.get("id"));
				post.put("title", r.param("title"));
				post.put("content", r.param("content"));
				post.put("subTime", System.currentTimeMillis());
				post.put("pics", r.files("pics"));
				post.put("replies", new JSONArray());
				b.table("posts").add(post);
				return Backend.ok(post(b, post));
			}
		});
		b.on("circle/forumreply", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				boolean toPost = "1".equals(r.param("type"));
				JSONObject post = toPost ? b.find("posts", "id", r.param("id")) : postOfReply(b, r.intParam("id", 0));
				if (user == null || post == null) {
					return Backend.fail("帖子不存在");
				}
				int id = 0;
				for (Object row : b.table("posts")) {
					for (Object reply : ((JSONObject) row).getJSONArray("replies")) {
						id = Math.max(id, ((JSONObject) reply).getIntValue("id"));
					}
				}
				JSONObject reply = new JSONObject(true);
				reply.put("id", id + 1);
				reply.put("userId", user.get("id"));
				reply.put("type", toPost ? 1 : 2);
				reply.put("content", r.param("content"));
				reply.put("subTime", System.currentTimeMillis());
				reply.put("pics", r.files("pics"));
				if (!toPost) {
					reply.put("referId", r.intParam("id", 0));
				}
				post.getJSONArray("replies").add(reply);
				return Backend.ok(reply(b, post, reply));
			}
		});
		b.on("circle/replymessage", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				// The replies others made to this user's posts, and to this user's replies.
				List<Object> messages = new ArrayList<Object>();
				for (Object row : b.table("posts")) {
					JSONObject post = (JSONObject) row;
					JSONArray replies = post.getJSONArray("replies");
					for (Object item : replies) {
						JSONObject reply = (JSONObject) item;
						JSONObject refer = reply.containsKey("referId") ? BlackboardApi.find(replies, reply.getIntValue("referId")) : null;
						int to = refer != null ? refer.getIntValue("userId") : post.getIntValue("userId");
						if (to == user.getIntValue("id") && reply.getIntValue("userId") != to) {
							messages.add(0, message(b, post, reply, refer));
						}
					}
				}
				return Backend.ok(Backend.page(messages, r, "pageid"));
			}
		});
	}

	static List<Object> posts(Backend b, String field, int value) {
		List<Object> list = new ArrayList<Object>();
		for (Object row : b.table("posts")) {
			if (((JSONObject) row).getIntValue(field) == value) {
				list.add(0, post(b, (JSONObject) row));
			}
		}
		return list;
	}

	static JSONObject postOfReply(Backend b, int replyId) {
		for (Object row : b.table("posts")) {
			if (BlackboardApi.find(((JSONObject) row).getJSONArray("replies"), replyId) != null) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	static JSONObject post(Backend b, JSONObject post) {
		JSONObject view = Backend.pick(post, "id", "title", "content", "subTime", "pics");
		view.put("user", AccountApi.view(b, b.find("users", "id", post.get("userId"))));
		view.put("circle", b.find("circles", "id", post.get("circleId")));
		view.put("countResponse", post.getJSONArray("replies").size());
		return view;
	}

	static JSONObject reply(Backend b, JSONObject post, JSONObject reply) {
		JSONObject view = Backend.pick(reply, "id", "type", "content", "subTime", "pics");
		view.put("user", AccountApi.view(b, b.find("users", "id", reply.get("userId"))));
		if (reply.containsKey("referId")) {
			view.put("refer", reply(b, post, BlackboardApi.find(post.getJSONArray("replies"), reply.getIntValue("referId"))));
		}
		return view;
	}

	static JSONObject message(Backend b, JSONObject post, JSONObject reply, JSONObject refer) {
		JSONObject from = b.find("users", "id", reply.get("userId"));
		JSONObject circle = b.find("circles", "id", post.get("circleId"));
		JSONObject message = new JSONObject(true);
		message.put("id", reply.get("id"));
		message.put("forumId", post.get("id"));
		message.put("userId", from.get("id"));
		message.put("userRole", from.get("role"));
		message.put("userIcon", from.get("icon"));
		message.put("userName", from.get("alias"));
		message.put("huanxinId", from.get("huanxinId"));
		message.put("content", reply.get("content"));
		message.put("referContent", refer != null ? refer.get("content") : post.get("title"));
		message.put("circleId", circle.get("id"));
		message.put("circleName", circle.get("name"));
		message.put("subTime", reply.get("subTime"));
		message.put("pics", reply.get("pics"));
		return message;
	}
}

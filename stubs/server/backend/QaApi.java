/* Stand-in for the app's backend: the square's banner, students' questions with their answers and
 * the replies to those answers, and the system messages. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class QaApi {

	static void register(final Backend b) {
		b.on("teacher/square", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject reply = Backend.ok(null);
				reply.put("advs", b.table("advs"));
				reply.put("qas", Backend.page(questions(b, 0), r, "pageid"));
				return reply;
			}
		});
		b.on("qa/v2/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(questions(b, 0), r, "pageid"));
			}
		});
		b.on("qa/v2/his", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(questions(b, r.intParam("id", -1)), r, "pageid"));
			}
		});
		b.on("qa/v2/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject question = b.find("onlineQuestions", "id", r.param("id"));
				if (question == null) {
					return Backend.fail("问题不存在");
				}
				JSONObject view = question(b, question);
				view.put("replys", Backend.page(replies(b, question.getJSONArray("replies")), r, "pageid"));
				return Backend.ok(view);
			}
		});
		b.on("qa/v2/reply", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject question = b.find("onlineQuestions", "id", r.param("qaid"));
				if (question == null) {
					return Backend.fail("问题不存在");
				}
				JSONObject reply = newReply(b, r);
				reply.put("replies", new JSONArray());
				reply.put("accept", false);
				question.getJSONArray("replies").add(reply);
				JSONObject answer = Backend.ok(null);
				answer.put("id", reply.get("id"));
				return answer;
			}
		});
		b.on("qa/v2/reply/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject reply = findReply(b, r.intParam("id", 0));
				if (reply == null) {
					return Backend.fail("回答不存在");
				}
				JSONObject view = reply(b, reply);
				view.put("replys", Backend.page(replies(b, reply.getJSONArray("replies")), r, "pageid"));
				return Backend.ok(view);
			}
		});
		Backend.Endpoint replyToReply = new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				JSONObject target = findReply(b, r.intParam("replyid", 0));
				if (target == null) {
					return Backend.fail("回复不存在");
				}
				if (user == null || target.getIntValue("userId") == user.getIntValue("id")) {
					return Backend.fail("自己不能回复自己哦");
				}
				JSONObject main = mainReplyOf(b, target);
				JSONObject reply = newReply(b, r);
				if (main != target) {
					reply.put("referId", target.get("id"));
				}
				main.getJSONArray("replies").add(reply);
				return Backend.ok(null);
			}
		};
		b.on("qa/v2/stureply", replyToReply);
		b.on("qa/v2/trd/stureply", replyToReply);
		b.on("users/sysmsg/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				List<Object> messages = new ArrayList<Object>();
				for (Object row : b.table("sysmsgs")) {
					JSONObject message = (JSONObject) row;
					if (message.getIntValue("userId") == user.getIntValue("id")) {
						JSONObject view = (JSONObject) message.clone();
						view.put("user", AccountApi.view(b, b.find("users", "id", message.get("fromUserId"))));
						messages.add(0, view);
						message.put("read", true);
					}
				}
				return Backend.ok(Backend.page(messages, r, "pageid"));
			}
		});
	}

	/** The students' questions, newest first: everyone's, or one student's. */
	static List<Object> questions(Backend b, int studentId) {
		List<Object> list = new ArrayList<Object>();
		for (Object row : b.table("onlineQuestions")) {
			JSONObject question = (JSONObject) row;
			if (studentId <= 0 || question.getIntValue("studentId") == studentId) {
				list.add(0, question(b, question));
			}
		}
		return list;
	}

	static JSONObject question(Backend b, JSONObject question) {
		JSONObject view = Backend.pick(question, "id", "content", "subTime", "pics");
		view.put("category", b.find("categories", "id", question.get("categoryId")));
		view.put("user", AccountApi.view(b, b.find("users", "id", question.get("studentId"))));
		view.put("question", QuestionApi.view(b, b.find("questions", "id", question.get("questionId"))));
		view.put("countReply", question.getJSONArray("replies").size());
		view.put("shareUrl", b.baseUrl() + "share/question?id=" + question.get("id"));
		return view;
	}

	static List<Object> replies(Backend b, JSONArray replies) {
		List<Object> list = new ArrayList<Object>();
		for (Object row : replies) {
			list.add(reply(b, (JSONObject) row));
		}
		return list;
	}

	static JSONObject reply(Backend b, JSONObject reply) {
		JSONObject view = Backend.pick(reply, "id", "content", "subTime", "pics", "accept");
		view.put("user", AccountApi.view(b, b.find("users", "id", reply.get("userId"))));
		view.put("countReplys", reply.containsKey("replies") ? reply.getJSONArray("replies").size() : 0);
		if (reply.containsKey("referId")) {
			view.put("refer", reply(b, findReply(b, reply.getIntValue("referId"))));
		}
		return view;
	}

	static JSONObject newReply(Backend b, Backend.Request r) {
		JSONObject reply = new JSONObject(true);
		int id = 0;
		for (Object question : b.table("onlineQuestions")) {
			for (Object main : ((JSONObject) question).getJSONArray("replies")) {
				id = Math.max(id, ((JSONObject) main).getIntValue("id"));
				for (Object sub : ((JSONObject) main).getJSONArray("replies")) {
					id = Math.max(id, ((JSONObject) sub).getIntValue("id"));
				}
			}
		}
		reply.put("id", id + 1);
		reply.put("userId", b.user(r).get("id"));
		reply.put("content", r.param("content"));
		reply.put("subTime", System.currentTimeMillis());
		reply.put("pics", r.files("pics"));
		return reply;
	}

	/** An answer, or a reply to one, by its id. */
	static JSONObject findReply(Backend b, int id) {
		for (Object question : b.table("onlineQuestions")) {
			for (Object main : ((JSONObject) question).getJSONArray("replies")) {
				if (((JSONObject) main).getIntValue("id") == id) {
					return (JSONObject) main;
				}
				for (Object sub : ((JSONObject) main).getJSONArray("replies")) {
					if (((JSONObject) sub).getIntValue("id") == id) {
						return (JSONObject) sub;
					}
				}
			}
		}
		return null;
	}

	/** The answer that a reply belongs to (an answer belongs to itself). */
	static JSONObject mainReplyOf(Backend b, JSONObject reply) {
		for (Object question : b.table("onlineQuestions")) {
			for (Object main : ((JSONObject) question).getJSONArray("replies")) {
				if (main == reply || ((JSONObject) main).getJSONArray("replies").contains(reply)) {
					return (JSONObject) main;
				}
			}
		}
		return null;
	}
}

/* Stand-in for the app's backend: a teacher's classes, their students, and who joined them. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

class ClassApi {

	static void register(final Backend b) {
		b.on("users/acc/status/summary", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				JSONArray joined = new JSONArray();
				for (Iterator<Object> it = b.table("joins").iterator(); it.hasNext();) {
					JSONObject join = (JSONObject) it.next();
					if (join.getIntValue("teacherId") == user.getIntValue("id")) {
						joined.add(AccountApi.view(b, b.find("users", "id", join.get("studentId"))));
						it.remove();
					}
				}
				JSONObject reply = Backend.ok(null);
				reply.put("hasJoinedStudents", !joined.isEmpty());
				reply.put("joinedStudents", joined);
				return reply;
			}
		});
		b.on("teacher/class/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				JSONArray classes = new JSONArray();
				for (Object row : b.table("classes")) {
					JSONObject c = (JSONObject) row;
					if (c.getIntValue("teacherId") == user.getIntValue("id")) {
						JSONObject view = new JSONObject(true);
						view.put("id", c.get("id"));
						view.put("name", c.get("name"));
						view.put("count", c.getJSONArray("students").size());
						classes.add(view);
					}
				}
				JSONObject reply = Backend.ok(classes);
				reply.put("blackboards", BlackboardApi.ofUser(b, user.getIntValue("id"), user));
				return reply;
			}
		});
	}
}

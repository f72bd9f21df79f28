/* Stand-in for the app's backend: courses with their pictures and enrolments, teachers' centres,
 * and flower awards. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CourseApi {

	static void register(final Backend b) {
		b.on("teacher/course/list/square", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(courses(b, null, -1), r, "pageid"));
			}
		});
		b.on("teacher/course/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				return user == null ? Backend.fail("请先登录")
						: Backend.ok(Backend.page(courses(b, user.getInteger("id"), -1), r, "pageid"));
			}
		});
		b.on("users/class/his", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(courses(b, null, r.intParam("id", 0)), r, "pageid"));
			}
		});
		b.on("teacher/course/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject course = b.find("courses", "id", r.param("id"));
				return course == null ? Backend.fail("课程不存在") : Backend.ok(view(b, course));
			}
		});
		b.on("teacher/course/add/v2", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				JSONObject course = new JSONObject(true);
				course.put("id", b.nextId("courses"));
				course.put("teacherId", user.get("id"));
				course.put("enrolls", new JSONArray());
				update(course, r);
				b.table("courses").add(course);
				JSONObject reply = Backend.ok(view(b, course));
				reply.put("shareUrl", view(b, course).get("shareUrl"));
				return reply;
			}
		});
		b.on("teacher/course/modify/v2", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				JSONObject course = b.find("courses", "id", r.param("id"));
				if (course == null) {
					return Backend.fail("课程不存在");
				}
				if (user == null || course.getIntValue("teacherId") != user.getIntValue("id")) {
					return Backend.fail("只能修改自己的课程");
				}
				update(course, r);
				return Backend.ok(view(b, course));
			}
		});
		b.on("users/sysmsg/award/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				List<Object> awards = new ArrayList<Object>();
				int total = 0;
				for (Object row : b.table("awards")) {
					JSONObject award = (JSONObject) row;
					if (award.getIntValue("userId") == user.getIntValue("id")) {
						JSONObject view = (JSONObject) award.clone();
						view.put("user", AccountApi.view(b, b.find("users", "id", award.get("fromUserId"))));
						awards.add(0, view);
						total += award.getIntValue("count");
					}
				}
				JSONObject reply = Backend.ok(Backend.page(awards, r, "pageid"));
				reply.put("flowerTotal", total);
				return reply;
			}
		});
	}

	static void update(JSONObject course, Backend.Request r) {
		course.put("title", r.param("title"));
		course.put("price", Double.parseDouble(r.param("price")));
		course.put("place", r.param("place"));
		course.put("plans", r.param("plans"));
		course.put("courseDuration", (int) Float.parseFloat(r.param("duration")));
		course.put("studentToplimit", r.intParam("toplimit", 0));
		course.put("description", r.param("description"));
		course.put("otime", r.param("otime"));
		course.put("openTime", r.param("otime"));
		course.put("teachType", r.param("ooline"));
		JSONArray pics = new JSONArray();
		pics.addAll(r.params("ogpics"));
		pics.addAll(r.files("pics"));
		course.put("pics", pics);
	}

	/** Courses newest first: all, one teacher's, or those a student enrolled in. */
	static List<Object> courses(Backend b, Integer teacherId, int studentId) {
		List<Object> list = new ArrayList<Object>();
		for (Object row : b.table("courses")) {
			JSONObject course = (JSONObject) row;
			boolean enrolled = false;
			for (Object enroll : course.getJSONArray("enrolls")) {
				enrolled |= ((JSONObject) enroll).getIntValue("studentId") == studentId;
			}
			if ((teacherId == null || course.getIntValue("teacherId") == teacherId) && (studentId < 0 || enrolled)) {
				list.add(0, view(b, course));
			}
		}
		return list;
	}

	static JSONObject view(Backend b, JSONObject course) {
		JSONObject view = (JSONObject) course.clone();
		view.remove("teacherId");
		view.put("teacherInfo", AccountApi.view(b, b.find("users", "id", course.get("teacherId"))));
		JSONArray enrolls = new JSONArray();
		for (Object row : course.getJSONArray("enrolls")) {
			JSONObject student = b.find("users", "id", ((JSONObject) row).get("studentId"));
			JSONObject enroll = new JSONObject(true);
			enroll.put("icon", student.get("icon"));
			enroll.put("name", student.get("alias"));
			enroll.put("mobile", ((JSONObject) row).get("mobile"));
			enrolls.add(enroll);
		}
		view.put("enrolls", enrolls);
		view.put("countEnroll", enrolls.size());
		view.put("shareUrl", b.baseUrl() + "share/course?id=" + course.get("id"));
		return view;
	}
}

/* Stand-in for the app's backend: a teacher's classes, their students, and who joined them. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

	static JSONObject classOf(Backend b, JSONObject teacher, int classId) {
		JSONObject c = b.find("classes", "id", classId);
		return c != null && c.getIntValue("teacherId") == teacher.getIntValue("id") ? c : null;
	}

	/** The class a student is in, or null. */
	static JSONObject classOfStudent(Backend b, int studentId) {
		for (Object row : b.table("classes")) {
			if (((JSONObject) row).getJSONArray("students").contains(studentId)) {
				return (JSONObject) row;
			}
		}
		return null;
	}

	static JSONObject homeworkView(Backend b, JSONObject homework) {
		JSONObject view = Backend.pick(homework, "id", "title", "createType", "createTime");
		JSONArray questions = homework.getJSONArray("questions");
		JSONArray students = b.find("classes", "id", homework.get("classId")).getJSONArray("students");
		int completed = 0;
		for (Object student : students) {
			int answered = 0;
			for (Object row : b.table("answers")) {
				JSONObject answer = (JSONObject) row;
				if (answer.get("studentId").equals(student) && answer.getIntValue("homeworkId") == homework.getIntValue("id")) {
					answered++;
				}
			}
			completed += answered >= questions.size() ? 1 : 0;
		}
		view.put("countQuestion", questions.size());
		view.put("countStudent", students.size());
		view.put("countCompleted", completed);
		return view;
	}

	/** Gives the class a new homework of those questions; answers with how many students got it. */
	static JSONObject publish(Backend b, JSONObject c, String title, int createType, JSONArray questions) {
		JSONObject homework = new JSONObject(true);
		homework.put("id", b.nextId("homeworks"));
		homework.put("classId", c.get("id"));
		homework.put("title", title);
		homework.put("createType", createType);
		homework.put("createTime", System.currentTimeMillis());
		homework.put("questions", questions);
		b.table("homeworks").add(homework);
		JSONObject reply = Backend.ok(null);
		reply.put("studentCount", c.getJSONArray("students").size());
		return reply;
	}

	static void registerHomework(final Backend b) {
		b.on("teacher/class/homeworks", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject c = classOf(b, b.user(r), r.intParam("id", 0));
				if (c == null) {
					return Backend.fail("班级不存在");
				}
				List<Object> homeworks = new ArrayList<Object>();
				for (Object row : b.table("homeworks")) {
					if (((JSONObject) row).getIntValue("classId") == c.getIntValue("id")) {
						homeworks.add(0, homeworkView(b, (JSONObject) row));
					}
				}
				return Backend.ok(Backend.page(homeworks, r, "pageid"));
			}
		});
		b.on("teacher/class/students", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject c = classOf(b, b.user(r), r.intParam("id", 0));
				if (c == null) {
					return Backend.fail("班级不存在");
				}
				List<Object> students = new ArrayList<Object>();
				for (Object id : c.getJSONArray("students")) {
					students.add(AccountApi.view(b, b.find("users", "id", id)));
				}
				return Backend.ok(Backend.page(students, r, "pageid"));
			}
		});
		b.on("teacher/class/students/out", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject c = classOfStudent(b, r.intParam("id", 0));
				if (c == null || c.getIntValue("teacherId") != b.user(r).getIntValue("id")) {
					return Backend.fail("该学生不在您的班级");
				}
				c.getJSONArray("students").remove((Object) r.intParam("id", 0));
				return Backend.ok(null);
			}
		});
		b.on("teacher/category/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject teacher = b.user(r);
				if (classOf(b, teacher, r.intParam("id", 0)) == null) {
					return Backend.fail("班级不存在");
				}
				JSONArray checkpoints = new JSONArray();
				for (Object category : teacher.getJSONObject("forTeacher").getJSONArray("teachingCategorys")) {
					for (Object row : b.table("checkpoints")) {
						if (((JSONObject) row).get("categoryId").equals(((JSONObject) category).get("id"))) {
							checkpoints.add(row);
						}
					}
				}
				JSONObject data = new JSONObject(true);
				data.put("checkpoints", checkpoints);
				data.put("qtypes", b.table("qtypes"));
				return Backend.ok(data);
			}
		});
		b.on("teacher/homework/publish/intelligence", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject teacher = b.user(r);
				JSONObject c = classOf(b, teacher, r.intParam("id", 0));
				if (c == null) {
					return Backend.fail("班级不存在");
				}
				// The questions of the teacher's subjects that the class answered worst, five at most.
				JSONArray questions = new JSONArray();
				for (Object category : teacher.getJSONObject("forTeacher").getJSONArray("teachingCategorys")) {
					for (Object row : b.table("checkpoints")) {
						if (((JSONObject) row).get("categoryId").equals(((JSONObject) category).get("id"))) {
							questions.addAll(QuestionApi.pick(b, "checkpointId", ((JSONObject) row).getIntValue("id"), 5 - questions.size()));
						}
					}
				}
				if (questions.isEmpty()) {
					return Backend.fail("没有可以布置的题目");
				}
				return publish(b, c, "智能作业", 2, questions);
			}
		});
		b.on("teacher/homework/publish/standard", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject c = classOf(b, b.user(r), r.intParam("id", 0));
				if (c == null) {
					return Backend.fail("班级不存在");
				}
				boolean byType = "qtype".equals(r.param("type"));
				JSONArray questions = new JSONArray();
				for (String item : r.params(byType ? "qtypes" : "checkpoints")) {
					String[] idAndCount = item.split("#");
					questions.addAll(QuestionApi.pick(b, byType ? "qtypeId" : "checkpointId", Integer.parseInt(idAndCount[0]),
							Integer.parseInt(idAndCount[1])));
				}
				if (questions.isEmpty()) {
					return Backend.fail("没有可以布置的题目");
				}
				return publish(b, c, r.param("title") == null ? "标准测试" : r.param("title"), 1, questions);
			}
		});
		b.on("users/querybyid", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.find("users", "id", r.param("id"));
				if (user == null) {
					return Backend.fail("用户不存在");
				}
				JSONObject view = AccountApi.view(b, user);
				if (user.getIntValue("role") == AccountApi.ROLE_TEACHER) {
					// A teacher's centre: courses, videos and blackboards.
					JSONObject forTeacher = view.getJSONObject("forTeacher");
					forTeacher.put("courses", CourseApi.courses(b, user.getInteger("id"), -1));
					JSONArray videos = new JSONArray();
					for (Object row : b.table("videos")) {
						if (((JSONObject) row).getIntValue("userId") == user.getIntValue("id")) {
							videos.add(0, VideoApi.view(b, (JSONObject) row, b.user(r)));
						}
					}
					forTeacher.put("videos", videos);
					forTeacher.put("videoCount", videos.size());
					List<Object> boards = BlackboardApi.ofUser(b, user.getIntValue("id"), b.user(r));
					forTeacher.put("blackboards", boards);
					forTeacher.put("blackboardCount", boards.size());
				}
				JSONObject c = classOfStudent(b, user.getIntValue("id"));
				if (c != null) {
					JSONObject teacher = new JSONObject(true);
					teacher.put("id", c.get("teacherId"));
					view.put("homeworkTeacher", teacher);
				}
				return Backend.ok(view);
			}
		});
	}
}

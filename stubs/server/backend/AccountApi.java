/* Stand-in for the app's backend: accounts (login, registration, third-party login, activation,
 * profile), subjects and organisations. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registers account endpoints over Backend's users table: registration and third-party sign-in
 * make rows through newUser, third-party ones with role 0, and redeeming an unused activation code
 * raises any logged-in user to role 3. User replies pass through view, which copies the row, drops
 * the credentials and rates the profile by how many of the ten PROFILE fields are non-empty, in
 * whole percent (three filled gives 300/10 = 30). update copies only the fields the request
 * carries; an uploaded icon wins over a typed one, and category ids that match no row are skipped.
 */
class AccountApi {

	static final int ROLE_TEACHER = 3;
	/** The profile fields that count towards perc, the profile's completeness. */
	static final String[] PROFILE = {"icon", "alias", "gender", "horoscope", "signs", "college", "education", "city",
			"org", "description"};

	static void register(final Backend b) {
		b.on("teacher/login", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.find("users", "username", r.param("username"));
				if (user == null || !user.getString("password").equals(r.param("password"))) {
					return Backend.fail("账号或密码错误");
				}
				return Backend.ok(login(user));
			}
		});
		b.on("teacher/canreg", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				if (b.find("users", "username", r.param("username")) != null) {
					return Backend.fail("该账号已被注册");
				}
				return Backend.ok(null);
			}
		});
		b.on("teacher/reg", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				if (b.find("users", "username", r.param("username")) != null) {
					return Backend.fail("该账号已被注册");
				}
				JSONObject user = newUser(b, ROLE_TEACHER);
				user.put("username", r.param("username"));
				user.put("password", r.param("password"));
				update(b, user, r);
				return Backend.ok(login(user));
			}
		});
		b.on("teacher/logintrd", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				String account = r.param("trdplatform") + ":" + r.param("uid");
				JSONObject user = b.find("users", "trdAccount", account);
				if (user == null) {
					user = newUser(b, 0);
					user.put("trdAccount", account);
					user.put("alias", r.param("alias"));
					user.put("gender", r.param("gender"));
					user.put("icon", r.param("icon"));
				}
				return Backend.ok(login(user));
			}
		});
		b.on("teacher/toactive", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				JSONObject code = b.find("activationCodes", "code", r.param("code"));
				if (code == null || code.getBooleanValue("used")) {
					return Backend.fail("激活码无效");
				}
				code.put("used", true);
				user.put("role", ROLE_TEACHER);
				return Backend.ok(view(b, user));
			}
		});
		b.on("teacher/modify", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				update(b, user, r);
				return Backend.ok(view(b, user));
			}
		});
		b.on("teacher/refresh", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				return user == null ? Backend.fail("请先登录") : Backend.ok(view(b, user));
			}
		});
		b.on("users/huanxin/revquery", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.find("users", "huanxinId", r.param("huanxinId"));
				return user == null ? Backend.fail("用户不存在") : Backend.ok(view(b, user));
			}
		});
		b.on("ptufor/category/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(b.table("categories"));
			}
		});
		b.on("teacher/org/search", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				String keys = r.param("keys") == null ? "" : r.param("keys").trim();
				List<Object> matches = new ArrayList<Object>();
				for (Object org : b.table("orgs")) {
					if (((JSONObject) org).getString("name").contains(keys)) {
						matches.add(org);
					}
				}
				return Backend.ok(Backend.page(matches, r, "pageId"));
			}
		});
	}

	static JSONObject newUser(Backend b, int role) {
		JSONObject user = new JSONObject(true);
		int id = b.nextId("users");
		user.put("id", id);
		user.put("role", role);
		// The app reads gender as always set ("m", "f", or "" until the user picks one).
		user.put("gender", "");
		user.put("huanxinId", "u" + id);
		user.put("countAward", 0);
		JSONObject forTeacher = new JSONObject(true);
		forTeacher.put("invitekey", String.valueOf(100000 + id));
		forTeacher.put("huanxinGroupId", "g" + id);
		forTeacher.put("shareUrl", b.baseUrl() + "share/teacher?id=" + id);
		forTeacher.put("teachingCategorys", new JSONArray());
		user.put("forTeacher", forTeacher);
		b.table("users").add(user);
		return user;
	}

	/** Gives the user a token, if it has none yet, and answers with it. */
	static JSONObject login(JSONObject user) {
		if (user.getString("token") == null) {
			user.put("token", UUID.randomUUID().toString().replace("-", ""));
		}
		return view(null, user);
	}

	/** The user as the app reads it: no password, and perc worked out from the profile. */
	static JSONObject view(Backend b, JSONObject user) {
		JSONObject view = (JSONObject) user.clone();
		view.put("forTeacher", user.getJSONObject("forTeacher") == null ? null : user.getJSONObject("forTeacher").clone());
		view.remove("password");
		view.remove("username");
		view.remove("trdAccount");
		int filled = 0;
		for (String field : PROFILE) {
			if (user.getString(field) != null && !user.getString(field).isEmpty()) {
				filled++;
			}
		}
		view.put("perc", filled * 100 / PROFILE.length);
		return view;
	}

	/** Takes over the profile fields that came with the request, uploaded files included. */
	static void update(Backend b, JSONObject user, Backend.Request r) {
		for (String field : new String[] {"alias", "gender", "horoscope", "signs", "college", "education", "city", "org",
				"description", "icon"}) {
			if (r.has(field)) {
				user.put(field, r.param(field));
			}
		}
		if (!r.files("icon").isEmpty()) {
			user.put("icon", r.files("icon").get(0));
		}
		if (r.has("orgid")) {
			user.put("orgId", r.intParam("orgid", 0));
			JSONObject org = b.find("orgs", "id", r.param("orgid"));
			user.put("orgCity", org == null ? null : org.getString("city"));
		}
		if (r.has("categorys")) {
			JSONArray categories = new JSONArray();
			for (String id : r.params("categorys")) {
				JSONObject category = b.find("categories", "id", id);
				if (category != null) {
					categories.add(category);
				}
			}
			user.getJSONObject("forTeacher").put("teachingCategorys", categories);
		}
		if (r.has("albums") || !r.files("albums_upload").isEmpty()) {
			JSONArray albums = new JSONArray();
			albums.addAll(r.params("albums"));
			albums.addAll(r.files("albums_upload"));
			user.put("albums", albums);
		}
	}
}

/* Stand-in for the app's backend: teachers' videos, with their praise, comments, deletion and reports. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class VideoApi {

	static void register(final Backend b) {
		b.on("teacher/video/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				List<Object> videos = videos(b, r.intParam("id", 0), b.user(r));
				JSONObject reply = Backend.ok(Backend.page(videos, r, "pageid"));
				reply.put("videoCount", String.valueOf(videos.size()));
				return reply;
			}
		});
		b.on("teacher/video/rmd/list", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return Backend.ok(Backend.page(videos(b, 0, b.user(r)), r, "pageid"));
			}
		});
		b.on("teacher/video/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject video = b.find("videos", "id", r.param("id"));
				if (video == null) {
					return Backend.fail("视频已删除");
				}
				JSONObject view = view(b, video, b.user(r));
				view.put("comments", Backend.page(BlackboardApi.comments(b, video), r, "pageid"));
				return Backend.ok(view);
			}
		});
		b.on("teacher/video/comment", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject video = b.find("videos", "id", r.param("id"));
				if ("2".equals(r.param("type"))) {
					video = null;
					for (Object row : b.table("videos")) {
						if (BlackboardApi.find(((JSONObject) row).getJSONArray("comments"), r.intParam("id", 0)) != null) {
							video = (JSONObject) row;
						}
					}
				}
				return BlackboardApi.comment(b, r, video, new ArrayList<String>());
			}
		});
		b.on("teacher/video/add", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject user = b.user(r);
				if (user == null) {
					return Backend.fail("请先登录");
				}
				if (r.files("video").isEmpty() || r.files("pic").isEmpty()) {
					return Backend.fail("视频上传失败");
				}
				JSONObject video = new JSONObject(true);
				video.put("id", b.nextId("videos"));
				video.put("userId", user.get("id"));
				video.put("title", r.param("title"));
				video.put("pic", r.files("pic").get(0));
				video.put("video", r.files("video").get(0));
				video.put("subTime", System.currentTimeMillis());
				video.put("praises", new JSONArray());
				video.put("comments", new JSONArray());
				video.put("reports", new JSONArray());
				b.table("videos").add(video);
				return Backend.ok(view(b, video, user));
			}
		});
		b.on("teacher/video/praise", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return BlackboardApi.praise(b, b.user(r), b.find("videos", "id", r.param("id")));
			}
		});
		b.on("teacher/video/del", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return BlackboardApi.delete(b, b.user(r), "videos", r.param("id"));
			}
		});
		b.on("teacher/video/report", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				return BlackboardApi.report(b, b.user(r), b.find("videos", "id", r.param("id")));
			}
		});
	}

	/** Videos newest first: all, or one teacher's. */
	static List<Object> videos(Backend b, int userId, JSONObject viewer) {
		List<Object> list = new ArrayList<Object>();
		for (Object row : b.table("videos")) {
			if (userId <= 0 || ((JSONObject) row).getIntValue("userId") == userId) {
				list.add(0, view(b, (JSONObject) row, viewer));
			}
		}
		return list;
	}

	/** A video as the app reads it, seen by the given user (who may have praised it). */
	static JSONObject view(Backend b, JSONObject video, JSONObject viewer) {
		JSONObject view = Backend.pick(video, "id", "title", "pic", "video", "subTime");
		view.put("user", AccountApi.view(b, b.find("users", "id", video.get("userId"))));
		JSONArray praises = video.getJSONArray("praises");
		view.put("countPraise", praises.size());
		view.put("ipraised", viewer != null && praises.contains(viewer.getIntValue("id")));
		view.put("countComment", video.getJSONArray("comments").size());
		view.put("shareUrl", b.baseUrl() + "share/video?id=" + video.get("id"));
		return view;
	}
}

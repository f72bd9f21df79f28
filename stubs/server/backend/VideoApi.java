/* Stand-in for the app's backend: teachers' videos, with their praise, comments, deletion and reports. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class VideoApi {

	static void register(final Backend b) {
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

	/** A video as the app reads it, seen by the given user (who may have praised it). */
	static JSONObject view(Backend b, JSONObject video, JSONObject viewer) {
		JSONObject view = new JSONObject(true);
		for (String field : new String[] {"id", "title", "pic", "video", "subTime"}) {
			view.put(field, video.get(field));
		}
		view.put("user", AccountApi.view(b, b.find("users", "id", video.get("userId"))));
		JSONArray praises = video.getJSONArray("praises");
		view.put("countPraise", praises.size());
		view.put("ipraised", viewer != null && praises.contains(viewer.getIntValue("id")));
		view.put("countComment", video.getJSONArray("comments").size());
		view.put("shareUrl", b.baseUrl() + "share/video?id=" + video.get("id"));
		return view;
	}
}

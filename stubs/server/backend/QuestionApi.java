/* Stand-in for the app's backend: questions, homework, the students' answers and the study reports
 * worked out from them. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QuestionApi {

	static void register(final Backend b) {
		b.on("qlib/detail", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				JSONObject question = b.find("questions", "id", r.param("id"));
				return question == null ? Backend.fail("题目不存在") : Backend.ok(view(b, question));
			}
		});
		b.on("abality/reports", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				Map<Integer, JSONObject> items = new LinkedHashMap<Integer, JSONObject>();
				int wrong = 0;
				for (JSONObject answer : wrongAnswers(b, r.intParam("uid", 0))) {
					JSONObject checkpoint = checkpointOf(b, answer.getIntValue("questionId"));
					JSONObject item = items.get(checkpoint.getIntValue("id"));
					if (item == null) {
						item = new JSONObject(true);
						item.put("id", checkpoint.get("id"));
						item.put("classify", checkpoint.get("name"));
						item.put("count", 0);
						items.put(checkpoint.getIntValue("id"), item);
					}
					item.put("count", item.getIntValue("count") + 1);
					wrong++;
				}
				JSONObject data = new JSONObject(true);
				data.put("wrongCount", wrong);
				data.put("wrongItems", new ArrayList<JSONObject>(items.values()));
				return Backend.ok(data);
			}
		});
		b.on("abality/reports/wronglist", new Backend.Endpoint() {
			public JSONObject handle(Backend.Request r) {
				List<Object> questions = new ArrayList<Object>();
				for (JSONObject answer : wrongAnswers(b, r.intParam("uid", 0))) {
					if (checkpointOf(b, answer.getIntValue("questionId")).getIntValue("id") == r.intParam("id", 0)) {
						JSONObject question = view(b, b.find("questions", "id", answer.get("questionId")));
						question.put("userChoiceOptionId", answer.get("optionId"));
						question.put("userInputAnswer", answer.get("input"));
						questions.add(question);
					}
				}
				return Backend.ok(Backend.page(questions, r, "pageid"));
			}
		});
	}

	static JSONObject checkpointOf(Backend b, int questionId) {
		return b.find("checkpoints", "id", b.find("questions", "id", questionId).get("checkpointId"));
	}

	/** Whether the answer is right: the option marked as the answer, or the text of the right answer. */
	static boolean correct(Backend b, JSONObject answer) {
		JSONObject question = b.find("questions", "id", answer.get("questionId"));
		for (Object option : question.getJSONArray("options")) {
			if (((JSONObject) option).getIntValue("isAnswer") == 1) {
				return ((JSONObject) option).getIntValue("id") == answer.getIntValue("optionId");
			}
		}
		return String.valueOf(question.get("correctAnswer")).equals(answer.getString("input"));
	}

	static List<JSONObject> wrongAnswers(Backend b, int studentId) {
		List<JSONObject> wrong = new ArrayList<JSONObject>();
		for (Object row : b.table("answers")) {
			JSONObject answer = (JSONObject) row;
			if (answer.getIntValue("studentId") == studentId && !correct(b, answer)) {
				wrong.add(answer);
			}
		}
		return wrong;
	}

	/** A question as the app reads it, with its category, checkpoint and the share answered right. */
	static JSONObject view(Backend b, JSONObject question) {
		JSONObject view = (JSONObject) question.clone();
		JSONObject checkpoint = b.find("checkpoints", "id", question.get("checkpointId"));
		view.put("checkpoint", checkpoint.get("name"));
		view.put("category", b.find("categories", "id", checkpoint.get("categoryId")).get("name"));
		int answered = 0;
		int right = 0;
		for (Object row : b.table("answers")) {
			JSONObject answer = (JSONObject) row;
			if (answer.getIntValue("questionId") == question.getIntValue("id")) {
				answered++;
				right += correct(b, answer) ? 1 : 0;
			}
		}
		view.put("correctPercent", answered == 0 ? "0%" : right * 100 / answered + "%");
		return view;
	}

	/** The questions of a qtype, or of a checkpoint, that may be given as homework. */
	static JSONArray pick(Backend b, String field, int value, int count) {
		JSONArray picked = new JSONArray();
		for (Object row : b.table("questions")) {
			if (picked.size() < count && ((JSONObject) row).getIntValue(field) == value) {
				picked.add(((JSONObject) row).get("id"));
			}
		}
		return picked;
	}
}

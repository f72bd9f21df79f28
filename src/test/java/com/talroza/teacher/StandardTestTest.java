/*
 * Loads three question types and three checkpoints for class 1. Adding to one list while the other
 * has counts asks to clear the other list. The total across rows is capped at ten, and a row
 * cannot rise once the cap is reached. Publishing asks for a title through a dialog, and the new
 * homework in the backend holds that title, createType 1 and questions 1 to 3.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talroza.teacher.activitys.StandardTestActivity;
import com.talroza.teacher.bean.ClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * A standard test counts questions per type or per checkpoint, one mode at a time and ten at
 * most, and publishes with its description.
 */
@RunWith(AppRunner.class)
public class StandardTestTest {

	/**
	 * Builds a fresh row on each call with a null convertView, so the counts read come from the
	 * adapter's state and not from a stale view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String count(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_count)).getText().toString();
	}

	@Test
	public void limitsModeSwitchAndPublish() throws Exception {
		Backend backend = Jobs.backend();
		Jobs.loginAs(backend, "teacher");
		ClassInfo first = new ClassInfo();
		first.setId(1);
		StandardTestActivity test = Jobs.open(StandardTestActivity.class, new Intent().putExtra("intent_classinfo", first));
		final ListView types = (ListView) test.findViewById(R.id.lst_test_type);
		final ListView points = (ListView) test.findViewById(R.id.lst_test_point);
		Jobs.waitFor(() -> types.getAdapter().getCount() == 3 && points.getAdapter().getCount() == 3);
		assertEquals("函数的单调性", ((TextView) row(points, 0).findViewById(R.id.tv_name)).getText().toString());

		test.findViewById(R.id.btn_headerRight).performClick();
		// Publishing with nothing chosen raises the empty-test toast before any dialog.
		assertEquals(test.getString(R.string.toast_empty_test), Jobs.toast());

		row(types, 0).findViewById(R.id.tv_plus).performClick();
		row(types, 0).findViewById(R.id.tv_plus).performClick();
		assertEquals("2", count(types, 0));
		// The types list holds 2 while the first checkpoint is added, so a dialog asks to clear
		// the type counts; confirming sets both lists to 0.
		row(points, 0).findViewById(R.id.tv_plus).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		assertEquals(test.getString(R.string.tip_clear_type), ((TextView) clear.findViewById(R.id.tv_content)).getText().toString());
		clear.findViewById(R.id.btn_confirm).performClick();
		assertEquals("0", count(types, 0));
		assertEquals("0", count(points, 0));

		// Ten clicks alternate between checkpoints 0 and 1, giving 5 each and reaching the cap of
		// 10.
		for (int i = 0; i < 10; i++) {
			row(points, i % 2).findViewById(R.id.tv_plus).performClick();
		}
		// An eleventh click is refused with the most-test toast, and checkpoint 2 stays at 0.
		row(points, 2).findViewById(R.id.tv_plus).performClick();
		assertEquals(test.getString(R.string.toast_most_test), Jobs.toast());
		assertEquals("5", count(points, 0));
		assertEquals("0", count(points, 2));
		// Minus on checkpoint 1 takes it from 5 to 4, for a total of 9.
		row(points, 1).findViewById(R.id.tv_minus).performClick();
		assertEquals("4", count(points, 1));

		test.findViewById(R.id.btn_headerRight).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_content)).setText("周末作业");
		input.findViewById(R.id.btn_send).performClick();
		// The toast reports the class's 3 students.
		Jobs.waitFor(() -> "作业已布置给3名学生".equals(Jobs.toast()));
		JSONArray homeworks = backend.table("homeworks");
		// The newest homework is the last entry in the table.
		JSONObject published = homeworks.getJSONObject(homeworks.size() - 1);
		assertEquals("周末作业", published.getString("title"));
		assertEquals(1, published.getIntValue("createType"));
		// Spaces are added after the commas so that the JSON text matches the expected form.
		assertEquals("[1, 2, 3]", published.getJSONArray("questions").toString().replace(",", ", "));
	}
}

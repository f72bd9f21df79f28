/*
 * Handles taps on the blackboard editor's expression grid. Each tapped item name comes from the
 * ExpressionAdapter and is either inserted into the activity's contentEdit as styled smiley text
 * or treated as a backspace. The text to insert is read by reflection from a public static String
 * field of SmileUtils with that name, then passed through SmileUtils.getSmiledText. The backspace
 * removes a whole bracketed expression token when one ends at the cursor, otherwise a single
 * character.
 */
package com.talroza.teacher.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.SmileUtils;

import java.lang.reflect.Field;

class BlackboardEditExpressionListener implements AdapterView.OnItemClickListener {

    final BlackboardEditActivity blackboardEditActivity;
	private final ExpressionAdapter expressionAdapter;

	BlackboardEditExpressionListener(BlackboardEditActivity blackboardActivity, ExpressionAdapter expressionAdapter) {
		this.blackboardEditActivity = blackboardActivity;
		this.expressionAdapter = expressionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filename = expressionAdapter.getItem(position);
		try {
			if (filename != "delete_expression") { // 不是删除键，显示表情
				// 表情通过反射从 SmileUtils 的静态字段中读取
				Class clz = Class.forName("com.talroza.teacher.huanxin.SmileUtils");
				// getField throws when SmileUtils has no public field of this name; the catch
				// below only prints it, so the tap has no effect.
				Field field = clz.getField(filename);
				// The expression goes in at the cursor, not at the end of the text.
				int start = blackboardEditActivity.contentEdit.getSelectionStart();
				blackboardEditActivity.contentEdit.getText().insert(start, SmileUtils.getSmiledText(blackboardEditActivity, (String) field.get(null)));

			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(blackboardEditActivity.contentEdit.getText())) {

					int selectionStart = blackboardEditActivity.contentEdit.getSelectionStart();// 获取光标的位置
					// With the cursor at position 0 there is nothing before it to remove.
					if (selectionStart > 0) {
						String body = blackboardEditActivity.contentEdit.getText().toString().substring(0, selectionStart);
						int lastIndex = body.lastIndexOf("[");// 获取最后一个表情的位置
						if (lastIndex != -1) {
							CharSequence cs = body.substring(lastIndex, selectionStart);
							// Example: text "ab[xy]" with the cursor at 6 gives body "ab[xy]",
							// lastIndex 2 and cs "[xy]". If that is a SmileUtils key, indexes 2 to
							// 6 are removed; if not, only the ']' at index 5 goes.
							if (SmileUtils.containsKey(cs.toString()))
								blackboardEditActivity.contentEdit.getEditableText().delete(lastIndex, selectionStart);
							else
								blackboardEditActivity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
						} else {
							blackboardEditActivity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
						}
					}
				}

			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
}

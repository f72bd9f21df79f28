/*
 * Handles emoji-grid taps for contentEdit in QuestionReplyDetailActivity. A normal item is
 * resolved to a public static String on SmileUtils by reflection and appended as smiley text. The
 * delete item removes either one character or a whole bracketed emoji code in front of the cursor.
 */
package com.talroza.teacher.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.SmileUtils;

import java.lang.reflect.Field;

class QuestionReplyDetailExpressionListener implements AdapterView.OnItemClickListener {
	final QuestionReplyDetailActivity activity;
	private final ExpressionAdapter adapter;

	QuestionReplyDetailExpressionListener(QuestionReplyDetailActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filename = adapter.getItem(position);
		try {
			if (filename != "delete_expression") { // 不是删除键，显示表情
				Class clz = Class.forName("com.talroza.teacher.huanxin.SmileUtils");
				// If no public field with this name exists, getField throws and the empty catch
				// drops the tap silently.
				Field field = clz.getField(filename);
				activity.contentEdit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(activity.contentEdit.getText())) {

					int selectionStart = activity.contentEdit.getSelectionStart();// 获取光标的位置
					if (selectionStart > 0) {
						String body = activity.contentEdit.getText().toString().substring(0, selectionStart);
						// Looks back from the cursor for the last "[". Example: "hi[y]" with the
						// cursor at 5 gives lastIndex 2 and tempChar "[y]". A known key deletes
						// indices 2 to 5; an unknown one deletes only index 4.
						int lastIndex = body.lastIndexOf("[");
						if (lastIndex != -1) {

							String tempChar = body.substring(lastIndex, selectionStart).toString();
							if (SmileUtils.containsKey(tempChar)) { // 最后一个为表情，删除之
								activity.contentEdit.getEditableText().delete(lastIndex, selectionStart);
								return;
							} // 最后一个不是表情，删除最后一个文字
							activity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
							return;
						}
						// With no "[" before the cursor, only the single preceding character is
						// deleted.
						activity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}

/*
 * Handles taps on the emoji grid of QuestionDetailActivity. Each adapter item is a field name that
 * is looked up on SmileUtils by reflection, and the field's value is appended to editContent as
 * smiley text. The delete item removes the character before the cursor, or the whole bracketed
 * code when SmileUtils knows it as an emoji.
 */
package com.talroza.teacher.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.SmileUtils;

import java.lang.reflect.Field;

class QuestionDetailExpressionListener implements AdapterView.OnItemClickListener{
	final QuestionDetailActivity activity;
	private final ExpressionAdapter adapter;
	QuestionDetailExpressionListener(QuestionDetailActivity activity,ExpressionAdapter adapter){
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String filename = adapter.getItem(position);
		try {
			if (filename != "delete_expression") { // 不是删除键，显示表情
				Class clz = Class.forName("com.talroza.teacher.huanxin.SmileUtils");
				// getField only finds public fields. An item with no matching field throws here,
				// and the empty catch below drops the tap with no trace.
				Field field = clz.getField(filename);
				activity.editContent.append(SmileUtils.getSmiledText(activity,
						(String) field.get(null)));
			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(activity.editContent.getText())) {

					int selectionStart = activity.editContent
							.getSelectionStart();// 获取光标的位置
					if (selectionStart > 0) {
						String body = activity.editContent.getText().toString().substring(0,
								selectionStart);
						// Example: the text is "ab[x]" and the cursor is at 5. lastIndex is 2 and
						// tempChar is "[x]". If SmileUtils.containsKey accepts it, indices 2 to 5
						// are deleted. Otherwise only the "]" at index 4 is deleted.
						int lastIndex = body.lastIndexOf("[");
						if (lastIndex != -1) {
							
							String tempChar = body.substring(lastIndex,
									selectionStart).toString();
							if (SmileUtils.containsKey(tempChar)) { // 最后一个为表情，删除之
								activity.editContent.getEditableText().delete(lastIndex,
										selectionStart);
								return;
							} // 最后一个不是表情，删除最后一个文字
							activity.editContent.getEditableText().delete(selectionStart - 1,
									selectionStart);
							return;
						}
						// With no "[" before the cursor, the text holds no emoji code to remove,
						// so one character is deleted.
						activity.editContent.getEditableText().delete(selectionStart - 1,
								selectionStart);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
}

/*
 * Applies a tapped emoji-grid item to the video reply box. A normal item names a public static
 * String field of SmileUtils; that field is read by reflection and appended as a rendered span.
 * The delete item removes one character before the cursor, or the whole bracketed code when the
 * text from the last "[" up to the cursor is a known key.
 */
package com.talroza.teacher.activitys;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.SmileUtils;

import java.lang.reflect.Field;

class VideoExpressionClickListener implements AdapterView.OnItemClickListener{

	VideoExpressionClickListener(TeacherVideoDetail parent, ExpressionAdapter expressAdpt) {
		videoDetail = parent;
		adapter = expressAdpt;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String expressionText = adapter.getItem(position);
		try {
			if (expressionText != "delete_expression") {
				Class<SmileUtils> clazz = (Class<SmileUtils>) Class.forName("com.talroza.teacher.huanxin.SmileUtils");
				// If an item name has no matching public field, this throws and the empty catch
				// leaves the box unchanged.
				Field expressionField = clazz.getField(expressionText);
				String exStr = (String)expressionField.get(null);
				Spannable spannable = SmileUtils.getSmiledText(videoDetail, exStr);
				videoDetail.messageEdit.append(spannable);
			} else {
				if (!TextUtils.isEmpty(videoDetail.messageEdit.getText())) {
					int selectionStart = videoDetail.messageEdit.getSelectionStart();
					if (selectionStart > 0) {
						String body = videoDetail.messageEdit.getText().toString();
						String tempStr = body.substring(0, selectionStart);
						// Example: with text "ok[abc]" and the cursor at 7, "[" is at 2. If
						// "[abc]" is a key, positions 2 to 7 are deleted; otherwise only position
						// 6 is deleted.
						int i = tempStr.lastIndexOf("[");
						if (i != -1) {
							CharSequence cs = tempStr.substring(i, selectionStart);
							if (SmileUtils.containsKey(cs.toString())) {
								videoDetail.messageEdit.getEditableText().delete(i, selectionStart);
							} else {
								videoDetail.messageEdit.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						} else {
							videoDetail.messageEdit.getEditableText().delete(selectionStart - 1, selectionStart);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private final TeacherVideoDetail videoDetail;
	private final ExpressionAdapter adapter;
}

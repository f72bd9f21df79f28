/*
 * Handles taps on the reply screen's expression grid. It reads the tapped name from the
 * ExpressionAdapter and edits BlackboardReplyActivity's contentEdit. For a normal item, the public
 * static String field of SmileUtils with that name is found by reflection and inserted at the
 * cursor as smiley text from SmileUtils.getSmiledText. For the delete item, it removes the
 * bracketed token ending at the cursor when that token is a SmileUtils key, otherwise one
 * character.
 */
package com.talroza.teacher.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.SmileUtils;

import java.lang.reflect.Field;

class BlackboardReplyExpressionListener implements AdapterView.OnItemClickListener {
    final BlackboardReplyActivity blackboardReplyActivity;

    private final ExpressionAdapter expressionAdapter;

    BlackboardReplyExpressionListener(BlackboardReplyActivity blackboardReplyActivity, ExpressionAdapter expressionAdapter) {
        this.blackboardReplyActivity = blackboardReplyActivity;
        this.expressionAdapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = this.expressionAdapter.getItem(position);
        try {
            if (filename != "delete_expression") { // 不是删除键，显示表情
                // 表情通过反射从 SmileUtils 的静态字段中读取
                Class clz = Class.forName("com.talroza.teacher.huanxin.SmileUtils");
                // A name with no matching public field makes getField throw; the outer catch only
                // prints the stack trace and the text is left unchanged.
                Field field = clz.getField(filename);
                int start = this.blackboardReplyActivity.contentEdit.getSelectionStart();
                this.blackboardReplyActivity.contentEdit.getText().insert(start, SmileUtils.getSmiledText(this.blackboardReplyActivity, (String) field.get(null)));

            } else { // 删除文字或者表情
                if (!TextUtils.isEmpty(this.blackboardReplyActivity.contentEdit.getText())) {

                    int selectionStart = this.blackboardReplyActivity.contentEdit.getSelectionStart();// 获取光标的位置
                    // A cursor at 0 leaves nothing to delete, so the tap does nothing.
                    if (selectionStart > 0) {
                        String body = this.blackboardReplyActivity.contentEdit.getText().toString().substring(0, selectionStart);
                        // Only the last '[' before the cursor is checked, so text typed after an
                        // expression is deleted one character at a time.
                        int lastIndex = body.lastIndexOf("[");// 获取最后一个表情的位置
                        if (lastIndex != -1) {
                            CharSequence cs = body.substring(lastIndex, selectionStart);
                            // Example: "ok[ab]" with the cursor at 6 yields cs "[ab]"; a known key
                            // removes indexes 2 to 6 in one step. An unknown one removes just
                            // index 5.
                            if (SmileUtils.containsKey(cs.toString()))
                                this.blackboardReplyActivity.contentEdit.getEditableText().delete(lastIndex, selectionStart);
                            else
                                this.blackboardReplyActivity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        } else {
                            this.blackboardReplyActivity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lets the teacher choose how many questions of each ClassInfo category go into a test, with minus
 * and plus buttons per row. Per-category counts live on the ClassInfo items and totals on the
 * hosting StandardTestActivity, so context must be that activity. Type tests (testType 2) and
 * point tests (1) exclude each other: a plus while the other kind has questions opens a confirm
 * dialog, whose confirm reaches this same onClick and clears the other kind. Each kind's total is
 * capped below 10 before adding.
 */
package com.talroza.teacher.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.activitys.StandardTestActivity;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ClassInfo;
import com.talroza.teacher.utils.DialogUtil;

import java.util.List;

/**
 * 创建随堂测试题型Adapter
 * 
 */
public class TestTypeAdapter extends CommonAdapter<ClassInfo> implements View.OnClickListener {
	private Context context;
	private Dialog typeClearDialog;
	private Dialog pointClearDialog;
	private int testType;//测试类型:1知识点测试 2题型测试

	public TestTypeAdapter(Context context, List<ClassInfo> list, int testType) {
		super(context, R.layout.adapter_testtype, list);
		this.context = context;
		this.testType = testType;
	}

	@Override
	public void convert(ViewHolder holder, ClassInfo item, int position) {
		holder.setText(R.id.tv_name, item.getName());
		holder.setText(R.id.tv_name, item.getName());
		TextView tvCount = holder.getView(R.id.tv_count);
		tvCount.setText(String.valueOf(item.getCount()));
		if (item.getCount() > 0) {
			tvCount.setTextColor(context.getResources().getColor(R.color.pink));
		} else {
			tvCount.setTextColor(context.getResources().getColor(R.color.gray));
		}
		TextView tvMinus = holder.getView(R.id.tv_minus);
		TextView tvPlus = holder.getView(R.id.tv_plus);
		// Buttons are tagged with the ClassInfo itself, so onClick edits the item directly instead
		// of looking it up by position.
		tvMinus.setTag(item);
		tvPlus.setTag(item);
		tvMinus.setOnClickListener(this);
		tvPlus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ClassInfo typeInfo = (ClassInfo) v.getTag();
		// Count stays 0 when the view has no tag.
		int count = 0;
		if (typeInfo != null)
			count = typeInfo.getCount();
		switch (v.getId()) {
		case R.id.tv_minus:
			// Minus does nothing at zero, so neither the item count nor the activity total goes
			// below zero.
			if (count > 0 ) {
				if(testType == 2){
					((StandardTestActivity) context).typeTestCount -= 1;
				} else {
					((StandardTestActivity) context).pointTestCount -= 1;
				}
				typeInfo.setCount(count - 1);
				notifyDataSetChanged();
			}
			break;
		case R.id.tv_plus:
			// Adding needs the running total under 10; at 10 neither branch matches and the final
			// toast is shown.
			if (testType == 2 && ((StandardTestActivity) context).typeTestCount < 10) {//题型测试
				//若有知识点测试,提示确认框包括知识测试
				if ( ((StandardTestActivity) context).pointTestCount > 0) {
					// The dialog is made on first need and reshown later; this adapter is passed
					// to it, and the btn_confirm case below handles its confirm button.
					if (pointClearDialog == null) {
						pointClearDialog = DialogUtil.showTextDialog( mContext,
								context.getResources().getString(R.string.tip_clear_point), this);
					} else {
						pointClearDialog.show();
					}
				} else {
					((StandardTestActivity) context).typeTestCount += 1;
					typeInfo.setCount(count + 1);
					notifyDataSetChanged();
				}
			} else if (testType == 1 && ((StandardTestActivity) context).pointTestCount < 10) {//知识点测试
				//若有题型测试，提示确认框包括题型测试
				if( ((StandardTestActivity) context).typeTestCount > 0){
					if (typeClearDialog == null) {
						typeClearDialog = DialogUtil.showTextDialog(mContext,
								context.getResources().getString(R.string.tip_clear_type), this);
					} else {
						typeClearDialog.show();
					}
				} else {
					((StandardTestActivity) context).pointTestCount += 1;
					typeInfo.setCount(count + 1);
					notifyDataSetChanged();
				}
			} else {
				AppContext.showToast(R.string.toast_most_test);
			}
			break;
		// Confirm clears the other test kind and dismisses the dialog; the pending plus is not
		// applied, so the user taps plus again.
		case R.id.btn_confirm:
			if (testType == 2) {//题型测试
				((StandardTestActivity) context).clearPointTestCount();
				pointClearDialog.dismiss();
			} else {//知识点测试
				((StandardTestActivity) context).clearTypeTestCount();
				typeClearDialog.dismiss();
			}
			break;
		}
	}
}

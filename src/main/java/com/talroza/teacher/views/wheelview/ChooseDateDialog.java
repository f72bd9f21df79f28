/*
 * A dialog at the bottom of the screen with three NumberPickers for year, month and day, seeded
 * from the date given. Changing the year or month resets the day range. Sure passes the picked
 * values as strings, and then the dialog closes.
 */
package com.talroza.teacher.views.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.talroza.teacher.R;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日三个滚轮，确定后把选中的年月日交给 OnDateChoosedListener。
 */
public class ChooseDateDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface OnDateChoosedListener {
		void onClick(String year, String month, String day);
	}

	private final Calendar initial = Calendar.getInstance();
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private OnDateChoosedListener listener;

	/**
	 * @param date the date shown first, "yyyy-MM-dd"; null or unparsable shows today
	 */
	public ChooseDateDialog(Context context, String date) {
		super(context, R.style.MyDialog);
		if (date != null) {
			String[] parts = date.split("-");
			try {
				// All three parses run before set is called, so any failure leaves today
				// untouched. The month is lowered by one because Calendar months start at 0.
				initial.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
			} catch (RuntimeException e) {
				// today stays
			}
		}
	}

	public void setDateChoosedListener(OnDateChoosedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choosedate);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// The range starts at the earlier of this year and the given year, so a past date stays
		// selectable, and it ends ten years ahead.
		yearPicker = picker(R.id.wv_date_year, Math.min(thisYear, initial.get(Calendar.YEAR)), thisYear + 10,
				initial.get(Calendar.YEAR));
		monthPicker = picker(R.id.wv_date_month, 1, 12, initial.get(Calendar.MONTH) + 1);
		dayPicker = picker(R.id.wv_date_day, 1, initial.getActualMaximum(Calendar.DAY_OF_MONTH),
				initial.get(Calendar.DAY_OF_MONTH));
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnSure).setOnClickListener(this);
	}

	private NumberPicker picker(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		return picker;
	}

	/** Keeps the day within the month picked. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker != dayPicker) {
			Calendar month = Calendar.getInstance();
			month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
			// Lowering the maximum also pulls a later day down: a 31st moved to February in a
			// non-leap year becomes 28.
			dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSure && listener != null) {
			// The values are not padded, so month 3, day 5 arrive as "3" and "5".
			listener.onClick(String.valueOf(yearPicker.getValue()), String.valueOf(monthPicker.getValue()),
					String.valueOf(dayPicker.getValue()));
		}
		// Both buttons close the dialog; Cancel sends nothing.
		dismiss();
	}
}

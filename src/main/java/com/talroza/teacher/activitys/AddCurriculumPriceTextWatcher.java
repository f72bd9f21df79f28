/*
 * Keeps the price field of AddCurriculumActivity in a two-decimal form while it is edited: a
 * leading dot gets a "0" in front, and any digits past the second decimal place are cut off.
 */
package com.talroza.teacher.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class AddCurriculumPriceTextWatcher implements TextWatcher {
	final AddCurriculumActivity activity;
	AddCurriculumPriceTextWatcher(AddCurriculumActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		try {
			String text = s.toString();
			int i = text.indexOf(".");
			if (i>=0) {
				if (i==0) {
					text = "0"+text;
					activity.priceEdit.setText(text);
				} else {
					// Counts the digits after the dot. For "12.345", i is 2 and lenth is 6-2-1=3,
					// so the text becomes substring(0, 5), "12.34". For "0.5" no rewrite is
					// needed, so the setText call does not trigger another rewrite.
					int lenth = text.length()-i-1;
					if (lenth>2) {
						text = text.substring(0, i+3);
						activity.priceEdit.setText(text);
					}
					activity.priceEdit.setSelection(s.toString().length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

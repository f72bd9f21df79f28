/*
 * Confirm listener that reads the edit text's current content and passes it to the input listener;
 * with a null listener the click does nothing.
 */
package com.talroza.teacher.utils;

import android.view.View;
import android.widget.EditText;

class InputConfirmListener implements View.OnClickListener{
	
	private final EditText editText;
	private final DialogUtil.OnInputListener listener;
	InputConfirmListener(DialogUtil.OnInputListener listener,EditText editText){
		this.listener = listener;
		this.editText = editText;
	}

	public void onClick(View v) {
		if(listener != null){
			String input = editText.getText().toString();
			listener.onInput(input);
		}
	}

}

/*
 * Gives the EditContentActivity's contentInput focus and then asks the InputMethodManager to show
 * the soft keyboard for it. Focus comes first because showSoftInput acts on the view that
 * currently holds input focus.
 */
package com.talroza.teacher.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class EditContentFocusRunnable implements Runnable {

    final EditContentActivity editContentActivity;

    EditContentFocusRunnable(EditContentActivity editContentActivity) {
        this.editContentActivity = editContentActivity;
    }

    @Override
    public void run() {
        this.editContentActivity.contentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) editContentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.editContentActivity.contentInput, 0);
    }

}

/*
 * Builds and immediately shows the app's dialogs. Each static method follows the same steps: it
 * inflates a layout with a null parent, looks up its views, creates a Dialog with a style, calls
 * show, and returns the shown Dialog so the caller can dismiss it later. The int type constants
 * choose which texts, icons and button wiring show2Text2BtnDialog and showSingleBtnDialog apply.
 * Button clicks go either to listeners passed in by the caller or to listener objects built around
 * the new Dialog. The input dialog also passes its EditText to a delayed timer task and to a
 * confirm listener that reports through OnInputListener.
 */
package com.talroza.teacher.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.teacher.R;

import java.util.Timer;

/**
 * Dialog工具类
 */
public class DialogUtil {
	/**
	 * showSingleBtnDialog reads values 1 to 3 and show2Text2BtnDialog reads 4 and 5. A type a
	 * method does not know skips its switch, so the layout's own texts stay, and in
	 * show2Text2BtnDialog neither button gets a click listener.
	 */
	public static final int TYPE_BEFORE_ADDCURRICULUM = 1;
	public static final int TYPE_ADDCURRICULUM_SUCCESS = 2;
	public static final int TYPE_BEFORE_TRANSCRIBE_VIDEO = 3;
	public static final int TYPE_BLACKBOARD_TESTINGCENTRE = 4;
	public static final int TYPE_STUDENT_JOIN_MYCLASS = 5;

	/**
	 * Same id as the confirm button in the dialog_textview layout, which showTextDialog binds the
	 * caller's onConfirmListener to.
	 */
	public static final int TEXT_BUTTON_ID = R.id.btn_confirm;
	
	/**
	 * Shows a loading dialog with the given text; setCancelable(true) lets the back key cancel it,
	 * and the caller holds the returned Dialog to dismiss it when the work ends.
	 */
	public static Dialog showLoadingDialog(Context context,
			String text) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
				null);
		TextView tv_text = (TextView) dialogView.findViewById(R.id.tv_text);
		tv_text.setText(text);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(dialogView);
		dialog.show();
		return dialog;
	}

	/**
	 * Same as the String overload, except the text comes from a string resource id, which must
	 * exist or setText throws.
	 */
	public static Dialog showLoadingDialog(Context context,
			int textResId) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
				null);
		TextView tv_text = (TextView) dialogView.findViewById(R.id.tv_text);
		tv_text.setText(textResId);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(dialogView);
		dialog.show();
		return dialog;
	}

	/**
	 * Both picture buttons share one listener, so the caller tells them apart by view id
	 * (R.id.btn_takePicture or R.id.btn_pickerPicture); nothing here dismisses the dialog on
	 * click.
	 */
	public static Dialog showSetImageDialog(Context context,
			OnClickListener onClickListener) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_set_image, null);
		View btn_takePicture = dialogView.findViewById(R.id.btn_takePicture);
		View btn_pickerPicture = dialogView
				.findViewById(R.id.btn_pickerPicture);
		btn_takePicture.setOnClickListener(onClickListener);
		btn_pickerPicture.setOnClickListener(onClickListener);
		Dialog setImageDialog = new Dialog(context, R.style.loading_dialog);
		setImageDialog.setContentView(dialogView);
		setImageDialog.show();

		return setImageDialog;
	}

	/**
	 * Shows an input dialog anchored to the bottom of the screen. Cancel is bound to a
	 * DialogDismissListener on this dialog, and send to an InputConfirmListener holding
	 * onInputListener and the EditText.
	 */
	public static Dialog showInputDialog(Context context, int hintResId,
			OnClickListener onSendListener, OnInputListener onInputListener) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_input, null);
		EditText et_content = (EditText) dialogView
				.findViewById(R.id.et_content);
		et_content.setHint(hintResId);
		View btn_cancel = dialogView.findViewById(R.id.btn_cancel);
		View btn_send = dialogView.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(onSendListener);

		Dialog loadingDialog = new Dialog(context, R.style.dialog_fullscreen);

		// 设置dialog位置为下方
		Window mWindow = loadingDialog.getWindow();
		// Gravity is set on the window before setContentView and show, so the dialog opens at the
		// bottom.
		mWindow.setGravity(Gravity.BOTTOM);

		// 设置dialog布局并显示
		loadingDialog.setContentView(dialogView);
		loadingDialog.show();

		// The java.util.Timer runs ToggleSoftInputTask on its own background thread 300 ms after
		// show has returned, with the EditText as its target.
		Timer timer = new Timer();
		timer.schedule(new ToggleSoftInputTask(et_content), 300);

		btn_cancel.setOnClickListener(new DialogDismissListener(loadingDialog));
		btn_send.setOnClickListener(new InputConfirmListener(onInputListener,
				et_content));

		return loadingDialog;
	}
	
	/**
	 * Delegates with -1 as the icon id, which keeps the layout's own head icon.
	 */
	public static Dialog showTextDialog(Context context, String content, OnClickListener onConfirmListener) {
		return showTextDialog(context, content, -1, onConfirmListener);
	}

	public static Dialog showTextDialog(Context context, String content, int resId, OnClickListener onConfirmListener) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_textview, null);
		ImageView iv_head_icon = (ImageView) dialogView
				.findViewById(R.id.iv_head_icon);
		// -1 means no icon change; any other value must be a valid drawable id.
		if(resId != -1) {
			iv_head_icon.setImageResource(resId);
		}
		TextView tv_content = (TextView) dialogView
				.findViewById(R.id.tv_content);
		tv_content.setText(content);
		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		Button btn_confirm = (Button) dialogView
				.findViewById(R.id.btn_confirm);

		Dialog loadingDialog = new Dialog(context,
				R.style.dialog_fullscreen);
		loadingDialog.setContentView(dialogView);
		loadingDialog.show();

		// Cancel goes to a DialogCloseListener on this dialog, while confirm gets only the
		// caller's listener, so any closing after confirm is up to that listener.
		btn_cancel.setOnClickListener(new DialogCloseListener(
				loadingDialog));
		btn_confirm.setOnClickListener(onConfirmListener);

		return loadingDialog;
		
	}
	
	/**
	 * Passes null content. Only TYPE_STUDENT_JOIN_MYCLASS writes content, and with null the
	 * TextView shows empty.
	 */
	public static Dialog show2Text2BtnDialog(Context context, int type, OnClickListener onConfirmListener) {
		return show2Text2BtnDialog(context, type, null, onConfirmListener);
	}

	public static Dialog show2Text2BtnDialog(Context context, int type,
			String content,
			OnClickListener onConfirmListener) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_2text2btn, null);
		ImageView iv_head_icon = (ImageView) dialogView
				.findViewById(R.id.iv_head_icon);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
		Button btn_dialog_left = (Button) dialogView
				.findViewById(R.id.btn_dialog_left);
		Button btn_dialog_right = (Button) dialogView
				.findViewById(R.id.btn_dialog_right);

		Dialog loadingDialog = new Dialog(context,
				R.style.dialog_fullscreen);
		loadingDialog.setContentView(dialogView);
		loadingDialog.show();

		// Listeners are attached after show.
		switch (type) {
		// The left button confirms and the right goes to a DialogCancelListener; content is
		// ignored for this type.
		case TYPE_BLACKBOARD_TESTINGCENTRE:
			btn_dialog_left.setOnClickListener(onConfirmListener);
			btn_dialog_right.setOnClickListener(new DialogCancelListener(
					loadingDialog));
			break;
		// The title is hidden and both buttons are relabelled. Here the right button confirms and
		// the left goes to a DialogHideListener, the reverse of the case above.
		case TYPE_STUDENT_JOIN_MYCLASS:
			iv_head_icon.setImageResource(R.drawable.ic_exit_oldclass);
			tv_title.setVisibility(View.GONE);
			tv_content.setText(content);
			btn_dialog_left.setText("知道了");
			btn_dialog_right.setText("查看");

			btn_dialog_right.setOnClickListener(onConfirmListener);
			btn_dialog_left.setOnClickListener(new DialogHideListener(
					loadingDialog));
			break;
		}

		return loadingDialog;

	}

	/**
	 * Types 1 and 2 fill title, content and button text from string resources. Type 3 also swaps
	 * the icon but keeps the layout's button text.
	 */
	public static Dialog showSingleBtnDialog(Context context, int type,
			OnClickListener onConfirmListener) {

		View singleBtnDialog = LayoutInflater.from(context).inflate(
				R.layout.dialog_single_button, null);
		View close = singleBtnDialog.findViewById(R.id.btn_close);
		ImageView img_icon = (ImageView) singleBtnDialog
				.findViewById(R.id.img_icon);
		TextView tv_title = (TextView) singleBtnDialog
				.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) singleBtnDialog
				.findViewById(R.id.tv_content);
		Button btn_single = (Button) singleBtnDialog
				.findViewById(R.id.btn_single);
		switch (type) {
		case TYPE_BEFORE_ADDCURRICULUM:
			tv_title.setText(R.string.dialog_title1);
			tv_content.setText(R.string.dialog_content1);
			btn_single.setText(R.string.dialog_btn1);
			break;
		case TYPE_ADDCURRICULUM_SUCCESS:
			tv_title.setText(R.string.dialog_title2);
			tv_content.setText(R.string.dialog_content2);
			btn_single.setText(R.string.dialog_btn2);
			break;
		case TYPE_BEFORE_TRANSCRIBE_VIDEO:
			img_icon.setImageResource(R.drawable.ic_dialog3);
			tv_title.setText(R.string.dialog_title3);
			tv_content.setText(R.string.dialog_content3);
			break;
		}

		Dialog singleBtnialog = new Dialog(context,
				R.style.dialog_fullscreen);
		singleBtnialog.setContentView(singleBtnDialog);
		singleBtnialog.show();

		// Close goes to a DialogExitListener, and the single button first gets a
		// DialogDismissAction.
		close.setOnClickListener(new DialogExitListener(singleBtnialog));
		btn_single.setOnClickListener(new DialogDismissAction(singleBtnialog));
		// A View keeps one click listener, so a non-null onConfirmListener replaces the
		// DialogDismissAction set just above.
		if (onConfirmListener != null) {
			btn_single.setOnClickListener(onConfirmListener);
		}
		return singleBtnialog;
	}

	/**
	 * Callback that receives a string; showInputDialog hands it to InputConfirmListener together
	 * with the EditText.
	 */
	public interface OnInputListener {
		void onInput(String et_content);
	}
}

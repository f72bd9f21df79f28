/*
 * Builds a toast whose content is inflated from layout_toast and shows the given text at the top
 * of the screen for the long duration. The content is placed in a LinearLayout as wide as
 * TDevice.getScreenWidth() returns. show() lets the platform display the toast first, then plays
 * the in-animation on the inflated content. Both animations get listeners built from this toast,
 * and the handler field is also built from it.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.teacher.R;
import com.talroza.teacher.utils.TDevice;

/** 自定义toast提示框 **/
public class CustomToast extends Toast {
	/**
	 * Played by show(); outAnimation is loaded alongside but is only given a listener in this
	 * class.
	 */
	private Animation inAnimation;
	Animation outAnimation;
	View contentView;

	/**
	 * Looks up the string resource id, then uses the String constructor, so both paths build the
	 * view the same way.
	 */
	public CustomToast(Context context, int text) {
		this(context, context.getResources().getString(text));
	}

	public CustomToast(Context context, String text) {
		super(context);
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.inputodown);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.outdowntoup);
		LinearLayout toastView = new LinearLayout(context);
		contentView  = View.inflate(context, R.layout.layout_toast, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_text);
		textView.setText(text);
		// The content gets an explicit width and its own wrapped height, rather than the size from
		// the inflated layout's root.
		toastView.addView(contentView, TDevice.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		setView(toastView);
		setGravity(Gravity.TOP, 0, 0);
		setDuration(Toast.LENGTH_LONG);
		inAnimation.setAnimationListener(new ToastInListener(this));
		outAnimation.setAnimationListener(new ToastOutListener(this));
	}

	/**
	 * Field initializer, run after super(context) and before the constructor body, so every
	 * instance gets its own handler bound to it.
	 */
	Handler toastHandler = new ToastHandler(this);

	@Override
	public void show() {
		// The toast view must be shown before the animation starts on the content view it holds.
		super.show();
		contentView.startAnimation(inAnimation);
	}
}

/*
 * Shows a centred, short toast whose custom layout reads the given score with a plus sign in front
 * (score 5 shows "+5"). It starts the score_show animation on the layout's root container and
 * displays itself during construction, so callers only need to create it.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.teacher.R;

public class GetFlowerToast extends Toast {

	public GetFlowerToast(Context context, int score) {
		super(context);
		View view = View.inflate(context, R.layout.layout_get_flower_toast, null);
		View parent = view.findViewById(R.id.layout);
		TextView tvText = (TextView) view.findViewById(R.id.tv_text);
		tvText.setText("+"+score);
		setView(view);
		setGravity(Gravity.CENTER, 0, 0);
		setDuration(Toast.LENGTH_SHORT);

		Animation anim = AnimationUtils.loadAnimation(context, R.anim.score_show);
		parent.startAnimation(anim);
		show();
	}



}

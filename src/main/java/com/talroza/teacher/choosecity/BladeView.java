/*
 * Draws the LETTERS column as equal-height rows and maps each touch's y back to a row. It reports
 * a letter to the listener only when the touched row changes, so holding or sliding within one
 * letter fires once. The letter lists and the touch mapping share the same LETTERS array and the
 * same height split, so drawing and hit-testing stay in step.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引：按住或滑过一个字母时告诉 OnItemClickListener。
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String letter);
	}

	/**
	 * The order here is both the drawing order from the top and the index that onTouchEvent
	 * computes, so any change moves drawing and hit-testing together.
	 */
	static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener listener;
	/**
	 * -1 means no row is held. A fresh press therefore always differs from choose and is reported,
	 * even on the letter pressed last time.
	 */
	private int choose = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal share of the height. For example, 540 px split over 27 letters
		// gives 20 px rows.
		float itemHeight = getHeight() / (float) LETTERS.length;
		// Text is 80% of the smaller of row height and view width, so letters fit a narrow bar as
		// well as a short one. With 20 px rows and a 40 px width the size is 16.
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 80% of the way down row i. With 20 px rows, "#" is drawn at y 16
			// and "A" at y 36.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same equal split as onDraw. For example, y 100 on a 540 px view gives 100 / 540
		// × 27 = 5, which is "E".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Repeated moves inside one row, and rows outside 0 to 26, are not reported.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onItemClick(LETTERS[index]);
				}
			}
			break;
		default:
			// Any other action, such as lifting the finger, clears choose, so the next press on
			// the same letter is reported again.
			choose = -1;
			break;
		}
		// Consuming every event, including the down, keeps the rest of the gesture coming to this
		// view.
		return true;
	}
}

/*
 * ScrollView that shows a floating view once the vertical scroll offset reaches the anchor view's
 * height, and hides it below that. An optional listener is told of each change.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TopFlowScrollView extends ScrollView {

	public TopFlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View anchorView;
	private View flowView;

	public interface TopFlowListener {

		void onFlowShow();

		void onFlowHide();
	}

	private TopFlowListener topFlowListener;

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// Nothing happens until listenerFlowViewScrollState has supplied both views.
		if (anchorView == null || flowView == null) {
			return;
		}
		
		// Example: with an anchor 300 px tall, y 300 shows the flow view and y 299 hides it. The
		// callbacks fire on every scroll change, not only when visibility flips.
		if(y >= anchorView.getHeight()){
			flowView.setVisibility(View.VISIBLE);
			if(topFlowListener != null){
				topFlowListener.onFlowShow();
			}
		}else{
			flowView.setVisibility(View.GONE);
			if(topFlowListener != null){
				topFlowListener.onFlowHide();
			}
		}
	}

	/**
	 * Registers the anchor whose height sets the threshold and the view to show or hide. Both must
	 * be non-null for scrolling to have any effect.
	 */
	public void listenerFlowViewScrollState(View anchorView, View flowView) {
		this.anchorView = anchorView;
		this.flowView = flowView;
	}

	public void setOnTopFlowListener(TopFlowListener l) {
		this.topFlowListener = l;
	}
}

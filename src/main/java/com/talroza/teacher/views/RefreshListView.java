/*
 * List view with a pull-down header that triggers a refresh and an optional footer that loads more
 * items, either on its own when scrolling stops at the end or from the footer's click prompt.
 * Touch events move the header through a small state machine (done, pull to refresh, release to
 * refresh, refreshing), and updateHeadView redraws it after each change. onScroll records
 * positions that onScrollStateChanged and onTouchEvent read. Setting a listener turns the matching
 * feature on, and the owner must end each cycle with onRefreshComplete or onLoadMoreComplete,
 * because the view stays refreshing or loading until then.
 */
package com.talroza.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支持上拉下拉 并且支持 加载更多
 *
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Header states: 0 when pulled far enough that releasing starts a refresh, 1 while pulled less
	 * than that, 2 while refreshing, 3 when idle and hidden.
	 */
	private static final int STATE_RELEASE_TO_REFRESH = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;

	/**
	 * Footer states: 1 while a load runs, during which further loads and pull gestures are
	 * blocked; 2 shows the click-to-load text; 3 shows the automatic-load text.
	 */
	private static final int FOOT_STATE_END_REFRESHING = 1;
	private static final int FOOT_STATE_CLICK_LOAD_MORE = 2;
	private static final int FOOT_STATE_LOAD_MORE = 3;
	
	/**
	 * Pattern for the last-updated stamp, always formatted with Locale.CHINA.
	 */
	private static final String DATE_FORMAT = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * headState starts at STATE_DONE; footState stays 0, matching no footer constant, until a
	 * footer is created.
	 */
	int headState;
	int footState;

	
	/**
	 * 默认状态为 完成状态
	 */
	private static final int DEFAULT_HEAD_STATE = STATE_DONE;

	/**
	 * 是否已记录下拉的起始位置
	 */
	private boolean isBounceBack;

	/**
	 * 是否是释放状态 (即按住往下拉的状态)
	 */
	private boolean isReadyToRefresh;

	/**
	 * flipAnimation turns the arrow half a circle when the pull crosses the threshold, and
	 * reverseFlipAnimation turns it back when the pull falls below it.
	 */
	private RotateAnimation reverseFlipAnimation;
	private RotateAnimation flipAnimation;

	/**
	 * Both are false until a listener or setter enables them.
	 */
	boolean canLoadMore = false;
	boolean canRefresh = false;

	private View footView;
	private ProgressBar footProgressBar;
	private TextView loadMoreTextView;

	private boolean isScrollingDown;
	/**
	 * Both are offset by 2, and they match exactly when the footer is on screen: with 10 data rows
	 * the total is 12, so lastItemIndex is 10, and showing positions 3 to 11 gives 3 + 9 - 2 = 10.
	 */
	private int lastVisibleItem;
	private int lastItemIndex;

	/**
	 * When true, a load starts by itself at the end of the list; otherwise the footer only shows
	 * its click prompt.
	 */
	private boolean autoLoadMore = false;
	/**
	 * When true, onRefreshComplete scrolls back to the top.
	 */
	private boolean moveToFirstItemAfterRefresh = false;
	/**
	 * When true, a refresh starts every time the window regains focus.
	 */
	private boolean doRefreshOnUIChanged = false;

	/**
	 * Set by onScroll; a pull is tracked only while this is 0, meaning the header row is the first
	 * visible position.
	 */
	private int firstVisibleItem;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private LinearLayout headView;

	private TextView headTipsTextView;
	private TextView headLastUpdatedTextView;
	private ImageView headArrowImageView;
	private ProgressBar headProgressBar;

	/**
	 * Measured once; a top padding of minus this hides the header, and a pull must travel three
	 * times this distance to reach release-to-refresh.
	 */
	private int headHeight;
	private int headWidth;

	/**
	 * Y where pull tracking began; every pull distance is measured from it.
	 */
	private int startY;

	private LayoutInflater inflater;

	private String label;

	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * A footer is inflated only when none exists, so repeated true calls keep one footer; after
	 * false removes it, the count drops to zero and a later true inflates a new one.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (this.canLoadMore && this.getFooterViewsCount() == 0) {
			initFootView();
		} else if (!this.canLoadMore) {
			removeFootView();
		}
	}

	public boolean isCanRefresh() {
		return canRefresh;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public boolean isAutoLoadMore() {
		return autoLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public boolean isMoveToFirstItemAfterRefresh() {
		return moveToFirstItemAfterRefresh;
	}

	public void setMoveToFirstItemAfterRefresh(
			boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	public boolean isDoRefreshOnUIChanged() {
		return doRefreshOnUIChanged;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private void initView(Context context) {
		
		// A transparent cache colour hint keeps the list from painting a solid colour behind rows
		// while scrolling.
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		setOnLongClickListener(null);
		
		inflater = LayoutInflater.from(context);
		
		// Adding the header in the constructor puts it ahead of any adapter and makes it position
		// 0.
		initHeadView();
		
		setOnScrollListener(this);

		initAnimation(0);
	}

	private void initHeadView() {
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
		headArrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headArrowImageView.setMinimumWidth(70);
		headArrowImageView.setMinimumHeight(50);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headTipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		
		// Measured by hand because the view has not been laid out yet, and its height is needed to
		// hide it.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		// Negative top padding equal to its own height slides the header out of sight; pulling
		// makes the padding less negative to reveal it.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headWidth + " height:" + headHeight);

		// Added with no data and as not selectable, so taps on the header select nothing.
		addHeaderView(headView, null, false);
		headState = DEFAULT_HEAD_STATE;
		updateHeadView();
	}
	
	/**
	 * Inflates the footer, attaches a click listener holding this list, and picks the footer state
	 * from autoLoadMore; callers run it only when no footer exists.
	 */
	private void initFootView() {
		footView = inflater.inflate(R.layout.pull_to_refresh_load_more, null);
		footView.setVisibility(View.VISIBLE);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreTextView = (TextView) footView.findViewById(R.id.load_more);

		footView.setOnClickListener(new RefreshListClickListener(this));

		addFooterView(footView);
		if (autoLoadMore) {
			footState = FOOT_STATE_LOAD_MORE;
		} else {
			footState = FOOT_STATE_CLICK_LOAD_MORE;
		}
	}

	private void initAnimation(int rotateDuration) {
		// Any duration of 0 or less falls back to 250 ms, which is what initView's argument 0
		// selects.
		int dur = rotateDuration > 0 ? rotateDuration : 250;
		LinearInterpolator lir = new LinearInterpolator();
		// The pivot at half the arrow's width and height turns it in place, and fillAfter keeps
		// the end pose between updates.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(lir);
		flipAnimation.setDuration(dur);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(lir);
		reverseFlipAnimation.setDuration(dur);
		reverseFlipAnimation.setFillAfter(true);
	}

	/**
	 * Builds measure specs as a parent would: width from the layout params with no space given,
	 * and height exact when a positive height is set, otherwise unconstrained so the view takes
	 * its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		// A view inflated without a parent has no layout params, so match-parent width and
		// wrap-content height are assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int height;
		if (lpHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Subtracting 2 instead of 1 makes this the position before the last visible one; see
		// lastItemIndex for how the two line up.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		lastItemIndex = totalItemCount - 2;
		if (totalItemCount > visibleItemCount) {
			isScrollingDown = true;
		} else {
			isScrollingDown = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load is considered only when scrolling has stopped with the footer in view and no load
		// running. With auto loading it starts unless a header refresh is in progress; without it
		// the footer just shows the click prompt.
		if (canLoadMore) {
			if (lastVisibleItem == lastItemIndex
					&& scrollState == SCROLL_STATE_IDLE
					&& (footState != FOOT_STATE_END_REFRESHING)) {
				if (autoLoadMore) {
					if (canRefresh) {
						if (headState != STATE_REFRESHING) {
							footState = FOOT_STATE_END_REFRESHING;
							callLoadMore();
							updateFootView();
						}
					} else {
						footState = FOOT_STATE_END_REFRESHING;
						callLoadMore();
						updateFootView();
					}
				} else {
					footState = FOOT_STATE_CLICK_LOAD_MORE;
					updateFootView();
				}
			}
		} else {
			// With loading disabled, a footer still showing is hidden and detached.
			if (footView != null && footView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				footView.setVisibility(View.GONE);
				removeFooterView(footView);
			}
		}
	}

	public void removeFootView() {
		if (footView != null) {
			footView.setVisibility(View.GONE);
			removeFooterView(footView);
		}
	}
	
	private void updateFootView() {
		// Does nothing while loading is disabled.
		if (canLoadMore) {
			switch (footState) {
			case FOOT_STATE_END_REFRESHING:
				if (!loadMoreTextView.getText()
						.equals(R.string.p2refresh_doing_end_refresh)) {
					loadMoreTextView.setText(R.string.p2refresh_doing_end_refresh);
					loadMoreTextView.setVisibility(View.VISIBLE);
					footProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case FOOT_STATE_CLICK_LOAD_MORE:
				loadMoreTextView.setText(R.string.p2refresh_end_click_load_more);
				loadMoreTextView.setVisibility(View.VISIBLE);
				footProgressBar.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
				break;
			case FOOT_STATE_LOAD_MORE:
				loadMoreTextView.setText(R.string.p2refresh_end_load_more);
				loadMoreTextView.setVisibility(View.VISIBLE);
				footProgressBar.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus returns, for example, when the user comes back from another screen.
		if (doRefreshOnUIChanged && hasFocus) {
			pull2RefreshManually();
		}
	}

	/**
	 * Shows the refreshing header and calls the listener without any gesture and without checking
	 * canRefresh; the gesture flags are cleared so a touch in progress stops tracking.
	 */
	public void pull2RefreshManually() {
		headState = STATE_REFRESHING;
		updateHeadView();
		callRefresh();

		isBounceBack = false;
		isReadyToRefresh = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull tracking runs only when refresh is enabled and no footer load is running, and every
		// path ends in ListView's own handling, so normal scrolling continues.
		if (canRefresh) {
			if (!canLoadMore || footState != FOOT_STATE_END_REFRESHING) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// DOWN at the top starts tracking, or restarts it from this Y.
					if (firstVisibleItem == 0 && !isBounceBack) {
						isBounceBack = true;
						startY = (int) event.getY();
					} else if (firstVisibleItem == 0 && isBounceBack) {
						startY = (int) event.getY(); // 重新赋值
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					// When the gesture began lower in the list, tracking starts at the first MOVE
					// after the top row comes into view.
					if (!isBounceBack && firstVisibleItem == 0) {
						isBounceBack = true;
						startY = currentY;
					}

					// The state checks run one after another, so a single MOVE can change state
					// and then set the padding for the new state.
					if (headState != STATE_REFRESHING && isBounceBack) {
						if (headState == STATE_RELEASE_TO_REFRESH) {
							// Keeps the list pinned to the top while the header is being pulled.
							setSelection(0);
							// The distance is divided by 3: with headHeight 60, a 150 px pull
							// gives 50, still pull-to-refresh, while 180 px gives 60 and switches
							// to release.
							if (((currentY - startY) / 3) < headHeight
									&& (currentY - startY) > 0) {
								headState = STATE_PULL_TO_REFRESH;
								updateHeadView();
							} else if (currentY - startY <= 0) {
								headState = STATE_DONE;
								updateHeadView();
							}
						}

						if (headState == STATE_PULL_TO_REFRESH) {
							setSelection(0);
							if (((currentY - startY) / 3) >= headHeight) {
								headState = STATE_RELEASE_TO_REFRESH;
								isReadyToRefresh = true;
								updateHeadView();
							} else if (currentY - startY <= 0) {
								headState = STATE_DONE;
								updateHeadView();
							}
						}

						if (headState == STATE_DONE) {
							if (currentY - startY > 0) {
								headState = STATE_PULL_TO_REFRESH;
								updateHeadView();
							}
						}

						if (headState == STATE_PULL_TO_REFRESH) {
							// With headHeight 60 and a 90 px pull, padding is -60 + 30 = -30, so
							// half the header shows.
							headView.setPadding(0, -1 * headHeight + (currentY - startY) / 3, 0, 0);
						}

						if (headState == STATE_RELEASE_TO_REFRESH) {
							// Past the threshold the padding becomes positive, adding space above
							// the header contents.
							headView.setPadding(0, (currentY - startY) / 3 - headHeight, 0, 0);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releasing before the threshold snaps the header shut; releasing past it
					// starts a refresh, and the header stays open until onRefreshComplete.
					if (headState != STATE_REFRESHING) {
						if (headState == STATE_PULL_TO_REFRESH) {
							headState = STATE_DONE;
							updateHeadView();
						}
						if (headState == STATE_RELEASE_TO_REFRESH) {
							headState = STATE_REFRESHING;
							updateHeadView();
							callRefresh();
						}
					}
					isBounceBack = false;
					isReadyToRefresh = false;
					break;
				}
			} else {
				return super.onTouchEvent(event);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Only DONE and REFRESHING set the padding here; the pull states leave it to onTouchEvent.
	 */
	private void updateHeadView() {
		switch (headState) {
		case STATE_RELEASE_TO_REFRESH: {
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(flipAnimation);
			headTipsTextView.setText(R.string.p2refresh_release_refresh);
		}
			break;
		case STATE_PULL_TO_REFRESH: {
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);
			// isReadyToRefresh is set only on crossing the threshold, so the reverse rotation
			// plays when falling back from release, not on the first pull.
			if (isReadyToRefresh) {
				isReadyToRefresh = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseFlipAnimation);
				headTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			} else {
				headTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			}
		}
			break;
		case STATE_REFRESHING:
			setHeadRefreshing();
			break;
		case STATE_DONE: {
			headView.setPadding(0, -1 * headHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setImageResource(R.drawable.xlistview_arrow);
			headTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
		}
			break;
		}
	}

	private void setHeadRefreshing() {
		// Zero padding shows the whole header at its natural height while the spinner replaces the
		// arrow.
		headView.setPadding(0, 0, 0, 0);
		headProgressBar.setVisibility(View.VISIBLE);
		headArrowImageView.clearAnimation();
		headArrowImageView.setVisibility(View.GONE);
		headTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
		headLastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// A null listener is ignored and does not turn refresh off.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		// A null listener is ignored; a footer is created only if none exists.
		if (loadMoreListener != null) {
			this.loadMoreListener = loadMoreListener;
			canLoadMore = true;
			if (canLoadMore && this.getFooterViewsCount() == 0) {
				initFootView();
			}
		}
	}

	private void callRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Called by the owner once its refresh finishes: it stamps the current time, hides the header
	 * and may jump to the top.
	 */
	public void onRefreshComplete() {
		headState = STATE_DONE;
		headLastUpdatedTextView.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat(DATE_FORMAT,Locale.CHINA)
				.format(new Date()));
		updateHeadView();
		if(moveToFirstItemAfterRefresh){
			// Reset here so a new pull can start at once, without waiting for onScroll.
			firstVisibleItem = 0;
			setSelection(0);
		}
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * Shows the loading text and spinner before calling the listener; with no listener nothing
	 * changes.
	 */
	final void callLoadMore() {
		if (loadMoreListener != null) {
			loadMoreTextView.setText(R.string.p2refresh_doing_end_refresh);
			loadMoreTextView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Only shows the loading look; it neither changes footState nor calls the listener.
	 */
	public void onLoadMoreState() {
		if (loadMoreListener != null) {
			loadMoreTextView.setText(R.string.p2refresh_doing_end_refresh);
			loadMoreTextView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returning footState to a waiting state re-enables pull gestures and further loads.
	 */
	public void onLoadMoreComplete() {
		if (autoLoadMore) {
			footState = FOOT_STATE_LOAD_MORE;
		} else {
			footState = FOOT_STATE_CLICK_LOAD_MORE;
		}
		updateFootView();
	}

	/**
	 * This overload accepts only BaseAdapter; a call typed as a plain ListAdapter reaches
	 * ListView.setAdapter directly and skips the time stamp.
	 */
	public void setAdapter(BaseAdapter adapter) {
		headLastUpdatedTextView.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat(DATE_FORMAT,Locale.CHINA)
				.format(new Date()));
		super.setAdapter(adapter);
	}
	
}

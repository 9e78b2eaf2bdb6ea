/*
 * Pull-up loading grows the footer content's bottom margin while the user drags up with the footer
 * on screen. On release, the list either starts a load or the Scroller shrinks the margin back to
 * zero, with computeScroll stepping it each frame. mPullLoading blocks a second load until the
 * caller calls stopLoadMore. The footer can also be tapped to load.
 */
package com.tatung.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.smart.paintpad.R;

/**
 * ListView with pull-up load more. It always holds one header row, so data row i sits at list
 * position i + 1; the footer row follows the data. Every caller turns pull-down refresh off, so the
 * header row only holds the last refresh time, hidden.
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新、上拉加载的回调
	 */
	public interface IXListViewListener {
		/**
		 * Never called by this list. Only onLoadMore is.
		 */
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Footer states: NORMAL shows one hint, READY shows the release hint, and LOADING shows the
	 * spinner.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/**
	 * 1.8 px of finger movement per pixel of margin, so a 90 px drag grows the margin by 50.
	 */
	private static final float OFFSET_RADIO = 1.8f;// 拉动距离与显示距离之比
	private static final int PULL_LOAD_MORE_DELTA = 50;// 上拉超过此值（像素）松开即加载
	/**
	 * Milliseconds taken to shrink the footer back.
	 */
	private static final int SCROLL_DURATION = 400;

	private IXListViewListener mListViewListener;
	private Scroller mScroller;
	/**
	 * -1 means no gesture is being tracked yet.
	 */
	private float mLastY = -1;

	private LinearLayout mFooterView;
	private View mHeaderContent, mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mHeaderTime, mFooterHint;

	private boolean mEnablePullLoad = true, mPullLoading = false;
	/**
	 * Stops the footer from being added again on a later setAdapter.
	 */
	private boolean mFooterAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, because the list supplies layout params when the header is
		// added.
		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// 头部行不可点击，点击事件的位置从1开始对应数据行
		addHeaderView(headerView, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，保证它在最后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		// The footer is added before the adapter is set, so it is part of the list's rows from the
		// start.
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		// Only the content is hidden. The header row itself stays, so data positions are still
		// offset by one.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Re-enabling clears any unfinished load, so the footer starts again from NORMAL.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			// A tap loads too, subject to the same guard against a second load.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * Pull-down refresh is off in every caller, so no refresh is ever under way to stop.
	 */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
		// Does nothing unless a load is running, so extra calls are harmless.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getFooterMargin() {
		// The content sits inside the LinearLayout footer, so its params are LinearLayout params.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Negative margins are clamped to 0, so the footer never shrinks below its own size.
		lp.bottomMargin = margin < 0 ? 0 : margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		// READY shows the release text and any other state shows the pull text. The hint is hidden
		// while loading anyway.
		mFooterHint.setText(state == STATE_READY ? R.string.More : R.string.LoadMore);
	}

	private void updateFooterHeight(float delta) {
		// The delta is cut to whole pixels before it is added.
		int margin = getFooterMargin() + (int) delta;
		// The hint is left alone during a load so the spinner stays visible.
		if (mEnablePullLoad && !mPullLoading) {
			// A margin of 51 or more shows the release hint. A margin of 50 or less shows the
			// normal hint.
			setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = getFooterMargin();
		if (margin > 0) {
			// Animates the margin from its current value down to 0.
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			// Invalidating leads to computeScroll, which applies the animation.
			invalidate();
		}
	}

	private void startLoadMore() {
		// Ignored while a load is running, so one pull or tap triggers a single onLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The gesture may reach this list without a DOWN, so the first event seeds the last y.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen y is used so the delta does not jump when the list scrolls under the
			// finger.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// getCount includes the header and footer, so the last visible position being count
			// minus 1 means the footer is on screen. The margin grows only when dragging up or
			// when it is already pulled, so dragging down shrinks it again.
			if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// A finger moving up 18 px gives a delta of -18, which adds 10 to the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// UP, CANCEL and any other action end the gesture.
		default:
			mLastY = -1;
			if (getLastVisiblePosition() == getCount() - 1) {
				// Releasing past 50 px starts a load. Otherwise the footer just springs back.
				if (mEnablePullLoad && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The margin always springs back, whether or not a load started.
				resetFooterHeight();
			}
			break;
		}
		// The event still goes to ListView, so normal scrolling continues during the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Applies the interpolated margin for this frame.
			setFooterMargin(mScroller.getCurrY());
			// Requests another frame until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}
}

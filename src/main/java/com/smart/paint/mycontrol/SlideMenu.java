/*
 * Lays out exactly two children: the menu left of the visible area, and the main view filling it.
 * It slides by scrolling the whole group, so a scrollX of minus the menu width brings the menu
 * fully into view. openMenu and closeMenu start a Scroller animation, and computeScroll advances
 * it frame by frame.
 */
package com.smart.paint.mycontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单：第一个子视图是菜单，位于左侧屏幕外；第二个是主界面（画板）。
 * 打开菜单时整体右移一个菜单宽度。
 */
public class SlideMenu extends ViewGroup {
	private Scroller mScroller;
	private boolean mMainScreenShowing = true;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is measured against its own layout params, so it can be narrower than the
		// screen. The main view takes the full parent spec.
		measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
		getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getChildAt(0);
		// The menu spans x from -width to 0, just outside the left edge at scroll 0.
		menu.layout(-menu.getMeasuredWidth(), 0, 0, b - t);
		getChildAt(1).layout(0, 0, r - l, b - t);
	}

	public boolean isMainScreenShowing() {
		return mMainScreenShowing;
	}

	public void openMenu() {
		mMainScreenShowing = false;
		scrollToX(-getChildAt(0).getMeasuredWidth());
	}

	public void closeMenu() {
		mMainScreenShowing = true;
		scrollToX(0);
	}

	private void scrollToX(int x) {
		// Starts from the current scroll position, so opening during a close reverses from where
		// the slide stands.
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Each frame asks for another redraw until the Scroller reports that it is finished.
			postInvalidate();
		}
	}
}

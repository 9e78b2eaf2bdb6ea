package com.tatung.scrollListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that tells every registered listener of each scroll, so the rows of a list
 * can follow the horizontal position of its header.
 */
public class MyHScrollView extends HorizontalScrollView {

	/**
	 * 滚动位置改变的回调
	 */
	public static interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first so the view's own scroll state is updated before the listeners follow
		// it.
		super.onScrollChanged(l, t, oldl, oldt);
		// Listeners are only ever added, so register each one once.
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mListeners.add(listener);
	}
}

package com.smart.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.smart.paintpad.R;
import com.tatung.scrollListView.MyHScrollView;
import com.tatung.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the list screens rest on: the list's header row and pulls, rows following a header's scroll. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void xListViewKeepsOneHeaderRowAndPullsOnlyWhenEnabled() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "r0", "r1", "r2" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		// data row i is at position i + 1; header and footer are no items to click
		assertEquals(5, list.getCount());
		assertEquals("r0", list.getItemAtPosition(1));
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(4));
		assertEquals(0, list.getChildAt(0).getHeight());
		int rowTop = list.getChildAt(1).getTop();

		drag(list, 10, 400);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(rowTop, list.getChildAt(1).getTop()); // a pull with refresh off moves nothing
		assertTrue(calls.isEmpty());

		list.setPullRefreshEnable(true);
		drag(list, 10, 400);
		assertEquals(Arrays.asList("refresh"), calls);
		list.stopRefresh();

		list.setPullLoadEnable(true);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertEquals(Arrays.asList("refresh", "more"), calls);
		list.setRefreshTime("just now");
		assertEquals("just now", ((TextView) list.findViewById(R.id.xlistview_header_time))
				.getText().toString());
	}

	@Test
	public void rowsFollowTheHeaderScroll() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyHScrollView head = new MyHScrollView(activity);
		final MyHScrollView row = new MyHScrollView(activity);
		for (MyHScrollView view : new MyHScrollView[] { head, row }) {
			View wide = new View(activity);
			wide.setMinimumWidth(1000);
			view.addView(wide);
			view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 200, 50);
		}
		// as ExamRecordAdapter registers each row
		head.AddOnScrollChangedListener(new MyHScrollView.OnScrollChangedListener() {
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				row.scrollTo(l, t);
			}
		});
		head.scrollTo(300, 0);
		assertEquals(300, row.getScrollX());
	}
}

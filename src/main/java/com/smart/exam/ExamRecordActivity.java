/*
 * Shows a scrollable table of exam records fetched from the server and resizes each column to fit
 * the longest value seen. onCreate posts message 0, which loads data on a worker thread, and
 * message 7, which starts a polling loop. getData parses the JSON response into examRecordModels
 * and then posts message 1, so setXlistAdapter builds the rows on the UI thread. Pulling up to
 * load more raises pageIndex and repeats the same request with a larger count. The Refresh loop
 * reloads whenever another screen sets the static isRefresh flag, and messages 3, 5 and 6 close
 * the dialog, reset the list's loading state and show a toast.
 */
package com.smart.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.smart.adapter.ExamRecordAdapter;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.datamodel.ExamRecordModel;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;
import com.tatung.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************************
 * 功能说明:  考试记录的主界面,活动日志<br>
 ******************************************************************************/
public class ExamRecordActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Written by the worker thread just before it posts message 2 or 6, and read by the handler on
	 * the UI thread to show the text.
	 */
	private String messageString;

	@ViewInject(R.id.xlistviewVali)
	private XListView xlistviewVali;// 考试记录listview显示控件

	@ViewInject(R.id.head)
	private RelativeLayout mHead;// 列表头布局的引用

	@ViewInject(R.id.btn_Close)
	private Button btn_Close;// 关闭

	@ViewInject(R.id.textViewCheckIn)
	private TextView textViewCheckIn;

	@ViewInject(R.id.tvResultStatistics)
	private TextView tvResultStatistics;

	@ViewInject(R.id.tvStopExam)
	private TextView tvStopExam;

	@ViewInject(R.id.tvTestStudent)
	private TextView tvTestStudent;

	@ViewInject(R.id.switchNotifyPC)
	private Switch switchNotifyPC;

	private Dialog dialog;// 加载动画对话框
	private ExamRecordAdapter recordAdapter;// ListView适配器
	private List<Map<String, Object>> resListMaps;
	/**
	 * Filled by getData on a worker thread and handed to setXlistAdapter through message 1;
	 * replaced by a new array on every successful load.
	 */
	private ExamRecordModel[] examRecordModels;

	/**
	 * Rows per page; getData asks for pageSize * pageIndex rows, so 20 on the first load and 40
	 * after one load-more.
	 */
	private int pageSizeConstant = 20;

	private int pageIndex = 1;
	private int pageSize = pageSizeConstant;

	/**
	 * A value of 1 asks the Refresh loop to reload, and the loop sets it back to 0; volatile lets
	 * the polling thread see writes made on other threads.
	 */
	public static volatile int isRefresh = 0;

	/**
	 * Column widths in units of 42 pixels, one per record field in row order (paper ID, paper
	 * name, start, end, man count, post count, name). Entries only grow, start at these minimums
	 * and are passed to the row adapter.
	 */
	private int[] fieldLength = { 4, 4, 6, 6, 8, 8, 4 };

	@ViewInject(R.id.textView1)
	private TextView textView1;
	@ViewInject(R.id.textView2)
	private TextView textView2;
	@ViewInject(R.id.textView3)
	private TextView textView3;
	@ViewInject(R.id.textView4)
	private TextView textView4;
	@ViewInject(R.id.textView5)
	private TextView textView5;
	@ViewInject(R.id.textView6)
	private TextView textView6;
	@ViewInject(R.id.textView7)
	private TextView textView7;
	@ViewInject(R.id.textView8)
	private TextView textView8;
	@ViewInject(R.id.view1)
	private View view1;

	/**
	 * Total from the previous response; -1 means none yet, so the first load never hits the
	 * unchanged-total early return in getData.
	 */
	int totalValue = -1;
	// Held by each page load and by the refresh loop's reset of totalValue, so loads run one at a
	// time. The row adapter locks the activity itself while inflating, so this is a separate lock.
	private final Object dataLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exam_record);
		GlobalApplication.getInstance().addActivity(this);
		// This replaces the handler for every thread in the process, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));// 全局异常捕获

		ViewUtils.inject(this);// 全局控件依赖注入

		// The saved "n_pc" preference (default false) is restored before the change listener is
		// attached below, so restoring it does not write the preference back.
		Global.G_OpenSyncPC = Global.sp.getBoolean("n_pc", false);
		switchNotifyPC.setChecked(Global.G_OpenSyncPC);

		// Alpha 0 makes the backgrounds of these four header views fully transparent.
		textViewCheckIn.getBackground().setAlpha(0);
		tvResultStatistics.getBackground().setAlpha(0);
		tvStopExam.getBackground().setAlpha(0);
		tvTestStudent.getBackground().setAlpha(0);

		xlistviewVali.setPullLoadEnable(true);
		xlistviewVali.setPullRefreshEnable(false);
		xlistviewVali.setXListViewListener(this);

		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Global.C_ListTitleColor);
		// The header and the list share one listener type that forwards touches to the header's
		// horizontal scroller, so both scroll sideways together.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		xlistviewVali.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		// This dialog stays open until message 3 arrives at the end of getData.
		dialog = Base.createLoadingDialog(this, getString(R.string.loadingPage));
		dialog.setCancelable(true);
		dialog.show();

		// Message 0 starts the first load; message 7 starts the polling thread once, and that
		// thread runs until the screen is finishing.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(7);

		btn_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExamRecordActivity.this.finish();
			}
		});

		switchNotifyPC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Global.G_OpenSyncPC = true;
					Global.editor.putBoolean("n_pc", true);
				} else {
					Global.G_OpenSyncPC = false;
					Global.editor.putBoolean("n_pc", false);
				}

				// commit writes the preference synchronously, on the UI thread.
				Global.editor.commit();
			}
		});

	}

	/***
	 * 设置ListView的显示适配器
	 * 
	 * @param recordModels
	 */
	private void setXlistAdapter(ExamRecordModel[] recordModels) {

		// Every call builds a new row list and a new adapter from the whole array, so earlier rows
		// are not kept.
		resListMaps = new ArrayList<Map<String, Object>>();
		// recordModels has resultTotal slots but only as many are filled as resultData holds, so
		// this loop assumes the two counts match.
		for (int i = 0; i < recordModels.length; i++) {
			Map<String, Object> resMap = new HashMap<String, Object>();

			String tv1 = "";
			if (recordModels[i].getFPaperID() == null) {
				tv1 = "";
			} else {
				tv1 = recordModels[i].getFPaperID();
			}

			// Here and for the time columns the stored width is half the text length, so a
			// 10-character ID stores 5, giving 5 * 42 = 210 pixels; it is raised only, never lowered.
			if (tv1.length() / 2 > fieldLength[0]) {
				fieldLength[0] = tv1.length() / 2;
			}

			resMap.put("tv_Title1", tv1);

			String tv2 = "";
			if (recordModels[i].getFPaperName() == null) {
				tv2 = "";
			} else {
				tv2 = recordModels[i].getFPaperName();
			}

			// Name and count columns store the full text length instead of half, so a 6-character
			// paper name makes 6 * 42 = 252 pixels.
			if (tv2.length() > fieldLength[1]) {
				fieldLength[1] = tv2.length();
			}

			resMap.put("tv_Title2", tv2);

			String tv3 = "";
			if (recordModels[i].getFStartTimeFm() == null) {
				tv3 = "";
			} else {
				tv3 = recordModels[i].getFStartTimeFm();
			}

			if (tv3.length() / 2 > fieldLength[2]) {
				fieldLength[2] = tv3.length() / 2;
			}
			resMap.put("tv_Title3", tv3);

			String tv4 = "";
			if (recordModels[i].getFEndTimeFm() == null) {
				tv4 = "";
			} else {
				tv4 = recordModels[i].getFEndTimeFm();
			}

			if (tv4.length() / 2 > fieldLength[3]) {
				fieldLength[3] = tv4.length() / 2;
			}
			resMap.put("tv_Title4", tv4);

			String tv5 = "";
			if (recordModels[i].getFManCount() == null) {
				tv5 = "";
			} else {
				tv5 = recordModels[i].getFManCount();
			}

			if (tv5.length() > fieldLength[4]) {
				fieldLength[4] = tv5.length();
			}
			resMap.put("tv_Title5", tv5);

			String tv6 = "";
			if (recordModels[i].getFPostCount() == null) {
				tv6 = "";
			} else {
				tv6 = recordModels[i].getFPostCount();
			}

			if (tv6.length() > fieldLength[5]) {
				fieldLength[5] = tv6.length();
			}
			resMap.put("tv_Title6", tv6);

			String fName = "";
			if (recordModels[i].getFName() == null) {
				fName = "";
			} else {
				fName = recordModels[i].getFName();
			}

			if (fName.length() > fieldLength[6]) {
				fieldLength[6] = fName.length();
			}
			resMap.put("tv_Title7", fName);
			// FID goes into the row map but does not affect any column width.
			resMap.put("FID", recordModels[i].getFID());

			resListMaps.add(resMap);
		}

		// Header widths are set from fieldLength before the adapter gets the same array, so header
		// and row columns line up.
		setTitleWidth();
		recordAdapter = new ExamRecordAdapter(this, resListMaps, R.layout.list_title_record_main, new String[] {
				"tv_Title1", "tv_Title2", "tv_Title3", "tv_Title4", "tv_Title5", "tv_Title6", "tv_Title7", "tv_Title8" },
				new int[] { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
						R.id.textView6, R.id.textView7, R.id.textView8 }, this, fieldLength, mHead);

		xlistviewVali.setAdapter(recordAdapter);
		// Stops the list's refresh and load-more indicators once the new rows are in place.
		onLoad();
	}

	/**
	 * textView1 has a fixed width of 84 pixels, so textView2 through textView8 take fieldLength[0]
	 * through fieldLength[6], one index lower than their own number.
	 */
	void setTitleWidth() {
		textView1.setWidth(3 * 28);

		textViewCheckIn.setWidth(105);
		tvResultStatistics.setWidth(105);

		view1.setLayoutParams(new LinearLayout.LayoutParams(2, 60));

		textView2.setLayoutParams(new LinearLayout.LayoutParams(fieldLength[0] * 42, 60));
		textView3.setWidth(fieldLength[1] * 42);
		textView4.setWidth(fieldLength[2] * 42);
		textView5.setWidth(fieldLength[3] * 42);
		textView6.setWidth(fieldLength[4] * 42);
		textView7.setWidth(fieldLength[5] * 42);
		textView8.setWidth(fieldLength[6] * 42);
	}

	/**
	 * 数据加载完成,界面状态的重置
	 * 
	 * @return void 返回类型
	 */
	private void onLoad() {
		xlistviewVali.stopRefresh();// 停止刷新
		xlistviewVali.stopLoadMore();// 停止加载更多
		xlistviewVali.setRefreshTime(getString(R.string.just));// 重置显示时间为刚刚更新
	}

	/**
	 * Runs on the UI thread. Worker threads post here so that only this thread touches views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 用来初始化ListView
				setXlistAdapter(examRecordModels);
				break;
			case 2:// 跳出全局提示
				Base.ShowMessage(ExamRecordActivity.this, "", messageString);
				break;
			case 3:
				dialog.cancel();
				break;
			case 6:// 提示框
				Toast.makeText(ExamRecordActivity.this, messageString, Toast.LENGTH_LONG).show();
				break;
			case 0:// 获取数据
				// Each message 0 starts a new thread, and dataLock makes overlapping loads wait
				// for each other instead of interleaving.
				new Thread() {
					public void run() {
						synchronized (dataLock) {// 一次只做一个加载
							getData();
						}
					}
				}.start();
				break;
			case 5:// 重置加载状态
				onLoad();
				break;

			case 7:// 刷新考试记录
				new Thread() {
					public void run() {
						Refresh();
					}
				}.start();
				break;
			}
		}

	};

	private void getData() {// 服务器获取数据
		// The count grows with pageIndex, so a load-more asks for all rows up to the new page in
		// one request.
		String resultString = CoreData.getinstance().getExamRecordList("1", String.valueOf(pageSize * pageIndex));
		if (resultString != null) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String success = jsOut.getString("resultCode");
				String total = jsOut.getString("resultTotal");

				// An unchanged total is treated as "nothing new". For example, if the first load
				// reported 35 and a load-more also reports 35, the toast appears and the list
				// stays as it is. This path returns before message 3.
				if (totalValue == Integer.valueOf(total)) {
					messageString = getString(R.string.noMoreData);
					handler.sendEmptyMessage(6);
					handler.sendEmptyMessage(5);
					return;

				} else {
					totalValue = Integer.valueOf(total);
				}

				// Rows are built only when resultCode is "1" and the total is nonzero. Both other
				// branches show the same no-paper toast.
				if (success.equals("1") && Integer.valueOf(total) != 0) {
					JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));// 获取考试记录的列表
					examRecordModels = null;
					examRecordModels = new ExamRecordModel[Integer.valueOf(total)];
					for (int i = 0; i < jsonArray.length(); i++) {
						ExamRecordModel examRecordModel = new ExamRecordModel();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						examRecordModel.setFID(jsonObject.getString("FID"));

						examRecordModel.setFPaperID(jsonObject.getString("FPaperID"));

						examRecordModel.setFPaperName(jsonObject.getString("FPaperName"));
						examRecordModel.setFStartTimeFm(jsonObject.getString("FStartTimeFm"));
						examRecordModel.setFEndTimeFm(jsonObject.getString("FEndTimeFm"));
						examRecordModel.setFManCount(jsonObject.getString("FManCount"));
						examRecordModel.setFName(jsonObject.getString("FName"));
						examRecordModel.setFPostCount(jsonObject.getString("FPostCount"));
						examRecordModels[i] = examRecordModel;
					}

					handler.sendEmptyMessage(1);
				} else if (total.equals("0")) {
					messageString = getString(R.string.NoPaperTip);
					handler.sendEmptyMessage(6);
				} else {
					messageString = getString(R.string.NoPaperTip);
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
				handler.sendEmptyMessage(5);
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(5);
		}
		// Closes the loading dialog after the success, no-data, parse-error and network-error
		// paths.
		handler.sendEmptyMessage(3);
	}

	/***
	 * 刷新考试记录
	 */
	private void Refresh() {// 刷新考试记录
		// This loop checks the isRefresh flag every 40 ms until the screen closes, so a closed
		// screen cannot take the flag. ExamStudentActivity sets the flag in onStop to trigger a
		// reload here.
		while (!isFinishing()) {
			try {
				Thread.currentThread();
				Thread.sleep(40);
				if (isRefresh == 1) {
					Log.i("shuaxin", isRefresh + "----");
					// Forgetting the last total makes getData redraw the rows already shown even
					// when their count is unchanged.
					synchronized (dataLock) {// 等正在进行的加载结束,以免它再写回旧的总数
						totalValue = -1;
					}
					// The load is posted only after totalValue is reset under the lock, so the new
					// load sees -1 and redraws.
					handler.sendEmptyMessage(0);
					isRefresh = 0;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		// This reloads with the same count. If the total has not changed, the user sees the
		// no-more-data toast.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onLoadMore() {
		// For example, a second load-more makes pageIndex 3 and the next request asks for 60 rows.
		pageIndex++;
		handler.sendEmptyMessage(0);
	}

	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The header scroller is looked up again on every touch event.
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			// Returning false leaves the event unconsumed, so the touched view still handles its
			// own scrolling and clicks.
			return false;
		}
	}
}

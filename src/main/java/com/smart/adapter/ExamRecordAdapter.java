/*
 * Shows exam records as rows of a horizontally scrolling table whose column widths come from
 * fieldLength, with per-row buttons for check-in, result statistics, stopping the exam and student
 * answers. Scroll changes of the header's scroll view are relayed to each row's scroll view.
 * Network work (posting to the PC, ending an exam) runs on new threads, while dialogs, toasts and
 * navigation are driven through a Handler by message code. g_position, messageString, dialog and
 * Global.RecordID carry state between the click, the worker thread and the handler.
 */
package com.smart.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.exam.ExamRecordActivity;
import com.smart.exam.ExamStudentActivity;
import com.smart.exam.RecordPaperListActivity;
import com.smart.exam.StatsActivity;
import com.smart.paintpad.R;
import com.tatung.scrollListView.MyHScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamRecordAdapter extends SimpleAdapter {
	private List<? extends Map<String, ?>> mData;
	/**
	 * A holder is appended for each newly inflated row view, so the list grows with the number of
	 * row views created, not with the data size.
	 */
	public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
	/**
	 * Set by the check-in click and read later by GOTO and by handler case 0, so it holds the row
	 * clicked last.
	 */
	private int g_position;// 记录当前点击位置
	private String messageString;
	/**
	 * The loading dialog currently shown; each new action overwrites it, and handler case 3
	 * cancels whichever was stored last.
	 */
	private Dialog dialog;

	public class ViewHolder {
		public TextView textViewCheckIn;
		public TextView tvResultStatistics;
		public TextView tvStopExam;
		public TextView tvTestStudent;
		public TextView tv_Title1, tv_Title2, tv_Title3, tv_Title4, tv_Title5,
				tv_Title6, tv_Title7, tv_Title8;
		public View view1;
		HorizontalScrollView scrollView;
	}

	/**
	 * Column widths in units of 42 pixels; entries 0 to 6 size the seven data columns, so at least
	 * seven entries are needed.
	 */
	private int[] fieldLength;
	private Context context;
	private LayoutInflater mInflater;
	private int mResource;

	public ExamRecordAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String from[],
			int to[], Activity activity, int[] fieldLength,
			RelativeLayout pHead) {
		super(context, data, resource, from, to);
		this.context = context;
		this.fieldLength = fieldLength;
		this.mHead = pHead;
		mData = data;
		mInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	/**
	 * The list header, whose horizontal scroll view each row follows.
	 */
	private RelativeLayout mHead;

	private View createViewFromResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		ViewHolder holder;
		View view;
			if (convertView == null) {
				// Creation of new rows is serialized on the context object.
				synchronized (ExamRecordAdapter.this.context) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.list_title_record_main, null);
				MyHScrollView scrollView1 = (MyHScrollView) view
						.findViewById(R.id.horizontalScrollView1);
				holder.scrollView = scrollView1;
				holder.view1 = view.findViewById(R.id.view1);
				holder.tv_Title1 = (TextView) view.findViewById(R.id.textView1);
				holder.textViewCheckIn = (TextView) view
						.findViewById(R.id.textViewCheckIn);
				holder.tvResultStatistics = (TextView) view
						.findViewById(R.id.tvResultStatistics);
				holder.tvStopExam = (TextView) view
						.findViewById(R.id.tvStopExam);
				holder.tvTestStudent = (TextView) view
						.findViewById(R.id.tvTestStudent);

				holder.tv_Title2 = (TextView) view.findViewById(R.id.textView2);
				holder.tv_Title3 = (TextView) view.findViewById(R.id.textView3);
				holder.tv_Title4 = (TextView) view.findViewById(R.id.textView4);
				holder.tv_Title5 = (TextView) view.findViewById(R.id.textView5);
				holder.tv_Title6 = (TextView) view.findViewById(R.id.textView6);
				holder.tv_Title7 = (TextView) view.findViewById(R.id.textView7);
				holder.tv_Title8 = (TextView) view.findViewById(R.id.textView8);
				// Widths are in pixels: the row-number column is 84, and a field length of 3 gives
				// 126; the separator view is 2 by 60.
				holder.tv_Title1.setWidth(2 * 42);
				holder.textViewCheckIn.setWidth(105);
				holder.tvResultStatistics.setWidth(105);
				holder.view1
						.setLayoutParams(new LinearLayout.LayoutParams(2, 60));
				holder.tv_Title2
						.setLayoutParams(new LinearLayout.LayoutParams(
								fieldLength[0] * 42, 60));
				holder.tv_Title3.setWidth(fieldLength[1] * 42);
				holder.tv_Title4.setWidth(fieldLength[2] * 42);
				holder.tv_Title5.setWidth(fieldLength[3] * 42);
				holder.tv_Title6.setWidth(fieldLength[4] * 42);
				holder.tv_Title7.setWidth(fieldLength[5] * 42);
				holder.tv_Title8.setWidth(fieldLength[6] * 42);
				// The header scroll view gets one listener per inflated row, and each listener
				// moves only its own row's scroll view.
				final MyHScrollView headSrcrollView = (MyHScrollView) mHead
						.findViewById(R.id.horizontalScrollView1); // 添加头滑动事件
				headSrcrollView
						.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
								scrollView1));

				view.setTag(holder);
				mHolderList.add(holder);
				}
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Alternates the two row colors: even positions use index 0 and odd positions use
			// index 1.
			view.setBackgroundColor(Global.C_ListRowColors[position % 2]);

			// The first column shows the 1-based row number; data keys tv_Title1 to tv_Title7 fill
			// columns two to eight, and a missing key shows as "null" through string
			// concatenation.
			holder.tv_Title1.setText((position + 1) + "");
			holder.tv_Title2.setText(mData.get(position).get("tv_Title1") + "");
			holder.tv_Title3.setText(mData.get(position).get("tv_Title2") + "");
			holder.tv_Title4.setText(mData.get(position).get("tv_Title3") + "");
			holder.tv_Title5.setText(mData.get(position).get("tv_Title4") + "");
			holder.tv_Title6.setText(mData.get(position).get("tv_Title5") + "");
			holder.tv_Title7.setText(mData.get(position).get("tv_Title6") + "");
			holder.tv_Title8.setText(mData.get(position).get("tv_Title7") + "");

			holder.textViewCheckIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored before either path because GOTO and the worker thread read
					// g_position, not position.
					g_position = position;
					// With PC sync on, navigation waits for handler message 0, which posts to the
					// PC off the main thread and then opens the paper list; otherwise the list
					// opens at once.
					if (Global.G_OpenSyncPC) {// 需要同步PC的执行线程操作
						dialog = Base.createLoadingDialog(context,
								context.getString(R.string.loadingPage));
						dialog.setCancelable(true);
						dialog.show();
						handler.sendEmptyMessage(0);
					} else {
						GOTO();
					}
				}
			});
			// 结果统计
			holder.tvResultStatistics.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, StatsActivity.class);
					intent.putExtra("FID", mData.get(position).get("FID")+ "");
					context.startActivity(intent);
				}
			});

			// 判断停止考试按钮是否可用
			int title5Value = Integer.valueOf((mData.get(position)
					.get("tv_Title5").toString()));
			int title6Value = Integer.valueOf((mData.get(position)
					.get("tv_Title6").toString()));
			if (title5Value != title6Value) {
				holder.tvStopExam.setEnabled(true);
				holder.tvStopExam
						.setBackgroundResource(R.drawable.btn_clear_selector);
				holder.tvTestStudent.setEnabled(true);
				holder.tvTestStudent
						.setBackgroundResource(R.drawable.btn_clear_selector);
			} else {
				holder.tvStopExam.setEnabled(false);
				holder.tvStopExam.setBackgroundColor(Color.TRANSPARENT);
				holder.tvTestStudent.setEnabled(false);
				holder.tvTestStudent.setBackgroundColor(Color.TRANSPARENT);
			}
			// 停止考试
			holder.tvStopExam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(R.string.sureStopTest))
							.setCancelable(false)
							.setPositiveButton(context.getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog2, int id) {
											// The record id is fixed before the worker thread
											// starts, because StopExam reads Global.RecordID, not
											// the row.
											Global.RecordID = mData
													.get(position).get("FID")
													.toString();
											dialog = Base
													.createLoadingDialog(
															context,
															context.getString(R.string.DoingPleaseWait));
											dialog.setCancelable(true);
											dialog.show();
											handler.sendEmptyMessage(4);
											dialog2.cancel();
										}
									})
							.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// Here dialog is the callback parameter, which hides
											// the field, so only the confirmation closes.
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			// 学生答题
			holder.tvTestStudent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ExamStudentActivity.class);
					intent.putExtra("FID", mData.get(position).get("FID") + "");
					context.startActivity(intent);
				}
			});

		return view;
	}

	/**
	 * Relays a header scroll change to one row's scroll view, which smooth-scrolls to the same
	 * offsets.
	 */
	class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
		MyHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}

		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}
	/**
	 * Opens the paper list for the row at g_position, passing its FID and its tv_Title2 value as
	 * PName, and stores the FID in Global.RecordID.
	 */
	private void GOTO() {
		Intent intent = new Intent(context, RecordPaperListActivity.class);
		String recordId = mData.get(g_position).get("FID") + "";
		Global.RecordID = recordId;
		intent.putExtra("FID", recordId);
		intent.putExtra("PName", mData.get(g_position).get("tv_Title2") + "");
		context.startActivity(intent);
	}

	/**
	 * Runs on a worker thread. Any failure (null reply, bad JSON, or a resultCode other than the
	 * string "1") queues toast message 6 first; messages 3 and 1 follow in every case, so the
	 * loading dialog closes and the paper list opens even after a failure.
	 */
	private void notify_PC() {
		String result = CoreData.getinstance().postPC("ExamPaperResult", Global.RecordID);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.get("resultCode").equals("1")) {
					messageString = context.getString(R.string.getDataFailed);
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				messageString = context.getString(R.string.getDataFailed);
				handler.sendEmptyMessage(6);
			}
		} else {
			messageString = context.getString(R.string.getDataFailed);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
		handler.sendEmptyMessage(1);
	}
	private void StopExam() {
		// Runs on a worker thread; result can be null, which the log line prints as "null".
		String result = CoreData.getinstance().EndExamByRecordId(Global.RecordID);
		Log.i("result", result + "------" + Global.RecordID);
		if (result != null) { // 信息,返回值不为空
			Log.e("停止考试20151017", "1");
			try {
				// 停止老师端
				eGlobal.G_IsExam = false;
				JSONObject jsonObject = new JSONObject(result);
				// Success needs resultCode to equal the String "1", since equals compares the
				// parsed JSON value against a String.
				if (jsonObject.get("resultCode").equals("1")) {
					messageString = context.getString(R.string.DoSuccess);
				} else {
					messageString = context.getString(R.string.getDataFailed);
				}
			} catch (JSONException e) {
				messageString = context.getString(R.string.getDataFailed);
			}
		} else {
			messageString = context.getString(R.string.getDataFailed);
		}
		// Flags the record screen to reload, now that the end request has been answered.
		ExamRecordActivity.isRefresh = 1;
		// The outcome toast is queued before the dialog closes; no navigation follows a stop.
		handler.sendEmptyMessage(6);

		handler.sendEmptyMessage(3);
	}

	/**
	 * Created without a looper argument, so it is bound to the thread that builds the adapter and
	 * handles messages there in the order sent; cases 0 and 4 start worker threads for the network
	 * calls.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				new Thread() {
					public void run() {
						String id = mData.get(g_position).get("FID") + "";
						Global.RecordID = id;
						notify_PC();
					}
				}.start();
				break;
			case 2:
				Base.ShowMessage((Activity) context, "", messageString);
				break;
			case 3:
				// Cancels the stored loading dialog, which must have been created by an earlier
				// action or dialog is still null here.
				dialog.cancel();
				break;
			case 1:
				GOTO();
				break;
			case 4:
				new Thread() {
					public void run() {
						StopExam();
					}
				}.start();
				break;
			case 6:
				Toast.makeText((Activity) context, messageString, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};
}

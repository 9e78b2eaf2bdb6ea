/*
 * Shows a list of message threads kept in a local table, opens one thread, sends replies to it
 * through the server, and deletes the threads the user checks. A Handler tick every two seconds
 * counts the table rows. When that count changes, getSList loads the thread rows newest first into
 * qa_DBs and the messages of each thread into the parallel qa_DBs2, and initList rebuilds the list
 * through the inner Adapter_QA, whose check states use the same indexes. Opening a thread sets
 * fpid and toObj, which the reply path needs: ReplyMsg runs on a worker thread and changes views
 * only by posting numbered messages to mhandler and handler.
 */
package com.smart.bussiness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.smart.adapter.Adapter_QA_Detail;
import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.datamodel.QA_DB;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;
import com.tatung.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both lists have pull refresh and pull load turned off in onCreate, so the listener callbacks
 * onRefresh and onLoadMore are left empty.
 */
public class QAListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listViewStudent;// 消息列表
	private XListView listViewContent;// 消息内容列表
	private Adapter_QA adapter_QA;
	private Adapter_QA_Detail adapter_QADetail;
	/**
	 * Row maps for the thread list, with keys title, title2, info, read, count and time; index i
	 * matches qa_DBs[i] and qa_DBs2[i], and the detail click writes read back into these maps.
	 */
	private List<Map<String, Object>> listContacters;
	private List<Map<String, Object>> listdetailsContacters;
	private String contentString;
	private String messageString;
	private Dialog dialog;
	private List<QA_DB> detailsList;

	/**
	 * Rows whose fid is not null, in descending id order; null after a load that finds none.
	 */
	private QA_DB[] qa_DBs;
	/**
	 * For each index of qa_DBs, the rows whose PID or fid equals that row's fid, in ascending id
	 * order; element [i][0] supplies the fid and the two parties used when a thread is opened or
	 * deleted.
	 */
	private QA_DB[][] qa_DBs2;
	private Button btn_AllSelect, btn_ReverseSelect, btn_CancelSelect,
			btn_Return, btn_Sure, btn_Cancel, btn_Delete, btn_Question;
	private LinearLayout ll_PadTip, ll_Order, ll_Content;
	private EditText txt_content;

	/**
	 * fpid is the fid of the opened thread and toObj is the other party in it; only the detail
	 * click sets them, so a thread must be opened before a reply is sent, or both are still null.
	 */
	String fpid, toObj;

	/**
	 * Filled with the opened thread's rows by the poll and by ReplyMsg, then passed to
	 * initListMsg.
	 */
	QA_DB[] qaDbTemp;// 临时存放

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去顶部label标签
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		setContentView(R.layout.activity_qalist);
		GlobalApplication.getInstance().addActivity(this);// 把当前Activity放入Application栈中
		// The default handler covers every thread in the process, including the worker threads
		// this screen starts.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		// 获取按钮控件
		btn_AllSelect = (Button) findViewById(R.id.btnAllSelect);
		btn_ReverseSelect = (Button) findViewById(R.id.btnReverseSelect);
		btn_CancelSelect = (Button) findViewById(R.id.btnCancelSelect);
		btn_Return = (Button) findViewById(R.id.btn_Return);
		btn_Cancel = (Button) findViewById(R.id.btn_Cancel);
		btn_Sure = (Button) findViewById(R.id.btn_Sure);
		btn_Delete = (Button) findViewById(R.id.btn_Delete);
		btn_Question = (Button) findViewById(R.id.btn_Question);
		// 获取列表控件
		listViewStudent = (XListView) findViewById(R.id.listViewQA);
		listViewContent = (XListView) findViewById(R.id.listViewContent);
		// 获取布局控件
		ll_PadTip = (LinearLayout) findViewById(R.id.ll_PadTip);
		ll_Order = (LinearLayout) findViewById(R.id.ll_Order);
		ll_Content = (LinearLayout) findViewById(R.id.ll_Content);
		// 获取EditText控件
		txt_content = (EditText) findViewById(R.id.txt_content);
		// 设置列表控件
		listViewStudent.setPullLoadEnable(false);
		listViewStudent.setPullRefreshEnable(false);
		listViewStudent.setXListViewListener(this);
		listViewContent.setPullLoadEnable(false);
		listViewContent.setPullRefreshEnable(false);
		listViewContent.setXListViewListener(this);
		// The first post runs update at once, so the list loads on the first pass of the main loop
		// and not two seconds later.
		btn_Event();
		updateHandler = new Handler();
		updateHandler.post(update);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal the runnable keeps reposting itself after the activity is gone.
		updateHandler.removeCallbacks(update);
	}

	// ===============定时Task开始=================================
	private int ms = 2000;// 更新时间为2秒
	private Handler updateHandler = null;
	private Runnable update = new Runnable() {
		public void run() {
			// Rescheduling before the work means the next tick is already queued when upDataUI
			// runs.
			updateHandler.postDelayed(update, ms);// 每隔两秒执行一次runnable.
			upDataUI();
		}
	};// end Runable
	/**
	 * Last row count seen by upDataUI; 0 forces the next tick to reload.
	 */
	private long count = 0;

	/**
	 * Polls the local table and rebuilds only when the total row count changes, so an edit that
	 * keeps the count the same (such as marking a row read) does not trigger a rebuild here. count
	 * starts at 0, so the first tick that finds rows loads the list; a failed query sets it back to
	 * 0, so the next tick loads again.
	 */
	private void upDataUI() {
		try {
			long countTemp = eGlobal.dbUtils.count(QA_DB.class);
			if (countTemp != count) {
				count = countTemp;
				if (getSList()) {
					initList(qa_DBs);
					// When a thread is open, its rows are queried again by fpid so that new rows
					// show in the detail list as well.
					if (ll_Content.getVisibility() == LinearLayout.VISIBLE) {// 说明已经查看了消息
						List<QA_DB> list = null;
						list = eGlobal.dbUtils.findAll(Selector
								.from(QA_DB.class).where("PID", "=", fpid)
								.or(WhereBuilder.b("fid", "=", fpid)).orderBy("id"));
						qaDbTemp = new QA_DB[list.size()];
						for (int i = 0; i < qaDbTemp.length; i++) {
							qaDbTemp[i] = list.get(i);
						}
						ll_PadTip.setVisibility(LinearLayout.GONE);
						initListMsg(qaDbTemp);
					}
				} else {
					noDataSet();
				}
			}

		} catch (DbException e) {
			count = 0;
		}
	}

	// ===============定时Task结束=================================

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	// 初始化化没有数据时的设置
	void noDataSet() {
		listViewStudent.setVisibility(ListView.GONE);
		ll_PadTip.setVisibility(LinearLayout.VISIBLE);
		ll_Order.setVisibility(LinearLayout.GONE);
		// With delete hidden, the delete dialog can't be opened over an empty list.
		btn_Delete.setVisibility(View.GONE);
	}

	// 初始化消息列表
	private void initList(QA_DB[] model) {
		// A null or empty array takes the no-data layout instead.
		if (model != null && model.length > 0) {
			btn_Delete.setVisibility(View.VISIBLE);
			listViewStudent.setVisibility(ListView.VISIBLE);
			ll_PadTip.setVisibility(LinearLayout.GONE);
			ll_Order.setVisibility(LinearLayout.VISIBLE);
			// A new list and a new adapter on every call, so all check marks go back to unchecked
			// whenever the poll or a delete rebuilds.
			listContacters = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < model.length; i++) {
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("title", model[i].getfSender());// 发送方
				resMap.put("title2", model[i].getfReceiver());// 接收方
				resMap.put("info", model[i].getfContent());// 内容
				resMap.put("read", model[i].getfIsRead());
				// The count shown is the size of the thread's qa_DBs2 entry, e.g. a thread with
				// three matching rows shows 3; this needs qa_DBs2 built by the same getSList call
				// as model.
				String count = "0";
				if (qa_DBs2[i] != null) {
					count = qa_DBs2[i].length + "";
				}
				resMap.put("count", count);// 消息条数
				resMap.put("time", model[i].getfTime());// 消息最后更新的时间
				listContacters.add(resMap);
			}

			adapter_QA = new Adapter_QA(QAListActivity.this, listContacters,
					R.layout.qa_listitem, new String[] { "title", "title2",
							"info" }, new int[] { R.id.ItemTitle,
							R.id.ItemTitle2, R.id.ItemText },
					QAListActivity.this);
			listViewStudent.setAdapter(adapter_QA);// 为ListView绑定适配器
			listViewStudent
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, final int position, long id) {
							// 列表第一项为下拉头部，故位置减一
							adapter_QA.setListCheck(position - 1);
							adapter_QA.notifyDataSetChanged();
						}
					});
		} else {
			noDataSet();
		}
	}

	// 初始化消息详情列表
	private void initListMsg(QA_DB[] model) {
		// Rebuilt from scratch on each call.
		listdetailsContacters = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < model.length; i++) {
			Map<String, Object> resMap = new HashMap<String, Object>();
			resMap.put("title", model[i].getfSender());// 发送方
			resMap.put("title2", model[i].getfContent());// 接收内容
			listdetailsContacters.add(resMap);
		}
		adapter_QADetail = new Adapter_QA_Detail(QAListActivity.this,
				listdetailsContacters, R.layout.qa_detail_listitem,
				new String[] { "title", "title2" }, new int[] {
						R.id.ItemTitle, R.id.ItemTitle2 }, QAListActivity.this);
		listViewContent.setAdapter(adapter_QADetail);// 为ListView绑定适配器
		// Position model.length is past the last row, so the list scrolls to the end, where the
		// highest id sits.
		listViewContent.setSelection(model.length);
		listViewContent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
	}

	// 获取消息列表
	private boolean getSList() {
		try {
			List<QA_DB> list = null;
			// Each row with a fid becomes one entry in the thread list.
			list = eGlobal.dbUtils.findAll(Selector.from(QA_DB.class)
					.where("fid", "!=", null).orderBy("id", true));// 降序
			// Cleared only after the first query returns; if that query throws, the arrays from
			// the last load stay in place.
			qa_DBs2 = null;
			qa_DBs = null;
			if (list != null && list.size() > 0) {
				qa_DBs = new QA_DB[list.size()];
				qa_DBs2 = new QA_DB[list.size()][];
				for (int i = 0; list != null && i < list.size(); i++) {
					qa_DBs[i] = list.get(i);
					// One extra query per thread, e.g. rows with fid A (id 9) and B (id 4) give
					// qa_DBs = [A, B], and qa_DBs2[0] holds every row carrying A as fid or PID,
					// lowest id first.
					detailsList = eGlobal.dbUtils.findAll(Selector
							.from(QA_DB.class)
							.where("PID", "=", qa_DBs[i].getFid())
							.or(WhereBuilder.b("fid", "=", qa_DBs[i].getFid()))
							.orderBy("id"));
					int size = detailsList.size();
					QA_DB[] dbs = new QA_DB[size];
					for (int j = 0; j < dbs.length; j++) {
						dbs[j] = detailsList.get(j);
					}
					qa_DBs2[i] = dbs;
				}
				return true;
			} else {
				return false;
			}
		} catch (DbException e) {
			return false;
		}
	}

	// 所有按钮的事件集合
	private void btn_Event() {
		// 全选
		btn_AllSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// adapter_QA stays null until the first initList builds it, so the three selection
				// buttons do nothing before then.
				if (adapter_QA != null) {
					adapter_QA.setListCheckStatus(true);
					adapter_QA.notifyDataSetChanged();
				}
			}
		});
		// 反选
		btn_ReverseSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter_QA != null) {
					adapter_QA.setListBackCheckStatus();
					adapter_QA.notifyDataSetChanged();
				}
			}
		});
		// 取消选择
		btn_CancelSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter_QA != null) {
					adapter_QA.setListCheckStatus(false);
					adapter_QA.notifyDataSetChanged();
				}
			}
		});
		// 返回
		btn_Return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QAListActivity.this.finish();
			}
		});
		// 清空输入框
		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_content.setText("");
			}
		});
		// 发送消息
		btn_Sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so a reply of only spaces is rejected with an error on the field.
				contentString = txt_content.getText().toString().trim();
				if (contentString.equals("")) {
					txt_content.setError(getString(R.string.inputReplyContent));
				} else {
					// 初始化对话进度框开始
					dialog = Base.createLoadingDialog(QAListActivity.this,
							getString(R.string.DoingPleaseWait));
					// The dialog is closed later by mhandler message 2 from ReplyMsg; message 0
					// only starts the worker thread, so the network call stays off the main
					// thread.
					dialog.setCancelable(true);
					dialog.show();
					// 初始化对话进度框结束
					mhandler.sendEmptyMessage(0);
				}
			}
		});
		// 删除
		btn_Delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getDoObject shows its own prompt when nothing is checked.
				if (getDoObject()) {
					DeleteDialog();
				}
			}
		});
		// 跳转到UserActivity
		btn_Question.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QAListActivity.this,
						UserActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	// 删除对话框
	private void DeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				QAListActivity.this);
		builder.setTitle(getString(R.string.Tip))
				.setMessage(getString(R.string.sureDelObj))
				.setCancelable(true)
				.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Index i of qa_DBs2 matches adapter position i, because getSList
								// and initList build both from the same ordered list.
								if (qa_DBs2 != null && qa_DBs2.length > 0) {
									boolean deleted = true;
									// 删除选中的消息
									for (int i = 0; i < qa_DBs2.length; i++) {
										Log.d("DB",
												adapter_QA.getCheckedCount()
														+ "");
										if (adapter_QA.getIsChecked(i)) {
											try {
												// Takes the fid of the thread's lowest-id row and
												// removes every row having it as fid or PID, so the
												// whole thread goes.
												String pid = qa_DBs2[i][0]
														.getFid();
												eGlobal.dbUtils
														.delete(QA_DB.class,
																WhereBuilder.b("fid", "=",
																		pid)
																		.or("PID",
																				"=",
																				pid));
												ll_Content
														.setVisibility(LinearLayout.GONE);
											} catch (DbException e) {
												// One failed delete turns the result toast into the
												// failure text, but the loop goes on with the other
												// checked threads.
												deleted = false;
											}
										}
									}
									// Reloads and rebuilds at once without waiting for the poll;
									// the rebuild also clears all check marks.
									getSList();
									initList(qa_DBs);// 刷新列表数据
									Toast.makeText(QAListActivity.this,
											getString(deleted ? R.string.delSuccess : R.string.delFailed),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(QAListActivity.this,
											getString(R.string.NoObj),
											Toast.LENGTH_LONG).show();
								}
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 检查是否选择要操作的对象
	private boolean getDoObject() {
		// Only a built adapter with zero checks blocks the dialog; with no adapter yet this
		// returns true.
		if (adapter_QA != null && adapter_QA.getCheckedCount() == 0) {
			Toast.makeText(QAListActivity.this, getString(R.string.chooseObj),
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	// 提交回复消息
	private void ReplyMsg() {
		// Runs on the worker thread started by mhandler message 0.
		String resultString = "";
		// A null result is treated as a network failure; any other text must be JSON with a
		// resultCode, where "1" means the server accepted the reply.
		resultString = CoreData.getinstance().QA(toObj, "answer", contentString,
				fpid, "");
		if (resultString != null) {
			JSONObject jsOut;
			try {
				jsOut = new JSONObject(resultString);
				if (jsOut.getString("resultCode").equals("1")) {
					m_messageString = "发送成功";
					// Local copy of the sent reply: already read, sent by the current user to
					// toObj, with PID fpid so the thread queries find it.
					QA_DB qa_DB = new QA_DB();
					qa_DB.setfContent(contentString);// 内容
					qa_DB.setfIsRead("1");
					qa_DB.setfSender(eGlobal.G_UserID);// 发送方
					qa_DB.setfReceiver(toObj);// 接收方
					qa_DB.setfTime(Base.GetTime());
					qa_DB.setPID(fpid);
					try {
						eGlobal.dbUtils.save(qa_DB);
						// Handler message 1 rebuilds the arrays and redraws the list on the main
						// thread, which reads them, with the new message count.
						handler.sendEmptyMessage(1);
						List<QA_DB> list = null;
						list = eGlobal.dbUtils.findAll(Selector
								.from(QA_DB.class).where("PID", "=", fpid)
								.or(WhereBuilder.b("fid", "=", fpid)).orderBy("id"));
						qaDbTemp = new QA_DB[list.size()];
						for (int i = 0; i < qaDbTemp.length; i++) {
							qaDbTemp[i] = list.get(i);
						}
						// qaDbTemp is filled before message 5 is sent, so the main thread draws
						// the detail list with the new reply in it.
						mhandler.sendEmptyMessage(5);
					} catch (DbException e) {

					}
					// mhandler handles these in send order, closing the dialog and then clearing
					// the input; both are sent even when the local save failed.
					mhandler.sendEmptyMessage(2);
					mhandler.sendEmptyMessage(4);
				} else {
					m_messageString = jsOut.getString("resultMsg");
					mhandler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				m_messageString = getString(R.string.jsonParseException);
				mhandler.sendEmptyMessage(2);
			}
		} else {
			m_messageString = getString(R.string.netExceptCheck);
			mhandler.sendEmptyMessage(2);
		}
		// Every path above sets m_messageString and sends 2 before this, so the outcome is toasted
		// after the dialog has closed.
		mhandler.sendEmptyMessage(3);
	}

	/**
	 * Outcome text written on the worker thread and read by mhandler on the main thread.
	 */
	private String m_messageString;
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case runs on the main thread: 0 starts the reply, 1 shows the outcome in a
			// dialog, 2 closes the loading dialog, 3 toasts the outcome, 4 clears the input, and 5
			// draws qaDbTemp.
			switch (msg.what) {
			case 0:
				// 启动线程提交回复
				new Thread() {
					public void run() {
						ReplyMsg();
					}
				}.start();
				break;
			case 1:
				Base.ShowMessage(QAListActivity.this, "", m_messageString);
				break;
			case 2:
				dialog.cancel();
				break;
			case 3:
				Toast.makeText(QAListActivity.this, m_messageString,
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				txt_content.setText("");
				break;
			case 5:
				initListMsg(qaDbTemp);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 启动线程获取数据
				new Thread() {
					public void run() {
						// Case 0 loads off the main thread, then posts 1 or 4, and 3 last to close
						// the dialog.
						if (getSList()) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(4);
						}
						handler.sendEmptyMessage(3);
					}
				}.start();
				break;

			case 1:
				// Case 1 queries again on the main thread, so the arrays it draws come from this
				// call.
				getSList();
				initList(qa_DBs);
				break;
			case 2:
				Base.ShowMessage(QAListActivity.this, "", messageString);
				break;
			case 3:
				dialog.cancel();
				break;

			case 4:
				noDataSet();
				break;

			case 6:
				Toast.makeText(QAListActivity.this, messageString,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adds one check state per row to SimpleAdapter's binding, kept in listCheckStatus by
	 * position; the data and the states are set at construction, so initList replaces the adapter
	 * when the data changes.
	 */
	class Adapter_QA extends SimpleAdapter {
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private LayoutInflater mInflater;
		private List<Boolean> listCheckStatus;
		private int count;
		private Context context;
		private Activity activity;

		@SuppressLint({ "UseSparseArrays", "UseSparseArrays" })
		public Adapter_QA(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to, Activity activity) {
			super(context, data, resource, from, to);
			this.context = context;
			this.activity = activity;
			mData = data;
			mResource = resource;
			// Starts with every row unchecked, one entry per data row.
			listCheckStatus = new ArrayList<Boolean>(mData.size());
			for (int i = 0; i < mData.size(); i++) {
				listCheckStatus.add(false);
			}
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			return createViewFromResource(position, convertView, parent,
					mResource);
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		private View createViewFromResource(final int position,
				View convertView, ViewGroup parent, int resource) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Always inflates qa_listitem, whatever resource is passed in.
				convertView = mInflater.inflate(R.layout.qa_listitem, null);

				holder.itemtitle = (TextView) convertView
						.findViewById(R.id.ItemTitle);
				holder.itemtitle2 = (TextView) convertView
						.findViewById(R.id.ItemTitle2);
				holder.itemtext = (TextView) convertView
						.findViewById(R.id.ItemText);
				holder.item_checkbox = (CheckBox) convertView
						.findViewById(R.id.item_checkbox);
				holder.tvMsgCount = (TextView) convertView
						.findViewById(R.id.tvMsgCount);
				holder.tvIsNewState = (TextView) convertView
						.findViewById(R.id.tvIsNewState);
				holder.ItemTitleTime = (TextView) convertView
						.findViewById(R.id.ItemTitleTime);
				holder.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each of these map values must be non-null, since toString is called on it.
			String readState = mData.get(position).get("read").toString();
			String time = mData.get(position).get("time").toString();
			holder.itemtitle.setText(getString(R.string.SenderM)
					+ mData.get(position).get("title").toString());
			holder.itemtext.setText(getString(R.string.ContentM)
					+ mData.get(position).get("info").toString());
			holder.itemtitle2.setText(getString(R.string.ReceiverM)
					+ mData.get(position).get("title2").toString());
			holder.ItemTitleTime.setText(getString(R.string.TimeM) + time);
			// Only the text "1" counts as read; any other value shows the new-message label.
			if (readState.toUpperCase().equals("1")) {
				holder.tvIsNewState.setText(getString(R.string.stateReaded));
			} else {
				holder.tvIsNewState.setText(getString(R.string.stateNewMsg));
			}
			String count = mData.get(position).get("count").toString();
			holder.tvMsgCount.setText(getString(R.string.MsgCount) + count);
			Boolean checkStatus = listCheckStatus.get(position);
			// The id is set before setChecked so that a listener left on a recycled CheckBox
			// writes this row's own state into this row's slot if it fires; the new listener reads
			// the index back from the id.
			holder.item_checkbox.setId(position);
			holder.item_checkbox.setChecked(checkStatus);// 这两行代码确保了CheckBox的内容显示与否是与listCheckStatus对应一致的
			holder.item_checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							try {
								listCheckStatus.set(buttonView.getId(),
										isChecked);// 当切换状态，状态记录到listCheckStatus中
								notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
			holder.tv_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening a thread shows the detail panel, takes fpid from the thread's
					// lowest-id row, and picks as toObj whichever party of that row is not the
					// current user.
					int index = position;
					ll_Content.setVisibility(LinearLayout.VISIBLE);
					fpid = qa_DBs2[index][0].getFid();
					toObj = qa_DBs2[index][0].getfSender().equals(
							eGlobal.G_UserID) ? qa_DBs2[index][0]
							.getfReceiver() : qa_DBs2[index][0]
							.getfSender();
					initListMsg(qa_DBs2[index]);
					try {
						// Marks only that row read, both in the database and in the row map, then
						// redraws.
						if (qa_DBs2[index][0].getfIsRead().equals("0")) {
							qa_DBs2[index][0].setfIsRead("1");
							eGlobal.dbUtils.update(qa_DBs2[index][0],
									"fIsRead");
							listContacters.get(index).put(
									"read", "1");
							adapter_QA.notifyDataSetChanged();
						}
					} catch (DbException e) {

					}
				}

			});

			return convertView;
		}

		// 用于将下方复选框的选择状态初始化为false
		public void setcheckList(int list_count) {
			// The argument only sets the starting capacity; the list is filled to mData.size().
			listCheckStatus = new ArrayList<Boolean>(list_count);
			for (int i = 0; i < mData.size(); i++) {
				listCheckStatus.add(false);
			}
		}

		public List<Boolean> getListCheckStatus() {
			return listCheckStatus;
		}

		// 全选与全不选
		public void setListCheckStatus(Boolean checkeds) {
			for (int i = 0; i < mData.size(); i++) {
				listCheckStatus.set(i, checkeds);
			}
		}

		// 单次设置
		public void setListCheck(int pos) {
			// Toggles one row; pos must be a valid data index.
			if (listCheckStatus.get(pos)) {
				listCheckStatus.set(pos, false);
			} else {
				listCheckStatus.set(pos, true);
			}
		}

		// 反选
		public void setListBackCheckStatus() {
			// Inverts the state of every row.
			for (int i = 0; i < mData.size(); i++) {
				if (listCheckStatus.get(i)) {
					listCheckStatus.set(i, false);
				} else if (!listCheckStatus.get(i))
					listCheckStatus.set(i, true);
			}
		}

		/**
		 * Recounts on each call; the count field keeps only the latest result.
		 */
		public int getCheckedCount() {
			count = 0;
			for (int i = 0; i < mData.size(); i++) {
				if (listCheckStatus.get(i)) {
					count = count + 1;
				}
			}
			return count;
		}

		public boolean getIsChecked(int pos) {
			return listCheckStatus.get(pos);
		}

		/**
		 * Holds a row's views in its tag so a recycled row skips findViewById.
		 */
		public class ViewHolder {
			public TextView itemtitle;
			public TextView itemtitle2;
			public TextView itemtext;
			public TextView ItemTitleTime;
			public TextView tvMsgCount;
			public TextView tvIsNewState;
			public TextView tv_detail;
			public CheckBox item_checkbox;
		}
	}
}

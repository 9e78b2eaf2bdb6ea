/*
 * Lists the students of one exam record, chosen by the "FID" intent extra, and asks the server to
 * collect the papers of the rows the user checks. onCreate posts message 0; a worker thread runs
 * getData, fills stu_Models and posts message 1 so initList builds the list on the UI thread.
 * Message 2 shows messageString and message 3 closes the loading dialog. The collect button posts
 * message 4, whose thread runs ChargePaper and then posts message 0 to reload. Whenever the screen
 * stops, it sets ExamRecordActivity.isRefresh so the record screen reloads.
 */
package com.smart.exam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.smart.adapter.UserListAdapter;
import com.smart.base.Base;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.datamodel.TestStu_Model;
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
 * 功能说明:  考生列表及收取考生试卷的界面
 ******************************************************************************/
public class ExamStudentActivity extends Activity {

	/**
	 * Replaced with a new dialog on each collect click; message 3 cancels whichever dialog is
	 * current.
	 */
	private Dialog dialog;
	private String messageString;
	private UserListAdapter userListAdapter;
	private XListView listViewUser;
	private List<Map<String, Object>> listContacters;
	/**
	 * Indexed the same way as the adapter rows, which ChargePaper relies on when it maps checked
	 * rows to student IDs.
	 */
	private TestStu_Model[] stu_Models;
	private Button btnCheck;
	private String FID = "";//所属的考试记录ID
	private Button btn_Return;//返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_student);

		listViewUser = (XListView) findViewById(R.id.listViewUser);
		listViewUser.setPullLoadEnable(false);
		listViewUser.setPullRefreshEnable(false);
		btnCheck = (Button) findViewById(R.id.btnChecked);
		btn_Return=(Button)findViewById(R.id.btn_Return);
		
		btn_Return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExamStudentActivity.this.finish();
			}
		});

		btnCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userListAdapter == null || userListAdapter.getCheckedCount() == 0) {// 用户没有选中时(或列表还没有加载)
					Toast.makeText(ExamStudentActivity.this, getString(R.string.chooseObj), Toast.LENGTH_LONG).show();
					return;
				}
				
				dialog = Base.createLoadingDialog(ExamStudentActivity.this, getString(R.string.DoingPleaseWait));
				dialog.setCancelable(true);
				dialog.show();
				
				// Message 4 starts the collect-paper call; its thread then reloads the list, so the
				// list and the checked rows it reads are not rebuilt while it runs.
				handler.sendEmptyMessage(4);
			}
		});

		// getStringExtra returns null when the extra is absent, and that value is passed unchanged
		// to the server call in getData.
		FID = getIntent().getStringExtra("FID");

		setTitle(getString(R.string.TestStudent));

		dialog = Base.createLoadingDialog(this, getString(R.string.DoingPleaseWait));
		dialog.setCancelable(true);
		dialog.show();

		handler.sendEmptyMessage(0);

	}

	/***
	 * 向服务器获取数据
	 */
	private void getData() {
		String resultString = CoreData.getinstance().GetExamUserByRecordId(FID);
		if (resultString != null) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String success = jsOut.getString("resultCode");
				String total = jsOut.getString("resultTotal");

				if (success.equals("1") && Integer.valueOf(total) != 0) {
					JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));// 获取用户的列表
					// Unlike the record screen, the array is sized by the rows actually returned,
					// not by resultTotal.
					stu_Models = new TestStu_Model[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						TestStu_Model model = new TestStu_Model();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						model.setFStartTimeFm(jsonObject.getString("FStartTimeFm"));
						model.setFEndTimeFm(jsonObject.getString("FEndTimeFm"));
						model.setFPostTimeFm(jsonObject.getString("FPostTimeFm"));
						model.setFID(jsonObject.getString("FID"));
						model.setFPaperID(jsonObject.getString("FPaperID"));
						model.setFPaperName(jsonObject.getString("FPaperName"));
						model.setFStudentID(jsonObject.getString("FStudentID"));
						model.setFRecordID(jsonObject.getString("FRecordID"));
						model.setFStartTime(jsonObject.getString("FStartTime"));
						model.setFEndTime(jsonObject.getString("FEndTime"));
						model.setFTime(jsonObject.getString("FTime"));
						model.setFTotalScore(jsonObject.getString("FTotalScore"));
						model.setFStudentScore(jsonObject.getString("FStudentScore"));
						model.setFPostTime(jsonObject.getString("FPostTime"));
						model.setFIsPost(jsonObject.getString("FIsPost"));
						stu_Models[i] = model;
					}
					// The list is built on the UI thread through message 1, because this method
					// runs on a worker thread.
					handler.sendEmptyMessage(1);
				} else if (total.equals("0")) {
					messageString = getString(R.string.noData);
					handler.sendEmptyMessage(2);
				} else {
					messageString = getString(R.string.noData);
					handler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(2);
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(2);
		}
		handler.sendEmptyMessage(3);
	}

	/****
	 * 初始化listView
	 * 
	 * @param model
	 */
	private void initList(TestStu_Model[] model) {
		// Each call rebuilds the row maps and the adapter, so checked state from before a reload
		// does not carry over.
		listContacters = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < model.length; i++) {
			Map<String, Object> resMap = new HashMap<String, Object>();
			resMap.put("title1", model[i].getFStudentID());
			resMap.put("title2", model[i].getFTime());
			resMap.put("title3", model[i].getFStartTimeFm());
			resMap.put("title4", model[i].getFEndTimeFm());
			resMap.put("title5", model[i].getFIsPost());
			listContacters.add(resMap);
		}

		userListAdapter = new UserListAdapter(this, listContacters, R.layout.user_listitem, new String[] { "title",
				"title2", "info" }, new int[] { R.id.ItemTitle1, R.id.ItemTitle2, R.id.ItemTitle2 }, this);

		listViewUser.setAdapter(userListAdapter);
		listViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is shifted down by one before toggling, so position 1
				// toggles the first data row.
				userListAdapter.setListCheck(position - 1);
				userListAdapter.notifyDataSetChanged();
			}
		});

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 获取数据
				new Thread() {
					public void run() {
						getData();
					}
				}.start();
				break;
			case 1:// 初始化ListView
				initList(stu_Models);
				break;
			case 2:// 提示框
				Base.ShowMessage(ExamStudentActivity.this, "", messageString);
				break;
			case 3:// 关闭加载框
				dialog.cancel();
				break;
			case 4:// 收取考卷

				new Thread() {
					public void run() {
						ChargePaper();
						// The reload is posted from the same thread after ChargePaper returns, so
						// it starts only once the collect request has finished.
						handler.sendEmptyMessage(0);
					}
				}.start();
				break;
			}
		}
	};

	/*****
	 * 界面停止时,通知考试记录界面刷新
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// This runs on every stop, including when the app only goes to the background, so the
		// record screen reloads each time.
		ExamRecordActivity.isRefresh = 1;
	}

	/****
	 * 收取后台用户所选择的用户的考卷
	 */
	private void ChargePaper() {

		// 构造所选中用户的用户id的串
		String user_id = "";
		// Joins the IDs of checked rows in row order with commas; for example, if rows 0 and 2 are
		// checked with IDs S1 and S3, the result is "S1,S3".
		for (int i = 0; i < userListAdapter.getCount(); i++) {
			if (userListAdapter.getIsChecked(i)) {
				if (user_id.equals("")) {
					user_id = stu_Models[i].getFStudentID();
				} else {
					user_id = user_id + "," + stu_Models[i].getFStudentID();
				}
			}
		}

		Log.e("收取试卷", stu_Models[0].getFPaperID() + "------" + stu_Models.length);
		// The paper ID comes from the first row alone, so all listed students are sent for that
		// one paper.
		String result = CoreData.getinstance().TakeUpStudentPaper(user_id, stu_Models[0].getFPaperID());// 请求后台收取试卷
		if (result != null) {
			try {
				// The flag is cleared as soon as any response arrives, before the result code is
				// checked.
				eGlobal.G_IsExam = false;
				JSONObject jsonObject = new JSONObject(result);
				// get returns the raw value, so only a string "1" counts as success; a numeric 1
				// would not equal the string.
				if (jsonObject.get("resultCode").equals("1")) {
					messageString = getString(R.string.DoSuccess);
				} else {
					messageString = getString(R.string.getDataFailed);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.getDataFailed);
			}

		} else {
			messageString = getString(R.string.getDataFailed);
		}
		// The message is queued before the dialog close, and the reload posted afterwards by the
		// calling thread comes after both.
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);
	}

}

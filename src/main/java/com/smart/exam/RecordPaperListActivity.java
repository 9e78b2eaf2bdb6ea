/*
 * Shows the answer records of one exam as a table that scrolls sideways. onCreate reads the FID
 * and PName extras, shows a loading dialog and posts message 0. The handler then runs getData on a
 * new thread. getData fetches the records, parses them into per-row strings and per-row question
 * models, and swaps both into the fields under the activity's lock. It then posts message 1 so
 * setXlistAdapter builds the rows on the main thread. Column widths in fieldLength grow with the
 * longest value seen and size the header, and the sync button repeats the same load.
 */
package com.smart.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.smart.adapter.RecordPaperAdapter;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.datamodel.ExamQuestionModel;
import com.smart.datamodel.OptionModel;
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

/**
 * 答卷记录查看
 */
public class RecordPaperListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	
	@ViewInject(R.id.xlistviewVali)
	private XListView xlistviewVali;
	
	@ViewInject(R.id.textView1)
	private TextView textView1;
	
	@ViewInject(R.id.textView2)
	private TextView textView2;
	
	@ViewInject(R.id.textView3)
	private TextView textView3;
	
	@ViewInject(R.id.textViewCheckIn)
	private TextView textViewCheckIn;
	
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

	@ViewInject(R.id.tv_Title)
	private TextView tv_Title;
	
	@ViewInject(R.id.btn_Close)
	private Button btn_Close; 
	
	@ViewInject(R.id.head)
	private RelativeLayout mHead;
	
	@ViewInject(R.id.btnSync)
	private Button btnSync;  //同步按钮
	
	/**
	 * Twelve strings per record, indexed as getData fills them; replaced as a whole array under
	 * the activity's lock, never edited in place.
	 */
	private String[][] listsStrings;//返回数据的数组
	/**
	 * The sync button replaces this reference, so message 3 cancels whichever loading dialog was
	 * created last.
	 */
	private Dialog dialog;
	/**
	 * Written on the worker thread just before message 6 is posted; the handler reads it when that
	 * message runs.
	 */
	private String messageString;
	private RecordPaperAdapter recordPaperAdapter;
	private List<Map<String, Object>> resListMaps;
	/**
	 * Record ID from the intent; used for the fetch and copied into every row map.
	 */
	private String FID = "";
	private ToggleButton toggle_AutoPlay;
	/**
	 * Indexed like listsStrings, and setXlistAdapter reads both together, so getData swaps them as
	 * a pair.
	 */
	private ExamQuestionModel[][] rowModels;// 每行学生的答题
	
	/**
	 * Width in characters for the seven displayed columns, starting at these minimums;
	 * setXlistAdapter only ever raises entries, and because the array belongs to the activity,
	 * widths carry over from one sync to the next.
	 */
	private int[] fieldLength = {4,4,6,4,6,5,6};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 写布局
		setContentView(R.layout.activity_record_paper_list);
		GlobalApplication.getInstance().addActivity(this);// 添加activity
		toggle_AutoPlay = (ToggleButton) findViewById(R.id.toggle_AutoPlay);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));// 全局异常捕获
		ViewUtils.inject(this);// 注入this
		FID = getIntent().getStringExtra("FID");
		String pname = getIntent().getStringExtra("PName");
		tv_Title.setText(pname);
		// Alpha 0 makes this header cell's background fully transparent.
		textViewCheckIn.getBackground().setAlpha(0);
		xlistviewVali.setPullLoadEnable(false);//取消底部加载
		xlistviewVali.setPullRefreshEnable(false);//取消刷新
		xlistviewVali.setXListViewListener(this);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Global.C_ListTitleColor);
		// Both the header and the list hand their touches to the header's horizontal scroll view.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		xlistviewVali.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		dialog = Base.createLoadingDialog(this, getString(R.string.loadingPage));// 显示进度条
		dialog.setCancelable(true);
		dialog.show();
		// Message 0 starts the first load on a worker thread.
		handler.sendEmptyMessage(0);
		
		// 返回按钮
		btn_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//点击同步
		btnSync.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				dialog = Base.createLoadingDialog(RecordPaperListActivity.this, getString(R.string.loadingPage));// 显示进度条
				dialog.setCancelable(true);
				dialog.show();
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Built on the main thread with the default constructor, so every message runs there; worker
	 * code posts codes instead of touching views: 0 starts a load thread, 1 binds rows, 2 shows a
	 * message dialog, 3 closes the loading dialog, 5 stops the list's refresh indicators, 6 toasts
	 * messageString.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
            case 0:
                new Thread(){
                    public void run() {
                        getData();
                    }
                }.start();
                break;
            case 1:
            	// Takes the same lock getData holds for its swap, so the array bound here is
            	// always a fully filled one.
            	synchronized (RecordPaperListActivity.this) {
            		setXlistAdapter(listsStrings);
            	}
            	break;
            case 2:
            	Base.ShowMessage(RecordPaperListActivity.this, "", messageString);
            	break;
            case 3:
            	dialog.cancel();
            	break;
            case 5:
            	onLoad();
            	break;
            case 6:
            	Toast.makeText(RecordPaperListActivity.this, messageString, Toast.LENGTH_LONG).show();
            	break;
            }
            
        };
    };
    
    
    /**
     * 填充listView
     */
	private void setXlistAdapter(String[][] models) {
		
		// A new list each time, so a sync rebuilds every row instead of appending to the old ones.
		resListMaps = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < models.length; i++) {
			Map<String, Object> resMap = new HashMap<String, Object>();
			// Column 3 is the student ID; each column's length raises its fieldLength entry only
			// when longer, so an 11-character ID lifts fieldLength[0] from 4 to 11, and a later
			// shorter ID leaves it at 11.
			String tv1 = models[i][3];
			if(tv1.length()>fieldLength[0]){
				fieldLength[0] = tv1.length();
			}
			resMap.put("tv_Title1", tv1);
			
			String tv2 = models[i][10];
			if(tv2.length()>fieldLength[1]){
				fieldLength[1] = tv2.length();
			}
			resMap.put("tv_Title2", tv2);
			
			String tv3 = models[i][9];
			if(tv3.length()>fieldLength[2]){
				fieldLength[2] = tv3.length();
			}
			resMap.put("tv_Title3", tv3);
			
			String tv4 = models[i][7];
			// In this column and in column 7, the width becomes half the length. A 16-character
			// post time therefore sets fieldLength[3] to 8. Only a larger half replaces it, so the
			// width never shrinks.
			if(tv4.length()/2>fieldLength[3]){
				fieldLength[3] = tv4.length()/2;
			}
			resMap.put("tv_Title4", tv4);
			
			String tv5 = models[i][8];
			if(tv5.length()>fieldLength[4]){
				fieldLength[4] = tv5.length();
			}
			resMap.put("tv_Title5", tv5);
			
			String tv6 = models[i][11];
			if(tv6.length()>fieldLength[5]){
				fieldLength[5] = tv6.length();
			}
			resMap.put("tv_Title6", tv6);
			
			String tv7 = models[i][4];
			if(tv7.length()/2>fieldLength[6]){
				fieldLength[6] = tv7.length()/2;
			}
			resMap.put("tv_Title7", tv7);
			
			// These keys are not in the from/to arrays below; they ride along in the row map for
			// the adapter.
			resMap.put("starttime", models[i][5]);
			resMap.put("endtime", models[i][6]);
			resMap.put("papername", models[i][2]);	
			resMap.put("fid", FID);
			// rowModels[i] matches models[i] because getData filled both with the same index.
			resMap.put("models", rowModels[i]);
			resListMaps.add(resMap);
		}
		// Runs after the loop so the header uses the final widths from all rows.
		setTitleWidth();
		// The same fieldLength array and header view are handed to the adapter along with the row
		// maps.
		recordPaperAdapter = new RecordPaperAdapter(RecordPaperListActivity.this,
				resListMaps, R.layout.list_title_paper_detail, new String[]{ "tv_Title1",
						"tv_Title2", "tv_Title3", "tv_Title4", "tv_Title5", "tv_Title6","tv_Title7","tv_Title8"}, 
						new int[]{ R.id.textView1, R.id.textView2,R.id.textView3,R.id.textView4, R.id.textView5,R.id.textView6, R.id.textView7, R.id.textView8 }, 
						RecordPaperListActivity.this, fieldLength, mHead);
		xlistviewVali.setAdapter(recordPaperAdapter);
		// Stops the refresh indicators and stamps the refresh time once the rows are bound.
		onLoad();
	}
	/**
	 * Header widths in pixels: textView1 and the check-in cell are fixed, view1 is a 2-pixel
	 * divider, and textView2 to textView8 take fieldLength[0] to [6] times 42; for example,
	 * fieldLength[3] of 8 from a 16-character post time makes textView5 336 pixels wide.
	 */
	void setTitleWidth() {
		textView1.setWidth(84);
		textViewCheckIn.setWidth(210);
		view1.setLayoutParams(new LinearLayout.LayoutParams(2, 60));
		textView2.setLayoutParams(new LinearLayout.LayoutParams(fieldLength[0]*42, 60));
		textView3.setWidth(fieldLength[1]*42);
		textView4.setWidth(fieldLength[2]*42);
		textView5.setWidth(fieldLength[3]*42);
		textView6.setWidth(fieldLength[4]*42);
		textView7.setWidth(fieldLength[5]*42);
		textView8.setWidth(fieldLength[6]*42);
	}
	private void onLoad() {
		xlistviewVali.stopRefresh();
		xlistviewVali.stopLoadMore();
		xlistviewVali.setRefreshTime(getString(R.string.just));
	}
	/**
	 * Runs on a worker thread. It fetches by FID, parses into locals and reports only through the
	 * handler; each path that returns normally posts message 3 last, so the loading dialog closes
	 * after any toast.
	 */
	private void getData(){
		// Cleared first; after the loop it holds the questions of the last parsed record, and it
		// stays null when there are no records.
		Global.models = null;
		String resultString = "";	
		
		resultString = CoreData.getinstance().getExamFromRecordID(FID);  //获取数据
		
		// A null reply takes the network-error branch at the end.
		if(resultString!=null){
			try {
				JSONObject jsOut = new JSONObject(resultString);
				// Any resultCode other than "1" means no records: it toasts NoPaperTip and, unlike
				// the error paths, does not post message 5.
				if (jsOut.getString("resultCode").equals("1"))//获取到数据
				{
					// The row count comes from resultData. The 12 slots per row are filled from
					// indexes 0 through 11.
					// Filled in locals and handed over whole below, so a second load running at the
					// same time never leaves the list reading half-filled rows.
					String[][] listsStrings =  new String[new JSONArray(jsOut.getString("resultData")).length()][12];  
					JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));
					ExamQuestionModel[][] rowModels = new ExamQuestionModel[listsStrings.length][];
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						listsStrings[i][0] = jsonObject.getString("FID"); 
						listsStrings[i][1] = jsonObject.getString("FPaperID");  
						listsStrings[i][2] = jsonObject.getString("FPaperName"); 
						listsStrings[i][3] = jsonObject.getString("FStudentID");  		//学生ID
						listsStrings[i][4] = jsonObject.getString("FRecordID");
					    listsStrings[i][5] = jsonObject.getString("FStartTimeExt");
					    listsStrings[i][6] = jsonObject.getString("FEndTimeExt");
					    listsStrings[i][7] = jsonObject.getString("FPostTimeExt");
					    listsStrings[i][8] = jsonObject.getString("FTime");
					    listsStrings[i][9] = jsonObject.getString("FTotalScore");   	//总分
					    listsStrings[i][10] = jsonObject.getString("FStudentScore"); 		//得分
					    // Only the exact text true maps to the haveYou label; any other value gets
					    // withoutYou.
					    String s = jsonObject.getString("FIsPost");
					    if (s == null && s.equals("")){
					    	s = getString(R.string.withoutYou);
						}else if (s.equals("true")){
							s = getString(R.string.haveYou);
						}else {
							s = getString(R.string.withoutYou);
						}
					    listsStrings[i][11] = s;
					
					    // QuestionData, and each question's OptionsData, are JSON arrays held as
					    // strings, so they are parsed again from getString.
					    JSONArray array = new JSONArray(jsonObject.getString("QuestionData"));
					    // Each record's questions are kept for its row; the adapter hands the
					    // clicked row's set to Global.models.
					    Global.models  = new ExamQuestionModel[array.length()];
					    for(int j = 0; j<array.length(); j++){
					    	JSONObject json = array.getJSONObject(j);
					    	ExamQuestionModel model = new ExamQuestionModel();
					    	model.setFQuestionID(json.getString("FQuestionID"));
					    	model.setFSubject(json.getString("FSubject"));
					    	model.setFType(json.getString("FType"));
					    	model.setFScore(json.getString("FScore"));
					    	model.setFAnswer(json.getString("FAnswer"));
					    	model.setFStudentAnswer(json.getString("FStudentAnswer"));
					    	model.setFStudentScore(json.getString("FStudentScore"));
					    	model.setFQsID(json.getString("FQsID"));
					    	
					    	JSONArray arrayOption = new JSONArray(json.getString("OptionsData"));
					    	OptionModel[] models2 = new OptionModel[arrayOption.length()];
					    	for(int k = 0; k<arrayOption.length(); k++){
					    		OptionModel oModels = new OptionModel();
					    		JSONObject json2 = arrayOption.getJSONObject(k);
					    		oModels.setFOption(json2.getString("FOption"));
					    		oModels.setFTag(json2.getString("FTag"));//选项名称
					    		models2[k] = oModels;
					    	}
					    	model.setModels(models2);
					    	
					    	Global.models[j] = model;
					    }
					    rowModels[i] = Global.models;
					}	
					synchronized (this) {
						this.listsStrings = listsStrings;
						this.rowModels = rowModels;
					}
					// Posted after the swap, so the main thread binds the new arrays.
					handler.sendEmptyMessage(1);
				}
				else
				{
					messageString = getString(R.string.NoPaperTip);
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				// A parse error drops all partly filled rows because the fields have not been
				// replaced yet, so the table on screen keeps its previous contents.
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
				handler.sendEmptyMessage(5);
			}	
		}else{
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(5);
		}
		handler.sendEmptyMessage(3);
	}
	
	/**
	 * Feeds each touch on the header or list to the header's HorizontalScrollView, then returns
	 * false so the touched view still handles the event itself.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 当在列头 和 listView控件上touch时，将这个touch的事件分发给 ScrollView
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);

			return false;
		}

	}

	/**
	 * Left empty because onCreate switches off both pull-to-refresh and load-more.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
}

/*
 * Lists exam papers fetched from the server and lets the user start an exam on one row or on all
 * ticked rows. Network calls run on short-lived worker threads. They report back by setting
 * messageString or listsStrings and posting numbered messages to the handler, whose cases update
 * the views on the thread that created it. Starting an exam is a chain: a start button sends 4,
 * getIsExam checks for a running exam and sends 8, the name dialog from textDraw sends 7, and
 * startExamP starts the exam. Each step that shows a loading dialog ends with message 3, which
 * cancels it.
 */
package com.smart.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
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

public class PaperListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listViewPaper;
	/**
	 * One map per paper with "title" and "time" keys, in listsStrings order, backing the adapter.
	 */
	private List<Map<String, Object>> listContacters;
	/**
	 * Written by a worker thread just before it sends 2 or 6, so the handler shows the latest
	 * text.
	 */
	private String messageString;
	/**
	 * Replaced each time a loading dialog is shown; message 3 cancels only the one currently held
	 * here.
	 */
	private Dialog dialog;
	/**
	 * One row per paper holding id, name and time in columns 0 to 2; null until a load succeeds.
	 */
	private String[][] listsStrings;
	private Adapter_PaperList paperListAdapter;
	private Button btn_Start,btn_Close;
	private LinearLayout ll_PadTip;
	
	/**
	 * Message codes: 0 loads the list, 1 builds the adapter, 2 shows a message box, 3 cancels the
	 * loading dialog, 4 checks for a running exam, 5 picks between the empty tip and the list, 6
	 * toasts messageString, 7 starts the exam, 8 opens the name dialog.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// getPaperList has already queued its own 1 and 3 on success, so 5 and 3 arrive
				// after them; when rows exist, case 5 sends 1 again and initList replaces the
				// adapter.
				new Thread(){
					@Override
					public void run() {
						getPaperList();
						handler.sendEmptyMessage(5);
						handler.sendEmptyMessage(3);
					}
				}.start();
				break;
			case 1:
				initList();
				break;
			case 2:
				Base.ShowMessage(PaperListActivity.this, "",messageString);
				break;
			case 3:
				dialog.cancel();
				break;
			case 4:
				new Thread(){
					@Override
					public void run() {
						getIsExam();
					}
				}.start();
				break;
			case 5:
				// A null array, for example after a failed load, counts as empty and shows the
				// ll_PadTip notice instead of Start and the list.
				if(listsStrings==null || listsStrings.length==0){
					ll_PadTip.setVisibility(View.VISIBLE);
					btn_Start.setVisibility(View.GONE);
					listViewPaper.setVisibility(View.GONE);
				}else{
					ll_PadTip.setVisibility(View.GONE);
					btn_Start.setVisibility(View.VISIBLE);
					listViewPaper.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(1);
				}
				break;
			case 6:
				Toast.makeText(PaperListActivity.this, messageString, Toast.LENGTH_LONG).show();
				break;
			case 7:
				new Thread(){
					@Override
					public void run() {
						startExamP();
					}
				}.start();
				break;
			case 8:
				// TempIndex is the row whose start button was pressed last, or the first ticked row
				// for the top Start, whose ticked ids getDoObject joined into sBuilder. Column 0 is
				// the paper id and column 1 its name.
				idString=sBuilder!=null?sBuilder.toString():listsStrings[TempIndex][0];
				nameString=listsStrings[TempIndex][1];
				textDraw();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		setContentView(R.layout.activity_paper_list);
		
		GlobalApplication.getInstance().addActivity(this);
		// Sets the process-wide default, so it also covers the worker threads started below.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		
		listViewPaper=(XListView) findViewById(R.id.listViewPaper);
		btn_Start=(Button) findViewById(R.id.btn_Start);
		btn_Close=(Button) findViewById(R.id.btn_Close);
		ll_PadTip=(LinearLayout) findViewById(R.id.ll_PadTip);
		
		// Both pull actions are off, which is why onRefresh and onLoadMore have nothing to do.
		listViewPaper.setPullLoadEnable(false);
		listViewPaper.setPullRefreshEnable(false);
		listViewPaper.setXListViewListener(this);
		// Stays up until message 3 arrives at the end of the load.
		dialog = Base.createLoadingDialog(PaperListActivity.this, getString(R.string.loadingPage));//LoadingPage
		dialog.setCancelable(true);
		dialog.show();
		
		handler.sendEmptyMessage(0);
		btn_Event();
	}
	
	private void btn_Event(){
		btn_Close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btn_Start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A false result has already shown a toast, so no dialog opens.
				if(getDoObject()){
					dialog = Base.createLoadingDialog(PaperListActivity.this, getString(R.string.DoingPleaseWait));
					dialog.setCancelable(true);
					dialog.show();
					
					handler.sendEmptyMessage(4);
				}
			}
		});
	}
	
	/**
	 * Returns false with a toast when no row is ticked. Otherwise it rebuilds sBuilder as the
	 * comma-joined ids of ticked rows in list order and sets TempIndex to the first ticked row;
	 * ticks on rows 1 and 3 with ids 7 and 9 give "7,9" and TempIndex 1. With no adapter yet it
	 * returns true and leaves sBuilder and TempIndex unchanged.
	 */
	private boolean getDoObject() {
		if(paperListAdapter!=null){
			if(paperListAdapter.getCheckedCount()==0){
				Toast.makeText(PaperListActivity.this, getString(R.string.chooseObj), Toast.LENGTH_LONG).show();
				return false;
			}else{
				sBuilder=new StringBuilder("");
				for(int i=0;i<listsStrings.length;i++){
					if(paperListAdapter.getIsChecked(i)){
						// An empty builder marks the first ticked row, which gets no leading
						// comma.
						if(sBuilder.toString().equals("")){
							TempIndex=i;
							sBuilder.append(listsStrings[i][0]);
						}else{
							sBuilder.append(","+listsStrings[i][0]);
						}
					}
				}
			}
		}
		return true;
		
	}

	/**
	 * Runs on a worker thread from message 7, with idString set by case 8 and nameString by the
	 * name dialog. Every outcome toasts through 6 and then closes the loading dialog with 3.
	 */
	private void startExamP() {
		String resultString =CoreData.getinstance().StartExam(idString, nameString);
		if (resultString != null) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				if (jsOut.getString("resultCode").equals("1")) {
					// Set only once the server has started the exam.
					eGlobal.G_IsExam=true;
					messageString =getString(R.string.DoSuccess);
					handler.sendEmptyMessage(6);
				} else {
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
		
	}

	/**
	 * A resultCode of 1 with a nonzero resultTotal means an exam is running, so it toasts the
	 * examing text and stops. Any other parsed answer goes on to message 8. Message 3 follows in
	 * every branch and is queued after 8, so the name dialog opens before the loading dialog
	 * closes.
	 */
	private void getIsExam() {
		String resultString =CoreData.getinstance().getIsExaming();
		if (resultString != null) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String resultCodeString=jsOut.getString("resultCode");
				String resultTotalString=jsOut.getString("resultTotal");
				if (resultCodeString.equals("1")&&Integer.valueOf(resultTotalString)!=0) {
					messageString =getString(R.string.examing);
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(8);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
	}

	/**
	 * On success, fills listsStrings with one row per resultData element, holding FID, FName and
	 * FTime, and sends 1. A resultCode other than 1 or a resultTotal of 0 toasts NoPaperTip
	 * through 6 and leaves listsStrings as it was.
	 */
	private void getPaperList() {
		String resultString =CoreData.getinstance().getPaperList();
		if (resultString != null) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String resultCodeString=jsOut.getString("resultCode");
				String resultTotalString=jsOut.getString("resultTotal");
				if (resultCodeString.equals("1")&&Integer.valueOf(resultTotalString)!=0) {
					// The row count comes from the resultData length; the three columns match the
					// indexes read elsewhere.
					listsStrings = new String[new JSONArray(jsOut.getString("resultData")).length()][3];
					JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						listsStrings[i][0] = jsonObject.getString("FID");
						listsStrings[i][1] = jsonObject.getString("FName");
						listsStrings[i][2] = jsonObject.getString("FTime");
					}

					handler.sendEmptyMessage(1);
				} else {
					if(resultTotalString.equals("0")){
						messageString = getString(R.string.NoPaperTip);
						handler.sendEmptyMessage(6);
					}else{
						messageString = getString(R.string.NoPaperTip);
						handler.sendEmptyMessage(6);
					}
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
	}

	/**
	 * Keeps listsStrings order, so adapter position i is row i. A new adapter also starts every
	 * row unticked.
	 */
	private void initList() {
		listContacters = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listsStrings.length; i++) {
			Map<String, Object> resMap = new HashMap<String, Object>();
			resMap.put("title", listsStrings[i][1]);
			resMap.put("time", listsStrings[i][2]);
			listContacters.add(resMap);
		}
		paperListAdapter = new Adapter_PaperList(PaperListActivity.this, listContacters,
				R.layout.pp_listitem, new String[] { "title" },
				new int[] { R.id.ItemTitle},PaperListActivity.this);
		listViewPaper.setAdapter(paperListAdapter);
		
		listViewPaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Intent intent=new Intent(PaperListActivity.this,PaperListDetailActivity.class);
						// The click position is one above the data index, so position 1 reads row
						// 0.
						intent.putExtra("id", listsStrings[position-1][0]);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Keeps one tick state per row in listCheckStatus, parallel to mData, so ticks survive view
	 * recycling; the activity reads it through getCheckedCount and getIsChecked.
	 */
	class Adapter_PaperList extends SimpleAdapter {
		private int count;
		private List<? extends Map<String, ?>> mData;
		private int mResource;
		private List<Boolean> listCheckStatus;
		private LayoutInflater mInflater;
		Activity activity;

		public Adapter_PaperList(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to, Activity activity) {
			super(context, data, resource, from, to);
			mData = data;
			mResource = resource;
			this.activity = activity;
			// One false per data row, so tick indexes line up with mData and listsStrings.
			listCheckStatus = new ArrayList<Boolean>(mData.size());
			for (int i = 0; i < mData.size(); i++) {
				listCheckStatus.add(false);
			}
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent, mResource);
		}
		
		public class ViewHolder{
			public TextView itemtitle;
			public CheckBox item_checkbox;
			public Button btn_StartExam;
		}

		/**
		 * Reuses convertView and its ViewHolder from the tag when one is given; otherwise it
		 * inflates pp_listitem and caches its three child views.
		 */
		private View createViewFromResource(int position, View convertView,ViewGroup parent, int resource) {
			ViewHolder holder;
			if (convertView == null) {	
				holder=new ViewHolder();
			  	convertView = mInflater.inflate(R.layout.pp_listitem, null);
			  	holder.itemtitle=(TextView) convertView.findViewById(R.id.ItemTitle);
			  	holder.item_checkbox=(CheckBox) convertView.findViewById(R.id.item_checkbox);
			  	holder.btn_StartExam=(Button) convertView.findViewById(R.id.btn_StartExam);
			  	convertView.setTag(holder);
			}else{
			  	holder=(ViewHolder) convertView.getTag();
			}
			holder.btn_StartExam.setText(activity.getString(R.string.StartExam));
			
			// A paper named "Unit 1" with time "60" shows as "Unit 1(" plus the TimeM text, "60"
			// and ")".
			holder.itemtitle.setText(mData.get(position).get("title").toString()+"("+getString(R.string.TimeM)+mData.get(position).get("time").toString()+")");
			// 记录复用列表项中复选框的选取状态，因为同一时刻显示的列表项只是所有列表项中的一部分，其他列表项可以重复使用getView()产生的视图。
			Boolean checkStatus = listCheckStatus.get(position);
			// The id must be set before setChecked, because a recycled box still carries its
			// previous row's listener, and setChecked may fire it; with the new id that listener
			// writes this row's own stored value back.
			holder.item_checkbox.setId(position);
			holder.item_checkbox.setChecked(checkStatus);
			holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					try {
						// The box id, not a captured position, picks the row to update;
						// notifyDataSetChanged then redraws the rows.
						listCheckStatus.set(buttonView.getId(), isChecked);
						notifyDataSetChanged();// 更新UI
					} catch (Exception e) {
					}
				}
			});
			
			holder.btn_StartExam.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null sBuilder makes case 8 start this row's id alone.
					TempIndex=position;
					sBuilder=null;
					dialog = Base.createLoadingDialog(PaperListActivity.this, getString(R.string.DoingPleaseWait));
					dialog.setCancelable(true);
					dialog.show();
					
					handler.sendEmptyMessage(4);
				}
			});
			
			return convertView;
		}

		/**
		 * Resets every row to unticked; the length follows mData size, and list_count only sets
		 * the initial capacity.
		 */
		public void setcheckList(int list_count) {
			listCheckStatus = new ArrayList<Boolean>(list_count);
			for (int i = 0; i < mData.size(); i++) {
				listCheckStatus.add(false);
			}
		}

		public List<Boolean> getListCheckStatus() {
			return listCheckStatus;
		}

		public void setListCheckStatus(Boolean boo) {
			for (int i = 0; i < mData.size(); i++) {
				listCheckStatus.set(i, boo);
			}
		}

		/**
		 * Flips the tick on row i.
		 */
		public void setListCheck(int i) {
			if (listCheckStatus.get(i)) {
				listCheckStatus.set(i, false);
			} else {
				listCheckStatus.set(i, true);
			}
		}

		/**
		 * Inverts the tick on every row.
		 */
		public void setListBackCheckStatus() {
			for (int i = 0; i < mData.size(); i++) {
				if (listCheckStatus.get(i)) {
					listCheckStatus.set(i, false);
				} else {
					if (!listCheckStatus.get(i)) {
						listCheckStatus.set(i, true);
					}
				}
			}
		}

		/**
		 * Counts ticked rows; getDoObject treats zero as nothing chosen.
		 */
		public int getCheckedCount() {
			count = 0;
			for (int i = 0; i < mData.size(); i++) {
				if (listCheckStatus.get(i)) {
					count++;
				}
			}
			return count;

		}

		public boolean getIsChecked(int id) {
			return listCheckStatus.get(id);
		}
	}

	private LayoutInflater inflater;
	/**
	 * Null means a single-row start from a row button; otherwise it holds the joined ids from
	 * getDoObject.
	 */
	private StringBuilder sBuilder;
	
	private String idString;
	private String nameString;
	private Button dialog_Cancel;
	private Button dialog_Sure;
	private EditText dialog_content;
	
	private SeekBar textSizeSeek;
	private Dialog sent_dialog;
	private View sent_view;
	// 字体选中控件
	private CheckBox toggleButtonBlod;
	private CheckBox toggleButtonUnderline;
	private CheckBox toggleButtonDeleteLine;
	private TextView textViewGOne;
	private TextView textViewPenSizeValue;
	/**
	 * Row used for the default name in case 8; starts at 0.
	 */
	private int TempIndex=0;
	
	/**
	 * Builds a fresh dialog from the phones_dialog layout on each call, hides its style and size
	 * controls, shows textViewGOne and fills the field with nameString.
	 */
	private void textDraw() {
		
		inflater = LayoutInflater.from(this);
		sent_view = inflater.inflate(R.layout.phones_dialog, null);
		sent_dialog = new Dialog(this,R.style.myDialogTheme);
		sent_dialog.setContentView(sent_view);
		
		sent_dialog.setCancelable(true);
		sent_dialog.setCanceledOnTouchOutside(true);
		dialog_content = (EditText) sent_view.findViewById(R.id.dialog_content);
		textSizeSeek = (SeekBar) sent_view.findViewById(R.id.textSizeSeek);
		textViewGOne = (TextView) sent_view.findViewById(R.id.textViewGOne);
		toggleButtonBlod = (CheckBox) sent_view.findViewById(R.id.toggleButtonBlod);
		toggleButtonUnderline = (CheckBox) sent_view.findViewById(R.id.toggleButtonUnderline);
		toggleButtonDeleteLine = (CheckBox) sent_view.findViewById(R.id.toggleButtonDeleteLine);
		textViewPenSizeValue = (TextView) sent_view.findViewById(R.id.textViewTextSizeValue);
		TextView textViewPenSize = (TextView) sent_view.findViewById(R.id.textViewPenSize);
		TextView dialog_dishname = (TextView) sent_view.findViewById(R.id.dialog_dishname);
		toggleButtonBlod.setVisibility(View.GONE);
		toggleButtonUnderline.setVisibility(View.GONE);
		toggleButtonDeleteLine.setVisibility(View.GONE);
		textViewPenSizeValue.setVisibility(View.GONE);
		textViewPenSizeValue.setVisibility(View.GONE);
		textSizeSeek.setVisibility(View.GONE);
		textViewPenSize.setVisibility(View.GONE);
		textViewGOne.setVisibility(View.VISIBLE);
		dialog_dishname.setText(getString(R.string.Tip));
		dialog_Sure = (Button) sent_view.findViewById(R.id.dialog_Sure);
		dialog_Cancel = (Button) sent_view.findViewById(R.id.dialog_Cancel);
		
		dialog_content.setText(nameString);

		// 取消按钮
		dialog_Cancel.setOnClickListener(new View.OnClickListener() {// 在此写取消按钮的响应事件
					@Override
					public void onClick(View v) {
						// Only clears the field; the dialog stays open until it is cancelled or
						// confirmed.
						dialog_content.setText("");
					}
				});

		// 发表按钮
		dialog_Sure.setOnClickListener(new View.OnClickListener() {// 发表
					@Override
					public void onClick(View v) {
						// Trimmed input must not be empty: "  " toasts inputRecordName and keeps
						// the dialog open. Otherwise the entered text replaces nameString before
						// message 7, so startExamP sends it.
						String s = dialog_content.getText().toString().trim();
						if(s.equals("")){
							Toast.makeText(PaperListActivity.this, getString(R.string.inputRecordName), Toast.LENGTH_LONG).show();
						}else{
							nameString=s;
							dialog = Base.createLoadingDialog(PaperListActivity.this, getString(R.string.DoingPleaseWait));
							dialog.setCancelable(true);
							dialog.show();
							handler.sendEmptyMessage(7);
							sent_dialog.dismiss();
						}
					}
	  
				});

		sent_dialog.show();
	}
}

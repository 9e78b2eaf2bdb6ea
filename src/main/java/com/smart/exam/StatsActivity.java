/*
 * Shows how many results fall into four score bands for the record passed as FID. onCreate shows a
 * loading dialog and posts message 0. A worker thread then first calls postPC when
 * Global.G_OpenSyncPC is set, and then calls getData, so the counts are fetched only after the
 * sync call returns. getData stores the four counts in fields and posts message 1, and the handler
 * puts each band's label in front of its count on the main thread.
 */
package com.smart.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsActivity extends BaseActivity  {

	private String messageString;
	private Dialog dialog;
	@ViewInject(R.id.textView100String)
	private TextView textView100String;
	@ViewInject(R.id.textView6090String)
	private TextView textView6090String;
	@ViewInject(R.id.textView60String)
	private TextView textView60String;
	@ViewInject(R.id.textView90String)
	private TextView textView90String;
	private String FID;
	/**
	 * Written by the worker thread before message 1 is posted, and read by the handler only while
	 * it handles 1.
	 */
	private String m60String;
	private String m100String;
	private String m90String;
	private String m6090String;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		
		GlobalApplication.getInstance().addActivity(this);//添加activity
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));//全局异常捕获
		ViewUtils.inject(this);//注入this
		
		FID = getIntent().getStringExtra("FID");
		Log.e("FID", FID);
		dialog = Base.createLoadingDialog(this, getString(R.string.loadingPage));//显示进度条
		setTitle(getString(R.string.Statistics));
		dialog.setCancelable(true);
		dialog.show();
		handler.sendEmptyMessage(0);
	}
	/**
	 * Main-thread handler: 0 starts the worker, 1 fills the four labels, 2 shows a message dialog,
	 * 3 closes the loading dialog, 6 toasts messageString.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
            case 0:
            	new Thread(){
                    public void run() {
                    	if(Global.G_OpenSyncPC){
                    		postPC();
                    	}
                        getData();
                    }
                }.start();
                break;
            case 1:
            	textView60String.setText(getString(R.string.m_60)+m60String);
            	textView100String.setText(getString(R.string.m_100)+m100String);
            	textView90String.setText(getString(R.string.m_90)+m90String);
            	textView6090String.setText(getString(R.string.m_6090)+m6090String);
            	break;
            case 2:
            	Base.ShowMessage(StatsActivity.this, "", messageString);
            	break;
            case 3:
            	dialog.cancel();
            	break;
            case 6:
            	Toast.makeText(StatsActivity.this, messageString, Toast.LENGTH_LONG).show();
            	break;
            }
            
        };
    };
    /**
     * 同步数据
     */
	private void postPC(){
		// A null reply returns silently, and a resultCode other than "1" or JSON that fails to
		// parse only raises a toast; getData runs afterwards in every one of these cases.
		String resultString = "";
		resultString =  CoreData.getinstance().postPC("StatisticsExamRecord",FID);
		if (resultString == null)
		{
			return;
		}
		try {
			JSONObject js = new JSONObject(resultString);
			if (!js.get("resultCode").equals("1"))
			{
				messageString = getString(R.string.getDataFailed);
				handler.sendEmptyMessage(6);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			messageString = getString(R.string.jsonParseException);
			handler.sendEmptyMessage(6);
		}	
	
	}
	private void getData(){
		String resultString = "";	
		resultString = CoreData.getinstance().getStats(FID);  //获取数据
		if(resultString!=null){
			try {
				JSONObject jsOut = new JSONObject(resultString);
				if (jsOut.getString("resultCode").equals("1"))//获取到数据
				{
					// resultData is itself a JSON object held as a string, so it is parsed a
					// second time.
					JSONObject jsonObj = new JSONObject(jsOut.getString("resultData"));
					// FCount1 to FCount4 feed the 60, 100, 90 and 60–90 labels, in that order.
					m60String = jsonObj.getString("FCount1");
					m100String = jsonObj.getString("FCount2");
					m90String = jsonObj.getString("FCount3");
					m6090String = jsonObj.getString("FCount4");
					handler.sendEmptyMessage(1);
				}	
				else
				{
					// Any resultCode other than "1" is treated as no data.
					messageString = getString(R.string.tipNodata);
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
				handler.sendEmptyMessage(5);
			}	
		}else{
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(5);
		}
		// Posted after either outcome, once any toast has been queued, so the loading dialog
		// closes.
		handler.sendEmptyMessage(3);
	}
}

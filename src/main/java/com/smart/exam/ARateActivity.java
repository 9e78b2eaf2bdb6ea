/*
 * Shows statistics for one exam record and question set: the number who joined, the number correct
 * and the accuracy rate. onCreate reads QSID and RecordID from the intent, shows a cancelable
 * loading dialog and posts message 0. The handler then runs getData on a new thread, which fetches
 * JSON through CoreData and posts 1 to fill the views or 6 to toast an error, then 3 to close the
 * dialog. The strings filled in by the worker thread are read on the main thread when the handler
 * processes those messages.
 */
package com.smart.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ARateActivity extends BaseActivity {

	private String messageString;
	private String QSID;
	private String RecordID;

	private Dialog dialog;

	/**
	 * Message codes: 0 starts the fetch, 1 shows the values, 2 shows messageString in a dialog, 3
	 * closes the loading dialog, and 6 shows messageString as a toast.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The CoreData request runs on a separate thread, so handling 0 does not block the
				// UI thread, and each 0 starts a new fetch.
				new Thread() {
					public void run() {
						getData();
					}
				}.start();
				break;
			case 1:
				setValue();
				break;
			case 2:
				Base.ShowMessage(ARateActivity.this, "", messageString);
				break;
			case 3:
				dialog.cancel();
				break;
			case 6:
				Toast.makeText(ARateActivity.this, messageString,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@ViewInject(R.id.textViewJoinPep)
	private TextView textViewJoinPep;

	@ViewInject(R.id.textViewRightPep)
	private TextView textViewRightPep;

	@ViewInject(R.id.textViewRate)
	private TextView textViewRate;

	private String mJoinPepString;
	private String mRightPepString;
	private String mRateString;
	private String joinPepLabel;
	private String rightPepLabel;
	private String rightRateLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arate);
		GlobalApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		// Replaces the default uncaught-exception handler for every thread in the process, not
		// just this activity.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));

		QSID = getIntent().getStringExtra("QSID");
		RecordID = getIntent().getStringExtra("RecordID");

		dialog = Base.createLoadingDialog(this,
				getString(R.string.loadingPage));
		setTitle(getString(R.string.Statistics));
		dialog.setCancelable(true);
		dialog.show();

		handler.sendEmptyMessage(0);
	}

	void setValue() {

		joinPepLabel = getString(R.string.joinPep);
		rightPepLabel = getString(R.string.rightPep);
		rightRateLabel = getString(R.string.rightRate);

		textViewJoinPep.setText(joinPepLabel + mJoinPepString);
		textViewRightPep.setText(rightPepLabel + mRightPepString);
		float ratePercent = 0;

		try {
			// FAccuracy is treated as a fraction, so "0.5" becomes 50.0 and is shown as "50.0%".
			ratePercent = Float.valueOf(mRateString) * 100;
		} catch (Exception e) {
			// an unparsable rate is shown as 0
		}
		textViewRate.setText(rightRateLabel + ratePercent + "%");
	}

	private void getData() {
		String result = CoreData.getinstance().getARate(RecordID, QSID);
		Log.e("getData", result + "");
		if (result != null) {
			try {
				JSONObject jsOut = new JSONObject(result);
				if (jsOut.getString("resultCode").equals("1")) {
					// resultData holds a JSON array encoded as a string, and only its first
					// element is read.
					JSONObject json = new JSONArray(jsOut
							.getString("resultData")).getJSONObject(0);
					mJoinPepString = json.getString("FCount1");
					mRightPepString = json.getString("FCount2");
					mRateString = json.getString("FAccuracy");
					// An empty accuracy or a JSON null, which getString returns as "null", becomes
					// "0" and is shown as 0.0%.
					if (mRateString == null || mRateString.equals("")
							|| mRateString.equals("null")) {
						mRateString = "0";
					}
					handler.sendEmptyMessage(0x001);
				} else {
					messageString = getString(R.string.tipNodata);
					handler.sendEmptyMessage(0x006);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(0x006);
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(0x006);
		}
		// Posted after the result message, so 1 or 6 is handled before the dialog is cancelled.
		handler.sendEmptyMessage(0x003);
	}
}

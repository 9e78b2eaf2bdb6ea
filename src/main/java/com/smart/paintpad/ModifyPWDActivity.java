/*
 * Changes the password: the button checks the old, new and confirm fields, shows a wait dialog and
 * posts message 0. The handler then runs changePWD on a worker thread. changePWD sends
 * oldpwdString and newpwdString through CoreData, stores the outcome in messageString and posts 1
 * to close the dialog and 2 to show the text, plus 3 beforehand on success to clear the fields.
 * The click handler must set both strings before message 0 starts the thread.
 */
package com.smart.paintpad;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.exception.MyExceptionHanlder;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPWDActivity extends BaseActivity {
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText new_pwd_Twince;
	private Button alter_btn;
	private Button btn_Clear;
	private Dialog dialog;

	/**
	 * Written on the worker thread before message 2 is posted, then read by the UI-thread handler.
	 */
	String messageString = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 修改密码操作
				new Thread() {
					public void run() {
						changePWD();
					};
				}.start();

				break;

			case 1:// 取消等待框
				dialog.cancel();
				break;
			case 2:// 弹出提示信息
				Base.ShowMessage(ModifyPWDActivity.this, "", messageString);
				break;
			case 3:// 清空密码框
				clearPWD();
				break;
			}
		}
	};

	private String oldpwdString;
	private String newpwdString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		GlobalApplication.getInstance().addActivity(this);// 添加本Activity到全局变量当中
		/* 全局异常捕获类，用于捕获全局异常 */
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		setTitle(getString(R.string.modifyPWD));
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd_Twince = (EditText) findViewById(R.id.new_pwd_Twince);
		alter_btn = (Button) findViewById(R.id.btn_Modify);
		btn_Clear = (Button) findViewById(R.id.btn_Clear);

		alter_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oldpwdString = old_pwd.getText().toString().trim();
				newpwdString = new_pwd.getText().toString().trim();
				String twinceString = new_pwd_Twince.getText().toString()
						.trim();
				// Checks run in order: old, new, confirm, then match. The first empty field gets
				// both a toast and an inline error.
				if (oldpwdString.equals("")) {
					Toast.makeText(ModifyPWDActivity.this,
							getString(R.string.oldPWDNotNUll),
							Toast.LENGTH_LONG).show();
					old_pwd.setError(getString(R.string.oldPWDNotNUll));
				} else if (newpwdString.equals("")) {
					Toast.makeText(ModifyPWDActivity.this,
							getString(R.string.newPwdNotNUll),
							Toast.LENGTH_LONG).show();
					new_pwd.setError(getString(R.string.newPwdNotNUll));
				} else if (twinceString.equals("")) {
					Toast.makeText(ModifyPWDActivity.this,
							getString(R.string.comfirePWDNotNull),
							Toast.LENGTH_LONG).show();
					new_pwd_Twince
							.setError(getString(R.string.comfirePWDNotNull));
				} else if (!twinceString.equals(newpwdString)) {
					Toast.makeText(ModifyPWDActivity.this,
							getString(R.string.twoPWDOneMore),
							Toast.LENGTH_LONG).show();
				} else {
					dialog = Base.createLoadingDialog(ModifyPWDActivity.this,
							getString(R.string.DoingPleaseWait));
					dialog.setCancelable(true);
					dialog.show();
					handler.sendEmptyMessage(0);
				}
			}
		});

		btn_Clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearPWD();
			}

		});

	}

	void clearPWD() {
		old_pwd.setText("");
		new_pwd.setText("");
		new_pwd_Twince.setText("");
	}

	private void changePWD() {
		try {
			String resultStrings = CoreData.getinstance().changePWD(
					oldpwdString, newpwdString);
			if (resultStrings != null) {
				JSONObject jsOut = new JSONObject(resultStrings);
				// On a result code other than "1", the server's own resultMsg is shown.
				if (jsOut.getString("resultCode").equals("1")) {
					messageString = getString(R.string.PWDModifySuccess);
					// Posted before 1 and 2, so the fields are cleared before the success message
					// appears.
					handler.sendEmptyMessage(3);
				} else {
					messageString = jsOut.getString("resultMsg");
				}
			} else {
				// A null reply is treated as a network failure.
				messageString = getString(R.string.netExceptCheck);
			}
		} catch (JSONException e) {
			messageString = getString(R.string.jsonParseException);
		}
		// Every path reaches these two lines, so the dialog always closes and then a message is
		// shown.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}
}

/*
 * Runs the login screen: it restores the saved host, user, password, offline and language settings
 * from Global.sp, slides the widgets in, and checks the inputs when the login button is pressed.
 * The server log-in runs on a worker thread, which reports back through handler codes: 0 starts
 * the thread, 1 opens Main and finishes, 2 shows messageString, 3 closes the wait dialog, 4 starts
 * eService and 5 opens ModifyPWDActivity. Validate must run before Login, because it fills userID,
 * PWD and ip_add. The click handlers set isRemember, isOffline and isModify, and Login reads them.
 * Switching language saves the flag, applies the locale and relaunches this activity.
 */
package com.smart.paintpad;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.dataconnect.eService;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paint.mycontrol.ToggleListener;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private ImageView imageViewLoginTitle;
	private Button btnlogin;
	private Button btnModify;
	private EditText txt_login_user;
	private EditText txt_login_pwd;
	private CheckBox checkBoxRemerberPWD;
	private CheckBox checkBoxOffLine;
	/**
	 * Static, so it is shared across instances; onCreate loads it from the "l" preference and
	 * setCheckLanguageChange flips it.
	 */
	public static boolean isChinese = true;
	/**
	 * Locale codes: index 0 gives English and index 1 gives Chinese, as setCheckLanguageChange
	 * picks them.
	 */
	public String[] langes = new String[] { "en", "zh" };
	private TextView textViewLandSwitch;

	private ToggleButton toggle_AutoPlay;
	private ImageButton toggleButton_AutoPlay;
	private Dialog dialog;
	private TranslateAnimation myAnimation_Top;
	private TranslateAnimation myAnimation_Bottom;
	private TranslateAnimation myAnimation_Left;
	private LinearLayout llUser;
	private LinearLayout llPWD;
	private LinearLayout llCheck;
	private String userID;
	private String PWD;
	private EditText txt_login_HostAddress;
	private String ip_add;
	/**
	 * Login writes this on the worker thread just before it posts message 2, which shows it on the
	 * UI thread.
	 */
	private String messageString;

	private LinearLayout llHostAddress;

	/**
	 * The handler is created with no Looper argument while the activity is being built, so it
	 * binds to the UI thread. Any code sent from the worker thread is therefore handled there, in
	 * the order it was sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 登录操作
				new Thread() {
					public void run() {
						// eGlobal.offLine is read when the thread runs. In offline mode Login is
						// never called, so no server check happens and no credentials are saved.
						if (eGlobal.offLine) {// 离线状态登录
							handler.sendEmptyMessage(1);
							handler.sendEmptyMessage(3);
						} else {
							Login();// 在线登录
						}

					};
				}.start();

				break;

			case 1:// 登录操作成功，页面跳转
				Intent intent = new Intent(LoginActivity.this, Main.class);
				startActivity(intent);
				// Finishing after starting Main takes the login screen off the back stack.
				finish();
				break;
			case 2:// 登录操作失败，弹出失败信息.
				Base.ShowMessage(LoginActivity.this, "", messageString);
				break;
			case 3:// 取消等待框
				// The dialog is created by a click handler before any code that ends in 3 is sent.
				dialog.cancel();
				break;
			case 4:// 启动服务
				Intent intent_eService = new Intent(LoginActivity.this,
						eService.class);
				startService(intent_eService);
				break;
			case 5:// 登录成功后修改密码
				startActivity(new Intent(LoginActivity.this, ModifyPWDActivity.class));
				break;
			}
		}
	};
	/**
	 * Both flags are captured from the check boxes at click time, so Login, running later on the
	 * worker thread, saves what the user chose.
	 */
	private boolean isRemember = false;
	private boolean isOffline = false;
	// Set by the password button: a successful log-in then opens ModifyPWDActivity, not Main.
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		GlobalApplication.getInstance().addActivity(this);// 添加本Activity到全局变量当中
		/* 全局异常捕获类，用于捕获全局异常 */
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));

		/* 初始化button */
		textViewLandSwitch = (TextView) findViewById(R.id.textViewLandSwitch);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnModify = (Button) findViewById(R.id.btnModify);
		toggle_AutoPlay = (ToggleButton) findViewById(R.id.toggle_AutoPlay);
		toggleButton_AutoPlay = (ImageButton) findViewById(R.id.toggleButton_AutoPlay);

		txt_login_user = (EditText) findViewById(R.id.txt_login_user);
		txt_login_pwd = (EditText) findViewById(R.id.txt_login_pwd);
		checkBoxOffLine = (CheckBox) findViewById(R.id.checkBoxOffLine);
		checkBoxRemerberPWD = (CheckBox) findViewById(R.id.checkBoxRemerberPWD);
		txt_login_HostAddress = (EditText) findViewById(R.id.txt_login_HostAddress);

		toggle_AutoPlay.setVisibility(View.GONE);// 隐藏中英文切换按钮
		toggleButton_AutoPlay.setVisibility(View.GONE);

		// With no saved "ip", the field falls back to the current eGlobal.HostAddress. An empty
		// saved "pwd" is read below as "password not remembered".
		String ip = Global.sp.getString("ip", eGlobal.HostAddress);
		String user = Global.sp.getString("user", "");
		String pwd = Global.sp.getString("pwd", "");
		isChinese = Global.sp.getBoolean("l", true);
		boolean offline = Global.sp.getBoolean("offline", false);
		if (isChinese) {
			textViewLandSwitch.setText("英文版");
			toggle_AutoPlay.setTextOn("zh");
			toggle_AutoPlay.setTextOff("en");
		} else {
			textViewLandSwitch.setText("Chinese");
			toggle_AutoPlay.setTextOn("中文");
			toggle_AutoPlay.setTextOff("英文");
		}
		// eGlobal.offLine is set directly here because the check box listener is attached later in
		// onCreate, so this setChecked call does not reach it.
		if (offline) {
			checkBoxOffLine.setChecked(true);
			eGlobal.offLine = true;
		} else {
			checkBoxOffLine.setChecked(false);
			eGlobal.offLine = false;
		}
		txt_login_HostAddress.setText(ip);
		txt_login_user.setText(user);
		txt_login_pwd.setText(pwd);
		if (pwd.equals("")) {
			checkBoxRemerberPWD.setChecked(false);
		} else {
			checkBoxRemerberPWD.setChecked(true);
		}
		llUser = (LinearLayout) findViewById(R.id.llUser);
		llPWD = (LinearLayout) findViewById(R.id.llPWD);
		llHostAddress = (LinearLayout) findViewById(R.id.llHostAddress);
		llCheck = (LinearLayout) findViewById(R.id.llCheck);
		imageViewLoginTitle = (ImageView) findViewById(R.id.imageViewLoginTitle);

		// 获取屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidthPixels = dm.widthPixels;        // 屏幕宽（像素）
		int screenHeightPixels = dm.heightPixels;        // 屏幕高（像素）
		// Each view starts one screen height above its place and slides down to its layout
		// position.
		myAnimation_Top = new TranslateAnimation(0, 0, -screenHeightPixels, 0);
		myAnimation_Top.setDuration(1200);
		myAnimation_Bottom = new TranslateAnimation(0, 0, screenHeightPixels, 0);
		myAnimation_Bottom.setDuration(800);
		imageViewLoginTitle.setAnimation(myAnimation_Top);
		btnlogin.setAnimation(myAnimation_Bottom);
		// btnlogin and btnModify hold this same animation object, so both run with the last
		// duration set, 1000 ms.
		myAnimation_Bottom.setDuration(1000);
		btnModify.setAnimation(myAnimation_Bottom);

		// Each row starts one screen width to the left and slides right into place.
		myAnimation_Left = new TranslateAnimation(-screenWidthPixels, 0, 0, 0);
		myAnimation_Left.setDuration(800);
		llUser.setAnimation(myAnimation_Left);
		llPWD.setAnimation(myAnimation_Left);
		llCheck.setAnimation(myAnimation_Left);
		llHostAddress.setAnimation(myAnimation_Left);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggleButton_AutoPlay
				.getLayoutParams();
		toggle_AutoPlay.setChecked(isChinese);
		// In Chinese mode the thumb image is aligned to the right side and the toggle text is
		// right-aligned; the else branch mirrors this to the left.
		if (isChinese) {// 中文
			params.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.toggleButton_AutoPlay);
			toggleButton_AutoPlay.setLayoutParams(params);
			toggleButton_AutoPlay
					.setImageResource(R.drawable.progress_thumb_selector);
			toggle_AutoPlay.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_AutoPlay);
			params.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
			toggleButton_AutoPlay.setLayoutParams(params);
			toggleButton_AutoPlay
					.setImageResource(R.drawable.progress_thumb_off_selector);
			toggle_AutoPlay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		toggle_AutoPlay.setOnCheckedChangeListener(new ToggleListener(LoginActivity.this,
				toggle_AutoPlay, toggleButton_AutoPlay));

		// 登录
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isModify = false;
				// Offline log-in skips Validate: it only saves the offline flag and sends 0, whose
				// thread goes straight to messages 1 and 3.
				if (eGlobal.offLine) {
					if (checkBoxRemerberPWD.isChecked()) {
						isRemember = true;
					} else {
						isRemember = false;
					}
					if (checkBoxOffLine.isChecked()) {
						isOffline = true;
					} else {
						isOffline = false;
					}
					if (isOffline) {
						Global.editor.putBoolean("offline", true);
					} else {
						Global.editor.putBoolean("offline", false);
					}
					Global.editor.commit();
					dialog = Base.createLoadingDialog(LoginActivity.this,
							getString(R.string.logining));
					dialog.setCancelable(true);
					dialog.show();
					handler.sendEmptyMessage(0);
				} else if (Validate()) {
					if (checkBoxRemerberPWD.isChecked()) {
						isRemember = true;
					} else {
						isRemember = false;
					}
					if (checkBoxOffLine.isChecked()) {
						isOffline = true;
					} else {
						isOffline = false;
					}
					if (isOffline) {
						Global.editor.putBoolean("offline", true);
					} else {
						Global.editor.putBoolean("offline", false);
					}
					Global.editor.commit();
					dialog = Base.createLoadingDialog(LoginActivity.this,
							getString(R.string.logining));
					dialog.setCancelable(true);
					dialog.show();
					handler.sendEmptyMessage(0);
				}
			}
		});
		// 修改密码

		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isModify makes Login end with message 5 instead of 1 and 4. This path starts the
				// thread directly rather than through message 0, so it does not check
				// eGlobal.offLine.
				if (Validate()) {
					isModify = true;
					isRemember = checkBoxRemerberPWD.isChecked();
					dialog = Base.createLoadingDialog(LoginActivity.this,
							getString(R.string.logining));
					dialog.setCancelable(true);
					dialog.show();
					new Thread() {
						public void run() {
							Login();
						};
					}.start();
				}
			}
		});
		// 离线设置状态
		checkBoxOffLine
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The choice takes effect in eGlobal at once, but it is only written to
						// preferences by a login click or by Login.
						if (isChecked) {
							eGlobal.offLine = true;
						} else {
							eGlobal.offLine = false;
						}

					}
				});
		// 中英文切换
		textViewLandSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheckLanguageChange();
			}
		});

		toggleButton_AutoPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image button acts as the thumb of the toggle and flips it.
				toggle_AutoPlay.toggle();
			}
		});

		toggle_AutoPlay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						toggle_AutoPlay.toggle();
						setCheckLanguageChange();

					}
				});
	}

	/**
	 * Flips isChinese and stores it under "l". It then applies the matching locale and relaunches
	 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so onCreate rebuilds the texts and the toggle
	 * layout from the new flag.
	 */
	private void setCheckLanguageChange() {
		String languageToLoad = null;
		if (isChinese) {
			languageToLoad = langes[0];
			isChinese = false;
			Global.editor.putBoolean("l", isChinese);
		} else {
			languageToLoad = langes[1];
			isChinese = true;
			Global.editor.putBoolean("l", isChinese);
		}
		Global.editor.commit();

		setLanguage(languageToLoad);
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void setLanguage(String language) {
		// Sets both the JVM default locale and the base context's resource configuration, so
		// strings loaded after the relaunch come from the chosen language.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
	}

	/**
	 * 登录验证
	 * 
	 * @return 输入是否有效
	 */
	private boolean Validate() {
		// The fields are trimmed, so input made only of spaces counts as empty.
		userID = txt_login_user.getText().toString().trim();
		PWD = txt_login_pwd.getText().toString().trim();
		ip_add = txt_login_HostAddress.getText().toString().trim();
		eGlobal.HostAddress = ip_add;
		eGlobal.GHostAddress = "http://" + eGlobal.HostAddress + ":8062";
		boolean t = true;
		// Only the first failing check shows a toast, in this order: user, password, empty server,
		// then IP format.
		if (userID.equals("")) {
			Toast.makeText(this, getString(R.string.UserNameNotNUll),
					Toast.LENGTH_SHORT).show();
			t = false;
		} else if (PWD.equals("")) {
			Toast.makeText(this, getString(R.string.PWDNotNUll),
					Toast.LENGTH_SHORT).show();
			t = false;
		} else if (ip_add.equals("")) {
			Toast.makeText(this, getString(R.string.ServerNotNUll),
					Toast.LENGTH_SHORT).show();
			t = false;
		} else if (!isIPAddress(ip_add)) {
			Toast.makeText(this, getString(R.string.ServerNotRight),
					Toast.LENGTH_SHORT).show();
			t = false;
		}
		return t;
	}

	/**
	 * 登录请求
	 */
	private void Login() {
		try {
			// This is a network call on the worker thread. A null reply is reported as loginFaile
			// through message 2.
			String resultStrings = CoreData.getinstance().Login(userID, PWD);
			if (resultStrings != null) {
				JSONObject jsOut = new JSONObject(resultStrings);
				// A resultCode of "1" means success. resultData holds the user record as a JSON
				// string, so it is parsed a second time.
				if (jsOut.getString("resultCode").equals("1")) {
					JSONObject jsonObject = new JSONObject(
							jsOut.getString("resultData"));
					eGlobal.G_UserID = userID;
					eGlobal.G_UserName = jsonObject.getString("FUserName");
					eGlobal.G_Role = jsonObject.getString("FRole");
					eGlobal.G_IsLock = jsonObject.getBoolean("FIsLocked");
					eGlobal.G_IsBlackScreen = jsonObject
							.getBoolean("FIsBlackScreen");
					eGlobal.G_isStudentSync = jsonObject.getBoolean("FIsSync");

					// If the password is not to be remembered, empty strings are saved, and
					// onCreate then shows the box unchecked.
					if (isRemember) {
						Global.editor.putString("user", userID);
						Global.editor.putString("pwd", PWD);
					} else {
						Global.editor.putString("user", "");
						Global.editor.putString("pwd", "");
					}
					if (isOffline) {
						Global.editor.putBoolean("offline", true);
					} else {
						Global.editor.putBoolean("offline", false);
					}
					Global.editor.putString("ip", ip_add);
					Global.editor.commit();
					// On a normal log-in, message 1 is queued before 4, so Main is started first
					// and eService right after.
					if (isModify) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(1);

						handler.sendEmptyMessage(4);
					}

				} else {
					messageString = getString(R.string.userPwdErrror);
					handler.sendEmptyMessage(2);
				}
			} else {
				messageString = getString(R.string.loginFaile);
				handler.sendEmptyMessage(2);
			}

		} catch (JSONException e) {
			messageString = getString(R.string.loginFaileJson);
			handler.sendEmptyMessage(2);
		}
		// Sent on every path that reaches this line, after any message 1, 2, 4 or 5, so the wait
		// dialog closes last.
		handler.sendEmptyMessage(3);
	}

	public static boolean isIPAddress(String ipaddr) {
		/** IP地址的正则表达式 */
		Pattern pattern = Pattern
				.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
		Matcher m = pattern.matcher(ipaddr);
		return m.matches();
	}
}

/*
 * Puts a blank screen in front of the drawing pad and raises two static flags while it is up. It
 * clears those flags on destroy, however the activity ends.
 */
package com.smart.bussiness;

import android.os.Bundle;
import android.view.KeyEvent;

import com.smart.base.GlobalApplication;
import com.smart.paintpad.Main;
import com.smart.paintpad.R;

/**
 * 黑屏：教师发blackscreen_stu时盖住学生画板，返回键无效，unblackscreen_stu时由Main关闭。
 */
public class OyezActivity extends BaseActivity {
	/**
	 * Lock and instances let other code check that the cover is showing and reach it to finish it.
	 */
	public static boolean Lock = false;
	public static OyezActivity instances = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oyez);
		GlobalApplication.getInstance().addActivity(this);
		instances = this;
		Lock = true;
		Main.isOyezBlack = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming Back means the student cannot dismiss the cover. It goes away only when
			// finished from code.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Lock = false;
		Main.isOyezBlack = false;
	}
}

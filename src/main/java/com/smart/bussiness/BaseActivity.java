/*
 * Base activity that watches for the whole app leaving the foreground. On each onStop it asks
 * ActivityManager whether this package's process still has foreground importance. If it does not,
 * and the user is online with the "student" role, it calls CoreData.appGreenroom with the user ID
 * on a new thread.
 */
package com.smart.bussiness;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;

import java.util.List;

public class BaseActivity extends Activity {
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also fires when moving between this app's own activities, so the foreground check
		// separates that from really leaving the app.
		if (!isAppOnForeground()) {
			Log.e("程序进入后台", "12121999999999999999999999999");
			if (!eGlobal.offLine && eGlobal.G_Role.equals("student")) {
				// The network call runs on its own thread so onStop does not block the main
				// thread.
				new Thread() {
					@Override
					public void run() {
						Log.e("角色", eGlobal.G_Role + "1" + eGlobal.G_UserName
								+ "1" + eGlobal.G_UserID + "1");
						CoreData.getinstance().appGreenroom(eGlobal.G_UserID);
					}

				}.start();
			}
		}

	}

	/**
	 * True only when a running process named after this package reports IMPORTANCE_FOREGROUND; a
	 * null process list counts as background.
	 */
	public boolean isAppOnForeground() {

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}
}

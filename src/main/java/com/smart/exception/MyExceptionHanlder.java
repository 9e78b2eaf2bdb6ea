/*
 * Turns an uncaught throwable into stack-trace text once, and uses that text both for the log and
 * for the crash report screen.
 */
package com.smart.exception;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches an uncaught exception, opens the crash report screen with the stack trace and ends the
 * process.
 */
public class MyExceptionHanlder implements Thread.UncaughtExceptionHandler {
	private Context mContext;

	public MyExceptionHanlder(Context context) {
		mContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		Log.e("MyExceptionHanlder", writer.toString());

		Intent intent = new Intent(mContext, ReportPage_Activity.class);
		intent.putExtra("crash_content", writer.toString());
		// NEW_TASK is needed because mContext may be a non-activity context, which cannot start an
		// activity without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

		// The process ends right after the start request, so no thread keeps running after the
		// failure.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

/*
 * Application subclass that, at startup, opens a private preferences file into Global and installs
 * a crash handler for uncaught exceptions. It records activities through weak references, so
 * exit() can finish every one still alive and then end the process. It also keeps one shared
 * bitmap, drawable and window layout params object for other code to read and replace.
 */
package com.smart.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.smart.exception.MyExceptionHanlder;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class GlobalApplication extends Application {

	private List<WeakReference<Activity>> mList = new LinkedList<WeakReference<Activity>>();

	private static GlobalApplication instance;

	private Bitmap bmp;
	private Drawable drawable;

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	/**
	 * Synchronized on the class so two threads cannot each see null and create two objects.
	 */
	public static synchronized GlobalApplication getInstance() {
		if (null == instance) {
			instance = new GlobalApplication();
		}
		return instance;

	}

	/**
	 * Activities are held weakly, so a finished one can be freed before exit.
	 */
	public void addActivity(Activity activity) {
		mList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Finishes each activity that has not been collected and skips cleared references; the finally
	 * block runs System.exit(0) even if finishing throws.
	 */
	public void exit() {
		try {
			for (WeakReference<Activity> reference : mList) {
				Activity activity = reference.get();
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	
	public Bitmap getBmp() {
		return bmp;
	}

	public void setBmp(Bitmap b) {
		this.bmp = b;
	}

	public Drawable getDrawable() {
		
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Done in onCreate so the preferences and the single shared editor are in Global before
		// any activity code runs.
		Global.sp = getSharedPreferences("eClass", MODE_PRIVATE);
		Global.editor = Global.sp.edit();
		 Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
	}
}

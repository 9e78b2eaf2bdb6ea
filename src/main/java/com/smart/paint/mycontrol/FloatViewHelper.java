/*
 * Shows a bitmap in a MyFloatView overlay that is added to the WindowManager as soon as the helper
 * is constructed. The overlay is placed 320 px from the top-left corner, takes no focus and lets
 * outside touches pass through. disPlay makes it visible and closeFV removes it from the window
 * manager.
 */
package com.smart.paint.mycontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.smart.base.GlobalApplication;

/**
 * 悬浮视窗
 *
 */
public class FloatViewHelper {
	private Context context;
	private Activity activity;
	
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private MyFloatView myFV=null;

	public FloatViewHelper(Context context, Activity activity,Bitmap bm) {
		this.context=context;
		this.activity = activity;
		createView(bm);
	}
	
	public void disPlay(){
		myFV.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 关闭浮动视图
	 */
	public void closeFV(){
		wm.removeView(myFV);
	}
	
	/**
	 * 创建视图
	 * @param bm
	 */
	@SuppressWarnings("deprecation")
	public void createView(Bitmap bm){
		// The view is built with the application context rather than the activity. The activity is
		// used only to reach the application's layout params.
		myFV=new MyFloatView(this.context.getApplicationContext());
		myFV.setImageBitmap(bm);
		wm = (WindowManager) this.context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		wmParams = ((GlobalApplication) activity.getApplication()).getMywmParams();
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		wmParams.x = 320;
		wmParams.y = 320;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
		// Calling createView again adds a second overlay and replaces myFV, so closeFV then
		// removes only the newest one.
		wm.addView(myFV, wmParams);
	}
	
	
	
}

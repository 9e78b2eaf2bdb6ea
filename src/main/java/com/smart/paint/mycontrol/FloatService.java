/*
 * Runs a floating overlay window over other apps that shows the icon image read from
 * Global.GIconPath and lets the user drag it. onCreate loads the image and the screen size, then
 * createView adds the window and wires three handlers: dragging moves the window, the delete image
 * removes it, and the confirm image broadcasts the icon's screen position. Confirming also stores
 * that position in eGlobal and, unless eGlobal.offLine is set, messages the handler. The handler
 * uploads the icon file on a worker thread and writes the returned URL to static fields, so other
 * code reads the result from those statics rather than through a callback.
 */
package com.smart.paint.mycontrol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.dataconnect.eClassHttpConnect;
import com.smart.dataconnect.eGlobal;
import com.smart.paintpad.Main;
import com.smart.paintpad.R;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗口服务类
 *
 */
public class FloatService extends Service {
	private WindowManager wm = null;// 实例化WindowManager
	private WindowManager.LayoutParams wmParams = null;// 获取和设置WindowManager.LayoutParams参数
	/** d当前的 x,y坐标 */
	private float x;
	private float y;

	/** 屏幕高度 */
	private  int screenHeight;
	/** 屏幕宽度*/
	private int screenWidth;
	/** 显示图片控件*/
	private ImageView ivAD;
	/** 显示删除按钮控件*/
	private ImageView ivDelete;
	/**显示确定按钮*/
	private ImageView imgSure;

	/**
	 * Starts false; the upload thread sets it true only when the server returned a non-empty URL.
	 */
	public static boolean isIcon = false;
	/** 上传后的图标地址 */
	public static String iconPathFile = null;
	/** TextView*/
	private TextView TextViewContent;
	/**Icon广播*/
	private Intent intent = new Intent("com.smart.paintpad.RECEIVER");
	/** 缩放后的宽度*/
	private  int scaleWidth;

	/** 缩放后图片的高度 */
	private  float scaleHeight;

	private View view;

	private Main main;

	/** 触摸开始时悬浮窗口的偏移量 */
	int oldOffsetX;
	int oldOffsetY;
	/** 是否发生了移动：1 已移动，0 未移动 */
	int tag = 0;

	public Main getMain() {
		return main;
	}

	public void setMain(Main main) {
		this.main = main;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Inflated with no parent because the view is attached to the WindowManager in createView,
		// not to an activity's view tree.
		view = LayoutInflater.from(this).inflate(R.layout.floating, null);
		// 获取ImageView,并设置私有属性
		ivDelete = (ImageView) view.findViewById(R.id.imgDelete);
		ivAD = (ImageView) view.findViewById(R.id.imgAd);
		imgSure = (ImageView) view.findViewById(R.id.imgSure);

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(Global.GIconPath);
			Log.e("Global.GIconPath",Global.GIconPath);
			// decodeStream yields null when the file is not a decodable image. An IOException,
			// such as a missing file, skips setting the bitmap and only prints the trace.
			Bitmap bmp = BitmapFactory.decodeStream(fis);
			fis.close();
			ivAD.setImageBitmap(bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextViewContent = (TextView) view.findViewById(R.id.TextViewContent);

		// 获取整个屏幕对象
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 获取高度
		screenHeight = dm.heightPixels;
		// 获取宽度
		screenWidth = dm.widthPixels;

		// 回收资源
		System.gc();

		// 创建悬浮窗口
		createView();

	}

	/**
	 * 设置缩放图片
	 *
	 * @param bitmap
	 */
	private void setScalePic(Bitmap bitmap) {
		// Width is four fifths of the screen and height keeps the bitmap's aspect ratio: on a 1080
		// px screen scaleWidth is 864, so a 432 x 300 bitmap gets scale 2.0 and height 600.
		scaleWidth = screenWidth-(screenWidth/5);
		// 获取缩放比例
		float scaleSize = (float) scaleWidth / bitmap.getWidth();
		// 得到缩放后图片的高度
		scaleHeight = bitmap.getHeight() * scaleSize;

		// 设置最小宽度
		ivAD.setMinimumWidth(scaleWidth);
		// 设置最小高度
		ivAD.setMinimumHeight((int) scaleHeight);

		view.setMinimumWidth(scaleWidth);
		view.setMinimumHeight((int) scaleHeight);
	}

	/** 创建悬浮窗口 */
	private void createView() {

		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The layout params come from the application object and are mutated in place here.
		wmParams = ((GlobalApplication) getApplication()).getMywmParams();
		/** 设置默认位置 */
		setPosition(Gravity.TOP, Gravity.CENTER, 4);
		/**
		 * 下面通过恰当的设置标志位使FloatView不影响其他事件的截获处理
		 * 比如FloatView不抢夺焦点，不能输入事件，这样就不会截获取消（back）事件
		 */
		// 设置window type
		wmParams.type = LayoutParams.TYPE_PHONE;
		// 设置浮动窗口不可聚焦(实现操作除浮动窗口外的其他可见窗口的操作)
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		/* 显示自定义悬浮窗口 */
		wm.addView(view, wmParams);
		// 触摸调整悬浮窗口位置
		// 触摸后才响应
		view.setOnTouchListener(new OnTouchListener() {

			float lastX, lastY;

			public boolean onTouch(View v, MotionEvent event) {
				// 获取相对于视图的坐标
				x = event.getX();
				y = event.getY();

				// Records the window offset at the start of a gesture; ACTION_UP compares against
				// it to tell a drag from a tap.
				if (tag == 0) {
					oldOffsetX = wmParams.x; // 偏移量
					oldOffsetY = wmParams.y; // 偏移量

				}

				// 更新移位参数
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = x;
						lastY = y;
						break;

					case MotionEvent.ACTION_MOVE:
						// 更新浮动窗口位置参数
						wmParams.x += (int) (x - lastX);// 相对于我们手指移动的坐标为参照物另x在父控件的位置
						wmParams.y += (int) (y - lastY);// 相对于我们手指移动的坐标为参照物另y在父控件的位置
						tag = 1; // 有移动就设置1
						try {
							// Any exception from the layout update is caught and dropped, and the
							// event is still consumed.
							wm.updateViewLayout(view, wmParams);// 刷新显示
						} catch (Exception e) {
						}
						break;

					case MotionEvent.ACTION_UP:
						int newOffsetX = wmParams.x;
						int newOffsetY = wmParams.y;
						// 位移量小于5时视为未移动
						if (Math.abs(oldOffsetX - newOffsetX) < 5
								&& Math.abs(oldOffsetX - newOffsetX) >= 0
								&& Math.abs(oldOffsetY - newOffsetY) < 5
								&& Math.abs(oldOffsetY - newOffsetY) >= 0) {
							break;
						}
						tag = 0; // 移动完成后将tag设置为0
						break;
					default:
						;
						break;
				}
				// Consuming every event keeps the MOVE and UP events of the gesture coming to this
				// listener.
				return true;
			}

		});

		ivDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete removes the overlay and stops the service without broadcasting anything.
				wm.removeView(view);
				stopSelf();
			}
		});

		imgSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int[] location = new int[2];
				ivAD.getLocationOnScreen(location);
				// 85 dp in pixels, subtracted from the image's screen y: at density 2.0 that is
				// 170, so an image at y = 600 is reported as 430.
				int value=dip2px(FloatService.this,85);

				intent.putExtra("x", location[0]);
				intent.putExtra("y", location[1] - value);
				intent.putExtra("type", "icon");
				Log.e("确认设置Icon", location[0] + "---" + location[1] + "---"+ value);
				sendBroadcast(intent);
				wm.removeView(view);
				stopSelf();


				// The same adjusted coordinates sent in the broadcast are kept in eGlobal.
				eGlobal.G_backgroundIconX = location[0];
				eGlobal.G_backgroundIconY = location[1] - value;
				Log.e("icon的图片路劲",Global.GIconPath);
				// The upload happens only when online. Offline, the icon URL statics keep their
				// previous values.
				if(!eGlobal.offLine){
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * 设置悬浮窗口的默认位置和大小，纵向偏移为屏幕高度除以floatCenter
	 *
	 * @param firstGravity
	 *            第一个对齐方式
	 * @param secondGravity
	 *            第二个对齐方式
	 */
	private void setPosition(int firstGravity, int secondGravity, int floatCenter) {
		// 系统类型
		wmParams.type = LayoutParams.TYPE_PHONE;
		// 永远不获取焦点
		wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = firstGravity | secondGravity;
		wmParams.x = 0;
		// Integer division, so floatCenter must be nonzero; createView passes 4.
		wmParams.y =  screenHeight / floatCenter;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * dp的单位是逻辑像素，1dp等于160像素每英寸的屏幕。
	 * 计算公式：pixel(px) = dp * (dpi / 160)
	 * @param context
	 *            上下文环境
	 * @param dipValue
	 *            dp值
	 * @return int 结果（像素值）
	 */

	public static int dip2px(Context context, float dipValue) {
		// 获取当前手机的像素密度（1个dp对应几个px），这里的160dpi是以480x800位基准（1dp=1px）
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest for positive values: 85 dp at density 1.5
		// is 127.5, which becomes 128.
		return (int) (dipValue * density + 0.5f);
	}


	private String httpIconPath() {
		String[] filePathnew=Global.GIconPath.split("/");

		// Takes the last path segment and drops its extension, so /sdcard/pics/icon.png gives
		// icon. A name without a dot makes lastIndexOf return -1 and substring throw, and no catch
		// here handles that.
		String fileNamePath=filePathnew[filePathnew.length-1];

		int pos = fileNamePath.lastIndexOf(".");
		String filename = fileNamePath.substring(0, pos);
		String httpUrl = "";

		try {
			// Posts the icon file to the host's /Upload/Picture endpoint and reads the URL from
			// the resultData string of the JSON reply. Any of the caught exceptions leaves httpUrl
			// empty.
			String response = eClassHttpConnect.postFile(Global.GIconPath,
					eGlobal.GHostAddress + "/Upload/Picture", "imgFile", filename, "");

			Log.e("json",response);
			JSONObject jsonObjecturl = new JSONObject(response);
			httpUrl = jsonObjecturl.getString("resultData");


		}  catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This returns "" when the upload or JSON parsing fails; isIcon then stays false and
		// PaintView records no icon stroke for it.
		return httpUrl;// 返回结果中的resultData
	}

	/**
	 * Created with no looper argument, so it handles messages on the thread that creates the
	 * service, which for a service is the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// 在子线程中执行网络访问上传图标
					new Thread() {
						@Override
						public void run() {
							String iconPath = httpIconPath();
							// These static fields are written from the worker thread with no
							// synchronisation. isIcon is set last, after the path, which is set
							// even when empty so that PaintView stops waiting for it.
							eGlobal.G_backgroundIcon = iconPath;
							iconPathFile = iconPath;
							isIcon = !iconPath.equals("");
							Log.e("",iconPath+"qw");
						}
					}.start();
					break;
				default:
					break;
			}
		}
	};
}

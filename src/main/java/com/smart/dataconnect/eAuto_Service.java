package com.smart.dataconnect;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.smart.base.Global;

/**
 * Started service that re-broadcasts a sync tick on a fixed interval and runs a sync whenever the
 * sync broadcast arrives, showing any non-empty result as a toast.
 */
public class eAuto_Service extends Service {
	private Intent intent = new Intent("com.smart.paintpad.RECEIVER");
	/**
	 * Role passed to every sync run; it is read at the moment each sync starts, so later changes
	 * apply to the next run.
	 */
	public static String sRole = "";
	private AutoSyncReceiver autoSyncReceiver;
	/** Set when the service is destroyed, so its tick thread ends with it. */
	private volatile boolean destroyed;
	public class AutoSyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Work is handed to the handler so the receiver returns at once; the sync itself runs
			// on a new thread from case 1.
			handler.sendEmptyMessage(1);
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		
			return null;
		
	}

	/**
	 * Created on the thread that builds the service, so case 2 shows its toast on that thread even
	 * though the result comes from a worker; the result travels in the message itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 开始同步时
				new Thread() {
					public void run() {
						// Each broadcast starts its own thread; each keeps its own result, so
						// overlapping syncs neither lose nor repeat a message.
						String messageString = SyncHelper.getinstance().sync(sRole, eAuto_Service.this);
						// An empty result means nothing is shown; a null result would throw here
						// on the worker thread.
						if (!messageString.equals("")) {
							handler.obtainMessage(2, messageString).sendToTarget();
						}
						
					}
				}.start();
				break;
			case 2:
				// 同步完成
				 Toast.makeText(eAuto_Service.this, (String) msg.obj,
				 Toast.LENGTH_LONG).show();
				 break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		
		autoSyncReceiver = new AutoSyncReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.smart.paintpad.SYNCRECEIVER");
		registerReceiver(autoSyncReceiver, intentFilter);
		new Thread() {
			public void run() {
				doInBackground();
			}
		}.start();

	}

	@Override
	public void onDestroy() {
		destroyed = true;
		unregisterReceiver(autoSyncReceiver);
		super.onDestroy();
	}

	private void doInBackground() {
		Log.d("DDD", "WWW");
		// The loop ends once offLine turns true, AUTO_SYNC turns false or the service is destroyed,
		// and since AUTO_SYNC starts false the loop only runs if it was set before this thread
		// reaches it.
		while (!eGlobal.offLine && eGlobal.AUTO_SYNC && !destroyed) {

			// Interval in seconds, 30 when unset; 30 gives a 30000 ms sleep. The product is a long,
			// so a large stored value does not overflow into a negative sleep.
			int timeTemp = Global.sp.getInt("sync_time", 30);
			try {
				Thread.currentThread().sleep(timeTemp * 1000L);
			} catch (Exception e) {
			}
			Log.d("DDD", "Start"+timeTemp);
			// The same Intent object is reused, so these extras simply overwrite the previous
			// values each round.
			intent.putExtra("type", "auto_sync");
			intent.putExtra("from", "eAuto_Service");
			sendBroadcast(intent);

		}

	}
}

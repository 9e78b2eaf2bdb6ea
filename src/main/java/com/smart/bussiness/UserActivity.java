/*
 * Shows the list of online users for a classroom session. It lets a teacher send commands to the
 * checked students (lock, black screen, pen-up sync, view notes, message or file), and lets a
 * student raise a hand. onCreate wires the buttons and posts code 0 to load the list. Each command
 * first calls getDoObject, which rebuilds sBuilder as comma-separated user ids, then shows a
 * loading dialog and posts a code to handler. Worker threads make the network calls, set
 * messageString or blackLockMessage, and post codes back so the handler thread shows toasts,
 * rebinds the list and cancels the dialog.
 */
package com.smart.bussiness;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.adapter.Adapter_Student;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.base.PicTool;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eClassHttpConnect;
import com.smart.dataconnect.eGlobal;
import com.smart.datamodel.StudentModel;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;
import com.tatung.xlist.XListView;
import com.tatung.xlist.XListView.IXListViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends BaseActivity implements IXListViewListener
{
	
	/**
	 * Stays null until the first successful load reaches initList, so every selection helper
	 * checks it before use.
	 */
	private Adapter_Student adapterStudent;
	private XListView listViewStudent;
	private Button btnSync,btn_Return,btn_AllSelect,btn_ReverseSelect,btn_CancelSelect;
	/**
	 * 锁定/解定 --上课管理
	 */
	private Button btn_Lock,btn_HandUp,btn_unLock,btn_SendMSG;
	/**
	 * 黑屏/解除黑屏-上课管理
	 */
	private Button btn_BlackLock,btn_UnBlackLock,btn_Sync_sd,btn_Allow,btn_unAllow;
	/**
	 * 锁定/取消锁定
	 */
	private boolean G_IsLock=false;
	/**
	 * 黑屏/取消黑屏
	 */
	private boolean G_IsBlackLock=false;
	/**
	 * 是否同步
	 */
	private boolean G_IsSync=false;
	/**
	 * 黑屏/取消黑屏返回消息
	 */
	private String blackLockMessage;
	private TextView textViewTip;
	/**
	 * Rebuilt on the handler thread by getDoObject and later read by the worker-thread command
	 * methods as the comma-separated id list they send.
	 */
	private StringBuilder sBuilder;
	
	/**
	 * Replaced by each command click; message 3 cancels whichever dialog this field holds at that
	 * moment.
	 */
	private Dialog dialog;
	
	/**
	 * Written by getSList on a worker thread and read by initList and getDoObject; selection
	 * indexes into it, so it must match the adapter's rows.
	 */
	private StudentModel[] studentModels;
	
	private LinearLayout llOrder,llFun,ll_PadTip;
	private List<Map<String, Object>> listContacters;
	
	/**
	 * Shared output slot: worker methods set it, then post 2 or 6 so the handler shows it.
	 */
	private String messageString;
	
	private SyncReceiver syncReceiver;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);

		GlobalApplication.getInstance().addActivity(this);
		// The default handler is process-wide, so it also covers the worker threads this activity
		// starts.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		
		// The receiver is registered here, and unregistered in onDestroy; the dialog from the
		// manual sync button relies on it to close.
		syncReceiver = new SyncReceiver();
		IntentFilter filter01 = new IntentFilter();
		filter01.addAction("com.smart.paintpad.USER_SYNCRECEIVER");
		registerReceiver(syncReceiver, filter01);
		
		TextView tv_Title = (TextView)findViewById(R.id.tv_Title);
		textViewTip = (TextView)findViewById(R.id.textViewTip);

		// A teacher sees online students; any other role sees the online teacher, matching the
		// filter getSList passes to getOnlineUser.
		if(eGlobal.G_Role.equals("teacher"))
		{
			tv_Title.setText(getString(R.string.onLineStudent_1));
			textViewTip.setText(getString(R.string.noStudentTip));
		}else
		{
			tv_Title.setText(getString(R.string.onlineTeacher_u));
			textViewTip.setText(getString(R.string.noTeacherTip));
		}
		
		textViewTip = (TextView)findViewById(R.id.textViewTip);
		
		ll_PadTip = (LinearLayout)findViewById(R.id.ll_PadTip);
		
		llOrder = (LinearLayout)findViewById(R.id.llOrder);
		llFun = (LinearLayout)findViewById(R.id.llFun);
		
		
		btnSync = (Button)findViewById(R.id.btnSync);
		btn_Return = (Button)findViewById(R.id.btn_Return);
		
		btn_AllSelect= (Button)findViewById(R.id.btn_AllSelect);
		btn_ReverseSelect= (Button)findViewById(R.id.btn_ReverseSelect);
		btn_CancelSelect= (Button)findViewById(R.id.btn_CancelSelect);
		btn_Sync_sd=(Button)findViewById(R.id.btn_Sync_sd);
		btn_Lock=(Button)findViewById(R.id.btn_Lock);
		btn_HandUp=(Button)findViewById(R.id.btn_HandUp);
		btn_unLock=(Button)findViewById(R.id.btn_unLock);
		btn_SendMSG=(Button)findViewById(R.id.btn_SendMSG);
		
		btn_SendFile=(Button)findViewById(R.id.btn_SendFile);
		
		btn_GetPadStudent=(Button)findViewById(R.id.btn_GetPadStudent);
		
		btn_BlackLock=(Button)findViewById(R.id.btn_BlackLock);
		btn_UnBlackLock =(Button)findViewById(R.id.btn_unBlackLock);
		
		btn_Allow =(Button)findViewById(R.id.btn_Allow);
		btn_unAllow=(Button)findViewById(R.id.btn_unAllow);
		
		listViewStudent = (XListView)findViewById(R.id.listViewStudent);
		listViewStudent.setPullLoadEnable(false);
		listViewStudent.setPullRefreshEnable(false);
		listViewStudent.setXListViewListener(this);

		// Students lose the teacher-only controls; every other role loses only the hand-up button.
		if(eGlobal.G_Role.equals("student"))
		{
			btn_Lock.setVisibility(View.GONE);
			btn_unLock.setVisibility(View.GONE);
			btn_Sync_sd.setVisibility(View.GONE);
			
			btn_GetPadStudent.setVisibility(View.GONE);
			
			btn_BlackLock.setVisibility(View.GONE);
			btn_UnBlackLock.setVisibility(View.GONE);
			btn_Allow.setVisibility(View.GONE);
			btn_unAllow.setVisibility(View.GONE);
		}else
		{
			btn_HandUp.setVisibility(View.GONE);
		}
		
		// This first dialog is closed by the message 3 that getSList posts at the end of every
		// branch.
		dialog = Base.createLoadingDialog(this, getString(R.string.loadingPage));
		dialog.setCancelable(true);
		dialog.show();
		handler.sendEmptyMessage(0);
		
		btn_Event();
		
		btn_HandUp.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(getDoObject())
				{
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();
					
					handler.sendEmptyMessage(8);
				}
			}
		});
		
		btn_Lock.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(getDoObject())
				{
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();
					
					// lock() receives this flag from the worker started by code 7; the unlock
					// button posts the same code with false.
					G_IsLock = true;
					handler.sendEmptyMessage(7);
				}
			}
		});
		
		btn_unLock.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(getDoObject())
				{
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();
					
					G_IsLock = false;
					handler.sendEmptyMessage(7);
				}
			}
		});
		
		btn_Sync_sd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// While auto sync is on, a manual request is refused with a toast and no broadcast
				// is sent.
				if (eGlobal.AUTO_SYNC) {
					Toast.makeText(UserActivity.this, getString(R.string.Syncing), Toast.LENGTH_LONG).show();
				} else {

					if (getDoObject()) {
						dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.SyncingWait));
						dialog.setCancelable(true);
						dialog.show();
						// The shared intent field is reused, so these putExtra calls overwrite the
						// same keys on each click.
						intent.putExtra("type", "auto_sync");
						intent.putExtra("from", "UserActivity");
						sendBroadcast(intent);
						Log.e("手动同步", "1");
					}
				}
			}
		});  
		
		
		btn_SendMSG.setOnClickListener(new OnClickListener()
		{ 
			@Override
			public void onClick(View v) {
				if(getDoObject())
				{
					Intent intent = new Intent(UserActivity.this, SendMsgActivity.class); 
					// Request code 11 has no case in onActivityResult and falls to default.
					intent.putExtra("sendobj", sBuilder.toString());
					startActivityForResult(intent, 11);
				}
			}
		});
		
		btn_GetPadStudent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The flag is set before the selection check, so it becomes false even when
				// nothing is checked; it is true exactly when one row is checked.
				if(adapterStudent!=null&&adapterStudent.getCheckedCount()==1)
				{
					Global.openImg = true;
				}else
				{
					Global.openImg = false;
				}
				
				if(getDoObject())
				{
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();
					
					handler.sendEmptyMessage(9);
				}
			}
		});
		
		btn_SendFile.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if(getDoObject())
				{
					// Any MIME type is offered; the result comes back through onActivityResult
					// with request code 1.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					try {
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(UserActivity.this, getString(R.string.installFileManager),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		/**
		 * 黑屏
		 */
		btn_BlackLock.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (getDoObject()) {
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();

					// blackLock() reads this flag on the worker thread started by code 11.
					G_IsBlackLock = true;
					handler.sendEmptyMessage(11);
					
				}

			}
		});

		/**
		 * 取消黑屏
		 */
		btn_UnBlackLock.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (getDoObject()) {
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();

					G_IsBlackLock = false;
					handler.sendEmptyMessage(11);
					
				}
			}
		});
		
		
		
		
		
		btn_Allow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if (getDoObject()) {
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();

					// isSync() reads this flag on the worker thread started by code 13.
					G_IsSync = true;
					handler.sendEmptyMessage(13);

				}
			}
		});
		
		
		
		btn_unAllow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if (getDoObject()) {
					dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.loadingPage));
					dialog.setCancelable(true);
					dialog.show();

					G_IsSync = false;
					handler.sendEmptyMessage(13);
					
				}
			}
		});
		
		
		
	}
	
	
	

	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
		// never registered would throw.
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}
	
	/**
	 * Returns a path for "content" Uris by reading the DATA column of the first row, the path of
	 * "file" Uris, and null for other schemes, no rows, or any query failure.
	 */
	public static String getPath(final Context context, final Uri uri) {

	    Log.e("Uri.getScheme", uri.getScheme());

	    // MediaStore (and general)
	    if ("content".equalsIgnoreCase(uri.getScheme())) {
	    	Cursor cursor = null;
	    	try {
		    	String[] projection = { MediaStore.MediaColumns.DATA };
		        // The cursor is closed in finally, even when the early return inside the try is
		        // taken.
		        cursor = context.getContentResolver().query(uri, projection, null, null, null);                    
		        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		        if (cursor.moveToFirst()) 
		        {
		            return cursor.getString(column_index);
		        }
	    	} catch (Exception e) {
				// 查询失败时返回null
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
	    }
	    // File
	    else if ("file".equalsIgnoreCase(uri.getScheme())) {
	        return uri.getPath();
	    }

	    return null;
	}
	
	
	
	
	
	
	/**
	 * Resolves a picked Uri to a filesystem path. For a document Uri, only an "image:" document id
	 * is looked up, its part after ':' as an image _ID in MediaStore external images; other
	 * documents give null. Other content Uris read the DATA column directly (null when it has no
	 * such column or row), and "file" Uris return their path. Any other scheme returns null.
	 */
	private static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        // DocumentsContract only exists from KitKat, so older releases skip the document branch.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
 
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
                Log.e("是快捷选择", "1");
            	String wholeID = DocumentsContract.getDocumentId(uri);
                // only the media provider's image documents are rows of the images table
                if (!wholeID.startsWith("image:")) {
                	return null;
                }
 
                // 使用':'分割
                String id = wholeID.split(":")[1];
 
                String[] column = { MediaStore.Images.Media.DATA };

                // where id=???
                String sel = MediaStore.Images.Media._ID + "=?";
 
                Cursor cursor = context.getContentResolver().
                		query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                    			column, sel, new String[] { id }, null);
                // When the id matches no row, moveToFirst fails and filePath stays null.
                int columnIndex = cursor.getColumnIndex(column[0]);
 
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
            	String[] projection = { MediaStore.Images.Media.DATA };
            	Cursor cursor = null;
            	try {
		            cursor = context.getContentResolver().query(uri, projection, null, null, null);
		            int colemn_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		            if (cursor.moveToFirst()) {
		            	filePath = cursor.getString(colemn_index);
		            }
            	} catch (Exception e) {
            		// 没有游标、数据列或行时返回null
            	} finally {
            		if (cursor != null) {
            			cursor.close();
            		}
            	}
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
 
        return filePath;
    }
 
	
	
	/**
	 * Set by onActivityResult and read by upLoadFile on the worker thread started by code 10; it
	 * may be null when the Uri did not resolve.
	 */
	String upLoadPath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 1:
			
			// A cancelled picker leaves upLoadPath unchanged and starts no upload.
			if(resultCode==RESULT_OK)
			{
				 // getFilePath runs on the handler thread here, so its content-provider queries
				 // happen before the upload thread starts.
				 Uri uri = data.getData();
			     Log.e("Uri", uri+"");
			     
			     upLoadPath = getFilePath(this, uri);
			     
			     Log.e("upLoadPath", upLoadPath+"1");
			     dialog = Base.createLoadingDialog(UserActivity.this, getString(R.string.upLoadingWait));
			     dialog.setCancelable(true);
			     dialog.show();
			     
			     handler.sendEmptyMessage(10);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 查看笔记前检测是否选择了对象，始终返回false
	 * @return
	 */
	private boolean getDoBiJi()
	{
		if(adapterStudent!=null)
		{
			if (adapterStudent.getCheckedCount() == 0) 
			{
				Toast.makeText(UserActivity.this, getString(R.string.chooseObj), Toast.LENGTH_LONG).show();
			} else 
			{
				sBuilder = new StringBuilder("");
				
			}
		}
		return false;
		
	}
	
	/**
	 * 检测是否是select状态
	 * @return
	 */
	private boolean getDoObject() 
	{
		// false until a loaded list has a checked row, so no command goes out with no ids
		boolean isDo = false;

		if(adapterStudent!=null)
		{
			if (adapterStudent.getCheckedCount() == 0) 
			{
				isDo = false;
				Toast.makeText(UserActivity.this, getString(R.string.chooseObj), Toast.LENGTH_LONG).show();
			} else 
			{
				isDo = true;
	
				sBuilder = new StringBuilder("");
	
				// This loop walks studentModels by index and assumes the adapter rows line up
				// one-to-one with it. initList builds both from the same array, so they stay
				// in step until the next getSList call.
				for (int i = 0; i < studentModels.length; i++) 
				{
					if (adapterStudent.getIsChecked(i)) 
					{
						// The first id goes in without a comma; for example, checked rows 0 and 2
						// with ids 101 and 103 produce "101,103".
						if (sBuilder.toString().equals("")) 
						{
							sBuilder.append(studentModels[i].getFUserId());
						} else 
						{
							sBuilder.append("," + studentModels[i].getFUserId());
						}
					}
				}
				
				Log.e("sBuilder---UserActivity", sBuilder.toString());
			}
		}
		return isDo;

	}
	
	/**
	 * 黑屏/取消黑屏处理
	 * @param G_IsBlackLocks 黑屏/取消黑屏标识
	 */
	private void blackLock(boolean G_IsBlackLocks)
	{
		
		 // Runs on a worker thread; blocks on the network call with the ids gathered by
		 // getDoObject.
		 String resultString = CoreData.getinstance().blackScreen(sBuilder.toString(),
		 G_IsBlackLocks);
		 Log.e("点击黑屏成功", "111111"+sBuilder.toString()+G_IsBlackLocks);
		 if (resultString != null)
		 {
			 Log.e("点击黑屏成功", "222222222");
			 try
			 {
				 JSONObject jsOut = new JSONObject(resultString);
				 String success = jsOut.getString("resultCode");
				 if (success.equals("1")) 
				 {
					 // getSList runs synchronously on this thread to reload the list, so the new
					 // screen state is posted before the toast.
					 getSList();
					 // 成功
					 if (G_IsBlackLocks == true)
					 {
						 blackLockMessage = getString(R.string.SuccessfulOperation);
						 
					 } else 
					 {
						 blackLockMessage = getString(R.string.SuccessfulOperation);
					}
					handler.sendEmptyMessage(12);
				} else 
				{
					blackLockMessage = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(12);
				}
			} catch (JSONException e) 
			{
				blackLockMessage = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(12);
			}

		} else {
			blackLockMessage = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(12);
		}
		// Posted after getSList's own 3 on success; a second cancel on an already cancelled dialog
		// has no further effect.
		handler.sendEmptyMessage(3);
	}
	
	
	/**
	 * 文件上传
	 * @return
	 */
	public boolean upLoadFile()
	{
		String resultString = null;
		boolean isSuccess = false;
		// Every path but a resultCode of "1" shows the failure, also when no path was resolved.
		messageString = getString(R.string.fileSendFalied);
		try 
		{
			if(upLoadPath!=null)
			{
				Log.e("↑uploadPath",upLoadPath+"111");
				 // Posts the file to the host's /Upload/PostFile endpoint, with the picked file's
				 // name and the selected ids as the recipients.
				 resultString = eClassHttpConnect.postFile(upLoadPath, new StringBuilder(String.valueOf(eGlobal.GHostAddress)).append(
						"/Upload/PostFile").toString(), "postFile",
						PicTool.getPicNameFromUrl(upLoadPath),sBuilder.toString());
				if (resultString!=null) {
					try {
						Log.e("文件上传 upLoadPath-",upLoadPath);
						JSONObject jsOut = new JSONObject(resultString);
						String success = jsOut.getString("resultCode");
						if (success.equals("1")) {
							isSuccess = true;
							Log.e("文件发送成功",resultString);
							messageString = getString(R.string.fileSendSuccess);
						}
					} catch (JSONException e) {
						// 返回内容无法解析时提示发送失败
					}
				}
			}
		} catch (ClientProtocolException e) {
			messageString = getString(R.string.fileSendFalied);
			e.printStackTrace();
		}catch (IOException e) {
			messageString = getString(R.string.fileSendFalied);
			e.printStackTrace();
		}catch (JSONException e) {
			messageString = getString(R.string.fileSendFalied);
			e.printStackTrace();
		}
		
		// Only the toast is posted here; the thread started by code 10 posts 3 afterwards to close
		// the dialog.
		handler.sendEmptyMessage(6);
		return isSuccess;
	}
	
	/**
	 * 上传画板图片并同步
	 */
	private void sync() 
	{
		boolean issuccess = false;
		String response = null;
		try	
		{
			// The board image is expected at eClass/PadImg/<padNameString>.png under external
			// storage.
			String path = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).
					append("/eClass/PadImg/"+Global.padNameString+".png").toString();
			 response = eClassHttpConnect.postFile(path, new StringBuilder(String.valueOf(eGlobal.GHostAddress)).append(
					"/Upload/DrawingBoard").toString(), "imgFile",
					Global.padNameString,"");
			 Log.e("s_____s",response);
			if (response!=null) {
				try {
					JSONObject jsOut = new JSONObject(response);
					String success = jsOut.getString("resultCode");
					if (success.equals("1")) {
						issuccess = true;
					}
				} catch (JSONException e) {
					// 返回内容无法解析时视为上传失败
				}
			}
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The pad sync call is made only after the image upload reports resultCode "1".
		if (!issuccess) {
			messageString = getString(R.string.pageUploadFailed);
			handler.sendEmptyMessage(6);
		}else {
			String resultString = CoreData.getinstance().padSync(sBuilder.toString(),Global.padNameString);
			if (resultString!=null) {
				try 
				{
					JSONObject jsOut = new JSONObject(resultString);
					String success = jsOut.getString("resultCode");
					if (success.equals("1")) {
						messageString = getString(R.string.SyncSuccess);
						handler.sendEmptyMessage(6);
					}else 
					{
						// Code "3" means the login timed out; failures are shown as a dialog (code
						// 2), while success is only a toast.
						if (success.equals("3")) {
							messageString = getString(R.string.loginTimeout);
							handler.sendEmptyMessage(2);
						}else {
							messageString = jsOut.getString("resultMsg");
							handler.sendEmptyMessage(2);
						}
					}
				} catch (JSONException e)
				{
					messageString = getString(R.string.jsonParseException);
					handler.sendEmptyMessage(2);
				}
			}else 
			{
				messageString = getString(R.string.netExceptCheck);
				handler.sendEmptyMessage(2);
			}
			// Cancels the dialog only on the path where the upload succeeded.
			handler.sendEmptyMessage(3);
		}
	}
	
	
	private void initList(StudentModel[] model)
	{
		// Each row map carries all six keys, but only title, title2 and info are bound through the
		// from/to arrays below.
		listContacters = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < model.length; i++) 
		{				
			Map<String, Object> resMap = new HashMap<String, Object>();
			resMap.put("title", model[i].getFUserId());
			resMap.put("title2", model[i].getFUserName());
			resMap.put("info", model[i].getFRole());
			resMap.put("lock", model[i].getFIsLock());
			resMap.put("isBlackScreen", model[i].getFIsBlackScreen());
			resMap.put("isSync", model[i].getFisSync());
			listContacters.add(resMap);
		}
		// A new adapter replaces the old one on each load, so earlier checks are not carried over.
		adapterStudent = new Adapter_Student(this, listContacters,
				R.layout.stu_listitem, new String[] { "title","title2", "info" }, new int[] { R.id.ItemTitle,R.id.ItemTitle2,R.id.ItemText },this);
		listViewStudent.setAdapter(adapterStudent);
		listViewStudent.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int args,
					long arg3) 
			{
				// The click position is shifted down by one before it is used as the row index;
				// for example, position 1 toggles row 0.
				adapterStudent.setListCheck(args-1);
				
				adapterStudent.notifyDataSetChanged();
				
			}
		});
	}
	
	/**
	 * One intent instance is shared by every manual sync broadcast from this activity.
	 */
	private Intent intent = new Intent("com.smart.paintpad.RECEIVER");
	
	
	/**
	 * Message codes: 0 load the list, 1 bind the list, 2 dialog with messageString, 3 close the
	 * loading dialog, 4 show the empty-list tip, 5 sync, 6 toast messageString, 7 lock, 8 hand up,
	 * 9 view notes, 10 upload a file, 11 black screen, 12 toast blackLockMessage, 13 pen-up sync. Codes
	 * 0, 5, 7, 8, 9, 10, 11 and 13 start a worker thread, because the calls in those branches go
	 * to the network.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) 
			{
			
			// Codes that only touch views run directly here on the handler's thread; network work
			// is moved to a new thread.
			case 0:
				
				new Thread()
				{
					@Override
					public void run() {
						getSList();
					}
				}.start();
				
				break;
				
			case 1:
				
				// studentModels is already filled by the getSList call that posted this code.
				initList(studentModels);
				
				break;
				
			case 2: 
				
				Base.ShowMessage(UserActivity.this, "", messageString);
				
				break;
			case 3:
				
				// Cancels the most recently created dialog only.
				dialog.cancel();
				
				break;
				
			case 4:
				
				// Shows the empty-list tip and hides the command rows and sync button, so no
				// command can start without a list.
				ll_PadTip.setVisibility(View.VISIBLE);
				
				llOrder.setVisibility(View.GONE);
				llFun.setVisibility(View.GONE);
				
				btnSync.setVisibility(View.INVISIBLE);
				
				break;
				
			case 5:
				
				new Thread()
				{
					@Override
					public void run() {
						
						sync();
					}
				}.start();
				break;
			
			case 6: 
				
				
				Toast.makeText(UserActivity.this, messageString, Toast.LENGTH_LONG).show();
				
				break;
			case 7:
				
				new Thread()
				{
					@Override
					public void run() {
						
						Log.e("111111111122222222222222222锁定", "");
						lock(G_IsLock);
					}
				}.start();
				
				break;
				
			case 8:
			{
				new Thread()
				{
					@Override
					public void run() {
						
						
						handup();
					}
				}.start();
			}
			
			break;
				
			case 9:
				
				new Thread()
				{
					@Override
					public void run() {
						
						lookStudentBiJi();
					}
				}.start();
				
				break;
			case 10:
			
				new Thread()
				{
					@Override
					public void run() {
						
						upLoadFile();
						// Posted after upLoadFile's own toast message, so the toast is queued
						// before the dialog closes.
						handler.sendEmptyMessage(3);
					}
				}.start();
				
				break;
			case 11:
			{
				new Thread()
				{
					@Override
					public void run() {
						blackLock(G_IsBlackLock);
					}
				}.start();
			}

			break;
			case 12:
			{
				Toast.makeText(UserActivity.this, blackLockMessage, Toast.LENGTH_LONG).show();
			}

			break;


			case 13:
			{
				new Thread()
				{
					@Override
					public void run() {
						isSync(G_IsSync);
					}
				}.start();
			}

			break;
			
			default:
				break;
			}
		};
	};
	
	
	/**
	 * 是否允许抬笔同步
	 * @param G_IsTai 允许/取消
	 */
	private void isSync(boolean G_IsTai)
	{
		
		 // Same result handling as blackLock, but reports through blackLockMessage and code 12
		 // rather than messageString.
		 String resultString = CoreData.getinstance().isSyncTai(sBuilder.toString(),
		 G_IsTai);
		 Log.e("点击抬笔同步成功", "111111"+sBuilder.toString()+G_IsTai);
		 if (resultString != null)
		 {
			 Log.e("点击抬笔同步成功", "222222222");
			 try
			 {
				 JSONObject jsOut = new JSONObject(resultString);
				 String success = jsOut.getString("resultCode");
				 if (success.equals("1")) 
				 {
					 // Reloads the list on this thread before the success toast, as blackLock
					 // does.
					 getSList();
					 // 成功
					 if (G_IsTai == true)
					 {
						 blackLockMessage = getString(R.string.SuccessfulOperation);
						 
					 } else 
					 {
						 blackLockMessage = getString(R.string.SuccessfulOperation);
					}
					handler.sendEmptyMessage(12);
				} else 
				{
					blackLockMessage = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(12);
				}
			} catch (JSONException e) 
			{
				blackLockMessage = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(12);
			}

		} else {
			blackLockMessage = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(12);
		}
		handler.sendEmptyMessage(3);
	}	
	
	private void getSList()
	{
		String resultString;
		// A teacher passes an empty filter; any other role asks only for online teachers.
		if(eGlobal.G_Role.equals("teacher"))
		{
			resultString = CoreData.getinstance().getOnlineUser("");
		}else
		{
			resultString = CoreData.getinstance().getOnlineUser("teacher");
		}
		
		if (resultString != null) 
		{
			try 
			{
				JSONObject jsOut = new JSONObject(resultString);
				String success = jsOut.getString("resultCode");
				String total = jsOut.getString("resultTotal");
				// For example, resultCode "1" with resultTotal "3" parses three models and posts
				// 1. resultCode "2" with resultTotal "0" takes the next branch and only shows the
				// tip. resultCode "2" with resultTotal "5" shows resultMsg as well.
				if (success.equals("1")&&Integer.valueOf(total)!=0) 
				{
					JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));
					// A new array replaces the old one; the adapter keeps the old rows until code
					// 1 rebinds, so getDoObject must not run in between.
					studentModels = new StudentModel[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						StudentModel model = new StudentModel();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						model.setFUserId(jsonObject.getString("FUserId"));
						model.setFUserName(jsonObject.getString("FUserName"));
						model.setFRole(jsonObject.getString("FRole"));
						model.setFRemark(jsonObject.getString("FRemark"));
						model.setFPassword(jsonObject.getString("FPassword"));
						
						model.setFIsLock(jsonObject.getString("FIsLocked"));
						
						// These two flags are read as JSON booleans, while FIsLocked is read as a
						// string.
						model.setFIsBlackScreen(jsonObject.getBoolean("FIsBlackScreen"));
						model.setFisSync(jsonObject.getBoolean("FIsSync"));
				
						studentModels[i] = model;
					}
					
					handler.sendEmptyMessage(1);
				} else if(total.equals("0"))
				{
					handler.sendEmptyMessage(4);
				}else 
				{
					// Posted in this order, the toast shows first, then the tip replaces the list.
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(6);
					handler.sendEmptyMessage(4);
				}
			} catch (JSONException e)
			{
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
				handler.sendEmptyMessage(4);
			}

		} else {

			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(4);
		}
		// Posted in every branch, including after a JSON failure, so the loading dialog always
		// closes.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * 举手
	 */
	private void handup()
	{
		 // Sends the selected ids as the hand-up targets; only the student role sees this button.
		 String resultString = CoreData.getinstance().studentHandUp(sBuilder.toString());
		 if (resultString != null)
		 {
			 try
			 {
				 JSONObject jsOut = new JSONObject(resultString);
				 String success = jsOut.getString("resultCode");
				 if (success.equals("1")) 
				 {
					 // 成功
					 messageString = getString(R.string.handupSuccess);
					 handler.sendEmptyMessage(6);
				} else 
				{
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e) 
			{
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}

		} else 
		{
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
	}
	
	
	
	/**
	 * 锁定
	 * 
	 * @param isLock
	 */
	private void lock(boolean isLock)
	{
		//修改状态FIsLocked
		 String resultString = CoreData.getinstance().LockUser(sBuilder.toString(), isLock);
		 Log.d("锁定",sBuilder.toString());
		 if (resultString != null)
		 {
			 try
			 {
				 JSONObject jsOut = new JSONObject(resultString);
				 String success = jsOut.getString("resultCode");
				 Log.e("未知",success);
				 if (success.equals("1"))
				 {
					 // Reloads the list before the toast so the changed lock state is fetched
					 // before the dialog closes.
					 getSList();
					 // 成功
					 if (isLock == true)
					 {
						 // Lock and unlock success use different strings, while failures show the
						 // server's resultMsg.
						 messageString = getString(R.string.objLockSuccess);
					 } else 
					 {
						 messageString = getString(R.string.objUnLockSuccess);
					}
					handler.sendEmptyMessage(6);
				} else 
				{
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e)
			{
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}

		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
	}


	
	/**
	 * 查看学生笔记
	 */
	private void lookStudentBiJi()
	{
		 // Reached through code 9 from the btn_GetPadStudent button; success only means the
		 // request was accepted.
		 String resultString = CoreData.getinstance().lookStudentBiJi(sBuilder.toString());
		 if (resultString != null)
		 {
			 try
			 {
				 JSONObject jsOut = new JSONObject(resultString);
				 String success = jsOut.getString("resultCode");
				 Log.e("success",success+"");
				 if (success.equals("1")) 
				 {
					 // 成功
					 messageString = getString(R.string.notifySuccessWaitBack);
					 handler.sendEmptyMessage(6);
				} else 
				{
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e)
			{
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}

		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
	}
	
	
	private void lookStudentPad()
	{
		 String resultString = CoreData.getinstance().lookStudentPadImg(sBuilder.toString());
		 Log.e("resultString",resultString+"-------"+sBuilder);
		 if (resultString != null)
		 {
			 try
			 {
				 JSONObject jsOut = new JSONObject(resultString);
				 Log.e("jsOut",jsOut.toString());
				 String success = jsOut.getString("resultCode");
				 Log.e("success",success+"");
				 if (success.equals("1")) 
				 {
					 // 成功
					 messageString = getString(R.string.notifySuccessWaitBack);
					 handler.sendEmptyMessage(6);
				} else 
				{
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(6);
				}
			} catch (JSONException e)
			{
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(6);
			}

		} else {
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(6);
		}
		handler.sendEmptyMessage(3);
	}
	
	private Button btn_GetPadStudent,btn_SendFile;
	
	
	
	/**
	 * Selection buttons change only the adapter's check state and redraw; none of them touches the
	 * network.
	 */
	private void btn_Event()
	{
		btn_AllSelect.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				
				if (adapterStudent!=null) {
					
					adapterStudent.setListCheckStatus(true);
					adapterStudent.notifyDataSetChanged();
				}
				
			}
		});
		
		btn_ReverseSelect.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if (adapterStudent!=null) 
				{
					adapterStudent.getCheckedCount();
					// The flip is done by the adapter; calling notifyDataSetChanged afterwards
					// redraws the check marks.
					adapterStudent.setListBackCheckStatus();
					adapterStudent.notifyDataSetChanged();
				}
			}
			});
		
		btn_CancelSelect.setOnClickListener(new OnClickListener()
		{
	
			@Override
			public void onClick(View v) 
			{
				
				if (adapterStudent!=null) {
					
					adapterStudent.setListCheckStatus(false);
					adapterStudent.notifyDataSetChanged();
				}
				
			}
		});		
		
		
		btn_Return.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// Finishing leads to onDestroy, which unregisters syncReceiver.
				UserActivity.this.finish();
			}
		});
	}
	
	//广播接受者
	public class SyncReceiver extends BroadcastReceiver {

		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			// Any broadcast that matches the filter closes the loading dialog; the intent's extras
			// are not read.
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
		 }
    }

}

/*
 * Chains CoreData calls and a file upload into sync steps for the drawing pad and reports the
 * outcome as a user-facing text. sync fetches the online users, joins their FUserId values into a
 * comma list, uploads the pad PNG, then posts the list and pad name through padSync. syncToTeach
 * uploads the same PNG and then notifies a teacher with the URL the upload returned. upLoadPadImg
 * must run before notifyTeacherCMMD, because it is the only place uploadURL is set. An empty
 * returned message means success; any other value is a localized error string or the server's
 * resultMsg.
 */
package com.smart.dataconnect;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.smart.base.Global;
import com.smart.paintpad.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs sync flows that chain CoreData calls and the pad image upload. Results and user-facing
 * messages are kept in singleton fields, so sync and syncToTeach run one at a time.
 */
public class SyncHelper {
	
	/**
	 * Eager singleton; sync and syncToTeach lock on this single object, so a call to one waits for
	 * any running call to the other.
	 */
	private static SyncHelper instance = new SyncHelper();
	/**
	 * Reset to "" at the start of sync and syncToTeach and then overwritten by the first failure;
	 * syncBiJi sets it without resetting.
	 */
	private String messageString = "";
	/**
	 * Comma-joined FUserId list from the latest online-user fetch that had users; null until one
	 * succeeds.
	 */
	private StringBuilder sBuilder;
	/**
	 * resultData of the last upload that returned resultCode "1"; a failed upload keeps the
	 * previous value.
	 */
	String uploadURL = "";

	public static SyncHelper getinstance() {
		return instance;
	}
	
	/**
	 * Every path that completes returns null, so the outcome is visible only through
	 * messageString; unlike sync, it never uploads or notifies.
	 */
	public String syncBiJi(String role, Context context){
		/*在线用户同步接口*/
		String resultString = CoreData.getinstance()
				.getOnlineUser(role);
		
		if (null != resultString) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String resultCode = jsOut.getString("resultCode");
				String resultTotal = jsOut.getString("resultTotal");

				// A resultTotal that is not numeric throws NumberFormatException, which the
				// JSONException handler does not catch.
				if (resultCode.equals("1") && Integer.valueOf(resultTotal) != 0) {
					
					JSONArray jsonArray = new JSONArray(
							jsOut.getString("resultData"));
					sBuilder = new StringBuilder("");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// The first id is appended bare and later ids get a leading comma: ids u1,
						// u2, u3 give "u1,u2,u3".
						if (sBuilder.toString().equals("")) {
							sBuilder.append(jsonObject.getString("FUserId"));
						} else {
							sBuilder.append(","
									+ jsonObject.getString("FUserId"));
						}
					}

					boolean isupLoadOK = false;
					if (isupLoadOK) {
						messageString = context.getString(R.string.sync_FialureCheck);
					}
					return null;
				}

				// Reached when resultCode is not "1" or the total is zero: "0" selects the
				// no-object text, anything else shows the server's resultMsg.
				if (resultTotal.equals("0")) {
					messageString = context.getString(R.string.sync_NoObject);
				} else {
					messageString = jsOut.getString("resultMsg");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			messageString = context.getString(R.string.netExceptCheck);
		}
		
		return null;
	}

	/**
	 * 同步学员、上传画板图片，发送通知
	 * 
	 * @return String
	 */
	public synchronized String sync(String sRole,Context context) {
		messageString = "";
		/*在线用户同步接口*/
		String resultString = CoreData.getinstance()
				.getOnlineUser(sRole);
		
		if (null != resultString) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String resultCode = jsOut.getString("resultCode");
				String resultTotal = jsOut.getString("resultTotal");

				if (resultCode.equals("1") && Integer.valueOf(resultTotal) != 0) {
					
					JSONArray jsonArray = new JSONArray(
							jsOut.getString("resultData"));
					sBuilder = new StringBuilder("");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						if (sBuilder.toString().equals("")) {
							sBuilder.append(jsonObject.getString("FUserId"));
						} else {
							sBuilder.append(","+ jsonObject.getString("FUserId"));
						}
					}

					// 上传画板图片
					boolean isupLoadOK = getinstance().upLoadPadImg();
					
					if (isupLoadOK) {
						
						// 提交反馈
						boolean isNotified = getinstance().notifySync(sBuilder
								.toString());

						if (!isNotified) {
							messageString = context
									.getString(R.string.sync_FialureCheck);
						}

					} else {
						messageString = context
								.getString(R.string.sync_picUploadFailure);
					}

				} else if (resultTotal.equals("0")) {
					messageString = context.getString(R.string.sync_NoObject);
				} else {
					messageString = jsOut.getString("resultMsg");
				}

			} catch (JSONException e) {
				messageString = context.getString(R.string.jsonParseException);
			}
		} else {
			messageString = context.getString(R.string.netExceptCheck);
		}
		Log.e("未知", messageString+"2"+sBuilder);
		// Returns "" on full success.
		return messageString;
	}
	
	/**
	 * 同步到教室
	 * 
	 * @return String
	 */
	public synchronized String syncToTeach(String sRole,Context context) {
		messageString = "";
		try {
		
			// 上传画板图片
			boolean isupLoadOK = getinstance().upLoadPadImg();
			
			if (isupLoadOK) {
				
				// 提交反馈
				boolean isNotified = getinstance()
						.notifyTeacherCMMD(sRole);

				if (!isNotified) {
					messageString = context
							.getString(R.string.netExceptCheck);
				}
				
			} else {
				messageString = context
						.getString(R.string.sync_picUploadFailure);
			}

		} catch (Exception e) {
			messageString = context.getString(R.string.jsonParseException);
		} 
		Log.e("通知教师", messageString+"2");
		return messageString;
	}
	
	
	/**
	 * 上传画板图片
	 * 
	 * @return boolean
	 */

	public boolean upLoadPadImg() {

		boolean result = false;

		try {

			// The file is read from external storage by pad name: padNameString "p1" reads
			// ".../eClass/PadImg/p1.png".
			String path = Environment.getExternalStorageDirectory()
					.getPath() + "/eClass/PadImg/" + Global.padNameString + ".png";
			
			// Posts the file as the "imgFile" field to the host in eGlobal.GHostAddress; a null
			// response leaves the result false.
			String response = eClassHttpConnect.postFile(path, eGlobal.GHostAddress + "/Upload/DrawingBoard",
					"imgFile", Global.padNameString, "");
			
			
			Log.e("上传画板文件","s"+ response+"_____path_____"+path);
			
			if (null != response) {
				try {
					JSONObject jsOut = new JSONObject(response);
					String resultCode = jsOut.getString("resultCode");

					// Success requires resultCode "1"; only then is uploadURL replaced with the
					// returned resultData.
					if (resultCode.equals("1")) {
						result = true;
						uploadURL = jsOut.getString("resultData");
					}

				} catch (JSONException e) {
				
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 同步成功后进行通知
	 * 
	 * @return boolean
	 */
	public boolean notifySync(String useridStrings) {
		boolean result = false;

		// padSync returns null on any exception, which is treated here as a failed notification.
		String resultString = CoreData.getinstance().padSync(
				useridStrings, Global.padNameString);
		Log.e("上传完成后进行通知", resultString + "");
		if (null == resultString) {
			result = false;
		} else {
			JSONObject jsOut;
			try {
				jsOut = new JSONObject(resultString);
				String resultCode = jsOut.getString("resultCode");
				if (resultCode.equals("1")) {
					result = true;	
				}
			} catch (JSONException e) {}
		}
		return result;
	}

	/**
	 * 应答PC
	 * @param useridStrings 老师账号
	 * @return boolean
	 */
	public boolean notifyTeacherCMMD(String useridStrings) {
		boolean result = false;

		// Sends the uploadURL stored by the latest successful upLoadPadImg; calling this before
		// any upload sends "".
		String resultString = CoreData.getinstance().stuUploadedNotifyTeacher(useridStrings, uploadURL);
		
		if (null == resultString) {
			result = false;
		} else {
			JSONObject jsOut;
			try {
				Log.e("re", resultString);
				jsOut = new JSONObject(resultString);
				String resultCode = jsOut.getString("resultCode");
				if (resultCode.equals("1")) {
					result = true;	
				}
			} catch (JSONException e) {}
		}
		return result;
		
	}
	

}

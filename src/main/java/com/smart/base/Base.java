package com.smart.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.paint.mycontrol.DisplayUtils;
import com.smart.paintpad.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: the loading dialog, the message box, dates, folders and files.
 */
public class Base {

	/**
	 * Builds the loading dialog with its turning picture and the given text; the caller shows it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back and outside taps do not close it, so the caller must dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}

	/**
	 * Shows a message box with one OK button.
	 */
	public static void ShowMessage(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(activity.getString(R.string.ok), null).show();
	}

	/**
	 * The current time as digits only, so that it can stand in a file name.
	 */
	public static String getCurrentDateStr() {
		// 14 digits in local time, so names made in one zone sort in time order.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static String GetTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Creates ROOT_PATH + path when it is missing.
	 */
	public static boolean createEclassFolder(String path) {
		File folder = new File(Global.ROOT_PATH + path);
		// True also when a plain file already has that name, because exists() does not check for a
		// folder. False only when mkdirs fails.
		return folder.exists() || folder.mkdirs();
	}

	/**
	 * The value, or the replacement when the value is null or "null".
	 */
	public static String stringTo(String value, String replacement) {
		// The text "null" counts as missing, the same as a null reference.
		if (value == null || value.equals("null")) {
			return replacement;
		}
		return value;
	}

	public static Bitmap getLoacalBitmap(String path) {
		// Null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	public static int dip2px(Context context, float dpValue) {
		return DisplayUtils.dip2px(context, dpValue);
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public void deleteFile(File file) {
		// Children go first because a folder can only be deleted once empty. listFiles is null for
		// an unreadable folder, and delete failures are ignored.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		file.delete();
	}
}

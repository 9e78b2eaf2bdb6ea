/*
 * A titleless dialog showing one message, with a single button that calls the listener's OK
 * callback and then closes.
 */
package com.smart.paintpad.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.smart.paintpad.R;
import com.smart.paintpad.interfaces.OnClickOkListener;

/**
 * 提示对话框：一条消息和一个确定按钮
 */
public class OkDialog extends Dialog {
	private OnClickOkListener mListener = null;
	private TextView mMsgTextView = null;

	public OkDialog(Context context, OnClickOkListener listener) {
		super(context);
		mListener = listener;
		// Must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.okdialog);
		mMsgTextView = (TextView) findViewById(R.id.textViewOkDialogMsg);
		findViewById(R.id.imageButtonOkDialogOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so one must be supplied.
				mListener.onClickOk();
				dismiss();
			}
		});
	}

	public void setMessage(String msg) {
		mMsgTextView.setText(msg);
	}
}

/*
 * Builds a titleless dialog from a layout and routes each button (OK, cancel and an optional
 * third) to the matching listener callback, then dismisses. Every button calls the listener
 * without a null check, so a listener is required.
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
 * 确定/取消对话框；showThird为true时多一个第三按钮（如清屏时“保留背景”）
 */
public class OkCancleDialog extends Dialog {
	private OnClickOkListener mListener = null;
	private TextView mMsgTextView = null;

	public OkCancleDialog(Context context, OnClickOkListener listener, boolean showThird) {
		super(context);
		mListener = listener;
		// Android requires window features to be requested before content is set, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.okcancledialog);
		mMsgTextView = (TextView) findViewById(R.id.textViewOkCanleDialogMsg);
		findViewById(R.id.imageButtonOkCancleDialogOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, while the dialog is still showing.
				mListener.onClickOk();
				dismiss();
			}
		});
		View third = findViewById(R.id.buttonthird);
		// GONE also removes the button's space from the layout. Its listener is still set but
		// cannot be reached.
		third.setVisibility(showThird ? View.VISIBLE : View.GONE);
		third.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClickThird();
				dismiss();
			}
		});
		findViewById(R.id.imageButtonOkCancleDialogCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClickCancel();
				dismiss();
			}
		});
	}

	/**
	 * The text view is looked up in the constructor, so this works before or after show.
	 */
	public void setMessage(String msg) {
		mMsgTextView.setText(msg);
	}
}

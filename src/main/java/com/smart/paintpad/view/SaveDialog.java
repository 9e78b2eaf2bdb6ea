/*
 * A titleless dialog that asks for a name, using the title text supplied by the caller. OK passes
 * the trimmed input to the listener and cancel calls its cancel callback. Both close the dialog
 * afterwards.
 */
package com.smart.paintpad.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.paintpad.R;
import com.smart.paintpad.interfaces.EditTextDialogListener;

/**
 * 保存对话框：输入画板名称
 */
public class SaveDialog extends Dialog {
	private EditTextDialogListener mListener = null;
	private EditText mNameEditText = null;

	public SaveDialog(Context context, EditTextDialogListener listener, String title) {
		super(context);
		mListener = listener;
		// Window features have to be requested before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.savedialog);
		((TextView) findViewById(R.id.textViewSaveDialogText)).setText(title);
		mNameEditText = (EditText) findViewById(R.id.editTextSaveImageName);
		findViewById(R.id.imageButtonSaveDialogOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed and may be empty. The listener has to handle an empty name.
				mListener.getDialogText(mNameEditText.getText().toString().trim());
				dismiss();
			}
		});
		findViewById(R.id.imageButtonSaveDialogCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel is reported separately, so the caller can tell it apart from an empty OK.
				mListener.CancelClick();
				dismiss();
			}
		});
	}
}

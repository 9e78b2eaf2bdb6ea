/*
 * Shows the about screen and swaps its picture and text by touch. A first finger down shows the
 * login_title image with about_textViewString. When another finger goes down and five pointers are
 * on the screen, it switches to the logo_tacteasy image and about_textViewStrings; any other
 * pointer count restores the defaults. A touch outside the window closes the screen.
 */
package com.smart.bussiness;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.base.GlobalApplication;
import com.smart.paintpad.R;


public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		GlobalApplication.getInstance().addActivity(this);

		setTitle(getString(R.string.about));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever extra
		// finger lands.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			ImageView imageButton = (ImageView) findViewById(R.id.pic);
			imageButton.setImageDrawable(getResources().getDrawable(
					R.drawable.login_title));
			TextView lblHelper1 = (TextView) findViewById(R.id.textViewString);
			lblHelper1.setText(getString(R.string.about_textViewString));
		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {

			// The count includes the finger just landing, so this branch runs at the moment a
			// fifth finger touches down.
			if (event.getPointerCount() == 5) {
				ImageView imageButton = (ImageView) findViewById(R.id.pic);
				imageButton.setImageDrawable(getResources().getDrawable(
						R.drawable.logo_tacteasy));
				TextView lblHelper1 = (TextView) findViewById(R.id.textViewString);
				lblHelper1.setText(R.string.about_textViewStrings);
			} else {
				ImageView imageButton = (ImageView) findViewById(R.id.pic);
				imageButton.setImageDrawable(getResources().getDrawable(
						R.drawable.login_title));
				TextView lblHelper1 = (TextView) findViewById(R.id.textViewString);
				lblHelper1.setText(R.string.about_textViewString);
			}
		}
			break;
		// Consumes the event and closes the screen; only the other cases fall through to the
		// superclass handler.
		case MotionEvent.ACTION_OUTSIDE: {
			finish();
		}
			return true;
		}
		return super.onTouchEvent(event);

	}
}

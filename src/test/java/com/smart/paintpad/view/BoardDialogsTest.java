package com.smart.paintpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.base.ImageUtil;
import com.smart.paintpad.R;
import com.smart.paintpad.interfaces.EditTextDialogListener;
import com.smart.paintpad.interfaces.OnClickOkListener;
import com.smart.paintpad.utils.BitMapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final StringBuilder calls = new StringBuilder();
	private final OnClickOkListener listener = new OnClickOkListener() {
		public void onClickOk() {
			calls.append("ok ");
		}

		public void onClickCancel() {
			calls.append("cancel ");
		}

		public void onClickThird() {
			calls.append("third ");
		}
	};

	@Test
	public void clearDialogButtonsReachTheListener() {
		OkCancleDialog dialog = new OkCancleDialog(activity, listener, false);
		dialog.show();
		dialog.setMessage("clear?");
		assertEquals("clear?", ((TextView) dialog.findViewById(R.id.textViewOkCanleDialogMsg)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.buttonthird).getVisibility());
		dialog.findViewById(R.id.imageButtonOkCancleDialogOk).performClick();
		assertFalse(dialog.isShowing());

		dialog = new OkCancleDialog(activity, listener, true);
		dialog.show();
		dialog.findViewById(R.id.buttonthird).performClick();
		dialog = new OkCancleDialog(activity, listener, true);
		dialog.show();
		dialog.findViewById(R.id.imageButtonOkCancleDialogCancle).performClick();

		OkDialog ok = new OkDialog(activity, listener);
		ok.show();
		ok.findViewById(R.id.imageButtonOkDialogOk).performClick();
		assertEquals("ok third cancel ok ", calls.toString());
	}

	@Test
	public void saveDialogNameSavesThePicture() {
		final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PadImg");
		final Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		SaveDialog dialog = new SaveDialog(activity, new EditTextDialogListener() {
			public void getDialogText(String text) {
				calls.append(new BitMapUtils().saveToSdCard(dir + "/" + text + ".png", picture));
			}

			public void CancelClick() {
				calls.append("cancel");
			}
		}, "Tip");
		dialog.show();
		EditText name = (EditText) dialog.findViewById(R.id.editTextSaveImageName);
		dialog.findViewById(R.id.imageButtonSaveDialogOk).performClick();
		assertTrue(dialog.isShowing()); // no name, nothing saved
		name.setText(" pad1 ");
		dialog.findViewById(R.id.imageButtonSaveDialogOk).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("true", calls.toString());
		byte[] png = ImageUtil.decodeBitmap(new File(dir, "pad1.png").getPath()); // as the pad switcher reads it
		Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(Color.BLUE, saved.getPixel(15, 10));
	}

	@Test
	public void colorPickerReportsTheColourTouchedOnTheRing() {
		final int[] picked = { 0 };
		ColorPickerDialog dialog = new ColorPickerDialog(activity, new ColorPickerDialog.OnColorChangedListener() {
			public void colorChanged(int color) {
				picked[0] = color;
			}
		}, Color.BLACK);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		float c = wheel.getMeasuredWidth() / 2f;
		touch(wheel, MotionEvent.ACTION_DOWN, c + c * 0.85f, c); // right side of the ring: red
		touch(wheel, MotionEvent.ACTION_UP, c, c); // the centre confirms
		assertEquals(Color.RED, picked[0]);
		assertFalse(dialog.isShowing());
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}

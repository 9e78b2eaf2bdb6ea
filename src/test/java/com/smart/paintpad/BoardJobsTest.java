package com.smart.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.smart.paintpad.tool.Pen_SelectActivity;
import com.smart.paintpad.utils.PaintConstants;
import com.smart.paintpad.view.ColorView;
import com.smart.paintpad.view.PaintView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the board, from Main as the log-in opens it (offline unless a job needs the server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class BoardJobsTest {
	private Main main;
	private PaintView board;
	private Intent request;

	@Before
	public void start() throws Exception {
		Pads.freshProcess();
		open(Pads.main("", null).get());
	}

	@After
	public void stop() {
		main.running = false;
	}

	private void open(Main m) {
		main = m;
		board = (PaintView) ((ViewGroup) main.findViewById(R.id.paintViewLayout)).getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private int pixel(int x, int y) {
		return Pads.shot(board).getPixel(x, y);
	}

	/** The screen a toolbar button opens, started as Android would from Main's intent. */
	private <T extends Activity> T screen(int button, Class<T> type) {
		main.findViewById(button).performClick();
		request = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** The screen closes; Android hands its result to Main. */
	private void back(Activity screen) {
		if (!screen.isFinishing()) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void check(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static ColorView swatch(Activity a, int group, int i) {
		return (ColorView) ((RadioGroup) a.findViewById(group)).getChildAt(i);
	}

	@Test
	public void penDraws() {
		drag(100, 200, 400, 200);
		assertEquals(Color.BLACK, pixel(250, 200));
		assertEquals(Color.WHITE, pixel(250, 230));
	}

	@Test
	public void penSettingsApplyOnReturn() {
		Pen_SelectActivity pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		swatch(pen, R.id.radioGroupColor, 2).performClick();
		((SeekBar) pen.findViewById(R.id.penSizeSeek)).setProgress(30);
		back(pen);
		drag(100, 200, 400, 200);
		assertEquals(PaintConstants.COLOR3, pixel(250, 214));
		assertEquals(Color.WHITE, pixel(250, 218));

		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		assertEquals(30, ((SeekBar) pen.findViewById(R.id.penSizeSeek)).getProgress());
		check(pen, R.id.RadioButtonEffectsYingGuang);
		assertEquals(View.VISIBLE, pen.findViewById(R.id.linearLayoutYGColor).getVisibility());
		swatch(pen, R.id.radioGroupYGColor, 3).performClick();
		back(pen);
		drag(100, 400, 400, 400);
		int yg = pixel(250, 400);
		assertEquals(Color.red(PaintConstants.YGCOLOR4), Color.red(yg));
		assertTrue(Color.green(yg) > 100); // highlighter ink lets the white through

		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		check(pen, R.id.RadioButtonEffectsNormal);
		pen.findViewById(R.id.imageButtonColorSelect).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle(); // laid out
		View wheel = picker.getWindow().getDecorView().findViewById(android.R.id.content);
		wheel = ((ViewGroup) wheel).getChildAt(0);
		int size = wheel.getWidth();
		tap(wheel, size - 10, size / 2); // the red end of the ring
		tap(wheel, size / 2, size / 2); // the centre confirms
		back(pen);
		drag(100, 500, 400, 500);
		assertEquals(Color.RED, pixel(250, 500));
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void shapesAreOutlinedOrFilled() {
		int[] outline = { R.id.RadioButtonShapRect, R.id.RadioButtonShapSquare, R.id.RadioButtonShapCircle,
				R.id.RadioButtonShapOval };
		int[] filled = { R.id.RadioButtonShapRectf, R.id.RadioButtonShapSquaref, R.id.RadioButtonShapCirclef,
				R.id.RadioButtonShapOvalf, R.id.RadioButtonShapLine };
		for (int i = 0; i < filled.length; i++) {
			for (int f = i < outline.length ? 0 : 1; f < 2; f++) {
				Pen_SelectActivity pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
				check(pen, f == 0 ? outline[i] : filled[i]);
				back(pen);
				main.findViewById(R.id.imageButtonPen).performClick();
				drag(100 + 180 * i, 150 + 250 * f, 220 + 180 * i, 270 + 250 * f);
			}
		}
		Bitmap shot = Pads.shot(board);
		int ink = PaintConstants.COLOR5; // the swatch the pen screen has checked
		for (int i = 0; i < filled.length; i++) {
			for (int f = i < outline.length ? 0 : 1; f < 2; f++) {
				int x = 160 + 180 * i, y = 210 + 250 * f;
				assertEquals("shape " + i + "/" + f, f == 0 ? Color.WHITE : ink, shot.getPixel(x, y));
				assertEquals("shape " + i + "/" + f, Color.WHITE, shot.getPixel(x, y + 140));
			}
		}
		assertEquals(ink, shot.getPixel(220, 150)); // the outlined rectangle's corner
	}

	@Test
	public void erasersClearOrPaint() {
		drag(100, 200, 500, 200);
		main.findViewById(R.id.imageButtonEraser).performClick(); // a transparent curve eraser
		drag(150, 150, 150, 250);
		Pen_SelectActivity pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		swatch(pen, R.id.radioGroupEraserColor, 1).performClick();
		back(pen);
		main.findViewById(R.id.imageButtonEraser).performClick(); // a coloured curve eraser
		drag(250, 150, 250, 250);
		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		check(pen, R.id.RadioButtonEraseRect);
		back(pen);
		main.findViewById(R.id.imageButtonEraser).performClick(); // a coloured area eraser
		drag(330, 190, 370, 210);
		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		check(pen, R.id.imageButton_or_Eraser);
		back(pen);
		main.findViewById(R.id.imageButtonEraser).performClick(); // a transparent area eraser
		drag(430, 190, 470, 210);
		Bitmap shot = Pads.shot(board);
		assertEquals(Color.WHITE, shot.getPixel(150, 200));
		assertEquals(PaintConstants.COLOR2, shot.getPixel(250, 200));
		assertEquals(PaintConstants.COLOR2, shot.getPixel(350, 200));
		assertEquals(Color.WHITE, shot.getPixel(450, 200));
		assertEquals(Color.BLACK, shot.getPixel(400, 200));
	}

	private Dialog textDialog() {
		main.findViewById(R.id.imageButtonText).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void textIsPlacedWhereTouchedAtItsSize() {
		Dialog d = textDialog();
		((EditText) d.findViewById(R.id.dialog_content)).setText("Hi");
		((SeekBar) d.findViewById(R.id.textSizeSeek)).setProgress(80);
		((CheckBox) d.findViewById(R.id.toggleButtonBlod)).setChecked(true);
		d.findViewById(R.id.dialog_Sure).performClick();
		assertFalse(d.isShowing());
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		Bitmap shot = Pads.shot(board);
		int[] px = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(px, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		int top = 9999, bottom = 0, left = 9999;
		for (int i = 0; i < px.length; i++) {
			if (px[i] != Color.WHITE) {
				top = Math.min(top, i / shot.getWidth());
				bottom = Math.max(bottom, i / shot.getWidth());
				left = Math.min(left, i % shot.getWidth());
			}
		}
		assertTrue(left >= 300 && left < 320 && top >= 300 && top < 340);
		assertTrue(bottom - top > 40 && bottom - top < 80);

		d = textDialog();
		assertEquals("Hi", ((EditText) d.findViewById(R.id.dialog_content)).getText().toString());
		assertEquals(80, ((SeekBar) d.findViewById(R.id.textSizeSeek)).getProgress());
		assertTrue(((CheckBox) d.findViewById(R.id.toggleButtonBlod)).isChecked());
	}

	private int art(int button) {
		return shadowOf(main.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void undoAndRedo() {
		assertEquals(R.drawable.cantundo, art(R.id.imageButtonUndo));
		drag(100, 200, 400, 200);
		assertEquals(R.drawable.undo, art(R.id.imageButtonUndo));
		main.findViewById(R.id.imageButtonUndo).performClick();
		assertEquals(Color.WHITE, pixel(250, 200));
		assertEquals(R.drawable.cantundo, art(R.id.imageButtonUndo));
		assertEquals(R.drawable.redo, art(R.id.imageButtonRedo));
		main.findViewById(R.id.imageButtonRedo).performClick();
		assertEquals(Color.BLACK, pixel(250, 200));
		assertEquals(R.drawable.undo, art(R.id.imageButtonUndo));
		assertEquals(R.drawable.cantredo, art(R.id.imageButtonRedo));
	}
}

/*
 * Drives the drawing board end to end under Robolectric, with native graphics on a 1024dp by 768dp
 * landscape mdpi screen, starting each test from the Main that Pads.main builds. Tests click
 * Main's toolbar or touch its PaintView, then read pixels back from Pads.shot of that board. A
 * screen Main starts is built from the intent Main sent, and back returns its result to Main
 * against that same intent, which is how Android would deliver it. Tests that need the class
 * server call online, which ends the offline Main, starts a ClassroomServer and logs in; stop
 * shuts the server down after the test.
 */
package com.smart.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import classroom.stub.ClassroomServer;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.dataconnect.eGlobal;
import com.smart.bussiness.AboutActivity;
import com.smart.bussiness.FileListActivity;
import com.smart.bussiness.QAListActivity;
import com.smart.bussiness.SettingActivity;
import com.smart.bussiness.UserActivity;
import com.smart.dataconnect.CoreData;
import com.smart.exam.ExamRecordActivity;
import com.smart.exam.PaperListActivity;
import com.smart.paint.mycontrol.FloatService;
import com.smart.paint.mycontrol.SlideMenu;
import com.smart.paint.mycontrol.GalleryFlow;
import com.smart.paintpad.tool.CanvasActivity;
import com.smart.paintpad.tool.IconActivity;
import com.smart.paintpad.tool.Pen_SelectActivity;
import com.smart.paintpad.utils.BitMapUtils;
import com.smart.paintpad.utils.PaintConstants;
import com.smart.paintpad.view.ColorView;
import com.smart.paintpad.view.PaintView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** The jobs of the board, from Main as the log-in opens it (offline unless a job needs the server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class BoardJobsTest {
	/**
	 * The Main under test; open replaces it, and board must be read again each time.
	 */
	private Main main;
	/**
	 * The board is the first child of paintViewLayout, read once in open.
	 */
	private PaintView board;
	/**
	 * The intent of the screen screen last opened; back delivers the result against it, so only
	 * one screen may be open at a time.
	 */
	private Intent request;

	@Before
	public void start() throws Exception {
		Pads.freshProcess();
		// An empty user and a null password give the offline Main most tests use; online swaps it
		// for a logged-in one.
		open(Pads.main("", null).get());
	}

	@After
	public void stop() {
		Pads.end();
		// server is null unless the test called online.
		if (server != null) {
			eGlobal.offLine = true; // ends eService's poll
			server.stop();
		}
	}

	private void open(Main m) {
		main = m;
		board = (PaintView) ((ViewGroup) main.findViewById(R.id.paintViewLayout)).getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are both the current uptime, and the meta state is zero;
		// coordinates are in the board's own pixels.
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * A DOWN at the start, ten MOVE steps along the straight line and an UP at the end. For
	 * example, drag(100, 200, 400, 200) moves through x = 130, 160, … 400 at y = 200, so the last
	 * MOVE and the UP land on the same point.
	 */
	private void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * Takes a fresh shot on each call; tests that read many pixels take one shot and reuse it.
	 */
	private int pixel(int x, int y) {
		return Pads.shot(board).getPixel(x, y);
	}

	/** The screen a toolbar button opens, started as Android would from Main's intent. */
	private <T extends Activity> T screen(int button, Class<T> type) {
		main.findViewById(button).performClick();
		// getNextStartedActivity removes the intent from the queue, so each click's intent is read
		// exactly once.
		request = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		// setup runs the screen through create, start, resume and visible, so its views exist
		// before the test touches them.
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** The screen closes; Android hands its result to Main. */
	private void back(Activity screen) {
		// A screen that has already finished itself is not sent BACK again; otherwise BACK is what
		// closes it.
		if (!screen.isFinishing()) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(screen.isFinishing());
		// Main gets the result code and data the finished screen set, paired with the request that
		// started it.
		shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void check(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The swatch is the i-th child of the RadioGroup, counted from zero; the cast fails if that
	 * child is not a ColorView.
	 */
	private static ColorView swatch(Activity a, int group, int i) {
		return (ColorView) ((RadioGroup) a.findViewById(group)).getChildAt(i);
	}

	@Test
	public void penDraws() {
		// The default pen is black and thin: the middle of the stroke is black, while 30 pixels
		// below it the board is still white.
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
		// With size 30, ink reaches 14 pixels below the stroke's centre line but not 18, which
		// bounds the line's half-width.
		assertEquals(PaintConstants.COLOR3, pixel(250, 214));
		assertEquals(Color.WHITE, pixel(250, 218));

		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		// The seek bar reopens at 30, so the pen screen keeps its settings between visits.
		assertEquals(30, ((SeekBar) pen.findViewById(R.id.penSizeSeek)).getProgress());
		check(pen, R.id.RadioButtonEffectsYingGuang);
		// Choosing the YingGuang effect shows the separate highlighter colour row.
		assertEquals(View.VISIBLE, pen.findViewById(R.id.linearLayoutYGColor).getVisibility());
		swatch(pen, R.id.radioGroupYGColor, 3).performClick();
		back(pen);
		drag(100, 400, 400, 400);
		int yg = pixel(250, 400);
		// Only red is compared with YGCOLOR4; the other channels depend on how much white shows
		// through.
		assertEquals(Color.red(PaintConstants.YGCOLOR4), Color.red(yg));
		assertTrue(Color.green(yg) > 100); // highlighter ink lets the white through

		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		check(pen, R.id.RadioButtonEffectsNormal);
		pen.findViewById(R.id.imageButtonColorSelect).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Without laying out first, the wheel's width would be zero and both taps would miss.
		shadowOf(Looper.getMainLooper()).idle(); // laid out
		View wheel = picker.getWindow().getDecorView().findViewById(android.R.id.content);
		// The colour wheel is the only child of the dialog's content frame.
		wheel = ((ViewGroup) wheel).getChildAt(0);
		// The wheel is treated as square, so size also gives its height. With size 300, the first
		// tap lands at (290, 150) and the second at (150, 150).
		int size = wheel.getWidth();
		tap(wheel, size - 10, size / 2); // the red end of the ring
		tap(wheel, size / 2, size / 2); // the centre confirms
		back(pen);
		drag(100, 500, 400, 500);
		assertEquals(Color.RED, pixel(250, 500));
	}

	/**
	 * A tap is a DOWN and an UP at one point and one time, with no MOVE between them.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void shapesAreOutlinedOrFilled() {
		// outline and filled are paired by index. For i from 0 to 3, both the outlined form (f =
		// 0) and the filled form (f = 1) are drawn. For i = 4, the line, only f = 1 is drawn, so
		// nine shapes are drawn in all.
		int[] outline = { R.id.RadioButtonShapRect, R.id.RadioButtonShapSquare, R.id.RadioButtonShapCircle,
				R.id.RadioButtonShapOval };
		int[] filled = { R.id.RadioButtonShapRectf, R.id.RadioButtonShapSquaref, R.id.RadioButtonShapCirclef,
				R.id.RadioButtonShapOvalf, R.id.RadioButtonShapLine };
		for (int i = 0; i < filled.length; i++) {
			for (int f = i < outline.length ? 0 : 1; f < 2; f++) {
				Pen_SelectActivity pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
				check(pen, f == 0 ? outline[i] : filled[i]);
				back(pen);
				// Pressing the pen button after each return makes the chosen shape the tool the
				// next drag uses.
				main.findViewById(R.id.imageButtonPen).performClick();
				// Each shape fills a 120-pixel box. Column i starts at x = 100 + 180i and row f at
				// y = 150 + 250f; for example, i = 2, f = 1 drags from (460, 400) to (580, 520).
				drag(100 + 180 * i, 150 + 250 * f, 220 + 180 * i, 270 + 250 * f);
			}
		}
		Bitmap shot = Pads.shot(board);
		int ink = PaintConstants.COLOR5; // the swatch the pen screen has checked
		for (int i = 0; i < filled.length; i++) {
			for (int f = i < outline.length ? 0 : 1; f < 2; f++) {
				// The probe is the box centre: white inside an outline, ink inside a filled shape
				// or on the diagonal line. 140 pixels lower is below its own box and above the
				// next row.
				int x = 160 + 180 * i, y = 210 + 250 * f;
				assertEquals("shape " + i + "/" + f, f == 0 ? Color.WHITE : ink, shot.getPixel(x, y));
				assertEquals("shape " + i + "/" + f, Color.WHITE, shot.getPixel(x, y + 140));
			}
		}
		assertEquals(ink, shot.getPixel(220, 150)); // the outlined rectangle's corner
	}

	@Test
	public void erasersClearOrPaint() {
		// One black stroke at y = 200, from x = 100 to 500, is crossed by four erasers at x = 150,
		// 250, 350 and 450. x = 400 stays untouched for comparison.
		drag(100, 200, 500, 200);
		main.findViewById(R.id.imageButtonEraser).performClick(); // a transparent curve eraser
		drag(150, 150, 150, 250);
		Pen_SelectActivity pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		// The second eraser swatch makes the next erasers paint COLOR2 instead of clearing.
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
		// Opening the pen screen and leaving it with no change must not reset the tool.
		pen = screen(R.id.imageButtonToColorLayout, Pen_SelectActivity.class);
		back(pen);
		drag(430, 290, 470, 310); // the eraser is still the tool, and goes to the class as one
		// The last listType entry records the latest drag, and getFType names the tool that made
		// it.
		assertEquals("eraser", board.listType.get(board.listType.size() - 1).getFType());
	}

	private Dialog textDialog() {
		// The text button shows a dialog, taken here as the latest one Robolectric tracked.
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
		// A bare DOWN and UP, with no move, places the confirmed text at the touch point.
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		Bitmap shot = Pads.shot(board);
		int[] px = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(px, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		// The bounding box of all non-white pixels is found in the flat array, where index i is at
		// row i / width and column i % width. With width 1024, i = 308000 is row 300, column 800.
		int top = 9999, bottom = 0, left = 9999;
		for (int i = 0; i < px.length; i++) {
			if (px[i] != Color.WHITE) {
				top = Math.min(top, i / shot.getWidth());
				bottom = Math.max(bottom, i / shot.getWidth());
				left = Math.min(left, i % shot.getWidth());
			}
		}
		// The text must begin within 20 pixels right of the touch and 40 below it, and must span
		// more than 40 and fewer than 80 rows.
		assertTrue(left >= 300 && left < 320 && top >= 300 && top < 340);
		assertTrue(bottom - top > 40 && bottom - top < 80);

		d = textDialog();
		// Reopening the dialog shows the last text, size and bold choice again.
		assertEquals("Hi", ((EditText) d.findViewById(R.id.dialog_content)).getText().toString());
		assertEquals(80, ((SeekBar) d.findViewById(R.id.textSizeSeek)).getProgress());
		assertTrue(((CheckBox) d.findViewById(R.id.toggleButtonBlod)).isChecked());
	}

	private int art(int button) {
		// Shows which drawable resource a button's background was created from, which is how the
		// undo and redo states are seen.
		return shadowOf(main.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void undoAndRedo() {
		// Before any stroke, undo shows cantundo. One stroke enables it; undoing empties the
		// history and enables redo; redo reverses both.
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

	/**
	 * The board colours expected from the background pictures at grid positions 0 and 1.
	 */
	private static final int BG1 = Color.rgb(187, 222, 251), BG2 = Color.rgb(200, 230, 201);

	@Test
	public void backgroundColourPictureOrFile() throws Exception {
		// Online, because a file background is uploaded and its address is then expected in
		// backgroundJson.
		online("t1", "t1pass");
		CanvasActivity canvas = screen(R.id.imageButtonLoadPicture, CanvasActivity.class);
		// Swatch index 1 turns the whole board COLOR2.
		swatch(canvas, R.id.radioGroupCanvasColor, 1).performClick();
		back(canvas);
		assertEquals(PaintConstants.COLOR2, pixel(500, 300));

		canvas = screen(R.id.imageButtonLoadPicture, CanvasActivity.class);
		GridView grid = (GridView) canvas.findViewById(R.id.gridview);
		grid.performItemClick(null, 1, 1);
		back(canvas);
		assertEquals(BG2, pixel(500, 300));
		// Choosing a picture also records a path in eGlobal.G_backgroundImage, and a file must
		// exist there.
		assertTrue(new File(eGlobal.G_backgroundImage).isFile());

		Bitmap file = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		file.eraseColor(Color.MAGENTA);
		new BitMapUtils().saveToSdCard(Global.ROOT_PATH + "/eClass/BgImg/zz.png", file);
		canvas = screen(R.id.imageButtonLoadPicture, CanvasActivity.class);
		// The File button lists pictures from BgImg, and the test takes the saved zz.png to be the
		// last item.
		canvas.findViewById(R.id.buttonFile).performClick();
		grid = (GridView) canvas.findViewById(R.id.gridview);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		back(canvas);
		assertEquals(Color.MAGENTA, pixel(500, 300));
		// The address appears only after the upload, so the condition is handed to Pads.waitFor
		// instead of being asserted at once.
		Pads.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return board.backgroundJson().contains("zz.png"); // the upload's address, shared with the class
			}
		});
	}

	@Test
	public void clearPageKeepsTheBackgroundWhenAsked() {
		drag(100, 200, 400, 200);
		main.findViewById(R.id.imageButtonClear).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// With no background picture, the dialog hides its third button.
		assertEquals(View.GONE, d.findViewById(R.id.buttonthird).getVisibility());
		d.findViewById(R.id.imageButtonOkCancleDialogOk).performClick();
		assertEquals(Color.WHITE, pixel(250, 200));
		// Clearing the page also empties the undo history.
		assertEquals(R.drawable.cantundo, art(R.id.imageButtonUndo));

		CanvasActivity canvas = screen(R.id.imageButtonLoadPicture, CanvasActivity.class);
		((GridView) canvas.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		back(canvas);
		drag(100, 200, 400, 200);
		main.findViewById(R.id.imageButtonClear).performClick();
		d = ShadowDialog.getLatestDialog();
		// With a picture set, the third button removes the stroke but keeps the picture, so the
		// stroke's pixel shows BG1.
		d.findViewById(R.id.buttonthird).performClick();
		assertEquals(BG1, pixel(250, 200));
	}

	@Test
	public void saveWritesAPngAskingForTheNameOnce() throws Exception {
		drag(100, 200, 400, 200);
		main.findViewById(R.id.imageButtonSave).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextSaveImageName)).setText("lesson1");
		d.findViewById(R.id.imageButtonSaveDialogOk).performClick();
		assertEquals(main.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
		File png = new File(Environment.getExternalStorageDirectory(), "eClass/PadImg/lesson1.png");
		// The saved file is read back from external storage to check that the stroke reached it.
		assertEquals(Color.BLACK, BitmapFactory.decodeFile(png.getPath()).getPixel(250, 200));

		drag(100, 300, 400, 300);
		main.findViewById(R.id.imageButtonSave).performClick();
		// The second save shows no new dialog, so the latest dialog is still the first one, and
		// lesson1.png is rewritten with the new stroke.
		assertEquals(d, ShadowDialog.getLatestDialog());
		assertEquals(Color.BLACK, BitmapFactory.decodeFile(png.getPath()).getPixel(250, 300));
	}

	@Test
	public void iconIsStampedWhereConfirmed() throws Exception {
		Bitmap icon = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		// A 60-by-60 red picture in the icon folder becomes the first grid entry.
		new BitMapUtils().saveToSdCard(Global.ROOT_PATH + Global.GIcon + "star.png", icon);
		IconActivity icons = screen(R.id.imageButtonIcon, IconActivity.class);
		((GridView) icons.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		back(icons);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FloatService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so FloatService is created from
		// the recorded intent.
		Robolectric.buildService(FloatService.class, service).create();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// The floating icon window is the last view added to the window manager.
		View floating = windows.get(windows.size() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		floating.findViewById(R.id.imgAd).getLocationOnScreen(at);
		floating.findViewById(R.id.imgSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The icon's position is in screen coordinates; the board's row is that y minus 85 dp
		// converted by Base.dip2px. x + 30 is inside the 60-pixel stamp, and x + 90 is past its
		// right edge.
		int y = at[1] - Base.dip2px(main, 85);
		assertEquals(Color.RED, pixel(at[0] + 30, y + 30));
		assertEquals(Color.WHITE, pixel(at[0] + 90, y + 30));
		main.sendBroadcast(new Intent("com.smart.paintpad.RECEIVER")); // the board's broadcast without a type
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
	}

	/** The positive button of the dialog on top. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SwitchActivity pads() throws Exception {
		// The pad switcher loads its list in the background and is returned only once its loading
		// tip is gone.
		final SwitchActivity pads = screen(R.id.imageButtonMenu, SwitchActivity.class);
		Pads.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pads.findViewById(R.id.ll_PadTipLoad).getVisibility() == View.GONE;
			}
		});
		return pads;
	}

	@Test
	public void padSwitcherOpensMakesAndDeletesPads() throws Exception {
		online("t1", "t1pass");
		File dir = new File(Environment.getExternalStorageDirectory(), "eClass/PadImg");
		int[] colours = { Color.RED, Color.BLUE };
		for (int i = 0; i < 2; i++) {
			Bitmap pad = Bitmap.createBitmap(1024, 683, Bitmap.Config.ARGB_8888); // board size, as Main saves a pad
			pad.eraseColor(colours[i]);
			// Two pads, red pad0 and blue pad1, are saved in the external PadImg folder.
			new BitMapUtils().saveToSdCard(dir + "/pad" + i + ".png", pad);
		}
		SwitchActivity pads = pads();
		GalleryFlow gallery = (GalleryFlow) pads.findViewById(R.id.Gallery01);
		assertEquals(2, gallery.getCount());
		// Item 1 is pad1, so Main opens it: the pad name becomes pad1 and its blue fills the
		// board.
		gallery.performItemClick(null, 1, 1);
		back(pads);
		assertEquals("pad1", Global.padNameString);
		assertEquals(Color.BLUE, pixel(500, 300));
		Pads.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return board.backgroundJson().contains("/UploadFiles/"); // shared as the background
			}
		});

		pads = pads();
		pads.findViewById(R.id.imageViewDis).performClick();
		// imageViewDis is clicked before a name is typed; a blank name is refused with the
		// pageNameNotNull toast.
		Pads.type(pads, R.id.editText_Name, " ");
		pads.findViewById(R.id.buttonNew).performClick();
		assertEquals(pads.getString(R.string.pageNameNotNull), ShadowToast.getTextOfLatestToast());
		Pads.type(pads, R.id.editText_Name, "pad2");
		pads.findViewById(R.id.buttonNew).performClick();
		back(pads);
		assertEquals("pad2", Global.padNameString);
		// A new pad starts as an empty white board named pad2.
		assertEquals(Color.WHITE, pixel(500, 300));

		pads = pads();
		gallery = (GalleryFlow) pads.findViewById(R.id.Gallery01);
		// The long-click listener is called directly for position 0, and the confirm dialog's yes
		// deletes pad0 only.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
		yes();
		assertFalse(new File(dir, "pad0.png").exists());
		assertTrue(new File(dir, "pad1.png").exists());
		final GalleryFlow reloaded = gallery;
		// After the delete, the gallery must count as many items as there are entries left in the
		// folder.
		Pads.waitFor(() -> reloaded.getCount() == dir.list().length); // the pads left, read again

		// Deleting all pads removes the PadImg folder itself, and the screen then shows its no-pad
		// view.
		pads.findViewById(R.id.imageViewDel_All).performClick();
		yes();
		final SwitchActivity last = pads;
		Pads.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return last.findViewById(R.id.ll_noPad).getVisibility() == View.VISIBLE;
			}
		});
		assertFalse(dir.exists());
		assertEquals(pads.getString(R.string.delSuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void padSwitcherWithAnUnreadablePadFolderOffersANewPad() throws Exception {
		File[] folders = { new File(Global.ROOT_PATH, "eClass/PadImg"),
				new File(Environment.getExternalStorageDirectory(), "eClass/PadImg") };
		for (File f : folders) { // a file where the folder goes: it cannot be listed
			new Base().deleteFile(f);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		// The blocking files are removed in finally, so later tests can create the folders again.
		try {
			SwitchActivity pads = pads();
			// Even when the folder cannot be listed, the screen shows its empty state and offers
			// buttonNew.
			assertEquals(View.VISIBLE, pads.findViewById(R.id.ll_noPad).getVisibility());
			assertEquals(View.VISIBLE, pads.findViewById(R.id.buttonNew).getVisibility());
		} finally {
			for (File f : folders) {
				f.delete();
			}
		}
	}

	/**
	 * Set only by online and stopped in stop.
	 */
	private ClassroomServer server;

	private void online(String user, String pwd) throws Exception {
		// The offline Main is ended first, and the server is started before Pads.main logs in, so
		// the login has a server to reach.
		Pads.end();
		server = Pads.startServer();
		open(Pads.main(user, pwd).get());
	}

	@Test
	public void slideMenuOpensEachScreen() throws Exception {
		online("t1", "t1pass");
		SlideMenu menu = (SlideMenu) main.findViewById(R.id.slide_menu);
		main.findViewById(R.id.imageSlidMenu).performClick();
		// The menu button slides the main screen away to show the menu.
		assertFalse(menu.isMainScreenShowing());
		// items and screens are paired by index: clicking items[i] must start screens[i], and that
		// screen must build without finishing itself.
		int[] items = { R.id.myDocument, R.id.tvMyQA, R.id.tvOnLineStudent, R.id.tv_Settting, R.id.tv_PWD_Modify,
				R.id.tvPaperList, R.id.tvExamRecord, R.id.tvAbout };
		Class<?>[] screens = { FileListActivity.class, QAListActivity.class, UserActivity.class, SettingActivity.class,
				ModifyPWDActivity.class, PaperListActivity.class, ExamRecordActivity.class, AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			main.findViewById(items[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertFalse(screens[i].getName(), screen.isFinishing());
		}
		// The same button slides the main screen back.
		main.findViewById(R.id.imageSlidMenu).performClick();
		assertTrue(menu.isMainScreenShowing());
	}

	@Test
	public void exitLogsOffAtTheServer() throws Exception {
		// Logs in as s1, so the log-off can be checked afterwards from another login.
		online("s1", "s1pass");
		main.findViewById(R.id.tvExit).performClick();
		// After the exit confirmation, Main finishes once the log-off completes, which is waited
		// for.
		yes();
		Pads.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.isFinishing();
			}
		});

		// A second Main, kept as a controller so it can be destroyed at the end.
		ActivityController<Main> again = Pads.main("s1", "s1pass");
		open(again.get());
		// The first BACK only shows the pressExitSys toast; a second BACK finishes Main.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.pressExitSys), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// Destroying Main ends up calling System.exit. This manager allows everything except exit:
		// it records the exit call and refuses it, so the JVM keeps running. The host's manager is
		// restored in finally.
		final boolean[] exited = new boolean[1];
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission perm) {
			}

			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("the test host stays");
			}
		});
		try {
			again.destroy();
			Pads.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return exited[0];
				}
			});
		} finally {
			System.setSecurityManager(host);
		}
		// After logging in as t1, the server's list of online students must no longer contain s1.
		CoreData.getinstance().Login("t1", "t1pass");
		assertFalse(CoreData.getinstance().getOnlineUser("student").contains("s1"));
	}
}

/*
 * Runs classroom flows end to end under Robolectric: the app's own Main, logged in through Pads
 * and polling with its eService, is one pad, and an OtherPad posts to the ClassroomServer
 * endpoints and reads queued commands with next() to play the other pad. Each test gets a new
 * server and reset static flags in up(), logs in through pad(), then acts by touch events on the
 * PaintView or by server posts, and waits with until() for the polling thread to deliver. Static
 * state in eGlobal and Main is shared by Main, the services and the test. down() stops the
 * background threads through those flags before it stops the server.
 */
package com.smart.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import classroom.stub.ClassroomServer;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.smart.base.Global;
import com.smart.bussiness.FileListActivity;
import com.smart.bussiness.OyezActivity;
import com.smart.bussiness.QAListActivity;
import com.smart.dataconnect.SyncHelper;
import com.smart.dataconnect.eAuto_Service;
import com.smart.dataconnect.eGlobal;
import com.smart.dataconnect.eService;
import com.smart.datamodel.QA_DB;
import com.smart.exam.ExamMainActivity;
import com.smart.paint.mycontrol.FloatService;
import com.smart.paintpad.tool.IconActivity;
import com.smart.paintpad.tool.Pen_SelectActivity;
import com.smart.paintpad.utils.BitMapUtils;
import com.smart.paintpad.view.PaintView;
import com.smart.synchro.ConfigureType;
import com.smart.synchro.CoordinateType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The classroom flows between two pads. The app under test is one pad, logged in as the app
 * does it and polling through its own eService and Main.runauto; the other pad is played through
 * the stand-in's endpoints in the form its CoreData uses (OtherPad).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ClassFlowsTest {
	/**
	 * The server for the running test; lockBlackScreen and aFailedPadSave read its per-user
	 * queues, and anIconWhoseUploadFails replaces it.
	 */
	private ClassroomServer server;
	private Main main;
	/**
	 * The eService built in pad(), kept so that a test can destroy it and stop polling.
	 */
	private ServiceController<eService> poll;

	@Before
	public void up() throws Exception {
		server = Pads.startServer();
		Pads.freshProcess();
		eGlobal.HostAddress = "127.0.0.1"; // as LoginActivity.Validate sets it
		// Built from HostAddress, so it has to come after that line.
		eGlobal.GHostAddress = "http://" + eGlobal.HostAddress + ":8062";
		// These static flags are cleared so that a value left by an earlier test cannot change
		// this test's flow.
		eGlobal.G_IsExam = false;
		eGlobal.G_ExamType = 0;
		eGlobal.G_isStudentSync = false;
		eGlobal.G_isTaiBiSync = false;
		Main.isOyezBlack = false;
		// one SD card for the whole process, as on a pad (Global.ROOT_PATH was read once)
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(Global.ROOT_PATH));
	}

	@After
	public void down() throws Exception {
		// Flags are cleared after Pads.end so that the polling, auto-sync and exam watcher threads
		// see them and return.
		Pads.end();
		ExamMainActivity.inisert = null; // its watcher thread ends
		eGlobal.AUTO_SYNC = false;
		eGlobal.offLine = true; // eService ends
		// Gives those threads time to notice the flags before the server goes away under them.
		Thread.sleep(150);
		server.stop();
	}

	/** Main of a pad after its log-in, with the eService LoginActivity starts. */
	private ActivityController<Main> pad(String user, String pwd) throws Exception {
		// Pads.main performs the log-in, and that log-in also starts eService as a side effect.
		ActivityController<Main> c = Pads.main(user, pwd);
		// The service that log-in started is the application's next started service; building it
		// from that same intent and creating it starts its polling.
		poll = Robolectric.buildService(eService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create();
		main = c.get();
		return c;
	}

	private PaintView board() {
		// The board is the first child of paintViewLayout, so a change in that layout's children
		// changes what this returns.
		return (PaintView) ((ViewGroup) main.findViewById(R.id.paintViewLayout)).getChildAt(0);
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// Every asynchronous wait goes through Pads.waitFor, which calls the condition again until
		// it returns true.
		Pads.waitFor(done);
	}

	private static void stroke(View v, float x1, float y1, float x2, float y2) {
		// All four events share the down time t and are 10 ms apart. For example, stroke(v, 100,
		// 100, 300, 200) sends DOWN at (100,100), MOVE at (200,150), MOVE at (300,200), then UP.
		long t = SystemClock.uptimeMillis();
		// Events go straight to the view, so the view handles them without any hit test by a
		// parent.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The pen screen as Main opens it: the shape is checked, the screen closes, the pen is picked again. */
	private void shape(int radio) {
		// This click is expected to start Pen_SelectActivity, and the next line takes its intent.
		main.findViewById(R.id.imageButtonToColorLayout).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		Pen_SelectActivity pen = Robolectric.buildActivity(Pen_SelectActivity.class, request).setup().get();
		pen.findViewById(radio).performClick();
		// Back closes the pen screen, which sets the result code and intent that are read next.
		pen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(main).receiveResult(request, shadowOf(pen).getResultCode(), shadowOf(pen).getResultIntent());
		// Selects the pen again so that the next stroke is drawn as the chosen shape.
		main.findViewById(R.id.imageButtonPen).performClick();
	}

	private static String toast() {
		// String.valueOf turns a missing toast into "null", so equals() in until() conditions
		// returns false instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The activity Main starts next (the system would then create it). */
	private Intent started() throws Exception {
		// A one-slot array lets the lambda keep the intent. Once it is found, the short-circuit
		// stops further calls, which would otherwise consume and lose it.
		final Intent[] next = new Intent[1];
		until(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The latest message box shows this text. */
	private static boolean says(int id) {
		// A missing dialog yields false, so until() keeps waiting instead of failing.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && String.valueOf(shadowOf(d).getMessage()).equals(text(id));
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A record as the sender's PaintView.FXjson writes it, on a 1000 x 1000 board. */
	private static ConfigureType rec(String type, String shape, float... xy) {
		ConfigureType c = new ConfigureType();
		// The coordinates that callers pass are on this 1000 x 1000 frame.
		c.setFResolutionX(1000);
		c.setFResolutionY(1000);
		c.setFGuid(UUID.randomUUID().toString());
		c.setFType(type);
		c.setFShape(shape);
		// Strokes in this colour are what produce the Color.rgb(200, 0, 0) pixels that
		// studentsBoardReplays and aReplayedEraser look for.
		c.setFColor("255,200,0,0");
		c.setFFillColor("255,200,0,0");
		c.setFSize(6);
		c.setFFont("");
		c.setPosData(new ArrayList<CoordinateType>());
		// Every four floats become one CoordinateType of x1, y1, x2, y2, and a trailing group of
		// fewer than four is dropped. For example, twelve values give three points.
		for (int i = 0; i + 3 < xy.length; i += 4) {
			CoordinateType p = new CoordinateType();
			p.setFX1(xy[i]);
			p.setFY1(xy[i + 1]);
			p.setFX2(xy[i + 2]);
			p.setFY2(xy[i + 3]);
			c.getPosData().add(p);
		}
		return c;
	}

	private static String locus(List<ConfigureType> records) throws Exception {
		// The Gson array is passed through OtherPad.enc so that it fits in the "locus=" field of a
		// form body.
		return OtherPad.enc(new Gson().toJson(records));
	}

	private static byte[] png(int color) {
		// A solid 40 x 40 square, so any of its pixels shows the colour the test later looks for.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static boolean has(Bitmap b, int color) {
		// Checks every pixel and stops at the first match; an empty bitmap gives false.
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				if (b.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	private static JSONArray shapes(JSONObject command) throws Exception {
		// FOrderContent holds the shape records as a JSON array string. getString throws if the
		// key is missing.
		return new JSONArray(command.getString("FOrderContent"));
	}

	@Test
	public void teachersBoardGoesToTheStudentsAtPenUpSyncButtonAndAutoSyncTick() throws Exception {
		// s1 only reads the commands that the app pad sends to it.
		OtherPad s1 = new OtherPad(server, "s1", "s1pass");
		// "allow pen-up sync" as SettingActivity keeps it
		RuntimeEnvironment.getApplication().getSharedPreferences("isStartSync", Context.MODE_PRIVATE).edit()
				.putBoolean("TaiBiSync", true).commit();
		pad("t1", "t1pass");
		PaintView board = board();
		// One pen-up with pen-up sync allowed sends two commands, checked below: first a
		// background record, then one whose record carries this stroke's guid.
		stroke(board, 100, 100, 300, 200);
		String guid = board.listType.get(0).getFGuid();

		assertEquals("background", shapes(s1.next("tongbuhuabanlocus")).getJSONObject(0).getString("FType"));
		assertEquals(guid, shapes(s1.next("tongbuhuabanlocus")).getJSONObject(0).getString("FGuid"));

		// The sync button also sends two commands: one whose first record has FShape "color", then
		// the whole board, which at this point is the single line.
		main.findViewById(R.id.imageButtonSync).performClick();
		assertEquals("color", shapes(s1.next("tongbuhuabanlocus")).getJSONObject(0).getString("FShape"));
		JSONArray all = shapes(s1.next("tongbuhuabanlocus"));
		assertEquals(1, all.length());
		assertEquals("line", all.getJSONObject(0).getString("FShape"));
		// Waits for the sync dialog to close before the pen screen is opened.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());

		shape(R.id.RadioButtonShapRectf); // filled shapes and the straight line go too
		stroke(board, 100, 300, 300, 400);
		// Skips the background command that comes before each pen-up push. In the next command,
		// the newest shape is the last record.
		s1.next("tongbuhuabanlocus");
		all = shapes(s1.next("tongbuhuabanlocus"));
		assertEquals("solid_rectangle", all.getJSONObject(all.length() - 1).getString("FShape"));
		shape(R.id.RadioButtonShapLine);
		stroke(board, 400, 300, 600, 300);
		s1.next("tongbuhuabanlocus");
		all = shapes(s1.next("tongbuhuabanlocus"));
		assertEquals("line_straight", all.getJSONObject(all.length() - 1).getString("FShape"));

		Global.editor.putInt("sync_time", 1).commit(); // as SettingActivity starts auto-sync
		eGlobal.AUTO_SYNC = true;
		// Creating eAuto_Service starts its ticks at the one-second interval set above, and each
		// tick again sends the background and then the board.
		Robolectric.buildService(eAuto_Service.class).create();
		assertEquals("background", shapes(s1.next("tongbuhuabanlocus")).getJSONObject(0).getString("FType"));
		assertEquals(guid, shapes(s1.next("tongbuhuabanlocus")).getJSONObject(0).getString("FGuid"));
		eGlobal.AUTO_SYNC = false; // as SettingActivity stops it
		Thread.sleep(1100); // its last tick comes within the interval, not in a later test
	}

	@Test
	public void studentsBoardReplaysEveryShapeTheTeacherSends() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		final PaintView board = board();
		// The upload returns the path that the records below put in FPath.
		String icon = t1.upload("/Upload/Picture", "imgFile", "icon.png", png(Color.BLUE), "");
		String picture = t1.upload("/Upload/Picture", "imgFile", "picture.png", png(Color.GREEN), "");

		ConfigureType colour = rec("background", "color", 0, 0, 0, 0);
		colour.setFColor("255,10,20,30");
		colour.setFPath("255,10,20,30");
		// An empty students= value is used for each board push in this file.
		t1.post("/Pad/SyncDrawingBoardLocus", "students=&locus=" + locus(Arrays.asList(colour)));
		// The board has taken the colour when a corner pixel shows it.
		until(() -> Pads.shot(board).getPixel(5, 5) == Color.rgb(10, 20, 30));

		List<ConfigureType> sent = new ArrayList<ConfigureType>();
		String[] pens = { "pen_default", "pen_light", "pen_color", "pen_hard", "pen_pencil", "pen_empty", "eraser",
				"pen_default_dotline1", "pen_default_dotline2", "pen_default_dotline3", "pen_default_dotline4" };
		for (int i = 0; i < pens.length; i++) {
			// Three points per pen, with pens spaced 60 apart across the frame: pen 0 starts at x
			// 50 and pen 10 at x 650.
			sent.add(rec(pens[i], "line", 50 + 60 * i, 50, 0, 0, 70 + 60 * i, 90, 0, 0, 90 + 60 * i, 120, 0, 0));
		}
		String[] shapes = { "dot", "line_straight", "line_arrow", "line_arrowdot", "line_fill", "empty_banyuanjiantou",
				"rectangle", "circle", "oval", "dengyaosanjiaoxing", "zhijiaosanjiaoxing", "parallelogram",
				"dengyaotixing", "zhijiaotixing", "lingxing", "wubianxing", "liubianxing", "babianxing", "shizijia",
				"wujiaoxing", "yuanzhu", "zhuixingyuanzhu", "yuanzhui", "qiuti", "zhengsimianti", "wumianti",
				"zhuxingwumianti", "lifangti", "rectangle_rounded", "buguizeduobianxing", "xiangpijin" };
		for (int i = 0; i < shapes.length; i++) {
			// Ten shapes per row, 95 apart, and rows 120 apart. For example, i = 12 gives x 230
			// and y 320, and its empty_ variant goes 55 lower, at y 375.
			float x = 40 + (i % 10) * 95, y = 200 + (i / 10) * 120;
			// The first six shapes go once without a prefix. The other 25 go twice, as solid_ and
			// empty_, which gives 56 shape records.
			for (String fill : i < 6 ? new String[] { "" } : new String[] { "solid_", "empty_" }) {
				ConfigureType r = fill.equals("") ? rec("pen_default", shapes[i], x, y, x + 60, y + 50)
						: i >= 29 // the polygons: a point each corner
								? rec("pen_default", fill + shapes[i], x, y, 0, 0, x + 60, y, 0, 0, x + 30, y + 50, 0, 0)
								: rec("pen_default", fill + shapes[i], x, y, x + 60, y + 50);
				sent.add(r);
				y += 55;
			}
		}
		for (String arc : new String[] { "shanxing", "huxing" }) {
			ConfigureType r = rec("pen_default", arc, 500, 700, 560, 760);
			// The two arc records also carry a start and end angle and a radius.
			r.setFStartJiao(0);
			r.setFEndJiao(90);
			r.setFRadius(40);
			sent.add(r);
		}
		ConfigureType words = rec("text", "", 700, 700, 0, 0);
		words.setFPath("Hello");
		words.setFSize(30);
		sent.add(words);
		ConfigureType image = rec("icon", "", 800, 700, 900, 800);
		image.setFPath(icon);
		sent.add(image);
		ConfigureType back = rec("background", "image", 0, 0, 0, 0);
		back.setFColor("");
		back.setFPath(picture);
		sent.add(back);
		t1.post("/Pad/SyncDrawingBoardLocus", "students=&locus=" + locus(sent));

		// The background is not expected in listType, so drawn counts every other record: 11 pens,
		// 56 shapes, 2 arcs, text and icon make 71.
		final int drawn = sent.size() - 1;
		// The green background picture at (5,5) shows that the last record was handled as well.
		until(() -> board.listType.size() == drawn && Pads.shot(board).getPixel(5, 5) == Color.GREEN);
		for (int i = 0; i < drawn; i++) {
			ConfigureType got = board.listType.get(i);
			ConfigureType want = null;
			// Records are matched by guid, not by position, so the loop keeps the last sent record
			// with the same guid.
			for (ConfigureType s : sent) {
				want = s.getFGuid().equals(got.getFGuid()) ? s : want;
			}
			assertEquals(want.getFShape(), got.getFShape());
		}
		// The icon is the last record sent before the background, so it is expected at the end of
		// listType.
		assertEquals(icon, board.listType.get(drawn - 1).getFPath());
		Bitmap shot = Pads.shot(board);
		assertTrue(has(shot, Color.rgb(200, 0, 0)));
		// Blue comes only from the icon picture, so this shows that the image was loaded and
		// drawn.
		assertTrue(has(shot, Color.BLUE));
	}

	@Test
	public void aBackgroundThatIsNoPictureOrAnIconThatCannotBeSavedLeavesLaterIconsDrawn() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		final PaintView board = board();
		// The bytes are plain text, so this background cannot be decoded as an image.
		String notes = t1.upload("/Upload/Picture", "imgFile", "notes.png", "no picture".getBytes("UTF-8"), "");
		String stuck = t1.upload("/Upload/Picture", "imgFile", "stuck.png", png(Color.BLUE), "");
		String later = t1.upload("/Upload/Picture", "imgFile", "later.png", png(Color.RED), "");
		File folder = new File(Global.ROOT_PATH + "/eClass/PadImg/stuck.png");
		folder.mkdirs(); // a folder where the icon is saved: the save fails
		ConfigureType back = rec("background", "image", 0, 0, 0, 0);
		back.setFColor("");
		back.setFPath(notes);
		ConfigureType first = rec("icon", "", 100, 100, 200, 200);
		first.setFPath(stuck);
		t1.post("/Pad/SyncDrawingBoardLocus", "students=&locus=" + locus(Arrays.asList(back, first)));
		// Only the icon counts in listType, so size 1 means the first batch has been handled, even
		// though the icon's save failed.
		until(() -> board.listType.size() == 1);
		ConfigureType second = rec("icon", "", 300, 100, 400, 200);
		second.setFPath(later);
		t1.post("/Pad/SyncDrawingBoardLocus", "students=&locus=" + locus(Arrays.asList(second)));
		// Red comes only from the later icon, which is drawn after both failures.
		until(() -> has(Pads.shot(board), Color.RED));
		// Removes the blocking folder from the shared storage after the assertions that need it.
		folder.delete();
		// Drains every activity Main started and checks that none of them is the crash report
		// screen.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			assertFalse(i.getComponent().getClassName().endsWith("ReportPage_Activity")); // no crash on the way
		}
	}

	@Test
	public void anIconWhoseUploadFailsIsNotShared() throws Exception {
		pad("s1", "s1pass");
		server.stop();
		// A new server has none of the pad's log-in state, so the pad is no longer known to it.
		server = Pads.startServer(); // the pad's session is gone: its upload is refused
		Bitmap star = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// Puts one picture in the icon folder so that IconActivity's grid has an item at position
		// 0.
		new BitMapUtils().saveToSdCard(Global.ROOT_PATH + Global.GIcon + "star.png", star);
		main.findViewById(R.id.imageButtonIcon).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		IconActivity icons = Robolectric.buildActivity(IconActivity.class, request).setup().get();
		((GridView) icons.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		shadowOf(main).receiveResult(request, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
		// Main is expected to start FloatService once the icon comes back. It is built from that
		// started intent.
		Robolectric.buildService(FloatService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create();
		WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
		// The floating window is the view added last to the window manager.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// Cleared so that the wait below can only succeed on a value set after the confirm click.
		eGlobal.G_backgroundIcon = null;
		windows.get(windows.size() - 1).findViewById(R.id.imgSure).performClick();
		until(() -> eGlobal.G_backgroundIcon != null && FloatService.iconPathFile == null);
		// The refused upload leaves the board empty, so nothing was shared.
		assertEquals(0, board().listType.size());
	}

	@Test
	public void aReplayedEraserRubsOutAlongItsOwnPoints() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		final PaintView board = board();
		// A line across y 100, a line down x 600, and an eraser along y 500 from x 500 to 700,
		// which crosses only the second line, at (600,500).
		t1.post("/Pad/SyncDrawingBoardLocus", "students=&locus=" + locus(Arrays.asList(
				rec("pen_default", "line", 0, 100, 0, 0, 500, 100, 0, 0, 1000, 100, 0, 0),
				rec("pen_default", "line", 600, 0, 0, 0, 600, 500, 0, 0, 600, 1000, 0, 0),
				rec("eraser", "line", 500, 500, 0, 0, 600, 500, 0, 0, 700, 500, 0, 0))));
		until(() -> board.listType.size() == 3);
		Bitmap shot = Pads.shot(board);
		// A red pixel away from the eraser's points must remain, and a pixel on them must be
		// white, so the eraser rubbed out only along its own path.
		assertEquals(Color.rgb(200, 0, 0), shot.getPixel(102, 68)); // off the eraser's way, towards (0,0)
		assertEquals(Color.WHITE, shot.getPixel(614, 341)); // on its way
	}

	@Test
	public void studentAllowedToSyncSendsEachPenUpToTheTeacher() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		PaintView board = board();
		// Only the flag is set here. The stroke afterwards shows whether pen-up pushes follow it.
		t1.post("/Pad/SetIsSynced", "students=s1&issync=true");
		until(() -> eGlobal.G_isStudentSync);
		stroke(board, 100, 100, 200, 150);
		// Each allowed pen-up reaches the teacher as two commands: the background first, then the
		// stroke tagged with FFromUser.
		assertEquals("background", shapes(t1.next("stu_hb_upload_ok_locus")).getJSONObject(0).getString("FType"));
		JSONObject pen = t1.next("stu_hb_upload_ok_locus");
		assertEquals("s1", pen.getString("FFromUser"));
		assertEquals(board.listType.get(0).getFGuid(), shapes(pen).getJSONObject(0).getString("FGuid"));

		t1.post("/Pad/SetIsSynced", "students=s1&issync=false");
		until(() -> !eGlobal.G_isStudentSync);
		stroke(board, 100, 200, 200, 250);
		// With sync off, no command may arrive within 1500 ms, and next() gives null when its time
		// runs out.
		assertNull(t1.next("stu_hb_upload_ok_locus", 1500));
	}

	@Test
	public void teacherLookingAtNotesGetsTheStudentsStrokesOrAnEmptyBoard() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		t1.post("/Pad/LookStuDBLocus", "users=s1");
		JSONObject empty = t1.next("stu_hb_upload_ok_locus");
		// An empty board answers with an empty FOrderContent and also shows the studentBiJi toast.
		assertEquals("", empty.getString("FOrderContent"));
		assertEquals(text(R.string.studentBiJi), toast());

		PaintView board = board();
		stroke(board, 100, 100, 300, 200);
		t1.post("/Pad/LookStuDBLocus", "users=s1");
		// Here the strokes come first and the background second, which is the reverse of the
		// pen-up order.
		assertEquals(board.listType.get(0).getFGuid(), shapes(t1.next("stu_hb_upload_ok_locus")).getJSONObject(0)
				.getString("FGuid"));
		assertEquals("background", shapes(t1.next("stu_hb_upload_ok_locus")).getJSONObject(0).getString("FType"));
	}

	@Test
	public void teacherIsToldOfHandUpAndBackgroundAndReplaysStudentsStrokes() throws Exception {
		OtherPad s1 = new OtherPad(server, "s1", "s1pass");
		pad("t1", "t1pass");
		final PaintView board = board();
		// An empty teachers= value still reaches the app pad, which shows the sender's name with
		// the handUp text.
		s1.post("/Pad/HandupStu", "teachers=");
		until(() -> toast().equals("s1" + text(R.string.handUp)));
		// The body is only the user name, with no key.
		s1.post("/Pad/ExitForeground", "s1");
		until(() -> toast().equals(text(R.string.studentExit) + "s1" + text(R.string.studentExitApp)));
		final ConfigureType line = rec("pen_default", "line", 100, 100, 0, 0, 200, 150, 0, 0);
		s1.post("/Pad/SyncDrawingBoardLocus", "students=&locus=" + locus(Arrays.asList(line)));
		// The student's record appears on this board with its guid kept.
		until(() -> board.listType.size() == 1 && board.listType.get(0).getFGuid().equals(line.getFGuid()));
	}

	@Test
	public void lockBlackScreenAndGoingToTheBackground() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		ActivityController<Main> pad = pad("s1", "s1pass");
		final PaintView board = board();
		t1.post("/Pad/SetIsLocked", "students=s1&islock=true");
		until(() -> Main.isLock);
		// While locked, touches add nothing to listType, and the pen button only shows the
		// lockState toast.
		stroke(board, 100, 100, 300, 200);
		assertEquals(0, board.listType.size());
		main.findViewById(R.id.imageButtonPen).performClick();
		assertEquals(text(R.string.lockState), toast());
		t1.post("/Pad/SetIsLocked", "students=s1&islock=false");
		until(() -> !Main.isLock);
		stroke(board, 100, 100, 300, 200);
		assertEquals(1, board.listType.size());

		t1.post("/Pad/SetIsBlackScreen", "students=s1&isblackscreen=true");
		// The black-screen command makes Main start OyezActivity, and started() waits for that
		// intent.
		Intent black = started();
		assertEquals(OyezActivity.class.getName(), black.getComponent().getClassName());
		ActivityController<OyezActivity> oyez = Robolectric.buildActivity(OyezActivity.class, black).setup();
		// A second black-screen command while one is shown must be taken from the queue but start
		// no second screen.
		t1.post("/Pad/SetIsBlackScreen", "students=s1&isblackscreen=true"); // one at a time
		until(() -> server.queueOf("s1").isEmpty());
		Thread.sleep(200);
		// Runs the main looper so that a start posted after the command was taken would be
		// recorded before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		final OyezActivity o = oyez.get();
		o.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(o.isFinishing()); // Back does not leave the black screen
		t1.post("/Pad/SetIsBlackScreen", "students=s1&isblackscreen=false");
		// Turning the black screen off finishes the same OyezActivity.
		until(() -> o.isFinishing());

		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty process list makes the app appear not to be in the foreground when it stops,
		// which is expected to send exitforeground.
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		pad.pause().stop();
		assertEquals("s1", t1.next("exitforeground").getString("FFromUser"));
	}

	@Test
	public void aFailedPadSaveForTheTeacherLeavesLaterCommandsHandled() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		// The space in the name is kept, and it comes back as %20 in the URL.
		Global.padNameString = "s1 pad";
		File png = new File(Global.ROOT_PATH + "/eClass/PadImg/s1 pad.png");
		// Making a folder where the picture file goes makes the save fail.
		png.mkdirs(); // a folder where the pad's picture goes: the save fails
		t1.post("/Pad/LookStuDB", "users=s1");
		until(() -> toast().equals(text(R.string.pagesFailed)));
		t1.post("/Pad/SetIsLocked", "students=s1&islock=true"); // still handled after the failure
		until(() -> Main.isLock);
		// an upload that failed is not reported again after the later success
		assertEquals(text(R.string.sync_picUploadFailure), SyncHelper.getinstance().syncToTeach("t1", main));

		png.delete();
		t1.post("/Pad/LookStuDB", "users=s1");
		// With the folder gone, LookStuDB saves and uploads the pad picture and sends its URL
		// back.
		String url = t1.next("stu_hb_upload_ok").getString("FOrderContent");
		assertTrue(url.endsWith("/s1%20pad.png")); // as the stand-in serves it
		Thread.sleep(200);
		// The toast is posted to the main looper, which has to run before it can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.receivedTeacherLook), toast());
	}

	@Test
	public void aStoppedPollServiceTakesNoCommandsUntilItStartsAgain() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		// Stops only the polling service. The pad stays logged in and its Main stays up.
		poll.destroy(); // the system stops it while the pad stays logged in
		Thread.sleep(200); // a fetch under way ends
		t1.post("/Pad/SetIsLocked", "students=s1&islock=true");
		Thread.sleep(300);
		// The lock command stays in s1's queue because nothing is fetching.
		assertEquals(1, server.queueOf("s1").size()); // not taken
		// A new eService, not built from any intent, starts polling and takes the queued command.
		Robolectric.buildService(eService.class).create();
		until(() -> Main.isLock);
	}

	@Test
	public void questionAndAnswersThreadInTheQAList() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		// A question addressed to s1 with fid q-1. Its sender is stored as the posting user, t1.
		t1.post("/Pad/QA", "data=" + OtherPad.enc(
				"[{\"userid\":\"s1\",\"msg\":\"Why?\",\"type\":\"question\",\"pid\":\"\",\"fid\":\"q-1\"}]"));
		until(() -> main.findViewById(R.id.textViewMsgNoti).getVisibility() == View.VISIBLE);
		List<QA_DB> all = eGlobal.dbUtils.findAll(Selector.from(QA_DB.class));
		QA_DB root = all.get(0);
		assertEquals("q-1", root.getFid());
		assertEquals("t1", root.getfSender());
		// A new question is stored with fIsRead "0" until it is viewed.
		assertEquals("0", root.getfIsRead());

		main.findViewById(R.id.ll_MyMsg).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		final QAListActivity qa = Robolectric.buildActivity(QAListActivity.class, open).setup().get();
		final ListView list = (ListView) qa.findViewById(R.id.listViewQA);
		// The list has to hold more than one row before row 1, the question, can be opened.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Opening the question's detail fills the conversation, and btn_Sure then sends the reply
		// with the question's fid as FPID.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_detail).performClick();
		((EditText) qa.findViewById(R.id.txt_content)).setText("Because.");
		qa.findViewById(R.id.btn_Sure).performClick();
		JSONObject answer = t1.next("answer");
		assertEquals("q-1", answer.getString("FPID"));
		assertEquals("Because.", answer.getString("FOrderContent"));

		t1.post("/Pad/QA", "data=" + OtherPad.enc(
				"[{\"userid\":\"s1\",\"msg\":\"Thanks\",\"type\":\"answer\",\"pid\":\"q-1\",\"fid\":\"\"}]"));
		final ListView talk = (ListView) qa.findViewById(R.id.listViewContent);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // QAListActivity looks every 2 s
			// The conversation sits behind a header, so the count comes from the wrapped adapter:
			// the question, the reply and the teacher's answer make 3.
			return ((HeaderViewListAdapter) talk.getAdapter()).getWrappedAdapter().getCount() == 3;
		});
		// Replies are linked to the question by PID, and ordering by id keeps them in arrival
		// order.
		List<QA_DB> rows = eGlobal.dbUtils.findAll(Selector.from(QA_DB.class).where("PID", "=", "q-1").orderBy("id"));
		assertEquals("Because.", rows.get(0).getfContent());
		assertEquals("Thanks", rows.get(1).getfContent());
		// Only the question has an fid, so exactly one row has one.
		assertEquals(1, eGlobal.dbUtils.findAll(Selector.from(QA_DB.class).where("fid", "!=", null)).size());
	}

	@Test
	public void fileFromTheTeacherIsReceivedAndListed() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		byte[] notes = "Chapter 1\nRead pages 3 to 9.".getBytes("UTF-8");
		// The last argument addresses the file to s1.
		t1.upload("/Upload/PostFile", "postFile", "notes 1.txt", notes, "s1");
		until(() -> main.findViewById(R.id.textViewFileNoti).getVisibility() == View.VISIBLE);
		// The received file keeps the name it was sent under, space included, in G_ReceiveFile.
		File got = new File(Global.ROOT_PATH + "/eClass/G_ReceiveFile/notes 1.txt");
		byte[] read = new byte[(int) got.length()];
		FileInputStream in = new FileInputStream(got);
		// A single read is enough for a file this small. The whole content is compared next.
		in.read(read);
		in.close();
		assertEquals(new String(notes, "UTF-8"), new String(read, "UTF-8"));

		main.findViewById(R.id.ll_MyFile).performClick();
		FileListActivity files = Robolectric.buildActivity(FileListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) files.findViewById(R.id.listViewFile);
		until(() -> list.getAdapter() != null);
		// Row 1 holds the received file.
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ItemTitle);
		assertEquals("notes 1.txt", row.getText().toString());
	}

	/** The exam screen Main opens at the teacher's startdotest, with the paper loaded. */
	private ActivityController<ExamMainActivity> exam(OtherPad t1, String name) throws Exception {
		// paperid p1 is the paper that each exam test uses, and name only labels the sitting.
		t1.post("/Exam/StartDoTest", "paperid=p1&name=" + OtherPad.enc(name));
		Intent open = started();
		// G_IsExam is already set when Main starts the exam screen. closes() waits for it to clear
		// again.
		assertTrue(eGlobal.G_IsExam);
		final ActivityController<ExamMainActivity> c = Robolectric.buildActivity(ExamMainActivity.class, open).setup();
		until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the paper is in, the clock runs
		// Three questions, each a title followed by its option group, give 6 children, which
		// choose() relies on.
		assertEquals(6, ((LinearLayout) c.get().findViewById(R.id.LL_Layout)).getChildCount());
		return c;
	}

	/** Ticks option tag of question q (0-based) on the exam screen. */
	private static void choose(ExamMainActivity e, int q, int option) {
		// Child 2q+1 is question q's option group. For example, q = 2 reads child 5.
		ViewGroup group = (ViewGroup) ((LinearLayout) e.findViewById(R.id.LL_Layout)).getChildAt(2 * q + 1);
		((CompoundButton) group.getChildAt(option)).setChecked(true);
	}

	/** The student s1's row in the teacher's results of the sitting the exam screen shows. */
	private static JSONObject result(OtherPad t1, ActivityController<ExamMainActivity> exam) throws Exception {
		// The exam intent's "id" extra is the record id that identifies the sitting.
		String record = exam.get().getIntent().getStringExtra("id");
		// resultData comes back as a JSON array string with one row per student.
		JSONArray rows = new JSONArray(t1.post("/Exam/GetExamPaperResult", "recordid=" + record).getString("resultData"));
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("FStudentID").equals("s1")) {
				return rows.getJSONObject(i);
			}
		}
		// null when s1 has no row in the sitting.
		return null;
	}

	@Test
	public void studentTakesAndSubmitsAnExamAndTheTeacherSeesTheScore() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		ActivityController<ExamMainActivity> c = exam(t1, "Quiz");
		ExamMainActivity e = c.get();
		assertEquals("Unit 1 quiz", ((TextView) e.findViewById(R.id.tv_ExamName)).getText().toString());
		choose(e, 0, 1); // B
		choose(e, 1, 0); // A
		// Question 3 takes several options, so two boxes are ticked.
		choose(e, 2, 0); // A and C
		choose(e, 2, 2);
		// The count at the end of tv_Other becomes 3 once every question has an answer.
		assertTrue(((TextView) e.findViewById(R.id.tv_Other)).getText().toString().endsWith(text(R.string.finished) + 3 + ")"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second after loading, the clock shows one second off a 20-minute limit.
		assertEquals("00:19:59", ((TextView) e.findViewById(R.id.btnTime)).getText().toString());

		e.findViewById(R.id.btnCommit).performClick();
		// The first commit only asks for confirmation. The positive button then sends the paper.
		assertTrue(says(R.string.sureCommit));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> says(R.string.examCommitSuccess));
		e.findViewById(R.id.btnCommit).performClick();
		// A second commit after a successful hand-in is refused with examCommited.
		assertTrue(says(R.string.examCommited));
		choose(e, 0, 0); // changed after handing in
		String left = ((TextView) e.findViewById(R.id.btnTime)).getText().toString();
		// Twenty idle minutes would otherwise reach the time-out hand-in, so an unchanged clock
		// shows that it stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20)); // the clock stopped: no second hand-in
		assertEquals(left, ((TextView) e.findViewById(R.id.btnTime)).getText().toString());
		JSONObject mine = result(t1, c);
		assertEquals("true", mine.getString("FIsPost"));
		// The first-submitted answers are all correct, so the score is 100 and the later change
		// did not count.
		assertEquals("100", mine.getString("FStudentScore"));
	}

	@Test
	public void teacherEndsCollectsAndTimeRunsOut() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		ActivityController<ExamMainActivity> ended = exam(t1, "Ended");
		choose(ended.get(), 0, 1);
		// Ending by record id finishes the screen without handing in, as the last line of this
		// test checks.
		t1.post("/Pad/EndExamByRecordId", "recordid=" + ended.get().getIntent().getStringExtra("id"));
		closes(ended);
		until(() -> toast().equals(text(R.string.tStopTest)));

		ActivityController<ExamMainActivity> collected = exam(t1, "Collected");
		choose(collected.get(), 0, 1);
		// Taking up the paper hands in what is ticked: option B on question 1 alone scores 30.
		t1.post("/Pad/TakeUpStudentPaper", "students=s1&id=p1");
		closes(collected);
		assertEquals("30", result(t1, collected).getString("FStudentScore"));

		ActivityController<ExamMainActivity> timed = exam(t1, "Timed");
		choose(timed.get(), 1, 0);
		until(() -> {
			// Each pass moves the clock a minute until the time-out hand-in shows
			// examCommitSuccess.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the 20 minutes run out
			return says(R.string.examCommitSuccess);
		});
		assertEquals("00:00:00", ((TextView) timed.get().findViewById(R.id.btnTime)).getText().toString());
		// Only question 2 is answered, with A, and that also scores 30.
		assertEquals("30", result(t1, timed).getString("FStudentScore"));
		assertEquals("false", result(t1, ended).getString("FIsPost")); // a closed screen hands in nothing
	}

	@Test
	public void aPaperThatDidNotLoadIsNotHandedIn() throws Exception {
		OtherPad t1 = new OtherPad(server, "t1", "t1pass");
		pad("s1", "s1pass");
		t1.post("/Exam/StartDoTest", "paperid=p1&name=" + OtherPad.enc("Quiz"));
		Intent open = started();
		// Stopping here makes the paper request fail, while the exam screen has already been
		// started.
		server.stop(); // the network drops before the paper comes
		ExamMainActivity e = Robolectric.buildActivity(ExamMainActivity.class, open).setup().get();
		until(() -> says(R.string.getDataFailed));
		e.findViewById(R.id.btnCommit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A paper that never loaded gives examCommitFailed instead of sending empty answers.
		until(() -> says(R.string.examCommitFailed));
	}

	/** The exam screen finishes by itself; the system then destroys it. */
	private static void closes(final ActivityController<ExamMainActivity> c) throws Exception {
		// The screen finishes itself. The controller then performs the pause, stop and destroy
		// that the system would do.
		until(() -> c.get().isFinishing());
		c.pause().stop().destroy();
		// The destroyed screen clears G_IsExam, which the next exam() call expects to be set
		// again.
		until(() -> !eGlobal.G_IsExam);
	}
}

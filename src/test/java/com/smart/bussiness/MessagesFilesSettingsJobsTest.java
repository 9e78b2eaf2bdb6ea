/*
 * Robolectric tests that drive four screens through their real views. Each test opens a screen as
 * Main's menu does, acts on it with clicks and taps, and checks what is shown and what was stored,
 * sent or started. A stub classroom server runs for each test, and what a screen sends to a user
 * is read back from it. The tests set up the static globals, shared preferences and the local
 * database directly, then inspect them afterwards.
 */
package com.smart.bussiness;

import static com.smart.bussiness.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import classroom.stub.ClassroomServer;

import com.lidroid.xutils.db.sqlite.Selector;
import com.smart.base.Global;
import com.smart.dataconnect.eAuto_Service;
import com.smart.dataconnect.eGlobal;
import com.smart.datamodel.QA_DB;
import com.smart.paintpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Q&A centre, the received files, the sync settings with the auto-sync service, and About. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFilesSettingsJobsTest {
	private ClassroomServer server;
	/**
	 * Application context used to build intents and to read preferences and started services.
	 */
	private Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		// A fresh server per test keeps messages from one test out of the next.
		server = startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Starts a screen as Main's menu does. */
	private <T extends android.app.Activity> T open(Class<T> screen) {
		// setup takes the screen through create, start and resume, so it is visible and ready for
		// clicks.
		return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
	}

	/** A message as Main.saveQA keeps what the pad receives: fid set for a question, PID for an answer. */
	private static void received(String from, String content, String fid, String pid) throws Exception {
		// Stored as unread and addressed to the current user, as if the pad had just received it.
		QA_DB qa = new QA_DB();
		qa.setfSender(from);
		qa.setfReceiver(eGlobal.G_UserID);
		qa.setfContent(content);
		qa.setfIsRead("0");
		// Every message gets the same fixed time, so ordering can only come from insertion.
		qa.setfTime("2024-05-06 08:00:00");
		qa.setFid(fid);
		qa.setPID(pid);
		eGlobal.dbUtils.save(qa);
	}

	/**
	 * Rows come in insertion order, shown as fid, sender, content and read flag. An answer's
	 * missing fid prints as null.
	 */
	private static List<String> stored() throws Exception {
		List<String> rows = new ArrayList<String>();
		for (QA_DB qa : eGlobal.dbUtils.<QA_DB> findAll(Selector.from(QA_DB.class).orderBy("id"))) {
			rows.add(qa.getFid() + " " + qa.getfSender() + " " + qa.getfContent() + " " + qa.getfIsRead());
		}
		return rows;
	}

	@Test
	public void teacherReadsAnswersAndDeletesConversations() throws Exception {
		logIn("s1", "s2", "t1");
		received("s1", "How far is the moon?", "f1", null);
		received("s2", "Is 1 prime?", "f2", null);
		// An answer with PID f2 joins s2's conversation, which is why that row counts 2 messages.
		received("s2", "And 2?", null, "f2");
		QAListActivity screen = open(QAListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listViewQA);
		ListView detail = (ListView) screen.findViewById(R.id.listViewContent);
		waitForRows(list, 2);
		// newest conversation first, with its count of messages and its unread state
		assertEquals(screen.getString(R.string.SenderM) + "s2", text(row(list, 0), R.id.ItemTitle));
		assertEquals(screen.getString(R.string.MsgCount) + "2", text(row(list, 0), R.id.tvMsgCount));
		assertEquals(screen.getString(R.string.MsgCount) + "1", text(row(list, 1), R.id.tvMsgCount));
		// s1's question has not been opened yet, so its row shows the new-message state.
		assertEquals(screen.getString(R.string.stateNewMsg), text(row(list, 1), R.id.tvIsNewState));

		// Opening the detail marks the question read, both in the row and in the database.
		row(list, 1).findViewById(R.id.tv_detail).performClick();
		waitForRows(detail, 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_Content).getVisibility());
		assertEquals("How far is the moon?", text(row(detail, 0), R.id.ItemTitle2));
		assertEquals(screen.getString(R.string.stateReaded), text(row(list, 1), R.id.tvIsNewState));
		assertEquals("f1 s1 How far is the moon? 1", stored().get(0));

		EditText reply = (EditText) screen.findViewById(R.id.txt_content);
		// An empty reply is rejected with an error on the field, and nothing is sent.
		screen.findViewById(R.id.btn_Sure).performClick();
		assertEquals(screen.getString(R.string.inputReplyContent), reply.getError().toString());
		reply.setText("About 384000 km");
		screen.findViewById(R.id.btn_Sure).performClick();
		// The reply appears as a second detail row on the right side, with the left side hidden.
		waitForRows(detail, 2);
		assertEquals("About 384000 km", text(row(detail, 1), R.id.ItemTitle2_Right));
		assertEquals(View.GONE, row(detail, 1).findViewById(R.id.ll_Left).getVisibility());
		assertEquals("", reply.getText().toString());
		// Exactly one message went to s1, an answer from t1.
		assertEquals(Arrays.asList("answer t1"), queue(server, "s1"));
		// FPID ties the answer to the question's fid f1.
		assertEquals("f1", last(server, "s1").get("FPID").getAsString());
		assertEquals("About 384000 km", last(server, "s1").get("FOrderContent").getAsString());
		// The count in the list updates later, so the test waits for it.
		waitFor(() -> text(row(list, 1), R.id.tvMsgCount).endsWith("2"));

		// Delete with nothing selected only prompts the user to choose.
		click(screen, R.id.btn_Delete, screen.getString(R.string.chooseObj));
		// Selects s2's conversation, which is the newest and so at row 0.
		tapRow(list, 0);
		screen.findViewById(R.id.btn_Delete).performClick();
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForRows(list, 1);
		assertEquals(screen.getString(R.string.SenderM) + "s1", text(row(list, 0), R.id.ItemTitle));
		// Both of s2's rows are gone. s1's question and t1's own stored reply remain, with no fid
		// and marked read.
		assertEquals(Arrays.asList("f1 s1 How far is the moon? 1", "null t1 About 384000 km 1"), stored());

		tapRow(list, 0);
		screen.findViewById(R.id.btn_Delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting the last conversation hides the list and shows the empty tip.
		waitFor(() -> screen.findViewById(R.id.ll_PadTip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		// A new message is saved straight to the database, as if it had just arrived.
		received("s2", "Is 3 prime?", "f3", null);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the screen looks every 2 s
		waitForRows(list, 1);
		// The list comes back and the tip is hidden once the screen picks up the new row.
		assertEquals(View.GONE, screen.findViewById(R.id.ll_PadTip).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_Order).getVisibility());
	}

	@Test
	public void receivedFilesAreListedSelectedAndDeleted() throws Exception {
		// Files are made in the received-files folder on the test's external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), "eClass/G_ReceiveFile");
		folder.mkdirs();
		for (String name : new String[] { "a.txt", "b.pdf", "c.png" }) {
			new File(folder, name).createNewFile();
		}
		FileListActivity screen = open(FileListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listViewFile);
		// The row order is not asserted, only that all three files are listed.
		waitForRows(list, 3);
		screen.findViewById(R.id.btn_AllSelect).performClick();
		// One character per row, where 1 means checked.
		assertEquals("111", checks(list));
		screen.findViewById(R.id.btn_ReverseSelect).performClick();
		assertEquals("000", checks(list));
		tapRow(list, 0);
		tapRow(list, 2);
		screen.findViewById(R.id.btn_ReverseSelect).performClick();
		// Rows 0 and 2 were checked, so reversing leaves only row 1.
		assertEquals("010", checks(list));
		screen.findViewById(R.id.btn_CancelSelect).performClick();
		// Cancel cleared the selection, so delete only prompts the user to choose.
		click(screen, R.id.btn_Delete, screen.getString(R.string.chooseObj));

		// The name is read first because which file sits at row 1 is not assumed.
		String gone = text(row(list, 1), R.id.ItemTitle);
		tapRow(list, 1);
		click(screen, R.id.btn_Delete, screen.getString(R.string.delSuccess));
		waitForRows(list, 2);
		assertFalse(new File(folder, gone).exists());
		assertEquals(2, folder.list().length);
		// Neither remaining row is the deleted file.
		assertFalse(gone.equals(text(row(list, 0), R.id.ItemTitle)) || gone.equals(text(row(list, 1), R.id.ItemTitle)));

		screen.findViewById(R.id.btn_AllSelect).performClick();
		click(screen, R.id.btn_Delete, screen.getString(R.string.delSuccess));
		// Deleting every file empties both the folder and the list, and the empty tip appears.
		waitFor(() -> screen.findViewById(R.id.ll_PadTip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, folder.list().length);
	}

	@Test
	public void syncSettingsAreSavedAndAutoSyncStartsAndStops() throws Exception {
		logIn("t1");
		SettingActivity screen = open(SettingActivity.class);
		assertTrue(((RadioButton) screen.findViewById(R.id.radioButton2)).isChecked()); // 30 s until set
		screen.findViewById(R.id.radioButton3).performClick();
		// The third option saves an interval of 60.
		click(screen, R.id.btnSet, screen.getString(R.string.settingSuccess));
		assertEquals(60, Global.sp.getInt("sync_time", 0));
		EditText other = (EditText) screen.findViewById(R.id.editText_OtherTime);
		other.performClick();
		other.setText("1");
		// An interval of 1 is refused as too small, and the saved value stays 60.
		click(screen, R.id.btnSet, screen.getString(R.string.minTimeBetween));
		assertEquals(60, Global.sp.getInt("sync_time", 0));
		other.setText("99999999999"); // too long for an int
		click(screen, R.id.btnSet, screen.getString(R.string.minTimeInvalid));
		assertEquals(60, Global.sp.getInt("sync_time", 0));
		other.setText("2");
		// An interval of 2 is accepted and saved.
		click(screen, R.id.btnSet, screen.getString(R.string.settingSuccess));
		assertEquals(2, Global.sp.getInt("sync_time", 0));
		CheckBox allow = (CheckBox) screen.findViewById(R.id.checkBoxIsAllowSync);
		// Ticking the box sets the global flag and the stored preference, and changes the box's
		// label.
		allow.performClick();
		assertTrue(eGlobal.G_isTaiBiSync);
		assertTrue(app.getSharedPreferences("isStartSync", 0).getBoolean("TaiBiSync", false));
		assertEquals(screen.getString(R.string.onStartAllowSycn), allow.getText().toString());

		// Reopening the screen shows the saved interval and the ticked box.
		screen = open(SettingActivity.class);
		assertEquals("2", ((EditText) screen.findViewById(R.id.editText_OtherTime)).getText().toString());
		assertTrue(((CheckBox) screen.findViewById(R.id.checkBoxIsAllowSync)).isChecked());
		// The success message includes the interval in seconds.
		click(screen, R.id.btn_StartSync, screen.getString(R.string.SyncSuccessAndSyncBetween) + 2
				+ screen.getString(R.string.Second));
		assertTrue(screen.isFinishing());
		// Starting sync launches the auto-sync service and closes the screen.
		assertEquals(eAuto_Service.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		screen = open(SettingActivity.class);
		// With sync running, the same button offers to stop it.
		assertEquals(screen.getString(R.string.stopSync), ((Button) screen.findViewById(R.id.btn_StartSync)).getText());
		click(screen, R.id.btn_StartSync, screen.getString(R.string.stopSyncSuccess));
		assertFalse(eGlobal.AUTO_SYNC);
		assertEquals(eAuto_Service.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

		// Offline, starting sync is refused and no service is started.
		eGlobal.offLine = true;
		screen = open(SettingActivity.class);
		click(screen, R.id.btn_StartSync, screen.getString(R.string.offlineNoSync));
		assertFalse(eGlobal.AUTO_SYNC);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void aboutShowsItsTextsAndPicturesAndClosesOnAnOutsideTouch() throws Exception {
		AboutActivity screen = open(AboutActivity.class);
		// About opens as a floating, dialog-style window.
		assertTrue(screen.getWindow().isFloating());
		assertEquals(screen.getString(R.string.about), screen.getTitle().toString());
		ImageView pic = (ImageView) screen.findViewById(R.id.pic);
		assertEquals(R.drawable.login_title, shadowOf(pic.getDrawable()).getCreatedFromResId());
		assertEquals(screen.getString(R.string.about_textViewString), text(pic.getRootView(), R.id.textViewString));

		long now = SystemClock.uptimeMillis();
		// Five pointers are set 10 px apart on one line.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[5];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[5];
		for (int i = 0; i < 5; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 10 + 10 * i;
			at[i].y = 10;
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The fifth finger going down, at pointer index 4, swaps the picture and the text.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN
				| (4 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(R.drawable.logo_tacteasy, shadowOf(pic.getDrawable()).getCreatedFromResId());
		assertEquals(screen.getString(R.string.about_textViewStrings), text(pic.getRootView(), R.id.textViewString));
		// Touches inside the window leave the screen open.
		assertFalse(screen.isFinishing());

		// A touch at negative coordinates is outside the window, and it closes the screen.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -50, -50, 0));
		assertTrue(screen.isFinishing());
	}
}

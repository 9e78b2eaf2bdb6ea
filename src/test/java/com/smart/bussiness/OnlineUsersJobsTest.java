/*
 * Drives UserActivity under Robolectric against a ClassroomServer that is started before each test
 * and stopped after it, using the helpers in Screens. Each test logs several seeded users in
 * through CoreData so they count as online. The user logged in last becomes this pad's user, and
 * that decides whether the screen shows students (teacher pad) or teachers (student pad). Results
 * are checked on screen, through toasts, through the commands the server queued for each user
 * (queue, last) and, for the question, through the QA_DB rows saved in the local database.
 */
package com.smart.bussiness;

import static com.smart.bussiness.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import classroom.stub.ClassroomServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.sqlite.Selector;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** The online users screen (UserActivity) of a teacher and of a student, and asking a question. */
@RunWith(RobolectricTestRunner.class)
public class OnlineUsersJobsTest {
	/**
	 * Replaced in every start(); the tests read back the commands it queued per user.
	 */
	private ClassroomServer server;

	@Before
	public void start() throws Exception {
		server = startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * setup() runs the full create/start/resume cycle, but the user list arrives asynchronously,
	 * so callers still wait for the rows.
	 */
	private UserActivity openUsers() {
		// as Main's user button does
		return Robolectric.buildActivity(UserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)).setup().get();
	}

	@Test
	public void teacherSelectsStudentsAndSendsThemCommandsAndAFile() throws Exception {
		// t1 logs in last, so this pad is the teacher's and the list holds the two students s1 and
		// s2.
		logIn("s1", "s2", "t1");
		UserActivity screen;
		synchronized (server) { // the stand-in is busy, so the list is still on its way
			screen = openUsers();
			ShadowDialog.getLatestDialog().cancel(); // Back closes the loading box
			// With no list loaded yet these buttons have no rows to act on; the lock on server is
			// released when the block ends, and only then is the list awaited.
			for (int button : new int[] { R.id.btn_ReverseSelect, R.id.btn_Lock, R.id.btn_GetPadStudent,
					R.id.btn_SendMSG }) {
				screen.findViewById(button).performClick(); // no list, no command: nothing breaks
			}
		}
		ListView list = (ListView) screen.findViewById(R.id.listViewStudent);
		// Two data rows; waitForRows also counts the header and footer, so it waits for four.
		waitForRows(list, 2);
		assertEquals(screen.getString(R.string.onLineStudent_1), text(screen.getWindow().getDecorView(), R.id.tv_Title));
		assertEquals("s1", text(row(list, 0), R.id.ItemTitle));
		// Row 1 is s2, whose seeded name is Han Meimei.
		assertEquals("Han Meimei", text(row(list, 1), R.id.ItemTitle2));
		// Hand-up is a student action, so the teacher's screen hides it.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_HandUp).getVisibility());

		// With no row chosen, Lock answers with the chooseObj toast and queues nothing.
		click(screen, R.id.btn_Lock, screen.getString(R.string.chooseObj));
		assertEquals(Arrays.asList(), queue(server, "s1"));

		screen.findViewById(R.id.btn_AllSelect).performClick();
		// checks gives one character per row: select all gives "11", tapping row 1 toggles it to
		// "10", reverse gives "01" and cancel gives "00".
		assertEquals("11", checks(list));
		tapRow(list, 1);
		assertEquals("10", checks(list));
		screen.findViewById(R.id.btn_ReverseSelect).performClick();
		assertEquals("01", checks(list));
		screen.findViewById(R.id.btn_CancelSelect).performClick();
		assertEquals("00", checks(list));

		// buttons and toasts are parallel arrays: Lock and Unlock have their own success texts,
		// and the other four share SuccessfulOperation.
		int[] buttons = { R.id.btn_Lock, R.id.btn_unLock, R.id.btn_BlackLock, R.id.btn_unBlackLock, R.id.btn_Allow,
				R.id.btn_unAllow };
		String done = screen.getString(R.string.SuccessfulOperation);
		String[] toasts = { screen.getString(R.string.objLockSuccess), screen.getString(R.string.objUnLockSuccess),
				done, done, done, done };
		for (int i = 0; i < buttons.length; i++) {
			tapRow(list, 0); // each command reloads the list, which clears the selection
			click(screen, buttons[i], toasts[i]);
			if (i == 0) {
				// After Lock the reloaded row shows three states joined by "/": locked, screen not
				// blacked, not allowed.
				assertEquals(screen.getString(R.string.stateLock) + "/" + screen.getString(R.string.UnBlackScreen) + "/"
						+ screen.getString(R.string.unAllow), text(row(list, 0), R.id.tvLockState));
			}
			assertFalse(eGlobal.G_IsBlackScreen); // the teacher's own pad is not blacked out
		}
		// The last command's reload left nothing selected.
		assertEquals("00", checks(list));

		tapRow(list, 0);
		// Asking for the student's pad data queues look_stu_db_locus and toasts
		// notifySuccessWaitBack.
		click(screen, R.id.btn_GetPadStudent, screen.getString(R.string.notifySuccessWaitBack));

		// a picked file whose provider gives no path: the failure is told
		screen.findViewById(R.id.btn_SendFile).performClick();
		ShadowActivity shadow = shadowOf(screen);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// -1 is Activity.RESULT_OK; the content Uri names an authority that no provider serves.
		shadow.receiveResult(pick, -1, new Intent().setData(Uri.parse("content://com.example.gone/notes.txt")));
		final String failed = screen.getString(R.string.fileSendFalied);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

		// A real file under external storage, so a file Uri resolves to a readable path.
		File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("homework".getBytes("UTF-8"));
		out.close();
		// Clears the failure toast so the wait below can only be satisfied by the new one.
		ShadowToast.reset();
		screen.findViewById(R.id.btn_SendFile).performClick();
		pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadow.receiveResult(pick, -1, new Intent().setData(Uri.fromFile(file)));
		final String sent = screen.getString(R.string.fileSendSuccess);
		waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

		// s1's queue keeps the order of the commands: six from the loop, then the look request,
		// then the file; s2 received nothing because only row 0 was ever chosen.
		assertEquals(Arrays.asList("lock_stu t1", "unlock_stu t1", "blackscreen_stu t1", "unblackscreen_stu t1",
				"sync_stu t1", "unsync_stu t1", "look_stu_db_locus t1", "sync_file_tea t1"), queue(server, "s1"));
		assertEquals(Arrays.asList(), queue(server, "s2"));
		// The file command's FOrderContent is itself a JSON string holding filename and a fileurl
		// relative to the server address.
		JsonObject fileCommand = JsonParser.parseString(last(server, "s1").get("FOrderContent").getAsString())
				.getAsJsonObject();
		assertEquals("notes.txt", fileCommand.get("filename").getAsString());
		InputStream in = new URL(eGlobal.GHostAddress + fileCommand.get("fileurl").getAsString()).openStream();
		byte[] got = new byte[100];
		// The download should return the eight bytes written above.
		assertEquals("homework", new String(got, 0, in.read(got), "UTF-8"));
		in.close();
	}

	@Test
	public void studentHandsUpToTheChosenTeacherAndAsksAQuestion() throws Exception {
		// s1 logs in last, so this pad is a student's and the list shows the teachers t1 and t2.
		logIn("t1", "t2", "s1");
		UserActivity screen = openUsers();
		ListView list = (ListView) screen.findViewById(R.id.listViewStudent);
		waitForRows(list, 2);
		assertEquals(screen.getString(R.string.onlineTeacher_u), text(screen.getWindow().getDecorView(), R.id.tv_Title));
		assertEquals(screen.getString(R.string.rolesTea), text(row(list, 1), R.id.ItemText));
		// Teacher commands such as Lock are hidden on a student's pad.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_Lock).getVisibility());

		// Row 1 is t2, so the hand-up reaches only t2.
		tapRow(list, 1);
		click(screen, R.id.btn_HandUp, screen.getString(R.string.handupSuccess));
		assertEquals(Arrays.asList("handup_stu s1"), queue(server, "t2"));
		assertEquals(Arrays.asList(), queue(server, "t1"));

		tapRow(list, 1);
		tapRow(list, 0);
		screen.findViewById(R.id.btn_SendMSG).performClick();
		// SendMsgActivity is started for a result; the test builds it from that intent because
		// Robolectric does not launch it.
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		SendMsgActivity send = Robolectric.buildActivity(SendMsgActivity.class, ask).setup().get();
		// The taps above leave t1 as the only recipient.
		assertEquals("t1", text(send.getWindow().getDecorView(), R.id.toObject));
		EditText content = (EditText) send.findViewById(R.id.dialog_content);
		// Empty content is refused: the field gets the inputcontent error and nothing is sent.
		send.findViewById(R.id.dialog_Sure).performClick();
		assertEquals(send.getString(R.string.inputcontent), content.getError().toString());
		content.setText("Why is the sky blue?");
		click(send, R.id.dialog_Sure, send.getString(R.string.sendSuccess));
		// A successful send clears the field.
		assertEquals("", content.getText().toString());

		// The question is stored locally as exactly one row, from s1 to t1, with fIsRead 1.
		List<QA_DB> saved = eGlobal.dbUtils.findAll(Selector.from(QA_DB.class));
		assertEquals(1, saved.size());
		QA_DB question = saved.get(0);
		assertEquals("s1 t1 Why is the sky blue? 1", question.getfSender() + " " + question.getfReceiver() + " "
				+ question.getfContent() + " " + question.getfIsRead());
		assertEquals(Arrays.asList("question s1"), queue(server, "t1"));
		JsonObject command = last(server, "t1");
		assertEquals("Why is the sky blue?", command.get("FOrderContent").getAsString());
		// The row's Fid travels as FID in the command, which links the local record to what t1
		// received.
		assertEquals(question.getFid(), command.get("FID").getAsString());
		// t2's queue still holds only the earlier hand-up.
		assertEquals(Arrays.asList("handup_stu s1"), queue(server, "t2"));
	}
}

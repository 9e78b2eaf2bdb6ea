/*
 * Drives the teacher's exam screens under Robolectric: paper list, preview, record list, a
 * record's student list, a student's sheet, per-question accuracy, score statistics and paper
 * collection. Before each test a fresh ClassroomServer with its default seed is started on a free
 * port, the global host address is pointed at it, two static flags are reset and teacher t1 logs
 * in through CoreData. After each test every activity opened through open() is finished and the
 * server is stopped. Students log in and hand in answers over plain HTTP with their session
 * cookies (student, answer, post). Outcomes are checked through views, toasts, dialogs and the
 * last command the server queued for a user. A screen reached from another one is built from the
 * intent that screen started, so open() also checks navigation. Results arrive asynchronously, so
 * the wait helpers idle the main looper for up to eight seconds.
 */
package com.smart.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import classroom.stub.ClassroomServer;

import com.google.gson.JsonObject;
import com.smart.adapter.UserListAdapter;
import com.smart.base.Global;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.paintpad.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The teacher's exam screens, each started as the app starts it, after a real log-in as the
 * teacher to the in-process stand-in server; students answer through /Exam/PostAnswer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {
	private ClassroomServer server;
	/**
	 * Every activity built through open(), kept so stopServer can finish each one.
	 */
	private final List<Activity> opened = new ArrayList<Activity>();

	@Before
	public void logInAsTeacher() throws Exception {
		// Port 0 lets the server take any free port; getPort then gives the real one for
		// GHostAddress.
		server = new ClassroomServer(0, ClassroomServer.defaultSeed());
		// as LoginActivity.Validate does with the address typed on the login screen
		eGlobal.HostAddress = "127.0.0.1";
		eGlobal.GHostAddress = "http://" + eGlobal.HostAddress + ":" + server.getPort();
		// These statics would otherwise carry values from one test into the next within the same
		// JVM.
		ExamRecordActivity.isRefresh = 0;
		Global.G_OpenSyncPC = false;
		// Seeded passwords are the user id plus "pass", as student() also assumes.
		assertEquals("1", new JSONObject(CoreData.getinstance().Login("t1", "t1pass")).getString("resultCode"));
	}

	@After
	public void stopServer() {
		for (Activity a : opened) {
			a.finish();
		}
		server.stop();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void paperListAndPreviewShowEachQuestionWithItsOptions() throws Exception {
		PaperListActivity list = open(PaperListActivity.class, null);
		ListView papers = (ListView) list.findViewById(R.id.listViewPaper);
		rows(papers, 1);
		// The title is the paper name followed, in parentheses, by the TimeM label and the
		// duration 20.
		assertEquals("Unit 1 quiz(" + list.getString(R.string.TimeM) + "20)",
				((TextView) row(papers, 0).findViewById(R.id.ItemTitle)).getText().toString());

		// Position 1 because the header row takes position 0.
		papers.performItemClick(row(papers, 0), 1, 0);
		PaperListDetailActivity preview = open(PaperListDetailActivity.class, list);
		ViewGroup questions = (ViewGroup) preview.findViewById(R.id.LL_Layout);
		// Three questions, each added as a text line followed by its option group, so questions
		// sit at even indexes and options at odd ones.
		children(questions, 6);
		assertEquals("Unit 1 quiz", ((TextView) preview.findViewById(R.id.tv_ExamName)).getText().toString());
		assertTrue(((TextView) questions.getChildAt(0)).getText().toString().startsWith("1、2 + 3 = ?"));
		assertOptions((ViewGroup) questions.getChildAt(1), RadioButton.class, "A、4", "B、5", "C、6");
		assertOptions((ViewGroup) questions.getChildAt(3), RadioButton.class, "A、True", "B、False");
		// The third question allows several answers, so its options are CheckBoxes rather than
		// RadioButtons.
		assertOptions((ViewGroup) questions.getChildAt(5), CheckBox.class, "A、2", "B、3", "C、8", "D、9");
	}

	@Test
	public void startingAnExamAsksItsNameAndRefusesASecondOne() throws Exception {
		// Students log in first so they are online to receive the start command.
		String s1 = student("s1");
		String s2 = student("s2");
		PaperListActivity list = open(PaperListActivity.class, null);
		ListView papers = (ListView) list.findViewById(R.id.listViewPaper);
		rows(papers, 1);
		list.findViewById(R.id.btn_Start).performClick();
		// With no paper ticked, Start only toasts chooseObj.
		toast(list.getString(R.string.chooseObj));
		((CompoundButton) ((ViewGroup) row(papers, 0)).getChildAt(0)).setChecked(true);
		list.findViewById(R.id.btn_Start).performClick(); // the ticked paper, as a row's Start
		EditText name = (EditText) nameDialog().findViewById(R.id.dialog_content);
		// The name field is pre-filled with the paper's name.
		assertEquals("Unit 1 quiz", name.getText().toString());
		// A name of only spaces is refused with the inputRecordName toast.
		name.setText("  ");
		nameDialog().findViewById(R.id.dialog_Sure).performClick();
		toast(list.getString(R.string.inputRecordName));
		name.setText("Quiz A");
		nameDialog().findViewById(R.id.dialog_Sure).performClick();
		toast(list.getString(R.string.DoSuccess));
		assertEquals("startdotest", last("s1").get("FOrderType").getAsString());
		assertEquals("startdotest", last("s2").get("FOrderType").getAsString());

		row(papers, 0).findViewById(R.id.btn_StartExam).performClick();
		// While that exam runs, a second start is refused with the examing toast.
		toast(list.getString(R.string.examing));
		answer(s1, "B", "A", "A,C"); // once all have handed in, the next one starts
		answer(s2, "A", "A", "A");
		row(papers, 0).findViewById(R.id.btn_StartExam).performClick();
		// The dialog's default name is accepted unchanged.
		nameDialog().findViewById(R.id.dialog_Sure).performClick();
		toast(list.getString(R.string.DoSuccess));
	}

	@Test
	public void recordsLoadTwentyMoreAtATimeAndTheNotifyPcSwitchIsSaved() throws Exception {
		// Twenty-one records are created directly; the list shows newest first, so the first page
		// of 20 starts with Quiz 20, and the footer loads the remaining Quiz 0.
		for (int i = 0; i < 21; i++) {
			CoreData.getinstance().StartExam("p1", "Quiz " + i);
		}
		ExamRecordActivity records = open(ExamRecordActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.xlistviewVali);
		rows(list, 20);
		assertEquals("Quiz 20", text(row(list, 0), R.id.textView8));
		footer(list).performClick();
		rows(list, 21);
		assertEquals("Quiz 0", text(row(list, 20), R.id.textView8));
		footer(list).performClick();
		// A third page has nothing, so the footer reports noMoreData.
		toast(records.getString(R.string.noMoreData));

		records.findViewById(R.id.switchNotifyPC).performClick();
		// The switch is saved under n_pc, and a newly opened screen reads it back as checked.
		assertTrue(Global.sp.getBoolean("n_pc", false));
		records.finish();
		assertTrue(((CompoundButton) open(ExamRecordActivity.class, null).findViewById(R.id.switchNotifyPC)).isChecked());
	}

	@Test
	public void recordDetailShowsEachStudentsSheetAndAQuestionsAccuracy() throws Exception {
		// s1 scores 100 and s2 scores 30.
		sittingWithTwoAnswers();
		ExamRecordActivity records = open(ExamRecordActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.xlistviewVali);
		rows(list, 1);
		row(list, 0).findViewById(R.id.textViewCheckIn).performClick();
		RecordPaperListActivity detail = open(RecordPaperListActivity.class, records);
		assertEquals("Unit 1 quiz", ((TextView) detail.findViewById(R.id.tv_Title)).getText().toString());
		ListView students = (ListView) detail.findViewById(R.id.xlistviewVali);
		rows(students, 2);
		View s1 = row(students, 0);
		// Four fields of s1's row, joined with spaces.
		assertEquals("s1 100 100 " + detail.getString(R.string.haveYou), text(s1, R.id.textView2) + " "
				+ text(s1, R.id.textView3) + " " + text(s1, R.id.textView4) + " " + text(s1, R.id.textView7));
		assertEquals("s2 30", text(row(students, 1), R.id.textView2) + " " + text(row(students, 1), R.id.textView3));

		// each row opens its own student's sheet
		row(students, 1).findViewById(R.id.textViewCheckIn).performClick();
		// s2 answered A, A, A: wrong on q1 (B is right), right on q2, wrong on q3 (A,C is right).
		assertMarks(open(PaperDetailActivity.class, detail), "X", "√", "X");
		row(students, 0).findViewById(R.id.textViewCheckIn).performClick();
		PaperDetailActivity sheet = open(PaperDetailActivity.class, detail);
		ViewGroup questions = assertMarks(sheet, "√", "√", "√");
		// Child 11 is question 3's option group (index 2 * 4 + 3); s1 ticked A and C.
		ViewGroup q3 = (ViewGroup) questions.getChildAt(11);
		assertEquals("true false true false", checked(q3, 0) + " " + checked(q3, 1) + " " + checked(q3, 2) + " "
				+ checked(q3, 3));

		// Child 0 is question 1's accuracy button: two students joined, only s1 was right, giving
		// 50.0%.
		questions.getChildAt(0).performClick();
		ARateActivity rate = open(ARateActivity.class, sheet);
		TextView rateText = (TextView) rate.findViewById(R.id.textViewRate);
		text(rateText, rate.getString(R.string.rightRate) + "50.0%");
		assertEquals(rate.getString(R.string.joinPep) + "2", text(rate.findViewById(R.id.textViewJoinPep), 0));
		assertEquals(rate.getString(R.string.rightPep) + "1", text(rate.findViewById(R.id.textViewRightPep), 0));
	}

	@Test
	public void statisticsCountTheStudentsInEachScoreBand() throws Exception {
		sittingWithTwoAnswers();
		ExamRecordActivity records = open(ExamRecordActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.xlistviewVali);
		rows(list, 1);
		// everyone has handed in: nothing left to stop or collect
		assertFalse(row(list, 0).findViewById(R.id.tvStopExam).isEnabled());
		assertFalse(row(list, 0).findViewById(R.id.tvTestStudent).isEnabled());
		row(list, 0).findViewById(R.id.tvResultStatistics).performClick();
		StatsActivity stats = open(StatsActivity.class, records);
		// s1's 100 falls in the m_100 band and s2's 30 in the m_60 band; the two bands between
		// stay at zero.
		text((TextView) stats.findViewById(R.id.textView100String), stats.getString(R.string.m_100) + "1");
		assertEquals(stats.getString(R.string.m_90) + "0", text(stats.findViewById(R.id.textView90String), 0));
		assertEquals(stats.getString(R.string.m_6090) + "0", text(stats.findViewById(R.id.textView6090String), 0));
		assertEquals(stats.getString(R.string.m_60) + "1", text(stats.findViewById(R.id.textView60String), 0));
	}

	@Test
	public void endingAnExamTellsTheStudentsAndTheListShowsItEnded() throws Exception {
		student("s1");
		student("s2");
		CoreData.getinstance().StartExam("p1", "Quiz");
		ExamRecordActivity records = open(ExamRecordActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.xlistviewVali);
		rows(list, 1);
		// The planned end time is read first; after ending, the reloaded row shows a different
		// value, which the loop below waits for.
		String plannedEnd = text(row(list, 0), R.id.textView5);
		assertTrue(row(list, 0).findViewById(R.id.tvTestStudent).isEnabled());
		row(list, 0).findViewById(R.id.tvStopExam).performClick();
		// Confirms the end-exam alert.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast(records.getString(R.string.DoSuccess));
		assertEquals("end_exam", last("s1").get("FOrderType").getAsString());
		assertEquals("end_exam", last("s2").get("FOrderType").getAsString());
		long deadline = System.currentTimeMillis() + 8000;
		while (text(row(list, 0), R.id.textView5).equals(plannedEnd)) {
			assertTrue("the list was not reloaded", System.currentTimeMillis() < deadline);
			idle();
		}
		// with no running exam a new one may start
		assertEquals("0", new JSONObject(CoreData.getinstance().getIsExaming()).getString("resultTotal"));
	}

	@Test
	public void collectingPapersTellsOnlyTheChosenStudents() throws Exception {
		String s1 = student("s1");
		student("s2");
		CoreData.getinstance().StartExam("p1", "Quiz");
		// Only s1 hands in; s2 stays outstanding.
		answer(s1, "B", "A", "A,C");
		ExamRecordActivity records = open(ExamRecordActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.xlistviewVali);
		rows(list, 1);
		row(list, 0).findViewById(R.id.tvTestStudent).performClick();
		ExamStudentActivity students = open(ExamStudentActivity.class, records);
		ListView users = (ListView) students.findViewById(R.id.listViewUser);
		rows(users, 2);
		// a student who has handed in cannot be chosen
		assertEquals(View.GONE, ((UserListAdapter.ViewHolder) row(users, 0).getTag()).item_checkbox.getVisibility());
		assertEquals(students.getString(R.string.GexamCommited), text(row(users, 0), R.id.ItemTitle5));
		Button collect = (Button) students.findViewById(R.id.btnChecked);
		collect.performClick();
		toast(students.getString(R.string.chooseObj));

		// Position 2 is data row 1, which is s2.
		users.performItemClick(row(users, 1), 2, 0);
		collect.performClick();
		// Success here shows as a message box, not a toast, and only the chosen s2 gets
		// take_up_student_paper.
		box(students.getString(R.string.DoSuccess));
		assertEquals("take_up_student_paper", last("s2").get("FOrderType").getAsString());
		assertEquals("startdotest", last("s1").get("FOrderType").getAsString());

		// With the server stopped, the new screen shows the netExceptCheck box and has no
		// students.
		server.stop(); // the network drops: the next student list is never read
		row(list, 0).findViewById(R.id.tvTestStudent).performClick();
		ExamStudentActivity unread = open(ExamStudentActivity.class, records);
		box(unread.getString(R.string.netExceptCheck));
		ShadowToast.reset();
		unread.findViewById(R.id.btnChecked).performClick();
		// With no list there is nothing to choose, and the toast is checked right away because it
		// is raised within the click.
		assertEquals(unread.getString(R.string.chooseObj), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStartTheServerRefusesLeavesNoExamRunning() throws Exception {
		// Cleared first, so the final check shows that the refused start did not set it.
		eGlobal.G_IsExam = false;
		PaperListActivity list = open(PaperListActivity.class, null);
		ListView papers = (ListView) list.findViewById(R.id.listViewPaper);
		rows(papers, 1);
		int port = server.getPort();
		server.stop(); // the server restarts: the teacher's session is gone
		// A new server on the same port has a fresh state, so t1's earlier log-in is unknown to
		// it.
		server = new ClassroomServer(port, ClassroomServer.defaultSeed());
		row(papers, 0).findViewById(R.id.btn_StartExam).performClick();
		nameDialog().findViewById(R.id.dialog_Sure).performClick();
		toast("login timeout");
		assertFalse(eGlobal.G_IsExam);
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void withTheServerDownThePaperListShowsItsTipAndTheNetworkMessage() throws Exception {
		// Stopped before the screen opens, so the very first load fails.
		server.stop();
		PaperListActivity list = open(PaperListActivity.class, null);
		toast(list.getString(R.string.netExceptCheck));
		idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_PadTip).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listViewPaper).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.btn_Start).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** s1 answers all right (100), s2 only the true/false question (30). */
	private void sittingWithTwoAnswers() throws Exception {
		String s1 = student("s1");
		String s2 = student("s2");
		CoreData.getinstance().StartExam("p1", "Quiz");
		answer(s1, "B", "A", "A,C");
		answer(s2, "A", "A", "A");
	}

	/** Logs a student in by the same form the app posts; returns the session cookie. */
	private String student(String id) throws Exception {
		// Returns only the cookie's name=value part, which comes before the first ";".
		HttpURLConnection c = post(null, "/Account/Login", "userid=" + id + "&password=" + id + "pass");
		assertEquals(200, c.getResponseCode());
		return c.getHeaderField("Set-Cookie").split(";")[0];
	}

	/** As ExamMainActivity.commit(): the id of the startdotest command and one answer a question. */
	private void answer(String cookie, String... answers) throws Exception {
		// Answers are paired with question ids q1, q2, … by their position.
		JSONArray data = new JSONArray();
		for (int i = 0; i < answers.length; i++) {
			data.put(new JSONObject().put("FQuestionID", "q" + (i + 1)).put("FAnswer", answers[i]));
		}
		// The exam id is read from s1's queue even when another student answers, so s1 must be
		// logged in and its last command must be the startdotest.
		String fid = last("s1").get("FOrderContent").getAsString();
		JSONObject paper = new JSONObject().put("FID", fid).put("resultdata", data);
		InputStream in = post(cookie, "/Exam/PostAnswer", "answer=" + URLEncoder.encode(paper.toString(), "UTF-8"))
				.getInputStream();
		// The \A delimiter reads the whole body as one token; resultCode "1" is expected.
		assertEquals("1", new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("resultCode"));
	}

	private HttpURLConnection post(String cookie, String path, String form) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST; the request completes when the caller
		// reads the response code or the body.
		HttpURLConnection c = (HttpURLConnection) new URL(eGlobal.GHostAddress + path).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return c;
	}

	private JsonObject last(String user) {
		List<JsonObject> queue = server.queueOf(user);
		return queue.get(queue.size() - 1);
	}

	/** Starts cls as the app does: fresh, or with the intent the screen from started last. */
	private <T extends Activity> T open(Class<T> cls, Activity from) {
		Intent intent = new Intent();
		if (from != null) {
			// The intent the previous screen started, checked for the target class, so a screen
			// that opened something else fails here.
			intent = shadowOf(from).getNextStartedActivity();
			assertEquals(cls.getName(), intent.getComponent().getClassName());
		}
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		opened.add(activity);
		return activity;
	}

	private static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// The short sleep gives background work time between looper runs.
		Thread.sleep(10);
	}

	/** Waits until the list shows n data rows (XListView adds a header and a footer row). */
	private static void rows(ListView list, int n) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		// Header and footer add two to the count; the failure message gives the data rows seen so
		// far, or -1 with no adapter.
		while (list.getAdapter() == null || list.getAdapter().getCount() != n + 2) {
			assertTrue("rows: " + (list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2),
					System.currentTimeMillis() < deadline);
			idle();
		}
	}

	private static View row(ListView list, int i) {
		// Builds a fresh view from the adapter on each call, so it reflects the current data
		// whether or not the list has laid out its children.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static void children(ViewGroup group, int n) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		while (group.getChildCount() != n) {
			assertTrue(System.currentTimeMillis() < deadline);
			idle();
		}
	}

	private static void text(TextView view, String expected) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		while (!view.getText().toString().equals(expected)) {
			assertTrue(view.getText().toString(), System.currentTimeMillis() < deadline);
			idle();
		}
	}

	private static String text(View row, int id) {
		// An id of 0 means the view itself is the TextView.
		return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
	}

	private static void toast(String expected) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		while (!expected.equals(ShadowToast.getTextOfLatestToast())) {
			assertTrue(ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < deadline);
			idle();
		}
	}

	/** Waits until the latest message box says this. */
	private static void box(String expected) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		// Waits until the latest dialog is an AlertDialog and its message matches.
		while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !expected
				.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))) {
			assertTrue(System.currentTimeMillis() < deadline);
			idle();
		}
	}

	private static Dialog nameDialog() throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		// Waits for a dialog that has the name field.
		while (ShadowDialog.getLatestDialog() == null
				|| ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) == null) {
			assertTrue(System.currentTimeMillis() < deadline);
			idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	private static void assertOptions(ViewGroup group, Class<?> type, String... labels) {
		assertEquals(labels.length, group.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			// The class must match exactly; a subclass fails.
			assertEquals(type, group.getChildAt(i).getClass());
			assertEquals(labels[i], ((TextView) group.getChildAt(i)).getText().toString());
		}
	}

	/** Per question the sheet holds: accuracy button, mark line, question, options. */
	private static ViewGroup assertMarks(PaperDetailActivity sheet, String... marks) {
		ViewGroup questions = (ViewGroup) sheet.findViewById(R.id.LL_Layout);
		// Four children per question, with the mark line at i * 4 + 1.
		assertEquals(marks.length * 4, questions.getChildCount());
		for (int i = 0; i < marks.length; i++) {
			assertTrue(text(questions.getChildAt(i * 4 + 1), 0).startsWith("【 " + marks[i] + " 】"));
		}
		return questions;
	}

	private static boolean checked(ViewGroup group, int i) {
		return ((CheckBox) group.getChildAt(i)).isChecked();
	}
}

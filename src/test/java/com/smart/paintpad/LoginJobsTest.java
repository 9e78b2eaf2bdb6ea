/*
 * Drives LoginActivity, Main and ModifyPWDActivity under Robolectric against an in-process
 * ClassroomServer on the app's fixed port, typing into the EditTexts and clicking as a user would.
 * Each test starts from statics reset by Pads.freshProcess and a newly started server. The @After
 * ends the command loops of every Main opened through Pads.main, sets eGlobal.offLine and stops
 * the server, in that order. Results are read from the latest toast or alert dialog, from the
 * Intent an activity asked to start, and from view visibility and text. Where a server reply is
 * awaited, Pads.waitFor idles the main looper for up to ten seconds until the dialog or intent
 * appears.
 */
package com.smart.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import classroom.stub.ClassroomServer;

import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.dataconnect.eService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Log-in, its checks, remembered password, language and password change, from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class LoginJobsTest {
	/**
	 * Replaced inside offlineLogInNeedsNoServer, which stops this one and starts another, so
	 * stop() always has the current server.
	 */
	private ClassroomServer server;

	@Before
	public void start() throws Exception {
		// Must run before any activity is built, because role, offline flag, lock state and
		// language live in statics that would otherwise carry over from the previous test.
		Pads.freshProcess();
		// Binds port 8062 and retries for up to a minute on BindException, so a port still held by
		// another run delays the test rather than failing it.
		server = Pads.startServer();
	}

	@After
	public void stop() throws Exception {
		// Ends the boards' command loops before the server goes, so no Main from this test takes
		// commands queued in the next one.
		Pads.end();
		eGlobal.offLine = true; // ends eService's poll, as the app's exit does
		server.stop();
	}

	/**
	 * Works for any TextView subclass, including EditText and Button; another view type under the
	 * id throws ClassCastException.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void onlineLogInOpensTheBoardOfTheRole() throws Exception {
		// Logs in online as teacher t1 through LoginActivity and builds the Main it started.
		Main teacher = Pads.main("t1", "t1pass").get();
		// An online log-in starts eService; the offline test checks that none is started.
		assertEquals(eService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("teacher", eGlobal.G_Role);
		assertEquals(View.VISIBLE, teacher.findViewById(R.id.linearLaySync).getVisibility());
		assertEquals(View.VISIBLE, teacher.findViewById(R.id.tvPaperList).getVisibility());
		// The line menu names the opposite role: Student on a teacher's board, Teacher on a
		// student's.
		assertEquals("Student", text(teacher, R.id.tv_line_Mune));
		assertTrue(text(teacher, R.id.tvEClass).endsWith("<t1>"));

		// A second log-in in the same test replaces eGlobal.G_Role with the new user's role.
		Main student = Pads.main("s1", "s1pass").get();
		assertEquals("student", eGlobal.G_Role);
		// The teacher-only views, the sync bar and the paper list, are gone for a student, while
		// linearLayObject shows.
		assertEquals(View.GONE, student.findViewById(R.id.linearLaySync).getVisibility());
		assertEquals(View.GONE, student.findViewById(R.id.tvPaperList).getVisibility());
		assertEquals(View.VISIBLE, student.findViewById(R.id.linearLayObject).getVisibility());
		assertEquals("Teacher", text(student, R.id.tv_line_Mune));
	}

	@Test
	public void emptyFieldsAndAMalformedAddressAreRefused() throws Exception {
		// setup() runs create, start and resume, so the view tree exists before typing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row breaks one field and gives the name of the string resource the toast must show;
		// 127.0.1 and localhost both count as malformed addresses.
		String[][] cases = { { "", "p", "127.0.0.1", "UserNameNotNUll" }, { "t1", "", "127.0.0.1", "PWDNotNUll" },
				{ "t1", "p", "", "ServerNotNUll" }, { "t1", "p", "127.0.1", "ServerNotRight" },
				{ "t1", "p", "localhost", "ServerNotRight" } };
		for (String[] c : cases) {
			Pads.type(login, R.id.txt_login_user, c[0]);
			Pads.type(login, R.id.txt_login_pwd, c[1]);
			Pads.type(login, R.id.txt_login_HostAddress, c[2]);
			login.findViewById(R.id.btnlogin).performClick();
			// Looked up by name at run time because the rows hold resource names, not R.string
			// ids.
			int id = login.getResources().getIdentifier(c[3], "string", login.getPackageName());
			assertEquals(login.getString(id), ShadowToast.getTextOfLatestToast());
		}
		// None of the five refused clicks started an activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordIsReported() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Pads.type(login, R.id.txt_login_user, "t1");
		Pads.type(login, R.id.txt_login_pwd, "nope");
		Pads.type(login, R.id.txt_login_HostAddress, "127.0.0.1");
		login.findViewById(R.id.btnlogin).performClick();
		// A wrong password is only known once the server answers, so the test waits for the alert
		// dialog instead of reading a toast.
		Pads.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals(login.getString(R.string.userPwdErrror),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void offlineLogInNeedsNoServer() throws Exception {
		// Stopped first, so the log-in below can only succeed without a server.
		server.stop();
		// A null pwd makes Pads.main tick checkBoxOffLine and type an empty password; the user is
		// empty too.
		Main main = Pads.main("", null).get();
		assertTrue(eGlobal.offLine);
		assertEquals(View.GONE, main.findViewById(R.id.linearLayObject).getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// With no user, opening the slide menu shows the offlineNoUser toast.
		main.findViewById(R.id.imageSlidMenu).performClick();
		assertEquals(main.getString(R.string.offlineNoUser), ShadowToast.getTextOfLatestToast());
		// Restarted so that @After stops a running server, as in the other tests.
		server = Pads.startServer();
	}

	@Test
	public void rememberedPasswordIsFilledInNextTime() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.checkBoxRemerberPWD)).setChecked(true);
		Pads.logIn(login, "s1", "s1pass", "127.0.0.1");
		// A new LoginActivity reads what the last log-in stored, so user, password, host and box
		// all come back.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("s1", text(next, R.id.txt_login_user));
		assertEquals("s1pass", text(next, R.id.txt_login_pwd));
		assertEquals("127.0.0.1", text(next, R.id.txt_login_HostAddress));
		assertTrue(((CheckBox) next.findViewById(R.id.checkBoxRemerberPWD)).isChecked());

		((CheckBox) next.findViewById(R.id.checkBoxRemerberPWD)).setChecked(false);
		Pads.logIn(next, "s1", "s1pass", "127.0.0.1");
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", text(third, R.id.txt_login_pwd));
		assertFalse(((CheckBox) third.findViewById(R.id.checkBoxRemerberPWD)).isChecked());
	}

	@Test
	@Config(qualifiers = "zh-w1024dp-h768dp-land-mdpi")
	public void languageSwitchBringsTheScreenBackInTheOtherLanguage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录", ((Button) login.findViewById(R.id.btnlogin)).getText().toString());
		// The switch click starts LoginActivity anew; building the next screen from that Intent
		// brings it up in English, with a switch that now offers Chinese.
		login.findViewById(R.id.textViewLandSwitch).performClick();
		Intent again = shadowOf(login).getNextStartedActivity();
		LoginActivity english = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
		assertEquals("Log in", ((Button) english.findViewById(R.id.btnlogin)).getText().toString());
		assertEquals("Chinese", text(english, R.id.textViewLandSwitch));

		// Clicking again returns to Chinese, so the switch toggles between the two languages.
		english.findViewById(R.id.textViewLandSwitch).performClick();
		LoginActivity chinese = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(english).getNextStartedActivity()).setup().get();
		assertEquals("登录", ((Button) chinese.findViewById(R.id.btnlogin)).getText().toString());
	}

	@Test
	public void passwordChangedFromTheSlideMenu() throws Exception {
		Main main = Pads.main("s1", "s1pass").get();
		// The slide menu's password entry starts ModifyPWDActivity, and changePassword runs it
		// from that Intent.
		main.findViewById(R.id.imageSlidMenu).performClick();
		main.findViewById(R.id.tv_PWD_Modify).performClick();
		changePassword(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void passwordChangedFromTheLogInScreenAfterLoggingIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With every field empty, btnModify gives the same empty-user toast as log-in does.
		login.findViewById(R.id.btnModify).performClick();
		assertEquals(login.getString(R.string.UserNameNotNUll), ShadowToast.getTextOfLatestToast());
		Pads.type(login, R.id.txt_login_user, "s1");
		Pads.type(login, R.id.txt_login_pwd, "nope");
		Pads.type(login, R.id.txt_login_HostAddress, "127.0.0.1");
		// btnModify first checks the password at the server: a wrong one gives the log-in error
		// dialog and starts nothing.
		login.findViewById(R.id.btnModify).performClick();
		Pads.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(login.getString(R.string.userPwdErrror),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());

		Pads.type(login, R.id.txt_login_pwd, "s1pass");
		login.findViewById(R.id.btnModify).performClick();
		// peek leaves the Intent queued, so the next line can still take it.
		Pads.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ModifyPWDActivity.class.getName(), next.getComponent().getClassName()); // not Main
		changePassword(next);
	}

	/** ModifyPWDActivity as started: s1's password becomes s1&n=+% at the server, and logs in. */
	private static void changePassword(Intent intent) throws Exception {
		final ModifyPWDActivity modify = Robolectric.buildActivity(ModifyPWDActivity.class, intent).setup().get();
		Pads.type(modify, R.id.old_pwd, "s1pass");
		// The new password holds &, =, + and %, which change meaning in a form-encoded body, so a
		// later log-in with it shows the value reached the server intact.
		Pads.type(modify, R.id.new_pwd, "s1&n=+%");
		Pads.type(modify, R.id.new_pwd_Twince, "s1&n=+%");
		modify.findViewById(R.id.btn_Modify).performClick();
		// Waits for the success message in particular, because a dialog left from an earlier step,
		// such as the wrong-password one, can still be the latest.
		Pads.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && modify.getString(R.string.PWDModifySuccess)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The form clears new_pwd after a successful change.
		assertEquals("", ((EditText) modify.findViewById(R.id.new_pwd)).getText().toString());
		// CoreData.Login returns JSON text: resultCode 0 for the old password and 1 for the new
		// one proves the change took hold at the server.
		assertEquals("0", new JSONObject(CoreData.getinstance().Login("s1", "s1pass")).getString("resultCode"));
		assertEquals("1", new JSONObject(CoreData.getinstance().Login("s1", "s1&n=+%")).getString("resultCode"));
	}
}

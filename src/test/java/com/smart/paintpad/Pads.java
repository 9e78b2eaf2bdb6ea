package com.smart.paintpad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import classroom.stub.ClassroomServer;

import com.smart.base.Global;
import com.smart.dataconnect.eGlobal;
import com.smart.dataconnect.eService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the app-level tests: the stand-in on the app's port, log-in as the app does it, waits. */
class Pads {

	/** The app always talks to port 8062, so the stand-in listens there (waits while another run holds it). */
	static ClassroomServer startServer() throws Exception {
		// Retries every 200 ms for up to 60 s while port 8062 is taken, then rethrows the
		// BindException.
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				return new ClassroomServer(8062, ClassroomServer.defaultSeed());
			} catch (BindException e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** Process-wide statics of the app start as in a fresh process. */
	static void freshProcess() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a pad with its SD card
		// stop() sets offLine to true, so it has to be reset here for the next test.
		eGlobal.offLine = false;
		eGlobal.G_UserID = "";
		eGlobal.G_Role = "";
		eGlobal.G_IsLock = false;
		eGlobal.G_IsBlackScreen = false;
		eGlobal.G_backgroundImage = "";
		eService.commandModel = null;
		Main.isLock = false;
		Main.FlagWhere = 0;
		Global.padNameString = "";
		Global.G_BG = false;
		Global.colorOrPic = false;
		Global.eraseShapeValue = 9;
		Global.eraserColorTF = true;
		Global.colorPen = 0;
		Global.penIndex = 1;
		Global.penOrErase = true;
		Global.textContent = "";
		LoginActivity.isChinese = true;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// The main looper is idled between checks so the UI work the app posted gets done.
		while (!done.call() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checked once more so that a timeout fails the test instead of returning quietly.
		assertEquals(true, done.call());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The launcher screen as the app starts; typing and clicking as a user; the screen it opens. */
	static Intent logIn(final LoginActivity login, String user, String pwd, String host) throws Exception {
		type(login, R.id.txt_login_user, user);
		type(login, R.id.txt_login_pwd, pwd);
		type(login, R.id.txt_login_HostAddress, host);
		login.findViewById(R.id.btnlogin).performClick();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so the first one found is kept
				// across polls.
				next[0] = next[0] != null ? next[0] : shadowOf(login).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Main as LoginActivity starts it after logging in (offline when pwd is null). */
	static ActivityController<Main> main(String user, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.checkBoxOffLine)).setChecked(pwd == null);
		Intent intent = logIn(login, user, pwd == null ? "" : pwd, "127.0.0.1");
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, intent).setup();
		// Kept so end() can stop this board's command loop.
		mains.add(main.get());
		return main;
	}

	/**
	 * Static, so it lives across tests in the same run until end() clears it.
	 */
	private static List<Main> mains = new ArrayList<Main>();

	/** Ends the command loops of the boards opened, so none of them takes a later test's commands. */
	static void end() {
		for (Main main : mains) {
			main.running = false;
		}
		mains.clear();
	}

	/** What the screen shows once its entry animations are over, as pixels (NATIVE graphics). */
	static Bitmap shot(View v) {
		settle(v);
		// Needs a laid-out view. A width or height of 0 makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static void settle(View v) {
		// Animations are cleared through the whole tree so the drawing shows their end state.
		v.clearAnimation();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				settle(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	static void save(Bitmap b, String name) throws Exception {
		// Relative to the working directory of the test run.
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream(new File("target", name));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

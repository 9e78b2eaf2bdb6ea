package com.smart.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import classroom.stub.ClassroomServer;

import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the screen tests share: the stand-in server on loopback, log-in as the app does it, waiting. */
class Screens {
	/**
	 * Two teachers and two students, all with password "p" as logIn uses, and no papers.
	 */
	static final String SEED = "{'users':[{'id':'t1','name':'Wang','role':'teacher','password':'p'},"
			+ "{'id':'t2','name':'Zhao','role':'teacher','password':'p'},"
			+ "{'id':'s1','name':'Li Lei','role':'student','password':'p'},"
			+ "{'id':'s2','name':'Han Meimei','role':'student','password':'p'}],'papers':[]}";

	static ClassroomServer startServer() throws Exception {
		// Port 0 lets the server take a free port; getPort() gives the real one.
		ClassroomServer server = new ClassroomServer(0, new StringReader(SEED));
		// as LoginActivity.Validate does with the address typed on the login screen
		eGlobal.HostAddress = "127.0.0.1";
		eGlobal.GHostAddress = "http://" + eGlobal.HostAddress + ":" + server.getPort();
		// The globals are static and outlive a test, so each one is set here rather than left from
		// an earlier test.
		eGlobal.offLine = false;
		eGlobal.AUTO_SYNC = false;
		eGlobal.G_IsBlackScreen = false;
		// as Main.onCreate
		eGlobal.dbUtils = DbUtils.create(RuntimeEnvironment.getApplication(), "eclassDB");
		return server;
	}

	/** Logs in each user in turn (all stay online); the last one is this pad's user, as LoginActivity sets it. */
	static void logIn(String... users) throws Exception {
		// Each log-in overwrites the pad's user fields, so only the last user's remain.
		for (String user : users) {
			JSONObject reply = new JSONObject(CoreData.getinstance().Login(user, "p"));
			assertEquals("1", reply.getString("resultCode"));
			JSONObject data = new JSONObject(reply.getString("resultData"));
			eGlobal.G_UserID = user;
			eGlobal.G_UserName = data.getString("FUserName");
			eGlobal.G_Role = data.getString("FRole");
			eGlobal.G_IsLock = data.getBoolean("FIsLocked");
			eGlobal.G_isStudentSync = data.getBoolean("FIsSync");
		}
	}

	/**
	 * Polls for up to 5 seconds, running main-looper tasks between checks. It runs them once more
	 * after success, so the screen reflects the state the condition saw.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and waits for the toast it leads to. */
	static void click(Activity activity, int id, final String toast) throws Exception {
		// Without the reset, an earlier toast with the same text would pass at once.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void waitForRows(final ListView list, final int rows) throws Exception {
		// Two extra entries are the header and footer rows. The child count must match too, so
		// that row() finds every data row laid out on screen.
		waitFor(() -> list.getAdapter() != null && list.getCount() == rows + 2 && list.getChildCount() == rows + 2);
	}

	/** The data row at index i as it is on screen (the list's header row comes first). */
	static View row(ListView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 on screen is the header.
		return list.getChildAt(i + 1);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The check boxes of the rows on screen, e.g. "10" when only the first is checked. */
	static String checks(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount() - 2; i++) {
			// the adapters give each row's check box the row's index as its id
			ViewGroup row = (ViewGroup) row(list, i);
			// Only direct children of a row are searched, so a row's check box must sit directly
			// in it.
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j) instanceof CheckBox) {
					s.append(((CheckBox) row.getChildAt(j)).isChecked() ? '1' : '0');
				}
			}
		}
		return s.toString();
	}

	/** Taps the data row at index i. */
	static void tapRow(ListView list, int i) {
		// List positions count the header, so data row i is position i + 1.
		list.performItemClick(row(list, i), i + 1, list.getItemIdAtPosition(i + 1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The commands waiting for a user at the stand-in, as "type from" lines, without log-in notices. */
	static List<String> queue(ClassroomServer server, String user) {
		List<String> commands = new ArrayList<String>();
		for (JsonObject c : server.queueOf(user)) {
			// student_online notices are left out, so an empty list means no commands.
			if (!c.get("FOrderType").getAsString().equals("student_online")) {
				commands.add(c.get("FOrderType").getAsString() + " " + c.get("FFromUser").getAsString());
			}
		}
		return commands;
	}

	/**
	 * The queue must not be empty.
	 */
	static JsonObject last(ClassroomServer server, String user) {
		List<JsonObject> commands = server.queueOf(user);
		return commands.get(commands.size() - 1);
	}
}

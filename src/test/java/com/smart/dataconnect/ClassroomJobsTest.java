package com.smart.dataconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import classroom.stub.ClassroomServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.smart.base.Global;
import com.smart.base.PicTool;
import com.smart.datamodel.CommandModel;
import com.smart.paintpad.R;
import com.smart.synchro.ConfigureType;
import com.smart.synchro.CoordinateType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** The jobs of the data layer against the classroom stand-in server, in-process on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomJobsTest {
	private ClassroomServer server;

	@Before
	public void startServer() throws Exception {
		server = new ClassroomServer(0, ClassroomServer.defaultSeed());
		// as LoginActivity.Validate does with the address typed on the login screen
		eGlobal.HostAddress = "127.0.0.1";
		eGlobal.GHostAddress = "http://" + eGlobal.HostAddress + ":" + server.getPort();
		eGlobal.offLine = false;
		eService.commandModel = null;
		eService.configureType = null;
	}

	@After
	public void stopServer() throws Exception {
		eGlobal.offLine = true; // ends the eService poll thread
		Thread.sleep(100);
		if (server != null) {
			server.stop();
		}
	}

	private static JSONObject login(String user, String password) throws Exception {
		return new JSONObject(CoreData.getinstance().Login(user, password));
	}

	/** Starts eService as the app does after an online log-in; waits, as Main.runauto, for a full batch. */
	private static CommandModel poll() throws Exception {
		Robolectric.buildService(eService.class).create();
		long deadline = System.currentTimeMillis() + 5000;
		while ((eService.commandModel == null || eService.commandModel[eService.commandModel.length - 1] == null)
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(1, eService.commandModel.length);
		return eService.commandModel[0];
	}

	@Test
	public void logInGivesTheUsersNameRoleAndFlags() throws Exception {
		JSONObject reply = login("s1", "s1pass");
		assertEquals("1", reply.getString("resultCode"));
		JSONObject user = new JSONObject(reply.getString("resultData"));
		assertEquals("Li Lei", user.getString("FUserName"));
		assertEquals("student", user.getString("FRole"));
		assertEquals(false, user.getBoolean("FIsLocked"));
		assertEquals(false, user.getBoolean("FIsBlackScreen"));
		assertEquals(false, user.getBoolean("FIsSync"));
	}

	@Test
	public void teachersLockReachesTheStudentOnceAsLockStu() throws Exception {
		login("s1", "s1pass");
		login("t1", "t1pass");
		assertEquals("1", new JSONObject(CoreData.getinstance().LockUser("s1", true)).getString("resultCode"));
		JSONObject student = login("s1", "s1pass");
		assertEquals(true, new JSONObject(student.getString("resultData")).getBoolean("FIsLocked"));

		CommandModel command = poll();
		assertEquals("lock_stu", command.getFOrderType());
		assertEquals("s1", command.getFTargetUser());
		assertEquals("t1", command.getFFromUser());
		// as Main.runauto: complete it, then hand the slot back to the poller
		CoreData.getinstance().OrderComplete(command.getFID());
		eService.commandModel = null;
		Thread.sleep(300);
		assertNull(eService.commandModel);
		assertTrue(server.queueOf("s1").isEmpty());
	}

	@Test
	public void teachersLocusReachesTheStudentAsShapes() throws Exception {
		ConfigureType line = new ConfigureType();
		line.setFResolutionX(800);
		line.setFResolutionY(600);
		line.setFType("pen");
		line.setFGuid("g1");
		line.setFShape("line");
		line.setFColor("255,0,0,255");
		line.setFFillColor("255,0,0,255");
		line.setFSize(4);
		line.setFFont("");
		CoordinateType a = new CoordinateType();
		a.setFX1(10);
		a.setFY1(20);
		a.setFX2(30);
		a.setFY2(40);
		CoordinateType b = new CoordinateType();
		b.setFX1(30);
		b.setFY1(40);
		b.setFX2(50);
		b.setFY2(60);
		line.setPosData(Arrays.asList(a, b));
		String locus = new Gson().toJson(Arrays.asList(line)); // as PaintView.FXjson builds it

		login("s1", "s1pass");
		login("t1", "t1pass");
		assertTrue(CoreData.getinstance().padSync2("", locus) != null);
		login("s1", "s1pass");

		CommandModel command = poll();
		assertEquals("tongbuhuabanlocus", command.getFOrderType());
		assertEquals(1, eService.configureType.length);
		ConfigureType shape = eService.configureType[0];
		assertEquals("line", shape.getFShape());
		assertEquals(4, shape.getFSize());
		List<CoordinateType> points = shape.getPosData();
		assertEquals(2, points.size());
		assertEquals(50f, points.get(1).getFX2(), 0f);
		assertEquals(60f, points.get(1).getFY2(), 0f);
	}

	@Test
	public void studentsPadImageUploadIsServedBackToTheTeacher() throws Exception {
		byte[] png = new byte[3000];
		for (int i = 0; i < png.length; i++) {
			png[i] = (byte) (i * 7);
		}
		Context app = RuntimeEnvironment.getApplication();
		login("t1", "t1pass");
		login("s1", "s1pass");
		Global.padNameString = "s1pad";
		assertEquals(app.getString(R.string.sync_picUploadFailure), SyncHelper.getinstance().syncToTeach("t1", app));
		File dir = new File(Environment.getExternalStorageDirectory(), "eClass/PadImg");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "s1pad.png"));
		out.write(png);
		out.close();

		// the look_stu_db job: upload the pad, then tell the teacher where it is (no stale failure)
		assertEquals("", SyncHelper.getinstance().syncToTeach("t1", app));
		List<JsonObject> teachers = server.queueOf("t1");
		JsonObject command = teachers.get(teachers.size() - 1);
		assertEquals("stu_hb_upload_ok", command.get("FOrderType").getAsString());
		String url = command.get("FOrderContent").getAsString();
		assertTrue(url.endsWith("/s1pad.png"));
		InputStream in = PicTool.getIsFromUrl(eGlobal.GHostAddress + url); // as Main.saveImg fetches
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1; c = in.read()) {
			got.write(c);
		}
		in.close();
		assertArrayEquals(png, got.toByteArray());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		JSONObject reply = login("s1", "wrong");
		assertEquals("0", reply.getString("resultCode"));
		assertEquals("wrong user id or password", reply.getString("resultMsg"));
	}

	@Test
	public void anEmptyQueueLeavesThePollerWaiting() throws Exception {
		login("s2", "s2pass");
		JSONObject reply = new JSONObject(CoreData.getinstance().getCommand());
		assertEquals("1", reply.getString("resultCode"));
		assertEquals("0", reply.getString("resultTotal"));
		Robolectric.buildService(eService.class).create();
		Thread.sleep(300);
		assertNull(eService.commandModel);
	}

	@Test
	public void aServerThatIsDownGivesNull() throws Exception {
		server.stop();
		server = null;
		assertNull(CoreData.getinstance().Login("s1", "s1pass"));
		assertNull(CoreData.getinstance().getCommand());
	}
}

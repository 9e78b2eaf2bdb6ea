/*
 * Starts the app the way a launcher would. With the ClassroomServer listening, the test asks the
 * package manager for the launch intent, builds the activity it names and checks that it is
 * LoginActivity. It then draws the decor view to target/start.png. The server is stopped in
 * finally, so a failed check still frees port 8062.
 */
package com.smart.paintpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import classroom.stub.ClassroomServer;

import com.smart.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=StartTest): the stand-in server runs, Robolectric starts the
 * app through GlobalApplication and the manifest's launcher activity, and target/start.png shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherStartsTheLoginScreen() throws Exception {
		ClassroomServer server = Pads.startServer();
		try {
			assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.smart.paintpad");
			// The class comes from the manifest's launch intent, so the test follows whichever
			// activity is marked as the launcher.
			Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(first, launch).setup().get();
			assertEquals(LoginActivity.class, screen.getClass());
			Bitmap shot = Pads.shot(screen.getWindow().getDecorView());
			Pads.save(shot, "start.png");
			// 1024dp at mdpi is 1024 pixels, so the width checks the qualifier took effect.
			assertTrue(shot.getWidth() >= 1024);
		} finally {
			server.stop();
		}
	}
}

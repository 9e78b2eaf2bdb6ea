package com.smart.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.smart.base.Base;
import com.smart.paintpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionOpensTheReportScreen() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof MyExceptionHanlder);
		handler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.smart.exception.ReportPage_Activity", started.getComponent().getClassName());
		assertTrue(started.getStringExtra("crash_content").contains("boom"));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		ReportPage_Activity report = Robolectric.buildActivity(ReportPage_Activity.class, started).setup().get();
		assertEquals(report.getString(R.string.globalException),
				((TextView) report.findViewById(R.id.report_text)).getText().toString());
		report.findViewById(R.id.btn_ReStart).performClick();
		assertTrue(report.isFinishing());
		Intent restart = shadowOf(report).getNextStartedActivity();
		assertEquals("com.smart.paintpad.LoginActivity", restart.getComponent().getClassName());

		ReportPage_Activity second = Robolectric.buildActivity(ReportPage_Activity.class, started).setup().get();
		second.findViewById(R.id.btn_exitSys).performClick();
		assertTrue(second.isFinishing());
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void loadingDialogAndMessageBoxShowTheirText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog loading = Base.createLoadingDialog(activity, "wait");
		assertFalse(loading.isShowing());
		loading.show();
		assertEquals("wait", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());

		Base.ShowMessage(activity, "", "hello");
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		assertEquals("hello", shadowOf(box).getMessage().toString());
	}

	@Test
	public void deleteFileRemovesAFolderWithWhatItHolds() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pads");
		new File(dir, "sub").mkdirs();
		new File(dir, "sub/a.png").createNewFile();
		new Base().deleteFile(dir);
		assertFalse(dir.exists());
		assertFalse(Base.getCurrentDateStr().matches(".*[/:. ].*"));
	}
}

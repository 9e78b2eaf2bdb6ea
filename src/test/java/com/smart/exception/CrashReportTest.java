/*
 * Checks that the default uncaught-exception handler is a MyExceptionHanlder and that an exception
 * handed to it starts ReportPage_Activity in a new task, with the exception message inside the
 * crash_content extra. Two report screens are then built from that intent: one shows the
 * globalException text and, on restart, finishes and opens LoginActivity; the other finishes on
 * exit without starting anything.
 */
package com.smart.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.smart.paintpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionOpensTheReportScreen() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof MyExceptionHanlder);
		// The handler is called directly rather than by throwing, so the test thread keeps
		// running.
		handler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.smart.exception.ReportPage_Activity", started.getComponent().getClassName());
		assertTrue(started.getStringExtra("crash_content").contains("boom"));
		// Starting an activity from the application context, where this intent was recorded, needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		ReportPage_Activity report = Robolectric.buildActivity(ReportPage_Activity.class, started).setup().get();
		assertEquals(report.getString(R.string.globalException),
				((TextView) report.findViewById(R.id.report_text)).getText().toString());
		report.findViewById(R.id.btn_ReStart).performClick();
		assertTrue(report.isFinishing());
		Intent restart = shadowOf(report).getNextStartedActivity();
		assertEquals("com.smart.paintpad.LoginActivity", restart.getComponent().getClassName());

		// A second screen is built from the same intent because the first has already finished.
		ReportPage_Activity second = Robolectric.buildActivity(ReportPage_Activity.class, started).setup().get();
		second.findViewById(R.id.btn_exitSys).performClick();
		assertTrue(second.isFinishing());
		assertEquals(null, shadowOf(second).getNextStartedActivity());
	}

}

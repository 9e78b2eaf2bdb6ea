/*
 * Shows a report screen after a crash. It reads the crash_content extra, fills the report text
 * from a string resource, and offers two buttons: one only closes the screen, the other closes it
 * and relaunches the app from its launch activity.
 */
package com.smart.exception;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.bussiness.BaseActivity;
import com.smart.paintpad.R;

public class ReportPage_Activity extends BaseActivity {
	private Button btn_exitSys,btn_ReStart;
	private TextView reportTextview;
	protected StringBuilder reportTitle;

	protected StringBuilder reportContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_page);
		String bugContent = getIntent().getStringExtra("crash_content");

		// Must run before setText below, because reportContent is created only inside
		// buildContent.
		buildContent(bugContent);
		reportTextview = (TextView) findViewById(R.id.report_text);
		reportTextview.setText(reportContent.toString());
		btn_exitSys = (Button) findViewById(R.id.btn_exitSys);
		btn_ReStart = (Button) findViewById(R.id.btn_ReStart);
		btn_exitSys.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_ReStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

				// Relaunches the app through its own launch intent. CLEAR_TOP clears any
				// activities above an existing instance of that activity in the task.
				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

	}

	private void buildContent(String bugContent) {

		reportContent = new StringBuilder();
		reportContent.append(getString(R.string.globalException));
	}

}

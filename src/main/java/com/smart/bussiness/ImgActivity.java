/*
 * Shows one received picture full screen, with the window title taken from the GUser extra.
 */
package com.smart.bussiness;

import android.os.Bundle;
import android.widget.ImageView;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

/**
 * 显示收到的学生画板：GPATH是/eClass/G_ReceiveFile/下的图片，GUser是发来的学生。
 */
public class ImgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img);
		GlobalApplication.getInstance().addActivity(this);
		// Installed on each create, so a later uncaught exception on any thread without its own
		// handler opens the crash report screen.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		setTitle(getIntent().getStringExtra("GUser"));
		ImageView imageViewPic = (ImageView) findViewById(R.id.imageViewPic);
		// GPATH is relative to Global.ROOT_PATH. decodeFile returns null for a missing or
		// unreadable file, which leaves the view empty.
		imageViewPic.setImageBitmap(Base.getLoacalBitmap(Global.ROOT_PATH + getIntent().getStringExtra("GPATH")));
	}
}

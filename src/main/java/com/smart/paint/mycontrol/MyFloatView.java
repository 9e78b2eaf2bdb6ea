/*
 * Adds nothing to ImageView and exists only as a distinct type.
 */
package com.smart.paint.mycontrol;

import android.content.Context;
import android.widget.ImageView;

/**
 * 悬浮图标：FloatViewHelper把它加在WindowManager上显示图标
 */
public class MyFloatView extends ImageView {

	public MyFloatView(Context context) {
		super(context);
	}
}

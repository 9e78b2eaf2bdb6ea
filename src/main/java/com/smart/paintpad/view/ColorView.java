/*
 * A RadioButton that draws itself as a coloured square in a frame. The frame is thicker and orange
 * when checked, thin and gray otherwise. The standard button and background are removed so only
 * this drawing shows. A RadioGroup parent handles unchecking the others.
 */
package com.smart.paintpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RadioButton;

/**
 * 颜色块：显示一种颜色的单选按钮，放在RadioGroup里只能选中一个；选中时加边框
 */
public class ColorView extends RadioButton {
	private int mColor;
	private Paint mPaint = new Paint();

	public ColorView(Context context, int color) {
		super(context);
		mColor = color;
		setButtonDrawable(null);
		setBackgroundDrawable(null);
		mPaint.setAntiAlias(true);
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
		// Redraws so the new colour shows at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// For an 80 px wide view, the border is 8 when checked and 4 when not. The minimums of 3
		// and 1 keep a frame on tiny views.
		int border = isChecked() ? Math.max(w / 10, 3) : Math.max(w / 20, 1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isChecked() ? Color.rgb(255, 140, 0) : Color.GRAY);
		canvas.drawRect(0, 0, w, h, mPaint);
		mPaint.setColor(mColor);
		// The colour is drawn over the frame fill, inset by the border on every side.
		canvas.drawRect(border, border, w - border, h - border, mPaint);
	}
}

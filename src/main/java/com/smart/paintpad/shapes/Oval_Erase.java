/*
 * Draws an ellipse in the drag box as an eraser stroke. Depending on Global.eraserColorTF, it
 * either clears pixels or paints the configured eraser colour.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

/**
 * 橡皮图形
 * 
 * 
 */
public class Oval_Erase extends ShapeAbstract {
	RectF mRectF = new RectF();

	public Oval_Erase(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		
		//橡皮设置
		if (Global.eraserColorTF == true) {
			// Black only supplies opaque alpha here; with the DST_OUT mode set below, the oval
			// removes the pixels it covers.
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Global.setEraserColors);
		}
		paint.setDither(true);
		// 锯齿
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		if (Global.eraserColorTF == true) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		}
		// The four calls cover every corner pairing, so one rectangle is sorted whatever the drag
		// direction. The colour and mode stay on the caller's paint.
		mRectF.set(x1, y1, x2, y2);
		canvas.drawOval(mRectF, paint);
		mRectF.set(x2, y2, x1, y1);
		canvas.drawOval(mRectF, paint);
		mRectF.set(x1, y2, x2, y1);
		canvas.drawOval(mRectF, paint);
		mRectF.set(x2, y1, x1, y2);
		canvas.drawOval(mRectF, paint);
	}

	@Override
	public String toString() {
		return " oval";
	}

}

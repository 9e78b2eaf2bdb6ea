/*
 * Draws a straight segment from (x1,y1) to (x2,y2), the fields kept by ShapeAbstract, after its
 * draw step.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 直线
 */
public class Line extends ShapeAbstract {

	public Line(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
}

/*
 * Draws a single dot at the first drag point x1, y1; its size and shape follow the paint's stroke
 * width and cap.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 画笔
 * 
 * 
 */
public class Point extends ShapeAbstract {

	public Point(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawPoint(x1, y1, paint);
	}

	@Override
	public String toString() {
		return "point";
	}

}

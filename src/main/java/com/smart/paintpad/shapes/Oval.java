/*
 * Draws the ellipse inscribed in the box spanned by the two points.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 椭圆：拖动框的内切椭圆
 */
public class Oval extends ShapeAbstract {
	/**
	 * Reused on every draw, so drawing allocates no rectangle.
	 */
	RectF mRectF = new RectF();

	public Oval(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// Min and max order the corners, so dragging up or left still gives a box with positive
		// size.
		mRectF.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
		canvas.drawOval(mRectF, paint);
	}
}

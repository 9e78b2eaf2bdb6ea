/*
 * Draws the axis-aligned box spanned by (x1,y1) and (x2,y2); min/max ordering gives the same
 * rectangle for every drag direction.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 矩形：任意拖动方向
 */
public class Rectangle extends ShapeAbstract {

	public Rectangle(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), paint);
	}
}

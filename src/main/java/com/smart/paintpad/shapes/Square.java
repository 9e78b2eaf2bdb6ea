/*
 * Draws a square from the start point toward the drag direction, using the shorter drag distance
 * as its side.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 正方形：边长取拖动的较短一边，从起点向拖动方向展开
 */
public class Square extends ShapeAbstract {

	public Square(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		float side = Math.min(Math.abs(x2 - x1), Math.abs(y2 - y1));
		// The far corner moves side pixels from the start toward the drag. From (100,100) to
		// (40,180) the side is 60, so ex is 40 and ey is 160.
		float ex = x2 < x1 ? x1 - side : x1 + side;
		float ey = y2 < y1 ? y1 - side : y1 + side;
		canvas.drawRect(Math.min(x1, ex), Math.min(y1, ey), Math.max(x1, ex), Math.max(y1, ey), paint);
	}
}

/*
 * Draws the pen's recorded, midpoint-smoothed touch path as it stands, after ShapeAbstract's own
 * draw step.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 曲线：画笔记录的触摸路径
 */
public class Curv extends ShapeAbstract {

	public Curv(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawPath(paintTool.getPath(), paint);
	}
}

/*
 * Draws a closed four-point path through the midpoints of the drag box's sides.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 菱形：顶点在拖动框四边的中点
 */
public class Rhombus extends ShapeAbstract {

	public Rhombus(Shapable s) {
		super(s);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		float cx = (this.x1 + this.x2) / 2;
		float cy = (this.y1 + this.y2) / 2;
		Path p1 = new Path();
		// Uses the raw corners, not min/max. Any drag direction still gives the same rhombus,
		// since only the traversal order changes.
		p1.moveTo(cx, this.y1);
		p1.lineTo(this.x2, cy);
		p1.lineTo(cx, this.y2);
		p1.lineTo(this.x1, cy);
		p1.close();
		c.drawPath(p1, p);
	}
}

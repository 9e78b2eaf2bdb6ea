/*
 * Draws a right trapezoid in the drag box from the points loaded by super.draw. The vertical side
 * stays at the start x and the slanted side ends at the current x on the bottom edge.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 直角梯形：竖直腰在起点一侧，上底为下底的一半，任意拖动方向
 */
public class RightTrapezoid extends ShapeAbstract {

	public RightTrapezoid(Shapable s) {
		super(s);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		float top = Math.min(this.y1, this.y2);
		float bottom = Math.max(this.y1, this.y2);
		Path p1 = new Path();
		p1.moveTo(this.x1, top);
		// The top edge stops halfway to the current x. For example, start x 100 and current x 300
		// give a top from 100 to 200 and a bottom from 100 to 300.
		p1.lineTo(this.x1 + (this.x2 - this.x1) / 2, top);
		p1.lineTo(this.x2, bottom);
		p1.lineTo(this.x1, bottom);
		p1.close();
		c.drawPath(p1, p);
	}
}

/*
 * Draws a regular pentagon with its top vertex up, stretched to fill the drag box in each
 * direction, so an unequal box gives an uneven pentagon.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 正五边形：顶角朝上，撑满拖动框
 */
public class RegularPentagon extends ShapeAbstract {

	public RegularPentagon(Shapable s) {
		super(s);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		float left = Math.min(this.x1, this.x2);
		float top = Math.min(this.y1, this.y2);
		float w = Math.abs(this.x1 - this.x2);
		float h = Math.abs(this.y1 - this.y2);
		// 单位圆上的正五边形横向跨 2sin72，纵向从 -1 到 cos36
		double halfW = Math.sin(Math.toRadians(72));
		double fullH = 1 + Math.cos(Math.toRadians(36));
		Path p1 = new Path();
		for (int i = 0; i < 5; i++) {
			// Vertices start at -90 degrees, the top, and step 72 degrees clockwise on screen.
			double a = Math.toRadians(-90 + 72 * i);
			// Maps cos from -sin72..sin72 to 0..w. Vertex 0 has cos 0, so it lands at left + w/2.
			float fx = (float) (left + (Math.cos(a) + halfW) / (2 * halfW) * w);
			// Maps sin from -1..cos36 to 0..h. Vertex 0 has sin -1, so it lands at top; vertices 2
			// and 3 have sin 54 = cos36, so they land at top + h.
			float fy = (float) (top + (Math.sin(a) + 1) / fullH * h);
			if (i == 0) {
				p1.moveTo(fx, fy);
			} else {
				p1.lineTo(fx, fy);
			}
		}
		p1.close();
		c.drawPath(p1, p);
	}
}

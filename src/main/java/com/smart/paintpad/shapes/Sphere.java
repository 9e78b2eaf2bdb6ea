/*
 * Draws a sphere outline in the drag box. It is a circle plus a flat equator ellipse whose lower
 * half is solid and upper half is dashed.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 球体：拖动框中心的圆，加一条赤道椭圆，后半圈为虚线
 */
public class Sphere extends ShapeAbstract {
	/**
	 * Reused across draws for the ellipse bounds.
	 */
	RectF r = new RectF();

	public Sphere(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		float cx = (x1 + x2) / 2;
		float cy = (y1 + y2) / 2;
		// The radius is half the shorter side, centred in the box. A 200 by 100 drag gives radius
		// 50.
		float radius = Math.min(Math.abs(x1 - x2), Math.abs(y1 - y2)) / 2;
		canvas.drawCircle(cx, cy, radius, paint);
		// The ellipse is as wide as the circle and a quarter as tall: radius 50 spans y from cy
		// minus 12.5 to cy plus 12.5.
		r.set(cx - radius, cy - radius / 4, cx + radius, cy + radius / 4);
		// Screen angles run clockwise from the right, so 0 to 180 is the lower, front half of the
		// equator.
		canvas.drawArc(r, 0, 180f, false, paint);
		// Dash lengths follow the stroke width. A width of 4 gives dashes of 2 and gaps of 8.
		PathEffect pe = new DashPathEffect(new float[]{paint.getStrokeWidth()/2, paint.getStrokeWidth() * 2}, 1);
		paint.setPathEffect(pe);
		canvas.drawArc(r, 180, 180f, false, paint);
		// The dash effect is removed so later strokes with this paint are solid again.
		paint.setPathEffect(null);
	}
}

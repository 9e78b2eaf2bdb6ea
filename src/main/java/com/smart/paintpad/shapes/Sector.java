/*
 * Draws a pie wedge centred on the start point, using angle and radius values copied from
 * PaintView when the shape is built. The current drag point is not used.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;
import com.smart.paintpad.view.PaintView;

/**
 * 扇形：圆心在起点，角度和半径在创建时取自PaintView（画完后PaintView会清零）
 */
public class Sector extends ShapeAbstract
{
	/**
	 * These field initialisers run once per shape, so a sector that has already been made keeps
	 * its own values after PaintView changes or clears them.
	 */
	int startArc = PaintView.startJiao;
	int sweepArc = PaintView.endJiao;
	int radius = PaintView.radius;

	public Sector(Shapable paintTool)
	{
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		// The sweep is end minus start, so start 30 and end 120 give a 90 degree wedge. Passing
		// true joins both ends to the centre.
		canvas.drawArc(new RectF(x1 - radius, y1 - radius, x1 + radius, y1 + radius), startArc, sweepArc - startArc, true, paint);
	}

}

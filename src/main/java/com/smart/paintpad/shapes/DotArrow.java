/*
 * Draws a straight arrow from the drag start to the drag end, with a notched arrowhead at the end
 * and an enlarged round dot at the start. draw truncates the float coordinates to int and passes
 * them to drawLines. drawLines sizes the head from the stroke width and calls coverPath to rebuild
 * the head path before drawing it.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

public class DotArrow extends ShapeAbstract {

	/**
	 * These fields are static, so all instances share them; drawLines overwrites both on every
	 * draw before coverPath reads them.
	 */
	private static int ARROWS_LENGTH = 40;
	private static double ARROWS_ANGLE = Math.PI / 5;
	private Path arrowsPath = new Path();

	public DotArrow(Shapable shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		drawLines(c, (int) this.x1, (int) this.y1, (int) this.x2,
				(int) this.y2, p);
	}

	private void drawLines(Canvas canvas, int x1, int y1, int x2, int y2,
			Paint paint) {
		double angle = Math.atan2(y2 - y1, x2 - x1);
		int size = (int) paint.getStrokeWidth();
		if (size < 10) {
			ARROWS_LENGTH = 20;
			ARROWS_ANGLE = Math.PI / 12;
		} else if (size >= 10 && size < 20) {
			ARROWS_LENGTH = 40;
			ARROWS_ANGLE = Math.PI / 8;
		} else if (size >= 20 && size < 30) {
			ARROWS_LENGTH = 60;
			ARROWS_ANGLE = Math.PI / 6;
		} else {
			ARROWS_LENGTH = 60;
			ARROWS_ANGLE = Math.PI / 6;
		}
		canvas.drawLine(x1, y1, x2, y2, paint);
		coverPath(arrowsPath, x2, y2, angle);
		canvas.drawPath(arrowsPath, paint);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		int penSize = 2;
		// After truncation to int, a width below 30 is tripled and anything else is doubled, so a
		// width of 5.5 becomes 15. The paint keeps this wider stroke after the method returns.
		if (paint.getStrokeWidth() < 30) {
			penSize = 3;
		}
		paint.setStrokeWidth((int) paint.getStrokeWidth() * penSize);
		canvas.drawPoint(x1, y1, paint);

		Global.isDotLine = false;
	}

	private void coverPath(Path ph, int x1, int y1, double angle) {
		ph.reset();

		double x = x1 + Math.cos(angle) * ARROWS_LENGTH;
		double y = y1 + Math.sin(angle) * ARROWS_LENGTH;
		double x2;
		double y2;
		double x3;
		double y3;
		int length = ARROWS_LENGTH * 2;
		double big ;
		big = Math.PI / 2 - angle;

		// Each back corner sits twice the head length behind the tip, along the line direction
		// turned by plus or minus ARROWS_ANGLE.
		x2 = x - (length) * Math.sin(big - ARROWS_ANGLE);
		y2 = y - (length) * Math.cos(big - ARROWS_ANGLE);

		big = angle;

		x3 = x - (length) * Math.cos(big - ARROWS_ANGLE);
		y3 = y - (length) * Math.sin(big - ARROWS_ANGLE);

		ph.moveTo((float) x, (float) y);
		ph.lineTo((float) x2, (float) y2);
		ph.lineTo((float) x1, (float) y1);
		ph.lineTo((float) x3, (float) y3);
		ph.close();
	}
}

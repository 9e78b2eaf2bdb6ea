/*
 * Draws a wireframe figure in the drag box from six computed points: five solid edges, three of
 * which meet at an apex on the top edge, then three dashed edges. Every branch puts the apex at
 * the smaller y and the left base corner at the smaller x, so the figure looks the same whichever
 * way the box was dragged. The dash effect covers only the last three lines and is cleared before
 * the branch ends.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.smart.paintpad.interfaces.Shapable;

/**
 *五菱柱 
 * 
 */

public class Pentahedron extends ShapeAbstract {

	public Pentahedron(Shapable paintTool) {
		super(paintTool);
	}

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
    	// With x1 equal to x2 or y1 equal to y2, no branch runs and nothing is drawn.
    	float FX1 = 0;
		float FX2 = 0;
		float FX3 = 0;
		float FX4 = 0;
		float FX5 = 0;
		float FX6 = 0;
		float FY1 = 0;
		float FY2 = 0;
		float FY3 = 0;
		float FY4 = 0;
		float FY5 = 0;
		float FY6 = 0;
		// 线条的绘制
		if ((x1 < x2) && (y1 < y2)) {
			// Example: (0,0) to (8,8) gives apex P1 (4,0), P2 (8,6), P3 (6,8), P4 (0,8), then
			// dashed points P5 (2,6) and P6 (4,1).
			FX1 = x1 + Math.abs(x1 - x2) / 2;
			FY1 = y1;
			FX2 = x2;
			FY2 = y2 - Math.abs(y1 - y2) / 4;
			FX3 = x1 + Math.abs(x1 - x2) / 4 * 3;
			FY3 = y2;
			FX4 = x1;
			FY4 = y2;
			// These five lines are drawn before the dash effect is set, so they stay solid.
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			// Dashes are half the stroke width long with gaps twice the stroke width, at phase 1;
			// a stroke width of 4 gives 2 on and 8 off.
			PathEffect path = new DashPathEffect(new float[] { paint.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(path);
			FX5 = x1 + Math.abs(x1 - x2) / 4;
			FY5 = y1 + Math.abs(y1 - y2) / 4 * 3;
			FX6 = x1 + Math.abs(x1 - x2) / 2;
			FY6 = y1 + Math.abs(y1 - y2) / 8;
			canvas.drawLine(FX5, FY5, FX6, FY6, paint);
			canvas.drawLine(FX4, FY4, FX5, FY5, paint);
			canvas.drawLine(FX2, FY2, FX5, FY5, paint);
			// Clearing the effect stops later shapes drawn with this paint from coming out dashed.
			paint.setPathEffect(null);
		} else if ((x1 < x2) && (y1 > y2)) {
			// Here y2 is the top edge, so the apex sits on y2 and the base points on y1.
			FX1 = x1 + Math.abs(x1 - x2) / 2;
			FY1 = y2;
			FX2 = x2;
			FY2 = y1 - Math.abs(y1 - y2) / 4;
			FX3 = x1 + Math.abs(x1 - x2) / 4 * 3;
			FY3 = y1;
			FX4 = x1;
			FY4 = y1;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			PathEffect path = new DashPathEffect(new float[] { paint
					.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(path);
			FX5 = x1 + Math.abs(x1 - x2) / 4;
			FY5 = y2 + Math.abs(y1 - y2) / 4 * 3;
			FX6 = x1 + Math.abs(x1 - x2) / 2;
			FY6 = y2 + Math.abs(y1 - y2) / 8;
			canvas.drawLine(FX5, FY5, FX6, FY6, paint);
			canvas.drawLine(FX4, FY4, FX5, FY5, paint);
			canvas.drawLine(FX2, FY2, FX5, FY5, paint);
			paint.setPathEffect(null);
		} else if ((x1 > x2) && (y1 > y2)) {
			// Now x2 is the left edge, so the x offsets start from x2 and P2 lands on x1.
			FX1 = x2 + Math.abs(x1 - x2) / 2;
			FY1 = y2;
			FX2 = x1;
			FY2 = y1 - Math.abs(y1 - y2) / 4;
			FX3 = x2 + Math.abs(x1 - x2) / 4 * 3;
			FY3 = y1;
			FX4 = x2;
			FY4 = y1;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			PathEffect path = new DashPathEffect(new float[] { paint
					.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(path);
			FX5 = x2 + Math.abs(x1 - x2) / 4;
			FY5 = y2 + Math.abs(y1 - y2) / 4 * 3;
			FX6 = x2 + Math.abs(x1 - x2) / 2;
			FY6 = y2 + Math.abs(y1 - y2) / 8;
			canvas.drawLine(FX5, FY5, FX6, FY6, paint);
			canvas.drawLine(FX4, FY4, FX5, FY5, paint);
			canvas.drawLine(FX2, FY2, FX5, FY5, paint);
			paint.setPathEffect(null);
		} else if ((x1 > x2) && (y1 < y2)) {
			// With left edge x2 and top edge y1, this is the same figure measured from those
			// edges.
			FX1 = x2 + Math.abs(x1 - x2) / 2;
			FY1 = y1;
			FX2 = x1;
			FY2 = y2 - Math.abs(y1 - y2) / 4;
			FX3 = x2 + Math.abs(x1 - x2) / 4 * 3;
			FY3 = y2;
			FX4 = x2;
			FY4 = y2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			PathEffect path = new DashPathEffect(new float[] { paint
					.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(path);
			FX5 = x2 + Math.abs(x1 - x2) / 4;
			FY5 = y1 + Math.abs(y1 - y2) / 4 * 3;
			FX6 = x2 + Math.abs(x1 - x2) / 2;
			FY6 = y1 + Math.abs(y1 - y2) / 8;
			canvas.drawLine(FX5, FY5, FX6, FY6, paint);
			canvas.drawLine(FX4, FY4, FX5, FY5, paint);
			canvas.drawLine(FX2, FY2, FX5, FY5, paint);
			paint.setPathEffect(null);
		}
    }
}

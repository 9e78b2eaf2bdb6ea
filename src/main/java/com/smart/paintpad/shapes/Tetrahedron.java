/*
 * Draws a wireframe tetrahedron fitted to the box spanned by the drag points (x1, y1) and (x2,
 * y2). draw chooses one of four branches by drag direction. Each branch puts the apex at the top
 * middle and the side vertices on the left and right edges at mid height. The front vertex sits on
 * the bottom edge a quarter of the width in, so every direction yields the same figure. A drag
 * with equal x or equal y matches no branch and draws nothing.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.smart.paintpad.interfaces.Shapable;

public class Tetrahedron extends ShapeAbstract {

	public Tetrahedron(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// Example: box (0,0)-(200,100) gives apex (100,0), right (200,50), front (50,100) and left
		// (0,50).
		if (x1 < x2 && y1 < y2) {
			float FX1 = x1 + Math.abs(x1 - x2) / 2;
			float FY1 = y1;
			float FX2 = x2;
			float FY2 = y2 - Math.abs(y1 - y2) / 2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			float FX3 = x1 + Math.abs(x1 - x2) / 4;
			float FY3 = y2;
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			float FX4 = x1;
			float FY4 = FY2;
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			// The hidden back edge between the side vertices is dashed, with dashes half the
			// stroke width long and gaps twice the stroke width.
			PathEffect effect = new DashPathEffect(new float[] { paint.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(effect);
			canvas.drawLine(FX2, FY2, FX4, FY4, paint);

			// Cleared so that later lines drawn with this paint are solid again.
			paint.setPathEffect(null);
		} else if (x1 < x2 && y1 > y2) {
			float FX1 = x1 + Math.abs(x1 - x2) / 2;
			float FY1 = y2;
			float FX2 = x2;
			float FY2 = y2 + Math.abs(y1 - y2) / 2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			float FX3 = x1 + Math.abs(x1 - x2) / 4;
			float FY3 = y1;
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			float FX4 = x1;
			float FY4 = FY2;
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			PathEffect effect = new DashPathEffect(new float[] { paint.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(effect);
			canvas.drawLine(FX2, FY2, FX4, FY4, paint);
			paint.setPathEffect(null);
		} else if (x1 > x2 && y1 > y2) {
			float FX1 = x2 + Math.abs(x1 - x2) / 2;
			float FY1 = y2;
			float FX2 = x1;
			float FY2 = y2 + Math.abs(y1 - y2) / 2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			float FX3 = x2 + Math.abs(x1 - x2) / 4;
			float FY3 = y1;
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			float FX4 = x2;
			float FY4 = FY2;
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			PathEffect effect = new DashPathEffect(new float[] { paint.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(effect);
			canvas.drawLine(FX2, FY2, FX4, FY4, paint);
			paint.setPathEffect(null);
		} else if (x1 > x2 && y1 < y2) {
			float FX1 = x2 + Math.abs(x1 - x2) / 2;
			float FY1 = y1;
			float FX2 = x1;
			float FY2 = y2 - Math.abs(y1 - y2) / 2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);
			float FX3 = x2 + Math.abs(x1 - x2) / 4;
			float FY3 = y2;
			canvas.drawLine(FX1, FY1, FX3, FY3, paint);
			float FX4 = x2;
			float FY4 = FY2;
			canvas.drawLine(FX1, FY1, FX4, FY4, paint);
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);
			PathEffect effect = new DashPathEffect(new float[] { paint.getStrokeWidth() / 2, paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(effect);
			canvas.drawLine(FX2, FY2, FX4, FY4, paint);
			paint.setPathEffect(null);
		}
	}
}

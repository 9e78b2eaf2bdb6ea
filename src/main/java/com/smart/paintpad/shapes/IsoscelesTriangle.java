/*
 * Draws a closed isosceles triangle in the drag rectangle for each of the four drag directions.
 * The apex sits at the middle of the upper edge (the smaller y) and the base runs along the full
 * lower edge. If the points share an x or a y value, all vertices stay at (0,0).
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.smart.paintpad.interfaces.Shapable;

public class IsoscelesTriangle extends ShapeAbstract {

	public IsoscelesTriangle(Shapable shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		float X1 = 0, Y1 = 0, X2 = 0, Y2 = 0, X3 = 0, Y3 = 0;
		if (this.x1 < this.x2 && this.y1 < this.y2) {
			X1 = this.x1 + Math.abs(this.x1 - this.x2) / 2;
			Y1 = this.y1;
			X2 = this.x2;
			Y2 = this.y2;
			// Twice the apex-to-right distance is the full width, so X3 equals x1; for a drag from
			// (0,0) to (100,80) the vertices are (50,0), (100,80), (0,80).
			X3 = this.x2 - Math.abs(X1 - this.x2) * 2;
			Y3 = this.y2;
			Log.e("等腰三角形", new StringBuilder(String.valueOf(X1)).append("----")
					.append(Y1).append("-----").append(X2).append("------")
					.append(Y2).toString());
		} else if (this.x1 < this.x2 && this.y1 > this.y2) {
			X1 = this.x1 + Math.abs(this.x1 - this.x2) / 2;
			Y1 = this.y2;
			X2 = this.x1;
			Y2 = this.y1;
			X3 = this.x2;
			Y3 = this.y1;
		} else if (this.x1 > this.x2 && this.y1 > this.y2) {
			X1 = this.x1;
			Y1 = this.y1;
			X2 = this.x2;
			Y2 = this.y1;
			X3 = this.x2 + (this.x1 - this.x2) / 2;
			Y3 = this.y2;
		} else if (this.x1 > this.x2 && this.y1 < this.y2) {
			X1 = this.x1 - (this.x1 - this.x2) / 2;
			Y1 = this.y1;
			X2 = this.x2;
			Y2 = this.y2;
			X3 = this.x1;
			Y3 = this.y2;
		}
		Path p1 = new Path();
		p1.moveTo(X1, Y1);
		p1.lineTo(X2, Y2);
		p1.lineTo(X3, Y3);
		p1.close();
		c.drawPath(p1, p);
	}
}

/*
 * Draws a wireframe cube in the box spanned by (x1,y1) and (x2,y2): a front square filling the
 * lower-left three quarters, a back square shifted a quarter right and up, solid visible edges and
 * three dashed hidden ones. After the parent's draw, one of four branches is chosen by drag
 * direction. Each takes the smaller x as left and the smaller y as top, so the cube looks the same
 * whichever way it was dragged. With equal x or equal y values, nothing more is drawn.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.smart.paintpad.interfaces.Shapable;

/** a shape of Cube */
public class Cube extends ShapeAbstract {

	public Cube(Shapable container) {
		super(container);
	}
	@Override
	public void draw(Canvas canvas,Paint paint)
	{
		super.draw(canvas, paint);

		if (x1<x2 && y1<y2)
		{
			// With corners (0,0) and (100,100): FX1=25, FY3=75, FX4=75, FY6=25, so the front face
			// is 0..75 by 25..100 and the back face 25..100 by 0..75.
			float FX1=x1+Math.abs(x1-x2)/4;
			float FY1=y1;
			float FX2=x2;
			float FY2=y1;
			// These six lines trace the outer hexagon clockwise from the back face's top-left
			// corner.
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);

			float FX3=x2;
			float FY3=y1+Math.abs(y1-y2)/4*3;
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			float FX4=x1+Math.abs(x1-x2)/4*3;
			float FY4=y2;
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);

			canvas.drawLine(FX4, FY4, x1, y2, paint);

			float FX6=x1;
			float FY6=y1+Math.abs(y1-y2)/4;

			canvas.drawLine(x1, y2, FX6, FY6, paint);
			canvas.drawLine(FX6, FY6, FX1, FY1, paint);

			// Inner visible edges: the front face's right side, the top-right receding edge and
			// the front face's top side, all meeting at (FX4, FY6).
			canvas.drawLine(FX4, FY4, FX4, FY6, paint);
			canvas.drawLine(x2, y1, FX4, FY6, paint);
			canvas.drawLine(FX4, FY6, FX6, FY6, paint);

			// Dashes are half the stroke width long with gaps of twice the width, at phase 1.
			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);

			// The three hidden edges all start at the back face's lower-left corner (FX1, FY3).
			canvas.drawLine(FX1, FY3, FX1, FY1, paint);
			canvas.drawLine(FX1, FY3, FX3, FY3, paint);
			canvas.drawLine(FX1, FY3, x1, y2, paint);
			// Clears the path effect so later drawing with this paint is solid; an effect set
			// before draw is not restored.
			paint.setPathEffect(null);
		}
		else if(x1<x2 && y1>y2)
		{
			// Dragged up-right: y2 is the top, so the same construction takes its y values from y2
			// and ends at y1.
			float FX1=x1+Math.abs(x1-x2)/4;
			float FY1=y2;
			float FX2=x2;
			float FY2=y2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);

			float FX3=x2;
			float FY3=y2+Math.abs(y1-y2)/4*3;
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			float FX4=x1+Math.abs(x1-x2)/4*3;
			float FY4=y1;
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);

			canvas.drawLine(FX4, FY4, x1, y1, paint);

			float FX6=x1;
			float FY6=y2+Math.abs(y1-y2)/4;

			canvas.drawLine(x1, y1, FX6, FY6, paint);
			canvas.drawLine(FX6, FY6, FX1, FY1, paint);

			canvas.drawLine(FX4, FY4, FX4, FY6, paint);
			canvas.drawLine(x2, y2, FX4, FY6, paint);
			canvas.drawLine(FX4, FY6, FX6, FY6, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);

			canvas.drawLine(FX1, FY3, FX1, FY1, paint);
			canvas.drawLine(FX1, FY3, FX3, FY3, paint);
			canvas.drawLine(FX1, FY3, x1, y1, paint);

			paint.setPathEffect(null);
		}
		else if(x1>x2 && y1>y2)
		{
			// Here x2 is the left edge and y2 the top.
			float FX1=x2+Math.abs(x1-x2)/4;
			float FY1=y2;
			float FX2=x1;
			float FY2=y2;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);

			float FX3=x1;
			float FY3=y2+Math.abs(y1-y2)/4*3;
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			float FX4=x2+Math.abs(x1-x2)/4*3;
			float FY4=y1;
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);

			canvas.drawLine(FX4, FY4, x2, y1, paint);

			float FX6=x2;
			float FY6=y2+Math.abs(y1-y2)/4;

			canvas.drawLine(x2, y1, FX6, FY6, paint);
			canvas.drawLine(FX6, FY6, FX1, FY1, paint);

			canvas.drawLine(FX4, FY4, FX4, FY6, paint);
			canvas.drawLine(x1, y2, FX4, FY6, paint);
			canvas.drawLine(FX4, FY6, FX6, FY6, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);

			canvas.drawLine(FX1, FY3, FX1, FY1, paint);
			canvas.drawLine(FX1, FY3, FX3, FY3, paint);
			canvas.drawLine(FX1, FY3, x2, y1, paint);

			paint.setPathEffect(null);
		}
		else if(x1>x2 && y1<y2)
		{
			// Here x2 is the left edge and y1 the top.
			float FX1=x2+Math.abs(x1-x2)/4;
			float FY1=y1;
			float FX2=x1;
			float FY2=y1;
			canvas.drawLine(FX1, FY1, FX2, FY2, paint);

			float FX3=x1;
			float FY3=y1+Math.abs(y1-y2)/4*3;
			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			float FX4=x2+Math.abs(x1-x2)/4*3;
			float FY4=y2;
			canvas.drawLine(FX3, FY3, FX4, FY4, paint);

			canvas.drawLine(FX4, FY4, x2, y2, paint);

			float FX6=x2;
			float FY6=y1+Math.abs(y1-y2)/4;

			canvas.drawLine(x2, y2, FX6, FY6, paint);
			canvas.drawLine(FX6, FY6, FX1, FY1, paint);

			canvas.drawLine(FX4, FY4, FX4, FY6, paint);
			canvas.drawLine(x1, y1, FX4, FY6, paint);
			canvas.drawLine(FX4, FY6, FX6, FY6, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);

			canvas.drawLine(FX1, FY3, FX1, FY1, paint);
			canvas.drawLine(FX1, FY3, FX3, FY3, paint);
			canvas.drawLine(FX1, FY3, x2, y2, paint);

			paint.setPathEffect(null);
		}

	}
}

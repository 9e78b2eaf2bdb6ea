/*
 * Draws a truncated cone inside the box spanned by the inherited corners (x1,y1) and (x2,y2): a
 * small solid ellipse on top, two slanted side lines, and a base ellipse with a solid front half
 * and a dashed back half. After the parent's draw, one of four branches is picked by drag
 * direction, so the small ellipse always sits at the upper edge. If x1 equals x2 or y1 equals y2,
 * no branch runs.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;

/** a shape of ConeColumn */
public class ConeColumn extends ShapeAbstract {

	/**
	 * Scratch rectangle reused for every oval and arc; each branch sets it just before the call
	 * that reads it.
	 */
	RectF bounds=new RectF();

	public ConeColumn(Shapable container) {
		super(container);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {

		super.draw(canvas,paint);
		float	FX1=0,FX2=0,FX3=0,FX4=0;
		float	FY1=0,FY2=0,FY3=0,FY4=0;

		// Dragged down-right. With (0,0) and (100,160), the top ellipse fills 25..75 by 0..20, the
		// sides run from (75,10) and (25,10) to (100,150) and (0,150), and the base box is 0..100
		// by 140..160.
		if (x1<x2 && y1<y2)
		{
			FX1=x1+Math.abs(x1-x2)/4;
			FY1=y1;
			FX2=x1+Math.abs(x1-x2)/4*3;
			FY2=y1+Math.abs(y1-y2)/16*2;

			bounds.set(FX1, FY1, FX2, FY2);
			canvas.drawOval(bounds, paint);

			FY2=y1+Math.abs(y1-y2)/16;
			FX3=x2;
			FY3=y2-Math.abs(y1-y2)/16;

			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			FY1=y1+Math.abs(y1-y2)/16;
			FX4=x1;

			canvas.drawLine(FX1, FY1,FX4, FY3, paint);

			FX4=x1;
			FY4=y2-Math.abs(y1-y2)/16*2;
			FY2=y2+Math.abs(y1-y2)/16;

			bounds.set(FX4, FY4, x2, y2);
			// Start -180 with sweep -180 runs from the left end through the bottom to the right
			// end, which is the front half of the base.
			canvas.drawArc(bounds, -180, -180, false, paint);

			// Dashes are half the stroke width with gaps of twice it, so a 4px stroke gives 2px
			// dashes and 8px gaps; the next arc, from 180 over the top, is the hidden half.
			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			// Leaves the paint with no path effect, whatever it held before draw.
			paint.setPathEffect(null);
		}
		else if(x1<x2 && y1>y2)
		{
			// Dragged up-right: y2 is the top edge, so the top ellipse starts at y2 and the base
			// box ends at y1.
			FX1=x1+Math.abs(x1-x2)/4;
			FY1=y2;
			FX2=x1+Math.abs(x1-x2)/4*3;
			FY2=y2+Math.abs(y1-y2)/16*2;
			bounds.set(FX1, FY1, FX2, FY2);
			canvas.drawOval(bounds, paint);

			FY2=y2+Math.abs(y1-y2)/16;
			FX3=x2;
			FY3=y1-Math.abs(y1-y2)/16;

			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			FY1=y2+Math.abs(y1-y2)/16;

			canvas.drawLine(FX1, FY1, x1, y1-(y1-y2)/16, paint);

			FX4=x1;
			FY4=y1-Math.abs(y1-y2)/16*2;
			FY2=y1+Math.abs(y1-y2)/16;

			bounds.set(FX4, FY4, x2, y1);
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			paint.setPathEffect(null);
		}
		else if (x1 > x2 && y1 > y2)
		{

			// Both reversed: x2 is the left edge and y2 the top, so the quarter insets run inward
			// from x2 and x1.
			FX1=x2+Math.abs(x1-x2)/4;
			FY1=y2;
			FX2=x1-Math.abs(x1-x2)/4;
			FY2=y2+Math.abs(y1-y2)/16*2;
			bounds.set(FX1, FY1, FX2, FY2);
			canvas.drawOval(bounds, paint);

			FY2=y2+Math.abs(y1-y2)/16;
			FX3=x1;
			FY3=y1-Math.abs(y1-y2)/16;

			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			FY1=y2+(y1-y2)/16;

			canvas.drawLine(FX1, FY2, x2, y1-(y1-y2)/16, paint);

			FX4=x2;
			FY4=y1-Math.abs(y1-y2)/16*2;
			bounds.set(FX4, FY4, x1, y1);
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			paint.setPathEffect(null);
		}
		else if (x1 > x2 && y1 < y2)
		{
			// Dragged down-left: FX1 is the right inset and FX2 the left, hence the oval box is
			// set as (FX2, FY2, FX1, FY1).
			FX1=x1-Math.abs(x1-x2)/4;
			FY1=y1+Math.abs(y1-y2)/16*2;
			FX2=x2+Math.abs(x1-x2)/4;
			FY2=y1;
			bounds.set(FX2, FY2, FX1, FY1);
			canvas.drawOval(bounds, paint);

			FY2=y1+Math.abs(y1-y2)/16;
			FX3=x2;
			FY3=y2-Math.abs(y1-y2)/16;

			canvas.drawLine(FX2, FY2, FX3, FY3, paint);

			FY1=y1+(y1-y2)/16;

			canvas.drawLine(FX1, FY2, x1, y2-(y2-y1)/16, paint);

			FX4=x2;
			FY4=y2-Math.abs(y1-y2)/16*2;
			bounds.set(FX4, FY4, x1, y2);
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			paint.setPathEffect(null);
		}
	}
}

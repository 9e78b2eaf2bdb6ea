/*
 * Draws a cylinder for the box spanned by (x1,y1) and (x2,y2): a full ellipse at the upper edge,
 * vertical sides at x1 and x2, and a lower ellipse with a solid front half and a dashed back half.
 * Both ellipses are centred on the top and bottom edges and reach h/16 past them, where h is the
 * height. After the parent's draw, one of four branches runs by drag direction; with equal x or
 * equal y values, nothing more is drawn.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;

/** a shape of Cylinder */
public class Cylinder extends ShapeAbstract
{
	/**
	 * Scratch rectangle reused for each ellipse and arc, set right before use.
	 */
	RectF bounds=new RectF();
	public Cylinder(Shapable container) {

		super(container);
	}

	@Override
	public void draw(Canvas canvas,Paint paint)
	{
		super.draw(canvas, paint);

		if (x1<x2 && y1<y2)
		{

			// With (0,0) and (100,160), the top ellipse box is 0..100 by -10..10, the sides run
			// down x=0 and x=100, and the base box is 0..100 by 150..170.
			float f=x1+Math.abs(x1-x2);
			float y1=this.y1;

			float FX1=x1;
			float FY1=this.y1-Math.abs(this.y1-y2)/16;
			float FX2=x2;
			float FY2=this.y1+Math.abs(this.y1-y2)/16;

			bounds.set(FX1, FY1, FX2, FY2);
			canvas.drawOval(bounds, paint);

			FX1=x1;
			FY1=this.y1;
			// x2 minus the width is x1, so this line is the left side at x1.
			float FX4=x2-Math.abs(x1-x2);
			float FY4=y2;

			canvas.drawLine(FX1, FY1, FX4, FY4, paint);

			FX2=x1+Math.abs(x1-x2);
			FY2=this.y1;

			canvas.drawLine(FX2, FY2, x2, y2, paint);

			FX4=x1;
			FY4=y2-Math.abs(this.y1-y2)/16;
			FX2=x2;
			FY2=y2+Math.abs(this.y1-y2)/16;


			bounds.set(FX4, FY4, FX2, FY2);
			// Start -180 with sweep -180 runs from the left end through the bottom, the visible
			// half; the dashed arc from 180 runs over the top.
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			paint.setPathEffect(null);
		}
		else if(x1<x2 && this.y1>y2)
		{

			// Dragged up-right: the full ellipse sits around y2 and the half-dashed one around y1.
			float FX1=x1;
			float FY1=y2+(this.y1-y2)/16;

			float FX2=x2;
			float FY2=y2-(this.y1-y2)/16;

			bounds.set(FX2, FY2, FX1, FY1);
			canvas.drawOval(bounds, paint);

			canvas.drawLine(x1, this.y1, x1, y2, paint);
			canvas.drawLine(x2, this.y1, x2, y2, paint);

			float FX4=x1;
			float FY4=this.y1-Math.abs(this.y1-y2)/16;
			FX2=x2;
			FY2=this.y1+Math.abs(this.y1-y2)/16;

			bounds.set(FX4, FY4, FX2, FY2);
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);

			paint.setPathEffect(null);
		}
		else if (x1 > x2 && this.y1 > y2)
		{
			// Here x1 is the right edge and y2 the top.
			float FX1=x1;
			float FY1=y2-(this.y1-y2)/16;
			float FX2=x2;
			float FY2=y2+(this.y1-y2)/16;

			bounds.set(FX1, FY1, FX2, FY2);
			canvas.drawOval(bounds, paint);

			canvas.drawLine(x1, this.y1, x1, y2, paint);
			canvas.drawLine(x2, this.y1, x2, y2, paint);

			float FX4=x1;
			float FY4=this.y1+Math.abs(this.y1-y2)/16;
			FX2=x2;
			FY2=this.y1-Math.abs(this.y1-y2)/16;

			bounds.set(FX2, FY2, FX4, FY4);
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			paint.setPathEffect(null);
		}
		else if(x1>x2 && this.y1<y2)
		{

			// Dragged down-left: the full ellipse sits around y1 and the half-dashed one around
			// y2.
			float FX1=x1;
			float FY1=this.y1+(y2-this.y1)/16;
			float FX2=x2;
			float FY2=this.y1-(y2-this.y1)/16;

			bounds.set(FX1, FY1, FX2, FY2);
			canvas.drawOval(bounds, paint);

			canvas.drawLine(x1, this.y1, x1, y2, paint);
			canvas.drawLine(x2, this.y1, x2, y2, paint);

			float FX4=x2;
			float FY4=y2-Math.abs(this.y1-y2)/16;
			FX2=x1;
			FY2=y2+Math.abs(this.y1-y2)/16;

			bounds.set(FX4, FY4, FX2, FY2);
			canvas.drawArc(bounds, -180, -180, false, paint);

			PathEffect p=new DashPathEffect(new float[]{paint.getStrokeWidth()/2,paint.getStrokeWidth()*2},1);
			paint.setPathEffect(p);
			canvas.drawArc(bounds, 180, 180, false, paint);
			paint.setPathEffect(null);
		}
	}
}

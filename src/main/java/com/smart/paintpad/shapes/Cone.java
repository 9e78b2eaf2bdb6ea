/*
 * Draws an upright cone inside the box spanned by the two stored points. The apex is at the top
 * centre, and two slant lines run to the ends of a base ellipse at the bottom of the box. The
 * ellipse's front half is solid and its back half dashed. The four branches cover the four drag
 * directions. Each one puts the apex at the smaller y, so the cone always points up. Points that
 * share an x or y value draw nothing beyond super.draw.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;

public class Cone extends ShapeAbstract{
	/**
	 * Reused for the base ellipse bounds on every draw.
	 */
	RectF r = new RectF();

	public Cone(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		 if(x1<x2 && y1<y2){
   		
			 // Apex at the horizontal midpoint of the top edge. The slant lines end halfway down
			 // the base ellipse, one sixteenth of the box height above its bottom.
			 float fx1=x1+Math.abs(x1-x2)/2;
			 float fy1=y1;
			 float fx2=x2;
			 float fy2=y2-Math.abs(y1-y2)/16;
			 float fx3=x1;
			 float fy3=y2-Math.abs(y1-y2)/16;
			 canvas.drawLine(fx1, fy1, fx2, fy2, paint);
			 canvas.drawLine(fx1, fy1, fx3, fy2, paint);
			 // The base ellipse fills the bottom eighth of the box. With y1 0 and y2 160 it spans
			 // 140 to 160, and its middle, 150, is where the lines end.
			 float fxy4=y2-(y2-y1)/16*2;
			 r.set(fx3, fxy4,x2,y2 );
			 // Starting at 180 and sweeping -180 passes through 90 degrees, the lower half on a
			 // y-down canvas, drawn solid as the visible front.
			 canvas.drawArc(r,-180, -180f, false, paint);
			 // Dash on-length is half the stroke width and the gap twice it. The sweep through 270
			 // degrees is the upper, hidden back half.
			 PathEffect pe = new DashPathEffect(new float[]{paint.getStrokeWidth()/2, paint.getStrokeWidth() * 2}, 1);
			 paint.setPathEffect(pe);
			 canvas.drawArc(r,180, 180f, false, paint);
			 // Cleared so later strokes with this paint are not dashed.
			 paint.setPathEffect(null);
   		
   	}else if( x1<x2 && y1>y2){
	   		
   		 // Dragged up and right: apex at y2, base at y1.
   		 float fx1=x2-Math.abs(x1-x2)/2;
		 float fy1=y2;
		 float fx2=x1;
		 float fy2=y1-Math.abs(y1-y2)/16;
		 float fx3=x2;
		 canvas.drawLine(fx1, fy1, fx2, fy2, paint);
		 canvas.drawLine(fx1, fy1, fx3, fy2, paint);
		 float fxy4=y1-(y1-y2)/16*2;
		 r.set(x1, fxy4,x2,y1 );
		 canvas.drawArc(r,-180, -180f, false, paint);
		 PathEffect pe = new DashPathEffect(new float[]{paint.getStrokeWidth()/2, paint.getStrokeWidth() * 2}, 1);
		 paint.setPathEffect(pe);
		 canvas.drawArc(r,180, 180f, false, paint);
		 paint.setPathEffect(null);	
		 
   		}else if(x1>x2 && y1>y2){
   			// Dragged up and left: apex at y2, base at y1, box from x2 to x1.
   			float fx1=x2+Math.abs(x1-x2)/2;
   			float fy1=y2;
   			float fx2=x1;
   			float fy2=y1-Math.abs(y1-y2)/16;
   			float fx3=x2;
   			canvas.drawLine(fx1, fy1, fx2, fy2, paint);
   			canvas.drawLine(fx1, fy1, fx3, fy2, paint);
   			float fxy4=y1-(y1-y2)/16*2;
   			r.set(x2, fxy4 ,x1,y1);
   			canvas.drawArc(r,-180, -180f, false, paint);
   			PathEffect pe = new DashPathEffect(new float[]{paint.getStrokeWidth()/2, paint.getStrokeWidth() * 2}, 1);
   			paint.setPathEffect(pe);
   			canvas.drawArc(r,180, 180f, false, paint);
   			paint.setPathEffect(null);	
   		 }else if(x1 > x2 && y1<y2){
   			 // Dragged down and left: apex at y1, base at y2, box from x2 to x1.
   			 float fx1=x2+Math.abs(x1-x2)/2;
   			 float fy1=y1;
   			 float fx2=x1;
   			 float fy2=y2-Math.abs(y1-y2)/16;
   			 float fx3=x2;
   			 canvas.drawLine(fx1, fy1, fx2, fy2, paint);
   			 canvas.drawLine(fx1, fy1, fx3, fy2, paint);
   			 float fxy4=y2-(y2-y1)/16*2;
   			 r.set(x2, fxy4 ,x1,y2);
   			 canvas.drawArc(r,-180, -180f, false, paint);
   			 PathEffect pe = new DashPathEffect(new float[]{paint.getStrokeWidth()/2, paint.getStrokeWidth() * 2}, 1);
   			 paint.setPathEffect(pe);
   			 canvas.drawArc(r,180, 180f, false, paint);
   			 paint.setPathEffect(null);	
   		 }

	}
}

/*
 * Draws a closed trapezoid fitted to the drag rectangle, whichever way the user drags. Its short
 * side spans the middle third of the upper edge (the smaller y) and its long side is the full
 * lower edge. If the points share an x or a y value, all four vertices stay at (0,0).
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

public class IsoscelesTrapezoid extends ShapeAbstract{
	public IsoscelesTrapezoid(Shapable s) {
		super(s);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		float FX1 = 0,FY1 = 0,FX2 = 0,FY2 = 0,FX3 = 0,FY3 = 0,FX4 = 0,FY4 = 0;
		if(this.x1 < this.x2 && this.y1 < this.y2){
			//左上角为起始点
			FX1=this.x1+Math.abs(this.x1-this.x2)/3;FY1=this.y1;
			// Example for a drag from (0,0) to (90,60): (30,0), (60,0), (90,60), (0,60). FX4 works
			// out to x1.
			FX2=this.x1+Math.abs(this.x1-this.x2)/3*2;FY2=this.y1;
			FX3=this.x2;FY3=this.y2;
			FX4=this.x2-(this.x2-this.x1);FY4=this.y2;
			
		}else if(this.x1 < this.x2 && this.y1 > this.y2){
			//左下角为起始点
			FX1=this.x1;FY1=this.y1;
			FX2=this.x1+(this.x2-this.x1)/3;FY2=this.y2;
			FX3=this.x1+(this.x2-this.x1)/3*2;FY3=this.y2;
			FX4=this.x2;FY4=this.y1;
		}else if(this.x1 > this.x2  && this.y1 > this.y2){
			//右下角为起始点
			FX1=this.x1;FY1=this.y1;
			FX2=this.x2+(this.x1-this.x2)/3*2;FY2=this.y2;
			FX3=this.x2+(this.x1-this.x2)/3;FY3=this.y2;
			FX4=this.x2;FY4=this.y1;
		}else if(this.x1 > this.x2  && this.y1 < this.y2){
			//右上角为起始点
			FX1=this.x1;FY1=this.y2;
			FX2=this.x1-(this.x1-this.x2)/3;FY2=this.y1;
			FX3=this.x1-(this.x1-this.x2)/3*2;FY3=this.y1;
			FX4=this.x2;FY4=this.y2;
		}
		 Path p1 = new Path();
		    p1.moveTo(FX1, FY1);
		    p1.lineTo(FX2, FY2);
		    p1.lineTo(FX3, FY3);
		    p1.lineTo(FX4, FY4);
		    p1.close();
		    c.drawPath(p1, p);
	}
}

/*
 * Draws a closed hexagon fitted to the drag rectangle. Two vertices sit on each of the top and
 * bottom edges, at a quarter and three quarters of the width, and one sits on each side edge at
 * mid-height. The branches choose the vertex order for each drag direction; if x1 equals x2 or y1
 * equals y2, all six vertices stay at (0,0).
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

public class Hexagon extends ShapeAbstract{
	
	public Hexagon(Shapable s) {
		super(s);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		float FX1 = 0,FY1 = 0,FX2 = 0,FY2 = 0,FX3 = 0,FY3 = 0,FX4 = 0,FY4 = 0,FX5 = 0,FY5 = 0,FX6 = 0,FY6 = 0;
		if(this.x1 < this.x2 && this.y1 < this.y2){
			//左上角为起始点
			FX1=this.x1+Math.abs(this.x1-this.x2)/4;FY1=this.y1;
			// Example for a drag from (0,0) to (80,40): (20,0), (60,0), (80,20), (60,40), (20,40),
			// (0,20).
			FX2=this.x1+Math.abs(this.x1-this.x2)/4*3;FY2=this.y1;
			FX3=this.x2;FY3=this.y2-Math.abs(this.y1-this.y2)/2;
			FX4=this.x2-Math.abs(this.x1-this.x2)/4;FY4=this.y2;
			FX5=FX1;FY5=this.y2;
			FX6=this.x1;FY6=FY3;
		}else if(this.x1 < this.x2 && this.y1 > this.y2){
			//左下角为起始点
			FX1=this.x1+(this.x2-this.x1)/4;FY1=this.y1;
			FX2=this.x1;FY2=this.y1-(this.y1-this.y2)/2;
			FX3=FX1;FY3=this.y2;
			FX4=this.x2-(this.x2-this.x1)/4;FY4=this.y2;
			FX5=this.x2;FY5=FY2;
			FX6=FX4;FY6=this.y1;
		}else if(this.x1 > this.x2  && this.y1 > this.y2){
			//右下角为起始点
			FX1=this.x1-(this.x1-this.x2)/4;FY1=this.y1;
			FX2=this.x2+(this.x1-this.x2)/4;FY2=this.y1;
			FX3=this.x2;FY3=this.y2+(this.y1-this.y2)/2;
			FX4=FX2;FY4=this.y2;
			FX5=FX1;FY5=this.y2;
			FX6=this.x1;FY6=FY3;
		}else if(this.x1 > this.x2  && this.y1 < this.y2){
			//右上角为起始点
			FX1=this.x1-(this.x1-this.x2)/4;FY1=this.y1;
			FX2=this.x1;FY2=this.y1+(this.y2-this.y1)/2;
			FX3=FX1;FY3=this.y2;
			FX4=this.x2+(this.x1-this.x2)/4;FY4=this.y2;
			FX5=this.x2;FY5=FY2;
			FX6=FX4;FY6=this.y1;
		}	
			// A new Path is built on every draw and closed back to the first vertex.
			Path p1 = new Path();
		    p1.moveTo(FX1, FY1);
		    p1.lineTo(FX2, FY2);
		    p1.lineTo(FX3, FY3);
		    p1.lineTo(FX4, FY4);
		    p1.lineTo(FX5, FY5);
		    p1.lineTo(FX6, FY6);
		    p1.close();
		    c.drawPath(p1, p);
	}
}

/*
 * Draws an octagon inside the box spanned by the inherited drag corners x1, y1 and x2, y2. draw
 * first calls the superclass draw. It then picks one of four branches by drag direction and places
 * eight vertices on the box edges, each a quarter of the width or height in from a corner. It
 * draws them as one closed Path with the caller's paint.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 八边形
 * 
 */
public class Octagon extends ShapeAbstract {

	public Octagon(Shapable paintTool) {
		super(paintTool);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);	
		
		// All vertices start at 0, so when x1 equals x2 or y1 equals y2 no branch matches and the
		// path collapses to the origin.
		float FX1 = 0;
		float FX2 = 0;
		float FX3 = 0;
		float FX4 = 0;
		float FX5 = 0;
		float FX6 = 0;
		float FX7 = 0;
		float FX8 = 0;
		
		float FY1 = 0;
		float FY2 = 0;
		float FY3 = 0;
		float FY4 = 0;
		float FY5 = 0;
		float FY6 = 0;
		float FY7 = 0;
		float FY8 = 0;
		
				
		// Example: (0,0) to (8,8) gives (2,0), (6,0), (8,2), (8,6), (6,8), (2,8), (0,6), (0,2),
		// walking clockwise on screen.
		if ((x1 < x2) && (y1 < y2)) {
			FX1 = x1 + Math.abs(x1 - x2) / 4; 
			FY1 = y1; 
			FX2 = x1 + (Math.abs(x1 - x2) / 4) * 3; 
			FY2 = y1; 
			FX3 = x2; 
			FY3 = y1 + Math.abs(y1 - y2) / 4; 
			FX4 = x2; 
			FY4 = y2 - Math.abs(y1 - y2) / 4; 
			FX5 = FX2; 
			FY5 = y2; 
			FX6 = FX1; 
			FY6 = y2; 
			FX7 = x1; 
			FY7 = FY4; 
			FX8 = x1; 
			FY8 = FY3;
        } else if ((x1 < x2) && (y1 > y2)) { 
			// This is the same octagon, but the walk starts on the y1 edge a quarter in from x1
			// and runs the other way round.
			FX1 = x1 + (x2 - x1) / 4; 
			FY1 = y1; 
			FX2 = x1; 
			FY2 = y1 -(y1 - y2) / 4; 
			FX3 = x1; 
			FY3 = y2 + (y1 - y2) / 4; 
			FX4 = FX1; 
			FY4 = y2; 
			FX5 = x2 - (x2 - x1) / 4; 
			FY5 = y2; 
			FX6 = x2; 
			FY6 = FY3; 
			FX7 = x2; 
			FY7 = FY2; 
			FX8 = FX5; 
			FY8 = y1;
        } else if ((x1 > x2) && (y1 > y2)) {
			FX1 = x1 - (x1-x2) / 4; 
			FY1 = y1; 
			FX2 = x2 + (x1 - x2) / 4; 
			FY2 = y1; 
			FX3 = x2; 
			FY3 = y1 - (y1 - y2) / 4; 
			FX4 = x2; 
			FY4 = y2 + (y1 - y2) / 4; 
			FX5 = FX2; 
			FY5 = y2; 
			FX6 = FX1; 
			FY6 = y2; 
			FX7 = x1; 
			FY7 = FY4; 
			FX8 = x1; 
			FY8 = FY3;
        } else if ((x1 > x2) && (y1 < y2)) {
			FX1 = x1 - (x1 - x2) / 4; 
			FY1 = y1; 
			FX2 = x2 + (x1 - x2) / 4; 
			FY2 = y1; 
			FX3 = x2; 
			FY3 = y1 + (y2 - y1) / 4; 
			FX4 = x2; 
			FY4 = y2 - (y2 - y1) / 4; 
			FX5 = x2 + (x1 - x2) / 4; 
			FY5 = y2; 
			FX6 = x1 - (x1 - x2) / 4; 
			FY6 = y2; 
			FX7 = x1; 
			FY7 = FY4;
			FX8 = x1; 
			FY8 = FY3;
        }
		Path p=new Path();
		p.moveTo(FX1, FY1);
		p.lineTo(FX2, FY2);
		p.lineTo(FX3, FY3);
		p.lineTo(FX4, FY4);
		p.lineTo(FX5, FY5);
		p.lineTo(FX6, FY6);
		p.lineTo(FX7, FY7);
		p.lineTo(FX8, FY8);
		p.close();
		canvas.drawPath(p, paint);	
	}
}

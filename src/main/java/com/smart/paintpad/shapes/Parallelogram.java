/*
 * Draws a parallelogram in the drag box whose top edge is shifted right by a quarter of the width.
 * Each of the four drag-direction branches lists the same four corners in a different order, and a
 * closed Path then draws them. Equal x or y coordinates match no branch and leave every vertex at
 * 0.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 平行四边形
 * 
 * 
 */
public class Parallelogram extends ShapeAbstract {

	public Parallelogram(Shapable paintTool) {
		super(paintTool);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);		
		float FX1 = 0;
		float FX2 = 0;
		float FX3 = 0;
		float FX4 = 0;
		float FY1 = 0;
		float FY2 = 0;
		float FY3 = 0;
		float FY4 = 0;
						
		// Example: (0,0) to (8,4) gives (2,0), (8,0), (6,4), (0,4).
		if ((x1 < x2) && (y1 < y2)) {
			FX1 = x1 + (x2 - x1) / 4; 
			FY1 = y1; 
			FX2 = x1 + (x2 - x1); 
			FY2 = y1; 
			FX3 = x2 - (x2 - x1) / 4; 
			FY3 = y2; 
			FX4 = x2 - (x2 - x1); 
			FY4 = y2;
        } else if ((x1 < x2) && (y1 > y2)) {
			// This is the same shape, starting from x1, y1 on the bottom edge.
			FX1 = x1; 
			FY1 = y1; 
			FX2 = x1 + (x2 - x1) / 4; 
			FY2 = y2; 
			FX3 = x2; 
			FY3 = y2; 
			FX4 = x2 - (x2 - x1) / 4; 
			FY4 = y1;
        } else if ((x1 > x2) && (y1 > y2)) {
			FX1 = x1 - (x1 - x2) / 4; 
			FY1 = y1; 
			FX2 = x1; 
			FY2 = y2; 
			FX3 = x2+(x1-x2)/4; 
			FY3 = y2; 
			FX4 = x2; 
			FY4 = y1;
        } else if ((x1 > x2) && (y1 < y2)) {
			FX1 = x1; 
			FY1 = y1; 
			FX2 = x2 + (x1 - x2) / 4; 
			FY2 = y1; 
			FX3 = x2; 
			FY3 = y2; 
			FX4 = x1 - (x1 - x2) / 4;
			FY4 = y2;
        }
		Path p=new Path();
		p.moveTo(FX1, FY1);
		p.lineTo(FX2, FY2);
		p.lineTo(FX3, FY3);
		p.lineTo(FX4, FY4);
		p.close();
		canvas.drawPath(p, paint);
	}

}

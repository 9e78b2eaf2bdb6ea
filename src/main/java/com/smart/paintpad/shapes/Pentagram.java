/*
 * Draws a five-pointed star in the drag box as one closed ten-vertex Path that alternates outer
 * tips and inner corners. The x offsets are the box width times n/402 and the y offsets the box
 * height times n/383, so the star stretches with the box. Each of the four drag-direction branches
 * measures from a different corner. Every branch puts the top tip on the smaller y, so the star
 * points up on screen.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/**
 * 五角星
 * 
 * 
 */
public class Pentagram extends ShapeAbstract {

	public Pentagram(Shapable paintTool) {
		super(paintTool);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);		
		// The zero defaults remain when x1 equals x2 or y1 equals y2, because then no branch
		// matches.
		float FX1 = 0;
		float FX2 = 0;
		float FX3 = 0;
		float FX4 = 0;
		float FX5 = 0;
		float FX6 = 0;
		float FX7 = 0;
		float FX8 = 0;
		float FX9 = 0;
		float FX10 = 0;
		float FY1 = 0;
		float FY2 = 0;
		float FY3 = 0;
		float FY4 = 0;
		float FY5 = 0;
		float FY6 = 0;
		float FY7 = 0;
		float FY8 = 0;
		float FY9 = 0;
		float FY10 = 0;
		// Example: a box from (0,0) to (402,383) gives (201,0), (248,145), (402,145), (279,237),
		// (326,383), (201,293), (77,383), (124,237), (0,145), (153,145), walking clockwise on
		// screen.
		if ((x1 < x2) && (y1 < y2)) {
			FX1 = x1 + Math.abs(x1 - x2) / 2;
			FY1 = y1;
			FX2 = x1 + Math.abs(x1 - x2) * 248 / 402;
			FY2 = y1 + Math.abs(y1 - y2) * 145 / 383;
			FX3 = x2;
			FY3 = y1 + Math.abs(y1 - y2) * 145 / 383;
			FX4 = x1 + Math.abs(x1 - x2) * 279 / 402;
			FY4 = y1 + Math.abs(y1 - y2) * 237 / 383;
			FX5 = x1 + Math.abs(x1 - x2) * 326 / 402;
			FY5 = y2;
			FX6 = x1 + Math.abs(x1 - x2) / 2;
			FY6 = y1 + Math.abs(y1 - y2) * 293 / 383;
			FX7 = x1 + Math.abs(x1 - x2) * 77 / 402;
			FY7 = y2;
			FX8 = x1 + Math.abs(x1 - x2) * 124 / 402;
			FY8 = FY4;
			FX9 = x1;
			FY9 = FY3;
			FX10 = x1 + Math.abs(x1 - x2) * 153 / 402;
			FY10 = FY2;
		} else if ((x1 < x2) && (y1 > y2)) {
			// Offsets here run leftwards from x2 and down from y2, so the list traces the
			// horizontal mirror of the first branch, counter-clockwise.
			FX1 = x1 + (x2 - x1) / 2;
			FY1 = y2;
			FX2 = x2 - (x2 - x1) * 248 / 402;
			FY2 = y2 + (y1 - y2) * 145 / 383;
			FX3 = x1;
			FY3 =FY2;
			FX4 = x2 - (x2 - x1) * 279 / 402;
			FY4 = y2 + (y1 - y2) * 237 / 383;
			FX5 = x2 - (x2 - x1) * 326 / 402;
			FY5 = y1;
			FX6 = x1 + (x2 - x1) / 2;
			FY6 = y2 + Math.abs(y1 - y2) * 293 / 383;
			FX7 = x2 - Math.abs(x1 - x2) * 77 / 402;
			FY7 = y1;
			FX8 = x2 - Math.abs(x1 - x2) * 124 / 402;
			FY8 = FY4;
			FX9 = x2;
			FY9 = FY3;
			FX10 = x2 - Math.abs(x1 - x2) * 153 / 402;
			FY10 = FY2;
		} else if ((x1 > x2) && (y1 > y2)) {
			// Here x1 is the right edge, so the x offsets subtract from x1 and the outline is
			// again mirrored, with y measured down from y2.
			FX1 = x1 - Math.abs(x1 - x2) / 2;
			FY1 = y2;
			FX2 = x1 - Math.abs(x1 - x2) * 248 / 402;
			FY2 = y2 + Math.abs(y1 - y2) * 145 / 383;
			FX3 = x2;
			FY3 = y2 + Math.abs(y1 - y2) * 145 / 383;
			FX4 = x1 - Math.abs(x1 - x2) * 279 / 402;
			FY4 = y2 + Math.abs(y1 - y2) * 237 / 383;
			FX5 = x1 - Math.abs(x1 - x2) * 326 / 402;
			FY5 = y1;
			FX6 = x1 - Math.abs(x1 - x2) / 2;
			FY6 = y2 + Math.abs(y1 - y2) * 293 / 383;
			FX7 = x1 - Math.abs(x1 - x2) * 77 / 402;
			FY7 = y1;
			FX8 = x1 - Math.abs(x1 - x2) * 124 / 402;
			FY8 = FY4;
			FX9 = x1;
			FY9 = FY3;
			FX10 = x1 - Math.abs(x1 - x2) * 153 / 402;
			FY10 = FY2;
		} else if ((x1 > x2) && (y1 < y2)) {
			// This matches the previous branch, except that y is measured from y1, which is now
			// the top edge.
			FX1 = x1 - Math.abs(x1 - x2) / 2;
			FY1 = y1;
			FX2 = x1 - Math.abs(x1 - x2) * 248 / 402;
			FY2 = y1 + Math.abs(y1 - y2) * 145 / 383;
			FX3 = x2;
			FY3 = y1 + Math.abs(y1 - y2) * 145 / 383;
			FX4 = x1 - Math.abs(x1 - x2) * 279 / 402;
			FY4 = y1 + Math.abs(y1 - y2) * 237 / 383;
			FX5 = x1 - Math.abs(x1 - x2) * 326 / 402;
			FY5 = y2;
			FX6 = x1 - Math.abs(x1 - x2) / 2;
			FY6 = y1 + Math.abs(y1 - y2) * 293 / 383;
			FX7 = x1 - Math.abs(x1 - x2) * 77 / 402;
			FY7 = y2;
			FX8 = x1 - Math.abs(x1 - x2) * 124 / 402;
			FY8 = FY4;
			FX9 = x1;
			FY9 = FY3;
			FX10 = x1 - Math.abs(x1 - x2) * 153 / 402;
			FY10 = FY2;
		}
		Path p = new Path();
		p.moveTo(FX1, FY1);
		p.lineTo(FX2, FY2);
		p.lineTo(FX3, FY3);
		p.lineTo(FX4, FY4);
		p.lineTo(FX5, FY5);
		p.lineTo(FX6, FY6);
		p.lineTo(FX7, FY7);
		p.lineTo(FX8, FY8);
		p.lineTo(FX9, FY9);
		p.lineTo(FX10, FY10);
		p.close();
		canvas.drawPath(p, paint);
	}
}

/*
 * Draws a closed polygon through the vertices in the inherited polDataList, then replaces that
 * list with an empty one.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

import java.util.ArrayList;

/**
 * 多边形
 * 
 * 
 */
public class Polygon extends ShapeAbstract {

	public Polygon(Shapable paintTool) {
		super(paintTool);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);		
		Path p=new Path();
		// Prints the vertex count to standard output on every draw.
		System.out.println(polDataList.size());
		if(polDataList.size() > 0){
			for (int i = 0; i < polDataList.size(); i++) {
				int x = polDataList.get(i).getFX1();
				int y = polDataList.get(i).getFY1();			
				// The first vertex both starts the path and adds a zero-length segment; close then
				// joins the last vertex back to it.
				if(i == 0){
					p.moveTo(x, y);
				}
				p.lineTo(x, y);
			}
		}
		p.close();
		canvas.drawPath(p, paint);	
		// Only this field is emptied; the next draw takes the points from the pen again.
		polDataList = new ArrayList<PolygonData>();
	}
}

/*
 * Builds a plus-sign polygon in the box spanned by (x1,y1) and (x2,y2), each arm one third of the
 * width or height, and draws it with the given paint after the parent's draw. One of four branches
 * fills twelve vertices by drag direction; the path visits them in order and closes. If x1 equals
 * x2 or y1 equals y2, no branch runs, every vertex stays 0 and the path collapses to the origin.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.paintpad.interfaces.Shapable;

/** a shape of cross */
public class Cross extends ShapeAbstract {

	public	Cross(Shapable container)
	{
		super(container);
	}

	@Override
	public void draw(Canvas canvas,Paint paint)
	{

		super.draw(canvas, paint);
		float	FX1=0,FX2=0,FX3=0,FX4=0,FX5=0,FX6=0,FX7=0,FX8=0,FX9=0,FX10=0,FX11=0,FX12=0;
		float	FY1=0,FY2=0,FY3=0,FY4=0,FY5=0,FY6=0,FY7=0,FY8=0,FY9=0,FY10=0,FY11=0,FY12=0;

		// With x1=y1=0 and x2=y2=90 the vertices are
		// (30,0),(60,0),(60,30),(90,30),(90,60),(60,60),(60,90),(30,90),(30,60),(0,60),(0,30),(30,30).
		if (x1<x2 && y1<y2)
		{

			FX1=x1+Math.abs(x1-x2)/3;
			FY1=y1;
			FX2=x1+Math.abs(x1-x2)/3*2;
			FY2=y1;
			FX3=FX2;
			FY3=y1+Math.abs(y1-y2)/3;
			FX4=x2;
			FY4=FY3;
			FX5=x2;
			FY5=y2-Math.abs(y1-y2)/3;
			FX6=FX3;
			FY6=FY5;
			FX7=FX6;
			FY7=y2;
			FX8=FX1;
			FY8=y2;
			FX9=FX8;
			FY9=FY6;
			FX10=x1;
			FY10=FY9;
			FX11=x1;
			FY11=FY4;
			FX12=FX1;
			FY12=FY4;
		}
		else if (x1<x2 && y1>y2)
		{
			// Starts at the bottom edge y1 and walks the outline the other way round, giving the
			// same cross.
			FX1=x1+(x2-x1)/3;
			FY1=y1;
			FX2=FX1;
			FY2=y1-(y1-y2)/3;
			FX3=x1;
			FY3=FY2;
			FX4=x1;
			FY4=y2+(y1-y2)/3;
			FX5=FX1;
			FY5=FY4;
			FX6=FX1;
			FY6=y2;
			FX7=x2-(x2-x1)/3;
			FY7=y2;
			FX8=FX7;
			FY8=FY4;
			FX9=x2;
			FY9=FY8;
			FX10=x2;
			FY10=FY2;
			FX11=FX8;
			FY11=FY10;
			FX12=FX11;
			FY12=y1;
		}
		else if (x1 > x2 && y1 > y2)
		{
			FX1=x1-(x1-x2)/3;
			FY1=y1;
			FX2=x2+(x1-x2)/3;
			FY2=y1;
			FX3=FX2;
			FY3=y1-(y1-y2)/3;
			FX4=x2;
			FY4=FY3;
			FX5=x2;
			FY5=y2+(y1-y2)/3;
			FX6=FX2;
			FY6=FY5;
			FX7=x2+(x1-x2)/3;
			FY7=y2;
			FX8=FX1;
			FY8=y2;
			FX9=FX1;
			FY9=FY5;
			FX10=x1;
			FY10=FY5;
			FX11=x1;
			FY11=FY3;
			FX12=FX1;
			FY12=FY3;

		}
		else if (x1 > x2 && y1 < y2)
		{
			FX1=x1-(x1-x2)/3;
			FY1=y1;
			FX2=x2+(x1-x2)/3;
			FY2=y1;
			FX3=FX2;
			FY3=y1+(y2-y1)/3;
			FX4=x2;
			FY4=FY3;
			FX5=x2;
			FY5=y2-(y2-y1)/3;
			FX6=FX3;
			FY6=FY5;
			FX7=FX6;
			FY7=y2;
			FX8=FX1;
			FY8=y2;
			FX9=FX1;
			FY9=FY5;
			FX10=x1;
			FY10=FY5;
			FX11=x1;
			FY11=FY3;
			FX12=FX1;
			FY12=FY3;
		}

		// close() adds the edge from the twelfth vertex back to the first.
		Path path=new Path();
		path.moveTo(FX1, FY1);
		path.lineTo(FX2, FY2);
		path.lineTo(FX3, FY3);
		path.lineTo(FX4, FY4);
		path.lineTo(FX5, FY5);
		path.lineTo(FX6, FY6);
		path.lineTo(FX7, FY7);
		path.lineTo(FX8, FY8);
		path.lineTo(FX9, FY9);
		path.lineTo(FX10, FY10);
		path.lineTo(FX11, FY11);
		path.lineTo(FX12, FY12);
		path.close();

		canvas.drawPath(path, paint);
	}
}

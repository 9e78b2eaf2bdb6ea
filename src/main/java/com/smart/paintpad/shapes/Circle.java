/*
 * Draws a circle centred at the midpoint of the two stored points, with that segment as its
 * diameter. Nothing is drawn when canvas or paint is null.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.smart.paintpad.interfaces.Shapable;

public class Circle extends ShapeAbstract
{
	public Circle(Shapable paintTool)
	{
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		if (canvas != null && paint != null)
		{
			super.draw(canvas, paint);
			float cx = (x1 + x2) / 2;
			float cy = (y1 + y2) / 2;
			// Half the distance between the points: (0,0) and (6,8) are 10 apart, giving radius 5.
			float radius = (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)) / 2;
			
			Log.e("画圆时", cx+"cx-----"+cy+"cy------"+radius+"radius");
			canvas.drawCircle(cx, cy, radius, paint);
		}

	}

	@Override
	public String toString()
	{
		return " circle";
	}
}

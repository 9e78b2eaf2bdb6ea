/*
 * Draws the same midpoint-centred circle as Circle, after setting the paint up to erase. With
 * Global.eraserColorTF set, the paint is opaque black with DST_OUT blending, so the circle clears
 * existing pixels. Otherwise it paints in Global.setEraserColors with normal blending.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

public class Circle_Erase extends ShapeAbstract
{
	public Circle_Erase(Shapable paintTool)
	{
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		if (canvas != null && paint != null)
		{
			super.draw(canvas, paint);
			if(Global.eraserColorTF){
				paint.setColor(Color.BLACK);
			}else{
				paint.setColor(Global.setEraserColors);
			}	
			paint.setDither(true);
			paint.setAntiAlias(true);
			paint.setStrokeJoin(Join.ROUND);
			paint.setStrokeCap(Cap.SQUARE);
			if(Global.eraserColorTF){			
				// The transfer mode is never reset here, so it stays on the paint after this draw.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			}	
			float cx = (x1 + x2) / 2;
			float cy = (y1 + y2) / 2;
			// Same derivation as Circle: points (0,0) and (6,8) give centre (3,4) and radius 5.
			float radius = (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)) / 2;
			canvas.drawCircle(cx, cy, radius, paint);
		}

	}

	@Override
	public String toString()
	{
		return " circle";
	}
}

/*
 * Draws a line from the first stored point to the second and puts a filled arrowhead at the second
 * point. drawLines picks the head size from the paint's stroke width, draws the shaft, then has
 * coverPath rebuild the reused arrowsPath and fills it. The head size fields are static, so every
 * draw overwrites them for all Arrows objects. Global.isPath makes the shaft dashed and
 * Global.isDotLine adds a dot at the start point. Each flag is cleared after one draw. The paint
 * is left in stroke style with round joins and caps.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

public class Arrows extends ShapeAbstract
{
	private static int ARROWS_LENGTH = 40;
	private static double ARROWS_ANGLE = 0.6283185307179586;
	private int arrowSize = 1;
	private Path arrowsPath = null;

	public Arrows(Shapable paintTool)
	{
		super(paintTool);
		arrowsPath = new Path();
	}

	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		drawLines(canvas, (int) x1, (int) y1, (int) x2, (int) y2, paint);
	}

	private void drawLines(Canvas canvas, int fromx, int fromy, int tox, int toy, Paint paint)
	{
	
		// Direction of the shaft in radians, from start toward end; a shaft pointing straight
		// right gives 0.
		double angle = Math.atan2(toy - fromy, tox - fromx);
		
		paint.setStyle(Style.FILL);
		if(Global.isPath){		
			PathEffect pe = new DashPathEffect(new float[]{paint.getStrokeWidth(), paint.getStrokeWidth() * 2}, 1);
			paint.setPathEffect(pe);	
			Global.isPath = false;
		}
		// Stroke width is truncated before banding, e.g. 15.7 becomes 15, giving length 40 and
		// angle 0.3927; widths of 20 and above share one setting.
		int size=(int) paint.getStrokeWidth();
		if(size<10){
			ARROWS_LENGTH = 20;
			ARROWS_ANGLE = 0.2617993877991494;
		}else if(size>=10 && size <20){
			ARROWS_LENGTH = 40;
			ARROWS_ANGLE = 0.39269908169872414;
		}else if(size>=20 && size <30){
			ARROWS_LENGTH = 60;
			ARROWS_ANGLE = 0.5235987755982988;
		}else{
			ARROWS_LENGTH = 60;
			ARROWS_ANGLE = 0.5235987755982988;
		}
		canvas.drawLine(fromx, fromy, tox, toy, paint);
		// The dash is dropped here so the arrowhead is filled solid, not dashed.
		paint.setPathEffect(null);
		coverPath(arrowsPath, tox, toy, angle);
		
		canvas.drawPath(arrowsPath, paint);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStyle(Style.STROKE);
		paint.setStrokeCap(Cap.ROUND);
		// The dot is enlarged: under width 30 it is tripled (12 becomes 36), otherwise doubled.
		// The wider stroke stays set on the paint afterwards.
		if(Global.isDotLine){
			int  yxz=2;
			if(paint.getStrokeWidth() <30){
				 yxz=3;
			}
			paint.setStrokeWidth((int)paint.getStrokeWidth()*yxz);
			canvas.drawPoint(fromx, fromy, paint);
			Global.isDotLine = false;
		}
		
	}

	/**
	 * 如何确定最终的箭头坐标
	 * 
	 * @param arrowPath
	 *            	 箭头路径
	 * @param tox
	 *            	箭头x坐标
	 * @param toy
	 *            	箭头y坐标
	 * @param angle
	 *            	角度
	 */
	private void coverPath(Path arrowPath, int tox, int toy, double angle)
	{
		// The same Path object is reused on every draw, so old segments must be cleared first.
		arrowPath.reset();

		// The head's point lies ARROWS_LENGTH past the shaft end, continuing along the shaft.
		double arrowsPoint1_x = tox + ARROWS_LENGTH * Math.cos(angle);
		double arrowsPoint1_y = toy + ARROWS_LENGTH * Math.sin(angle);

		double point1_angle = (Math.PI) / 2.0 - angle - ARROWS_ANGLE;
		// The two barbs lie 2 * ARROWS_LENGTH back from the point, at +ARROWS_ANGLE and
		// -ARROWS_ANGLE off the shaft. With the shaft pointing right, end (100,100), length 20 and
		// angle 0.26, the point is (120,100) and the barbs are about (81.4,89.7) and (81.4,110.3).
		double arrowsPoint2_x = arrowsPoint1_x - ARROWS_LENGTH * 2 * Math.sin(point1_angle);
		double arrowsPoint2_y = arrowsPoint1_y - ARROWS_LENGTH * 2 * Math.cos(point1_angle);

		double point2_angle = angle - ARROWS_ANGLE;
		double arrowsPoint3_x = arrowsPoint1_x - ARROWS_LENGTH * 2 * Math.cos(point2_angle);
		double arrowsPoint3_y = arrowsPoint1_y - ARROWS_LENGTH * 2 * Math.sin(point2_angle);

		arrowPath.moveTo((float) arrowsPoint1_x, (float) arrowsPoint1_y);
		arrowPath.lineTo((float) arrowsPoint2_x, (float) arrowsPoint2_y);
		// Passing through the shaft end between the barbs gives the head a notched back instead of
		// a flat base.
		arrowPath.lineTo((float) tox, (float) toy);
		arrowPath.lineTo((float) arrowsPoint3_x, (float) arrowsPoint3_y);
		arrowPath.close();

	}
}

/*
 * Draws a straight arrow from the drag start to the drag end, with a notched arrowhead at the end
 * and an enlarged round dot at the start. The head's length and angle come from the stroke width.
 * They are kept in static fields shared by every instance, which coverPath reads right after
 * drawLines sets them.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

public class LineArrow extends ShapeAbstract{

	private static int ARROWS_LENGTH = 40;
	private static double ARROWS_ANGLE = Math.PI / 5;
	private Path arrowsPath = new Path();
	
	public LineArrow(Shapable shape) {
		 super(shape);
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		drawLines(c,(int) this.x1, (int) this.y1, (int) this.x2 ,(int) this.y2, p);
	}
	
	private void drawLines(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {
		        double angle = Math.atan2(y2 - y1, x2 - x1);
		        int size = (int)paint.getStrokeWidth();
		        //如果画笔比较小箭头的角度与长度跟着变小
		        if(size <10){
		        	ARROWS_LENGTH = 20;
		    		ARROWS_ANGLE = Math.PI / 12;
		        }else if(size >= 10 && size <20){
		        	ARROWS_LENGTH = 40;
		    		ARROWS_ANGLE = Math.PI / 8;
		        }else if(size >= 20 && size <30){
		        	ARROWS_LENGTH = 60;
		    		ARROWS_ANGLE = Math.PI / 6;
		        }else{
		        	//比较大都設為一樣
		        	ARROWS_LENGTH = 60;
		    		ARROWS_ANGLE = Math.PI / 6;
		        }
		        canvas.drawLine(x1, y1, x2, y2, paint);
		        coverPath(arrowsPath, x2, y2, angle);
		        //画箭头
		        canvas.drawPath(arrowsPath, paint);
		        // Style is forced to stroke with round caps only after the head is drawn, so the
		        // head uses the caller's style while the start dot comes out round.
		        paint.setStrokeJoin(Paint.Join.ROUND);
		        paint.setStyle(Paint.Style.STROKE);
		        paint.setStrokeCap( Paint.Cap.ROUND);
		        int penSize = 2;
		        if(paint.getStrokeWidth() <30){
		        	penSize= 3;
		        }
		        paint.setStrokeWidth((int)paint.getStrokeWidth()*penSize);
		        //画一点记录
		        canvas.drawPoint(x1 ,y1,paint);
		        
		        Global.isDotLine = false;
		}  
	//保存箭头的位置
	private void coverPath(Path ph,int x1,int y1,double angle){
		        ph.reset();

		        // The tip is ARROWS_LENGTH beyond the line end, along the line direction. Between
		        // the two back corners the path returns to the line end, which forms the notch.
		        double x = x1 + Math.cos(angle) * ARROWS_LENGTH;
		        double y = y1 + Math.sin(angle) * ARROWS_LENGTH;
		        double x2;
		        double y2;
		        double x3;
		        double y3;
		        int length = ARROWS_LENGTH * 2;
		        double big;
		        big = Math.PI / 2 - angle;

		        // Example: with end (100,0), angle 0 and stroke 5 (length 20, angle π/12), the tip
		        // is (120,0) and the corners are about (81.4,-10.4) and (81.4,10.4).
		        x2 = x - (length) * Math.sin(big - ARROWS_ANGLE);
		        y2 = y - (length) * Math.cos(big - ARROWS_ANGLE);

		        big = angle;

		        x3 = x - (length) * Math.cos(big - ARROWS_ANGLE);
		        y3 = y - (length) * Math.sin(big - ARROWS_ANGLE);

		        ph.moveTo((float) x, (float) y);
		        ph.lineTo((float) x2, (float) y2);
		        ph.lineTo(x1, y1);
		        ph.lineTo((float) x3, (float) y3);
		        ph.close();
		}
}

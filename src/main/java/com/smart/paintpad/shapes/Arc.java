package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.smart.paintpad.interfaces.Shapable;
import com.smart.paintpad.view.PaintView;

public class Arc extends ShapeAbstract
{
	// Taken when the arc is made: PaintView zeroes them right after the first draw, and undo
	// or redo draws the arc again.
	int startArc = PaintView.startJiao;
	int sweepArc = PaintView.endJiao;
	int radius = PaintView.radius;

	public Arc(Shapable paintTool)
	{
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		// drawArc takes a sweep, so the end angle is turned into one: start 30 and end 90 give a
		// 60 degree sweep.
		// The arc's bounding square is centred on the first touch point, 2 * radius wide.
		int[] fx = {(int) x1 - radius,(int) x1 + radius};
		int[] fy = {(int) y1 - radius,(int) y1 + radius};
		canvas.drawArc(new RectF(fx[0],fy[0],fx[1],fy[1]), startArc,sweepArc-startArc, false, paint);
		
	}

}

/*
 * Erases or paints over a square anchored at the drag start (x1, y1). draw lets the base class
 * prepare the paint and picks color and blend mode from the global eraser settings. It then calls
 * squareErase, which makes the side the shorter of the two drag distances.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

/**
 * @description 矩形
 */
public class Square_Erase extends ShapeAbstract {

	public Square_Erase(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// When set, black is fully opaque, so DST_OUT clears the covered pixels to transparent;
		// otherwise the square is painted in the eraser color.
		if (Global.eraserColorTF) {
			paint.setColor(Color.BLACK);// 透明
		} else {
			paint.setColor(Global.setEraserColors);
		}
		paint.setDither(true); // 防抖动
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND); // 拐角样式
		paint.setStrokeCap(Paint.Cap.SQUARE);// 笔触（端点）样式
		if (Global.eraserColorTF) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));// 橡皮擦效果
		}
		squareErase(canvas, paint);
	}

	public void squareErase(Canvas canvas, Paint paint) {

		// Example: (0,0) to (100,40) gives side 40 and square (0,0)-(40,40); to (100,-40) the
		// opposite signs give (0,0)-(40,-40).
		if ((y2 > y1 && x2 > x1) || (y2 < y1 && x2 < x1)) {
			if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
				// Each group lists the same corners in every left/right and top/bottom order, so
				// one call is ordered whatever the drag direction.
				canvas.drawRect(x1, y1, x1 + y2 - y1, y2, paint);
				canvas.drawRect(x1, y2, x1 + y2 - y1, y1, paint);
				canvas.drawRect(x1 + y2 - y1, y1, x1, y2, paint);
				canvas.drawRect(x1 + y2 - y1, y2, x1, y1, paint);
			} else {
				// 纵向大于横向
				canvas.drawRect(x1, y1, x2, y1 + x2 - x1, paint);
				canvas.drawRect(x1, y1 + x2 - x1, x2, y1, paint);
				canvas.drawRect(x2, y1, x1, y1 + x2 - x1, paint);
				canvas.drawRect(x2, y1 + x2 - x1, x1, y1, paint);
			}
		} else {
			if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
				canvas.drawRect(x1, y1, x1 + y1 - y2, y2, paint);
				canvas.drawRect(x1, y2, x1 + y1 - y2, y1, paint);
				canvas.drawRect(x1 + y1 - y2, y1, x1, y2, paint);
				canvas.drawRect(x1 + y1 - y2, y2, x1, y1, paint);
			} else {
				// 纵向大于横向
				canvas.drawRect(x1, y1, x2, y1 + x1 - x2, paint);
				canvas.drawRect(x1, y1 + x1 - x2, x2, y1, paint);
				canvas.drawRect(x2, y1, x1, y1 + x1 - x2, paint);
				canvas.drawRect(x2, y1 + x1 - x2, x1, y1, paint);
			}
		}
	}

	@Override
	public String toString() {
		return "Square";
	}
}

package com.smart.paintpad.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 多边形(Polygon)接口
 */
public interface ShapesInterface {
	/**
	 * 绘制多边形
	 * @param canvas
	 * @param paint
	 */
	void draw(Canvas canvas, Paint paint);
}

/*
 * Fills or strokes the drag box with an erasing or a coloured paint. It sets colour, dither,
 * antialias, join, cap and possibly DST_OUT on the paint it is handed.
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
 * 矩形橡皮：透明擦除，或涂上橡皮颜色
 */
public class Rectangle_Erase extends ShapeAbstract {

	public Rectangle_Erase(Shapable paintTool) {
		super(paintTool);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (Global.eraserColorTF) {
			// These settings change the caller's paint itself, so they stay on it after this call
			// returns.
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Global.setEraserColors);
		}
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		if (Global.eraserColorTF) {
			// With DST_OUT the black colour only supplies full alpha, so pixels inside the box
			// become transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		}
		canvas.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), paint);
	}
}

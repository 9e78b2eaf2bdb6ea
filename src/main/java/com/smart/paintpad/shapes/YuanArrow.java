package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

/**
 * @description 圆风箭头
 */
public class YuanArrow extends ShapeAbstract {

	private int ARROWS_LENGTH = 60;
	private double ARROWS_ANGLE = Math.PI / 6;

	public YuanArrow(Shapable shapable) {
		super(shapable);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		System.out.println("执行画圆角箭头");

		// The oval is |dx| wide and 2|dy| tall, centred at the end point's height. Sweeping 180°
		// from 180° draws its upper half (dragged down), from 0° its lower half (dragged up), so
		// the arc spans the drag height and ends at (x2, y2) either way.
		float endX = Math.max(x1, x2);
		float endY = y2 + Math.abs(y1 - y2);
		System.out.println(x1 + "--" + y1 + "--" + endX + "--" + y2);
		// 绘制圆形和箭头总体代码
		int strockFlat = (int) paint.getStrokeWidth();
		// Arrowhead size follows stroke width. These fields are overwritten on every draw, so
		// their initial values never take effect.
		if (strockFlat < 10) {
			ARROWS_LENGTH = 20;
			ARROWS_ANGLE = (Math.PI / 12);
		} else if (strockFlat >= 10 && strockFlat < 20) {
			ARROWS_LENGTH = 40;
			ARROWS_ANGLE = (Math.PI / 8);
		} else if (strockFlat >= 20 && strockFlat < 30) {
			ARROWS_LENGTH = 60;
			ARROWS_ANGLE = (Math.PI / 6);
		} else {
			ARROWS_LENGTH = 60;
			ARROWS_ANGLE = (Math.PI / 6);
		}
		if (Global.isPath) {
			PathEffect effect = new DashPathEffect(new float[] { paint.getStrokeWidth(), paint.getStrokeWidth() * 2 }, 1);
			paint.setPathEffect(effect);
		}

		canvas.drawArc(new RectF(Math.min(x1, x2), y2 - Math.abs(y1 - y2), endX, endY), y1 <= y2 ? 180 : 0, 180, false, paint);
		// The dash is cleared before the arrowhead so the head stays solid.
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		Path p = new Path();
		// π/2 points the head straight down (screen y grows downward), -π/2 up, at (x2, y2).
		lineArrow(p, x2, y2, (float) (y1 <= y2 ? Math.PI / 2 : -Math.PI / 2));
		canvas.drawPath(p, paint);

		// STROKE is restored because the paint is shared with other shapes.
		paint.setStyle(Paint.Style.STROKE);
	}

	public void lineArrow(Path p, float x, float y, float fan) {
		// 计算箭头末端点
		double endX_arrows = x + ARROWS_LENGTH * Math.cos(fan);
		double endY_arrows = y + ARROWS_LENGTH * Math.sin(fan);
		// 计算箭头左端点
		double leftAngle = Math.PI / 2 - fan - ARROWS_ANGLE;
		double leftX_arrows = endX_arrows - ARROWS_LENGTH * 2 * Math.sin(leftAngle);
		double leftY_arrows = endY_arrows - ARROWS_LENGTH * 2 * Math.cos(leftAngle);
		// 计算箭头右端点
		double rightY_arrows = endY_arrows - ARROWS_LENGTH * 2 * Math.sin(fan - ARROWS_ANGLE);
		double rightX_arrows = endX_arrows - ARROWS_LENGTH * 2 * Math.cos(fan - ARROWS_ANGLE);

		p.moveTo((float) endX_arrows, (float) endY_arrows);
		p.lineTo((float) leftX_arrows, (float) leftY_arrows);
		p.lineTo(x, y);
		p.lineTo((float) rightX_arrows, (float) rightY_arrows);
		p.close();

	}
}

/*
 * Holds the stroke paint and the smoothed path of one touch gesture, and hands drawing to the
 * shape set by setShap. Shapes read the path and the first and current points back through the
 * Shapable getters. touchDown resets the path and stores the start point; touchMove and touchUp
 * extend the path and move the current point. The paint is fixed at construction from the given
 * size, colour and style, plus the dash, fill and pen-effect settings read from Global.
 */
package com.smart.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;
import com.smart.paintpad.interfaces.ShapesInterface;
import com.smart.paintpad.interfaces.ToolInterface;
import com.smart.paintpad.shapes.PolygonData;

import java.util.List;

/**
 * 普通画笔：记录触摸路径和起点/当前点，由所设的图形绘制
 */
public class PlainPen implements ToolInterface, Shapable {
	protected Paint mPenPaint = null;
	private Path mPath = new Path();
	/**
	 * The same object is returned by getFirstLastPoint, so a shape always sees the latest current
	 * point.
	 */
	private FirstCurrentPosition mFirstCurrentPosition = new FirstCurrentPosition();
	private ShapesInterface mCurrentShape = null;
	private boolean mHasDraw = false;

	/**
	 * 虚线、填充线和笔效果在创建时取得：这些标志在一笔之后就被复位，而撤销/还原会重画旧笔画
	 */
	public PlainPen(int size, int color, Paint.Style style) {
		mPenPaint = new Paint();
		mPenPaint.setAntiAlias(true);
		mPenPaint.setDither(true);
		mPenPaint.setColor(color);
		mPenPaint.setStrokeWidth(size);
		mPenPaint.setStyle(style);
		mPenPaint.setStrokeJoin(Paint.Join.ROUND);
		mPenPaint.setStrokeCap(Paint.Cap.ROUND);
		if (Global.penPathEffect) {
			// 虚线1到4：划线、点线、点划线、双点划线
			float[][] dash = { { 4, 2 }, { 0.1f, 2 }, { 4, 2, 0.1f, 2 }, { 4, 2, 0.1f, 2, 0.1f, 2 } };
			// Any value outside 1 to 4 falls back to 1, the plain dash.
			int type = Global.penPathEffectType >= 1 && Global.penPathEffectType <= 4 ? Global.penPathEffectType : 1;
			// Intervals scale with stroke width: type 3 at size 5 gives on 20, off 10, on 0.5, off
			// 10.
			float[] intervals = dash[type - 1].clone();
			for (int i = 0; i < intervals.length; i++) {
				intervals[i] *= Math.max(size, 1);
			}
			mPenPaint.setPathEffect(new DashPathEffect(intervals, 0));
		}
		if (Global.line_fill) {
			// This overrides the style argument.
			mPenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		// 同步重放时（agoPen为1）不套用本机所选的笔效果
		if (Global.agoPen == 0) {
			switch (Global.colorPen) {
			case 1: // 荧光笔
				mPenPaint.setAlpha(0x80);
				break;
			case 2: // 铅笔
				mPenPaint.setAlpha(0xB0);
				break;
			case 3: // 空心
				// Hollow runs after the fill check, so it wins over line_fill.
				mPenPaint.setStyle(Paint.Style.STROKE);
				break;
			case 4: // 水印
				mPenPaint.setAlpha(0x40);
				break;
			}
		}
	}

	@Override
	public void touchDown(float x, float y, List<PolygonData> mDodoData) {
		mPath.reset();
		mPath.moveTo(x, y);
		mFirstCurrentPosition.firstX = x;
		mFirstCurrentPosition.firstY = y;
		savePoint(x, y, mDodoData);
	}

	@Override
	public void touchMove(float x, float y, List<PolygonData> mDodoData) {
		float lastX = mFirstCurrentPosition.currentX;
		float lastY = mFirstCurrentPosition.currentY;
		// The first move uses the point saved by touchDown as the control point. After that, each
		// segment ends at the midpoint between the last and new points.
		mPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
		savePoint(x, y, mDodoData);
		mHasDraw = true;
	}

	@Override
	public void touchUp(float x, float y, Canvas canvas, boolean isMove, List<PolygonData> mDodoData) {
		if (mHasDraw) {
			mPath.lineTo(x, y);
		}
		// Runs even without movement, so after a tap the first and current points are equal.
		savePoint(x, y, mDodoData);
	}

	private void savePoint(float x, float y, List<PolygonData> mDodoData) {
		mFirstCurrentPosition.currentX = x;
		mFirstCurrentPosition.currentY = y;
		// Keeps the caller's list reference as it is, not a copy made here.
		mFirstCurrentPosition.data = mDodoData;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn until setShap has given a shape.
		if (canvas != null && mCurrentShape != null) {
			mCurrentShape.draw(canvas, mPenPaint);
		}
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	@Override
	public void drawPoint(float x, float y, Canvas canvas) {
		canvas.drawPoint(x, y, mPenPaint);
	}

	@Override
	public void setShap(ShapesInterface mShapesInterface) {
		mCurrentShape = mShapesInterface;
	}

	@Override
	public Path getPath() {
		return mPath;
	}

	@Override
	public FirstCurrentPosition getFirstLastPoint() {
		return mFirstCurrentPosition;
	}
}

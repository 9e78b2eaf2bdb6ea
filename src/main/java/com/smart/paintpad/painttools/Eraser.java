/*
 * Records one smoothed touch path and draws it with a paint fixed at construction. The caller
 * feeds touchDown, touchMove and touchUp in order, then draws onto the target canvas. The
 * PolygonData lists passed in are not used.
 */
package com.smart.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.ToolInterface;
import com.smart.paintpad.shapes.PolygonData;

import java.util.List;

/**
 * 橡皮擦：沿触摸路径擦成透明，或涂上橡皮颜色（Global.eraserColorTF为false时）
 */
public class Eraser implements ToolInterface {
	private Paint mEraserPaint = null;
	private Path mPath = new Path();
	private float mCurrentX = 0, mCurrentY = 0;
	private boolean mHasDraw = false;

	public Eraser(int size) {
		mEraserPaint = new Paint();
		mEraserPaint.setAntiAlias(true);
		mEraserPaint.setDither(true);
		mEraserPaint.setStyle(Paint.Style.STROKE);
		mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
		mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
		mEraserPaint.setStrokeWidth(size);
		// Read only here, so a change to the setting affects erasers created afterwards.
		if (Global.eraserColorTF) {
			mEraserPaint.setColor(Color.BLACK);
			// DST_OUT clears the destination wherever the source is opaque. Only the paint's alpha
			// matters, and black is fully opaque.
			mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		} else {
			mEraserPaint.setColor(Global.setEraserColors);
		}
	}

	@Override
	public void touchDown(float x, float y, List<PolygonData> mDodoData) {
		// Each touchDown starts a fresh path, so an eraser instance holds only its latest stroke.
		mPath.reset();
		mPath.moveTo(x, y);
		mCurrentX = x;
		mCurrentY = y;
	}

	@Override
	public void touchMove(float x, float y, List<PolygonData> mDodoData) {
		// The previous point becomes the control point and the midpoint becomes the end. For
		// example, from (0,0) to (10,20), the segment ends at (5,10).
		mPath.quadTo(mCurrentX, mCurrentY, (x + mCurrentX) / 2, (y + mCurrentY) / 2);
		mCurrentX = x;
		mCurrentY = y;
		mHasDraw = true;
	}

	@Override
	public void touchUp(float x, float y, Canvas canvas, boolean isMove, List<PolygonData> mDodoData) {
		// A tap without movement adds no segment and leaves hasDraw false; drawPoint exists for
		// that case.
		if (mHasDraw) {
			mPath.lineTo(x, y);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			canvas.drawPath(mPath, mEraserPaint);
		}
	}

	@Override
	public boolean hasDraw() {
		return mHasDraw;
	}

	@Override
	public void drawPoint(float x, float y, Canvas canvas) {
		canvas.drawPoint(x, y, mEraserPaint);
	}
}

/*
 * Adds a blur to the plain pen's paint.
 */
package com.smart.paintpad.painttools;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

/**
 * 模糊笔：边缘模糊的普通画笔
 */
public class BlurPen extends PlainPen {

	public BlurPen(int size, int color, Paint.Style style) {
		super(size, color, style);
		// The blur radius is half the stroke size, at least 1: size 10 gives 5, and size 1 gives
		// 1.
		mPenPaint.setMaskFilter(new BlurMaskFilter(Math.max(size / 2f, 1), BlurMaskFilter.Blur.NORMAL));
	}
}

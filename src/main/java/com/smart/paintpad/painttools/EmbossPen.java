/*
 * Adds a lit emboss effect to the plain pen's paint.
 */
package com.smart.paintpad.painttools;

import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;

/**
 * 浮雕笔：带光照浮雕效果的普通画笔
 */
public class EmbossPen extends PlainPen {

	@SuppressWarnings("deprecation")
	public EmbossPen(int size, int color, Paint.Style style) {
		super(size, color, style);
		// Light comes from direction (1,1,1), with ambient 0.4 and specular 6. The blur radius is
		// a quarter of the size, at least 1, so size 8 gives 2.
		mPenPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, Math.max(size / 4f, 1)));
	}
}

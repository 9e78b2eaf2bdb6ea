/*
 * Shows a hue ring with a swatch circle in the middle. Touching outside the swatch tints it with
 * the hue at that angle. Lifting a finger inside the swatch reports its colour and closes the
 * dialog. The outer dialog wraps the caller's listener so that the ring view only calls back, and
 * dismissal happens in one place.
 */
package com.smart.paintpad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色对话框：点色环选颜色，点中间的圆确认
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The wrapper closes the dialog after the caller has the colour.
		OnColorChangedListener l = new OnColorChangedListener() {
			public void colorChanged(int color) {
				mListener.colorChanged(color);
				dismiss();
			}
		};
		// 300 dp converted to pixels. At density 2 the view is 600 px square.
		int size = (int) (300 * getContext().getResources().getDisplayMetrics().density);
		setContentView(new ColorWheelView(getContext(), l, mInitialColor, size));
	}

	private static class ColorWheelView extends View {
		/**
		 * Seven stops run from red back to red, giving six equal segments and a ring with no seam.
		 */
		private static final int[] COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
		private Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private OnColorChangedListener mListener;
		private int mSize;

		ColorWheelView(Context c, OnColorChangedListener l, int color, int size) {
			super(c);
			mListener = l;
			mSize = size;
			// The gradient is centred on the origin, which onDraw moves to the view's centre.
			mRingPaint.setShader(new SweepGradient(0, 0, COLORS, null));
			mRingPaint.setStyle(Paint.Style.STROKE);
			mRingPaint.setStrokeWidth(size / 6f);
			mCenterPaint.setColor(color);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the specs and is always a square of mSize.
			setMeasuredDimension(mSize, mSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Insetting by half the stroke puts the ring's outer edge at the view edge. For size
			// 600 and stroke 100, r is 250 and the ring covers 200 to 300.
			float r = mSize / 2f - mRingPaint.getStrokeWidth() / 2;
			canvas.translate(mSize / 2f, mSize / 2f);
			canvas.drawOval(new RectF(-r, -r, r, r), mRingPaint);
			// The swatch radius of size/6, 100 for size 600, sits inside the ring's inner edge.
			canvas.drawCircle(0, 0, mSize / 6f, mCenterPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Moves the touch into centre-based coordinates, matching the translate in onDraw.
			float x = event.getX() - mSize / 2f;
			float y = event.getY() - mSize / 2f;
			boolean inCenter = Math.sqrt(x * x + y * y) <= mSize / 6f;
			// Down and move inside the swatch do nothing. Only lifting there confirms.
			if (event.getAction() == MotionEvent.ACTION_UP && inCenter) {
				mListener.colorChanged(mCenterPaint.getColor());
			} else if (!inCenter) {
				// 色环上的角度对应渐变中的位置
				float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
				mCenterPaint.setColor(interpColor(unit < 0 ? unit + 1 : unit));
				invalidate();
			}
			// Claiming every event keeps the moves and the final up coming.
			return true;
		}

		private int interpColor(float unit) {
			// p runs from 0 to 6, and i is capped at 5 so unit 1.0 uses the last segment with f
			// equal to 1. Unit 0.25 gives p 1.5, i 1 and f 0.5: halfway from magenta to blue,
			// rgb(128,0,255).
			float p = unit * (COLORS.length - 1);
			int i = Math.min((int) p, COLORS.length - 2);
			float f = p - i;
			int c0 = COLORS[i], c1 = COLORS[i + 1];
			// Alpha is dropped, so the picked colour is always opaque.
			return Color.rgb(ave(Color.red(c0), Color.red(c1), f), ave(Color.green(c0), Color.green(c1), f),
					ave(Color.blue(c0), Color.blue(c1), f));
		}

		private static int ave(int s, int d, float p) {
			// Linear blend rounded to the nearest step. 255 to 0 at 0.5 gives 255 plus
			// round(-127.5), which is 128.
			return s + Math.round(p * (d - s));
		}
	}
}

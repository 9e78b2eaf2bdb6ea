/*
 * A Gallery that turns each child about its vertical centre line. The angle grows with the child's
 * distance from the gallery centre and is capped at 60 degrees either way.
 */
package com.smart.paint.mycontrol;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 画板切换用的画廊：偏离中心的图片绕竖轴转开
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		// Guards the division below when a child has not been laid out yet.
		int childWidth = Math.max(child.getWidth(), 1);
		// A child whose centre is one child width left of centre gets +60; half a width gets +30.
		// Children on the right get negative angles.
		float angle = (float) (center - (child.getLeft() + childWidth / 2)) / childWidth * mMaxRotationAngle;
		angle = Math.max(-mMaxRotationAngle, Math.min(mMaxRotationAngle, angle));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix m = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(angle);
		mCamera.getMatrix(m);
		mCamera.restore();
		// Together with the next line this moves the pivot to the child's centre, so the turn
		// happens about its middle and not its top-left corner.
		m.preTranslate(-childWidth / 2, -child.getHeight() / 2);
		m.postTranslate(childWidth / 2, child.getHeight() / 2);
		return true;
	}
}

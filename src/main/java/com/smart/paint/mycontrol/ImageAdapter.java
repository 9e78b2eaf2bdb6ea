/*
 * Feeds a Gallery from a fixed array of bitmaps. createReflectedImages must run before the gallery
 * asks for views. It builds one ImageView per bitmap, showing the picture above a flipped copy of
 * its lower half that fades out. getView only returns those prebuilt views, ignores convertView
 * and creates nothing.
 */
package com.smart.paint.mycontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.smart.paintpad.R;

/**
 * 画廊适配器：每张画板缩略图下方带一段渐隐的倒影
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private Bitmap[] mImages;
	private ImageView[] mImageViews;
	private int mGalleryItemBackground;
	private int windowHeight, windowWidth;

	public ImageAdapter(Context c, Bitmap[] images, int windowHeight, int windowWidth) {
		mContext = c;
		mImages = images;
		// One view slot per image. The slots stay null until createReflectedImages fills them.
		mImageViews = new ImageView[images.length];
		this.windowHeight = windowHeight;
		this.windowWidth = windowWidth;
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
		// Falls back to 0, meaning no background resource, when the theme does not set
		// galleryItemBackground.
		mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
		a.recycle();
	}

	/**
	 * 为每张图生成带倒影的图片视图；解不出的图片留一个空视图
	 */
	public boolean createReflectedImages() {
		// Pixels left empty between the picture and its reflection.
		final int reflectionGap = 4;
		for (int i = 0; i < mImages.length; i++) {
			ImageView imageView = new ImageView(mContext);
			Bitmap original = mImages[i];
			if (original != null) {
				int width = original.getWidth();
				int height = original.getHeight();
				Matrix matrix = new Matrix();
				matrix.preScale(1, -1);
				// Takes the lower half and flips it vertically, so the picture's bottom edge meets
				// the top of the reflection.
				Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
				// For example, a 200×100 bitmap gives a 200 × (100 + 4 + 50) = 154 pixel tall
				// result.
				Bitmap withReflection = Bitmap.createBitmap(width, height + reflectionGap + height / 2, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(withReflection);
				canvas.drawBitmap(original, 0, 0, null);
				canvas.drawBitmap(reflection, 0, height + reflectionGap, null);
				Paint paint = new Paint();
				// The gradient runs from alpha 0x70 at the picture's bottom edge to 0 at the
				// bottom of the bitmap. With DST_IN, the next line keeps the reflection only as
				// much as that alpha, so it fades out.
				paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawRect(0, height, width, withReflection.getHeight(), paint);
				imageView.setImageBitmap(withReflection);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each cell is a third of the window wide and half its height. FIT_CENTER scales the
			// taller combined bitmap into it.
			imageView.setLayoutParams(new Gallery.LayoutParams(windowWidth / 3, windowHeight / 2));
			imageView.setBackgroundResource(mGalleryItemBackground);
			mImageViews[i] = imageView;
		}
		return true;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes createReflectedImages has already filled mImageViews.
		return mImageViews[position];
	}
}

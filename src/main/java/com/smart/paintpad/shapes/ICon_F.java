/*
 * Draws the bitmap stored at the file path in Global.GIconPath, with its top-left corner at the
 * first drag point; the second point is not used.
 */
package com.smart.paintpad.shapes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

import java.io.FileInputStream;
import java.io.IOException;

public class ICon_F extends ShapeAbstract {
	public ICon_F(Shapable shape) {
		super(shape);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		try
		{
			FileInputStream fis = new FileInputStream(Global.GIconPath);
			// The file is opened and decoded again on every draw; the stream is closed once decoded.
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			canvas.drawBitmap(bitmap, this.x1, this.y1, paint);
		}
		catch (IOException e)
		{
			// A missing or unreadable file only prints the stack trace, so nothing is drawn.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return " iconstring";
	}
}

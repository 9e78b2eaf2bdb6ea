package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

public class Text_F extends ShapeAbstract {
	public Text_F(Shapable paintTool) {
		super(paintTool);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// This is a fresh TextPaint, so the passed paint's color and style are ignored and text
		// uses the default black.
		TextPaint tp = new TextPaint();
		tp.setTextSize(Global.textSize);
		tp.setAntiAlias(true);
		// A 3000 px layout width means lines wrap only beyond that width.
		StaticLayout layout = new StaticLayout(s, tp, 3000, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		canvas.save();
		// The translation makes (x1, y1) the layout's top-left corner. save/restore keeps it from
		// affecting later drawing.
		canvas.translate(x1, y1);
		layout.draw(canvas);
		canvas.restore();
	}

	@Override
	public String toString() {
		String info = " textstring";
		return info;
	}
}

package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;

public class Text_F extends ShapeAbstract {
	// Taken when the text is placed, so undo or redo draws it as it was set.
	int size = Global.textSize;
	boolean blod = Global.Text_Blod, underLine = Global.Text_UnderLine, delete = Global.Text_Delete;

	public Text_F(Shapable paintTool) {
		super(paintTool);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// A fresh TextPaint, so the pen's stroke style does not outline the letters.
		TextPaint tp = new TextPaint();
		tp.setTextSize(size);
		tp.setColor(paint.getColor());
		tp.setFakeBoldText(blod);
		tp.setUnderlineText(underLine);
		tp.setStrikeThruText(delete);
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
		return " textstring";
	}
}

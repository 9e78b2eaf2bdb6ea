/*
 * Base class of the drawable shapes. It keeps the paint tool, and on every draw it copies the
 * tool's start point, current point and polygon data into protected fields. Each subclass draw
 * calls super.draw first and then reads those fields, so the coordinates are current for that
 * frame.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;
import com.smart.paintpad.interfaces.ShapesInterface;
import com.smart.paintpad.painttools.FirstCurrentPosition;

import java.util.List;

/**
 * 图形基类：每次绘制前从画笔取得起点、当前点和多边形数据
 */
public abstract class ShapeAbstract implements ShapesInterface {
	protected Shapable paintTool = null;
	/**
	 * All of these stay zero until the first draw, so subclasses must not read them before calling
	 * super.draw.
	 */
	protected float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
	protected List<PolygonData> polDataList = null;
	// 文字在创建时取得，撤销/还原重画时不随Global.textContent改变
	protected String s = "";

	public ShapeAbstract(Shapable paintTool) {
		this.paintTool = paintTool;
		s = Global.textContent;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The point is re-read on each draw, so one shape follows the pen while the drag is in
		// progress.
		FirstCurrentPosition p = paintTool.getFirstLastPoint();
		x1 = p.firstX;
		y1 = p.firstY;
		x2 = p.currentX;
		y2 = p.currentY;
		polDataList = p.data;
	}
}

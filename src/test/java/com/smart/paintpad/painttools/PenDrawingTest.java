package com.smart.paintpad.painttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.smart.base.Global;
import com.smart.paintpad.interfaces.Shapable;
import com.smart.paintpad.interfaces.ShapesInterface;
import com.smart.paintpad.interfaces.ToolInterface;
import com.smart.paintpad.shapes.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Pens and shapes drawn the way PaintView drives them: touchDown, touchMove..., touchUp, draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenDrawingTest {
	private static final int INK = Color.BLUE;
	// the drag box of every shape, then the same drag the other way round
	private static final float[] FORWARD = { 40, 30, 160, 110 }, BACKWARD = { 160, 110, 40, 30 };

	@After
	public void resetGlobals() {
		// penPathEffect is static. It is reset so later tests get plain pens.
		Global.penPathEffect = false;
	}

	private static Bitmap drag(Bitmap b, ToolInterface pen, float[] d, List<PolygonData> data) {
		Canvas c = new Canvas(b);
		pen.touchDown(d[0], d[1], data);
		for (int i = 1; i <= 8; i++) {
			// Eight even steps. For FORWARD, step 4 lands at (40 + 120*4/8, 30 + 80*4/8) = (100,
			// 70).
			pen.touchMove(d[0] + (d[2] - d[0]) * i / 8, d[1] + (d[3] - d[1]) * i / 8, data);
		}
		pen.touchUp(d[2], d[3], c, false, data);
		pen.draw(c);
		return b;
	}

	private static Bitmap shape(Class<? extends ShapeAbstract> type, Paint.Style style, float[] d) throws Exception {
		PlainPen pen = new PlainPen(4, INK, style);
		// Each shape is built through its constructor that takes the Shapable, with the pen passed
		// in.
		pen.setShap((ShapesInterface) type.getConstructor(Shapable.class).newInstance(pen));
		// The point list is null here. Only polygonIsClosed passes points.
		return drag(Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888), pen, d, null);
	}

	private static boolean inked(Bitmap b, int x, int y) {
		// The bitmap starts fully transparent, so any alpha counts as ink.
		return Color.alpha(b.getPixel(x, y)) > 0;
	}

	@Test
	public void filledShapesCoverTheirDragBoxEitherWay() throws Exception {
		List<Class<? extends ShapeAbstract>> types = new ArrayList<Class<? extends ShapeAbstract>>();
		types.add(RoundRectangle.class);
		types.add(Rhombus.class);
		types.add(RegularPentagon.class);
		types.add(RightTrapezoid.class);
		types.add(IsoscelesTriangle.class);
		types.add(Hexagon.class);
		types.add(Parallelogram.class);
		for (Class<? extends ShapeAbstract> type : types) {
			// these three branch on the drag's direction: dragged both ways
			boolean branches = type == IsoscelesTriangle.class || type == Hexagon.class || type == Parallelogram.class;
			for (float[] d : branches ? new float[][] { FORWARD, BACKWARD } : new float[][] { FORWARD }) {
				Bitmap b = shape(type, Paint.Style.FILL, d);
				// (100,75) lies inside the box, which spans x 40..160 and y 30..110. The three
				// points checked next lie outside it.
				assertEquals(type.getSimpleName(), INK, b.getPixel(100, 75));
				assertTrue(type.getSimpleName(), !inked(b, 30, 20) && !inked(b, 170, 120) && !inked(b, 100, 125));
			}
		}
		// a square takes the shorter side (80) from the start point toward the drag
		Bitmap f = shape(Square.class, Paint.Style.FILL, FORWARD), r = shape(Square.class, Paint.Style.FILL, BACKWARD);
		// Forward, the square spans x 40..120. Backward, it spans 80..160. y = 70 is inside both.
		assertTrue(inked(f, 50, 70) && !inked(f, 150, 70));
		assertTrue(inked(r, 150, 70) && !inked(r, 50, 70));
		// the right angle sits under the start point
		f = shape(RightAngledTriangle.class, Paint.Style.FILL, FORWARD);
		r = shape(RightAngledTriangle.class, Paint.Style.FILL, BACKWARD);
		// Forward, the right angle is at (40,110), so (50,100) is inked and the far corner near
		// (150,40) stays empty.
		assertTrue(inked(f, 50, 100) && !inked(f, 150, 40));
		assertTrue(inked(r, 150, 100) && !inked(r, 50, 40));
	}

	@Test
	public void outlinedShapesDrawOnTheirEdges() throws Exception {
		Bitmap sphere = shape(Sphere.class, Paint.Style.STROKE, FORWARD);
		// The top edge at y 31 and a line at y 80 are drawn. The inside at y 50 is left empty.
		assertTrue(inked(sphere, 100, 31) && inked(sphere, 100, 80) && !inked(sphere, 100, 50));
		// the cylinder dragged up and right has no stray line across its top ellipse
		Bitmap cylinder = shape(Cylinder.class, Paint.Style.STROKE, new float[] { 40, 110, 160, 30 });
		assertTrue(inked(cylinder, 40, 70) && inked(cylinder, 100, 25) && !inked(cylinder, 100, 30));
	}

	@Test
	public void polygonIsClosed() throws Exception {
		List<PolygonData> points = new ArrayList<PolygonData>();
		for (int[] p : new int[][] { { 30, 30 }, { 170, 30 }, { 170, 110 } }) {
			PolygonData data = new PolygonData();
			data.setFX1(p[0]);
			data.setFY1(p[1]);
			points.add(data);
		}
		PlainPen pen = new PlainPen(4, INK, Paint.Style.STROKE);
		pen.setShap(new Polygon(pen));
		Bitmap b = drag(Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888), pen, FORWARD, points);
		// On the line from (30,30) to (170,110): at x 100, y = 30 + 70*80/140 = 70.
		assertTrue(inked(b, 100, 70)); // on the closing edge back to (30,30)
	}

	@Test
	public void curvedArrowRunsIntoItsHeadEitherWay() throws Exception {
		// dragged right-down, left-up, left-down, right-up: the arc turns at the start's height
		// and comes into the end point from the middle of the drag
		for (float[] d : new float[][] { FORWARD, BACKWARD, { 160, 30, 40, 110 }, { 40, 110, 160, 30 } }) {
			Bitmap b = shape(YuanArrow.class, Paint.Style.STROKE, d);
			// For FORWARD: x = 130 and y = round(110 + (30 - 110)*0.866) = round(40.72) = 41.
			int x = d[2] > d[0] ? 130 : 70, y = Math.round(d[3] + (d[1] - d[3]) * 0.866f);
			assertTrue(inked(b, 100, (int) d[1]) && inked(b, x, y));
		}
	}

	@Test
	public void penEffectsTakeHoldWhenThePenIsMade() throws Exception {
		Global.penPathEffect = true;
		Global.penPathEffectType = 1;
		Bitmap dashed = shape(Curv.class, Paint.Style.STROKE, new float[] { 10, 70, 190, 70 });
		// Reset before drawing. The line must still come out dashed, because the effect is taken
		// when the pen is made.
		Global.penPathEffect = false;
		int gaps = 0;
		// Two pixels are skipped at each end of the line at y 70, which runs from 10 to 190.
		for (int x = 12; x < 188; x++) {
			gaps += inked(dashed, x, 70) ? 0 : 1;
		}
		// More than 15 of the 176 pixels checked must be gaps.
		assertTrue(gaps > 15);
	}
}

/*
 * Draws a wireframe solid inside the rectangle spanned by the drag points (x1,y1) and (x2,y2). It
 * is a front rectangle in the lower two thirds, with two edges rising from its top corners to an
 * apex at the middle of the top edge, and three dashed hidden edges meeting at a point two thirds
 * down the centre line. Each of the four branches handles one drag direction by choosing which
 * coordinates act as left, right, top and bottom. When the points share an x or a y value, no
 * branch matches and only the superclass draw runs.
 */
package com.smart.paintpad.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.smart.paintpad.interfaces.Shapable;

public class CylindricalPentahedron extends ShapeAbstract{
	
	public CylindricalPentahedron(Shapable paintTool) {
		super(paintTool);
	}
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		//左上角为起始点
		if (this.x1 < this.x2 && this.y1 < this.y2) {
			// Worked example for a drag from (0,0) to (90,90): the apex is (45,0), the right end
			// of the front face's top edge is (90,30), and the hidden meeting point is (45,60).
			float FX1=this.x1+Math.abs(this.x1-this.x2)/2,FY1=this.y1;
			float FX2=this.x2,FY2=this.y1+Math.abs(this.y1-this.y2)/3;
			float FY3=this.y1+Math.abs(this.y1-this.y2)/3*2;
			//画五个面画两个框把中间值画出来
            c.drawLine(FX1, FY1, FX2, FY2, p);
            c.drawLine(FX2, FY2, this.x2, this.y2, p);
            c.drawLine(this.x1, this.y2, this.x2, this.y2, p);
            c.drawLine(this.x1, FY2, this.x1, this.y2, p);
            c.drawLine(FX2, FY2, this.x1, FY2, p);
            c.drawLine(FX1, FY1, this.x1, FY2, p);
            // The dash pattern is half the stroke width on and twice the stroke width off, so the
            // dashes scale with the pen. The same paint draws the solid edges, so the effect is
            // set only around the three hidden edges and then cleared to null; any effect the
            // paint had before is not restored.
            PathEffect e = new DashPathEffect(new float[] { p.getStrokeWidth() / 2, p.getStrokeWidth() * 2 }, 1);
            p.setPathEffect(e);
            c.drawLine(FX1, FY1, FX1, FY3, p);
            c.drawLine(this.x2, this.y2, FX1, FY3, p);
            c.drawLine(this.x1, this.y2, FX1, FY3, p);
            p.setPathEffect(null);
		}else if(this.x1 < this.x2 && this.y1 > this.y2){
			//左下角为起始点
			float FX1=this.x1+Math.abs(this.x1-this.x2)/2,FY1=this.y2;
			// Here y2 is the top edge and y1 the bottom, so the apex and the one-third line are
			// measured down from y2.
			float FX2=this.x2,FY2=this.y2+Math.abs(this.y1-this.y2)/3;
			//画五个面画两个框把中间值画出来
            c.drawLine(FX1, FY1, FX2, FY2, p);
            c.drawLine(FX2, FY2, this.x2, this.y1, p);
            c.drawLine(this.x2, this.y1, this.x1, this.y1, p);
            c.drawLine(this.x1, FY2, this.x1, this.y1, p);
            c.drawLine(FX2, FY2, this.x1, FY2, p);
            c.drawLine(FX1, FY1, this.x1, FY2, p);	
            float FY3=this.y2+Math.abs(this.y1-this.y2)/3*2;
            PathEffect e = new DashPathEffect(new float[] { p.getStrokeWidth() / 2, p.getStrokeWidth() * 2 }, 1);
            p.setPathEffect(e);
            c.drawLine(FX1, FY1, FX1, FY3, p);
            c.drawLine(this.x1, this.y1, FX1, FY3, p);
            c.drawLine(this.x2, this.y1, FX1, FY3, p);
            p.setPathEffect(null);
		}else if(this.x1 > this.x2  && this.y1 > this.y2){
			//右下角为起始点
			float FX1=this.x2+Math.abs(this.x1-this.x2)/2,FY1=this.y2;
			// For a drag toward the upper left, x2 is the left edge, x1 the right edge and y2 the
			// top.
			float FX2=this.x1,FY2=this.y2+Math.abs(this.y1-this.y2)/3;
			//画五个面画两个框把中间值画出来
            c.drawLine(FX1, FY1, FX2, FY2, p);
            c.drawLine(FX2, FY2, this.x1, this.y1, p);
            c.drawLine(this.x1, this.y1, this.x2, this.y1, p);
            c.drawLine(this.x2, FY2, this.x2, this.y1, p);
            c.drawLine(FX2, FY2, this.x2, FY2, p);
            c.drawLine(FX1, FY1, this.x2, FY2, p);	
            float FY3=this.y2+Math.abs(this.y1-this.y2)/3*2;
            PathEffect e = new DashPathEffect(new float[] { p.getStrokeWidth() / 2, p.getStrokeWidth() * 2 }, 1);
            p.setPathEffect(e);
            c.drawLine(FX1, FY1, FX1, FY3, p);
            c.drawLine(this.x1, this.y1, FX1, FY3, p);
            c.drawLine(this.x2, this.y1, FX1, FY3, p);
            p.setPathEffect(null);
		}else if(this.x1 > this.x2  && this.y1 < this.y2){
			//右上角为起始点
			float FX1=this.x2+Math.abs(this.x1-this.x2)/2,FY1=this.y1;
			float FX2=this.x1,FY2=this.y1+Math.abs(this.y1-this.y2)/3;
			//画五个面画两个框把中间值画出来
            c.drawLine(FX1, FY1, FX2, FY2, p);
            c.drawLine(FX2, FY2, this.x1, this.y2, p);
            c.drawLine(this.x1, this.y2, this.x2, this.y2, p);
            c.drawLine(this.x2, FY2, this.x2, this.y2, p);
            c.drawLine(FX2, FY2, this.x2, FY2, p);
            c.drawLine(FX1, FY1, this.x2, FY2, p);	
            float FY3=this.y1+Math.abs(this.y1-this.y2)/3*2;
            PathEffect e = new DashPathEffect(new float[] { p.getStrokeWidth() / 2, p.getStrokeWidth() * 2 }, 1);
            p.setPathEffect(e);
            c.drawLine(FX1, FY1, FX1, FY3, p);
            c.drawLine(this.x1, this.y2, FX1, FY3, p);
            c.drawLine(this.x2, this.y2, FX1, FY3, p);
            p.setPathEffect(null);
		}
	}
}

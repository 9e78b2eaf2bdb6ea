/*
 * Holds one polygon vertex as integer coordinates, which Polygon.draw reads through getFX1 and
 * getFY1.
 */
package com.smart.paintpad.shapes;

/**
 * 多边形数据(每一个点存放的数据的位置)
 * 
 * 
 */
public class PolygonData {
	private int FX1;
	private int FY1;
	
	public int getFX1() {
		return this.FX1;
	}
	public void setFX1(int x) {
		this.FX1 = x;
	}
	
	public int getFY1() {
		return this.FY1;
	}
	public void setFY1(int y) {
		this.FY1 = y;
	}
}

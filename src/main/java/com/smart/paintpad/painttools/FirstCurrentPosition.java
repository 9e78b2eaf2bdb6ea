/*
 * Plain public holder for a first and a current float coordinate pair, two int arrays and a
 * PolygonData list.
 */
package com.smart.paintpad.painttools;

import com.smart.paintpad.shapes.PolygonData;

import java.util.List;

public class FirstCurrentPosition {

	public float firstX = 0;
	public float firstY = 0;
	public float currentX = 0;
	public float currentY = 0;
	public int[] dataX;
	public int[] dataY;
	public List<PolygonData> data = null;
}

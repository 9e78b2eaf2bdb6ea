package com.smart.paintpad.interfaces;

import android.graphics.Path;

import com.smart.paintpad.painttools.FirstCurrentPosition;

/**
 * 可绘制形状接口
 *
 */
public interface Shapable {

	/**
	 * 设置 可绘制形状
	 * @param mShapesInterface
	 */
	void setShap(ShapesInterface mShapesInterface);
	
	/**
	 * 获取图形路径
	 * @return
	 */
	public Path getPath();
	
	/**
	 * 获取图形起点或切换点
	 * @return
	 */
	public FirstCurrentPosition getFirstLastPoint();
}

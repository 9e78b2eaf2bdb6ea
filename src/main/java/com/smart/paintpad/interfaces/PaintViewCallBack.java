package com.smart.paintpad.interfaces;

/**
 * 绘图视图CallBack接口
 */
public interface PaintViewCallBack {

	/**
	 * 手指触摸
	 */
	public void onTouchDown();

	/**
	 * 已绘制
	 */
	public void onHasDraw();

}

package com.smart.paintpad.interfaces;

/**
 * 点击对话框监听器
 */
public interface OnClickOkListener {

	/**
	 * 确定
	 */
	public void onClickOk();
	
	/**
	 * 取消
	 */
	public void onClickCancel();
	
	/**
	 * 第三种情况
	 */
	public void onClickThird();

}

package com.smart.paintpad.interfaces;

/**
 * 文本输入对话框监听器
 */
public interface EditTextDialogListener {

	/**
	 * 取消
	 */
	public void CancelClick();

	/**
	 * 获取编辑后对话框信息
	 * 
	 * @param text
	 */
	public void getDialogText(String text);

}

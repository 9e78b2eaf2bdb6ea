package com.smart.paintpad.interfaces;

/**
 * 图像绘制后和下笔等图像对象切换处理
 *
 */
public interface UndoCommand {
	/**
	 * 取消
	 */
	public void undo();

	/**
	 * 可否取消
	 * @return
	 */
	public boolean canUndo();

	/**
	 * 重做
	 */
	public void redo();

	/**
	 * 可否重做
	 * @return
	 */
	public boolean canRedo();
}

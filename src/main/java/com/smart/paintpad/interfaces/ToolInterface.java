package com.smart.paintpad.interfaces;

import android.graphics.Canvas;

import com.smart.paintpad.shapes.PolygonData;

import java.util.List;

/**
 * 绘图工具接口
 */
public interface ToolInterface {  
	/**
	 * 触摸按下
	 * @param x
	 * @param y
	 * @param mDodoData
	 */
    public void touchDown(float x, float y, List<PolygonData> mDodoData);  
    
    /**
     * 触摸滑动
     * @param x
     * @param y
     * @param mDodoData 
     */
    public void touchMove(float x, float y, List<PolygonData> mDodoData);  
    
    /**
     * 触摸离开当前绘制
     * @param x
     * @param y
     * @param canvas
     * @param isMove
     * @param mDodoData
     */
    public void touchUp(float x, float y, Canvas canvas, boolean isMove, List<PolygonData> mDodoData);  
    
    /**
     * 画布上绘制
     * @param canvas
     */
    public void draw(Canvas canvas);
    
    /**
     * 是否绘制
     * @return
     */
    public boolean hasDraw();
    
    /**
     * 在画布中绘制特定坐标点
     * @param x
     * @param y
     * @param canvas
     */
    public void drawPoint(float x, float y, Canvas canvas);
}

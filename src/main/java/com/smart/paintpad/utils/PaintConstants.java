/*
 * Holds the paint pad's shared integer constants: palette colours packed with Color.argb, a few
 * standalone values, result codes, and nested groups for default colours, pen types, pen and
 * eraser widths, and shape kinds. Nothing is computed beyond the argb packing. Every member is
 * read statically, since the private constructor blocks instances.
 */
package com.smart.paintpad.utils;

import android.graphics.Color;

public class PaintConstants {
    public static final int UNDO_STACK_SIZE = 10000;
    public static final int LOAD_ACTIVITY = 1;
    
	/**
	 * Color.argb packs alpha, red, green and blue into one ARGB int, with alpha fixed at 255 here.
	 * For example, COLOR9 (255, 255, 255, 255) yields the same int as Color.WHITE.
	 */
	public final static int COLOR1 = Color.argb(255,  44, 152, 140);
	public final static int COLOR2 = Color.argb(255,  48, 115, 170);
	public final static int COLOR3 = Color.argb(255, 139,  26,  99);
	public final static int COLOR4 = Color.argb(255, 112, 101,  89);
	public final static int COLOR5 = Color.argb(255,  40,  36,  37);
	public final static int COLOR6 = Color.argb(255, 226, 226, 226);
	public final static int COLOR7 = Color.argb(255, 219,  88,  50);
	public final static int COLOR8 = Color.argb(255, 129, 184,  69);
	public final static int COLOR9 = Color.argb(255, 255, 255, 255);
	public final static int YGCOLOR1 = Color.argb(255, 29, 172, 214);
	public final static int YGCOLOR2 = Color.argb(255, 102,  255, 0);
	public final static int YGCOLOR3 = Color.argb(255, 191,148,228);
	public final static int YGCOLOR4 = Color.argb(255, 255,34,0);
	public final static int YGCOLOR5 = Color.argb(255, 255,0,127);
	public final static int YGCOLOR6 = Color.argb(255, 8,232,222);
	public final static int YGCOLOR7 = Color.argb(255, 34,0,255);
	public final static int YGCOLOR8 = Color.argb(255, 255,111,0);
	public final static int YGCOLOR9 = Color.argb(255, 201,201,9);
	
    
	public static final int COLOR_VIEW_SIZE = 80; //PenViewの色表示ｗ
	
	// Main Result 定数
	public final static int Main_Result_Pen 		= 1; //ペン Setting
	/**
	 * The result codes have the distinct values 1, 4, 5, 6, 7 and 8. If two codes shared a value,
	 * a plain int comparison could not tell them apart, so a new code needs an unused number.
	 */
	public final static int Main_Result_Canvas 		= 4; //キャンバス 新規
	public final static int Main_Result_Icon 		= 6; //アイコン挿入
    public final static int Main_result_Canvas_File = 5; //キャンバス 画像開く
    public final static int Main_result_NewPad = 7; // 新的画板
    public final static int Main_result_SwitchPAD = 8; // 切换画板
    
    public static final class DEFAULT
    {
    	public static final int PEN_COLOR = Color.BLACK;
    	public static final int BACKGROUND_COLOR = Color.WHITE;
    }
    
    public static final class PEN_TYPE
    {
    	public static final int PLAIN_PEN = 1;
    	public static final int ERASER	 = 2;
    	public static final int BLUR = 3;
    	public static final int EMBOSS= 4;
    }
    
    public static final class PEN_SIZE
    {
    	public static final int SIZE_1 = 8;
    	public static final int SIZE_2 = 10;
    	public static final int SIZE_3 = 15;
    	public static final int SIZE_4 = 20;
    	public static final int SIZE_5 = 30;
    }
    
    public static final class ERASER_SIZE
    {
    	public static final int SIZE_1 = 20;
    	public static final int SIZE_2 = 10;
    	public static final int SIZE_3 = 15;
    	public static final int SIZE_4 = 20;
    	public static final int SIZE_5 = 30;
    }
    
    /**
     * Shape kinds are numbered 1 to 14 with no gaps or repeats, so each int maps to exactly one
     * kind.
     */
    public static final class SHAP
    {
        public static final int CURV = 1;
        public static final int LINE = 2;
    	public static final int RECT = 3;
    	public static final int CIRCLE = 4;
    	public static final int OVAL = 5;
    	public static final int SQUARE = 6;
    	public static final int TEXT_F = 7;
    	public static final int ICON_F = 8;
    	public static final int CURV_ERASE = 9;
    	public static final int RECT_ERASE = 10;
    	public static final int CIRCLE_ERASE = 11;
        public static final int OVAL_ERASE = 12;
        public static final int SQUARE_ERASE = 13;
        public static final int POINT = 14;
    }
	
	/**
	 * The private constructor stops instances from being created, so members are reached only
	 * through the class name.
	 */
	private PaintConstants() {}

}

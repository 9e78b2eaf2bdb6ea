/*
 * Holds the red, green and blue channel values of nine lettered colors, A through I, as separate
 * int constants with three per color, plus maxChannelValue as the top of an 8-bit channel.
 */
package com.smart.base;

public class ColorConstant {
	/**
	 * Color A is written in hex; in decimal its channels are 29, 172 and 214.
	 */
	public static final int colorARed = 0x1D;
	public static final int colorAGreenValue = 0xAC;
	public static final int colorABlueValue = 0xD6;
	public static final int colorBRed = 102;
	public static final int colorBGreen = 255;
	public static final int colorBBlue = 0;
	public static final int colorCRed = 191;
	public static final int colorCGreen = 148;
	public static final int colorCBlue = 228;
	public static final int colorDRed = 255;
	public static final int colorDGreen = 34;
	public static final int colorDBlue = 0;
	public static final int colorERed = 255;
	public static final int colorEGreen = 0;
	public static final int colorEBlue = 127;
	public static final int colorFRed = 8;
	public static final int colorFGreen = 232;
	public static final int colorFBlue = 222;
	/**
	 * 0xFF is 255, the largest value any channel here may take; it sits between the F and G
	 * entries.
	 */
	public static final int maxChannelValue = 0xFF;
	public static final int colorGRed = 34;
	public static final int colorGGreen = 0;
	public static final int colorGBlue = 255;
	public static final int colorHRed = 255;
	public static final int colorHGreen = 111;
	public static final int colorHBlue = 0;
	public static final int colorIRed = 201;
	public static final int colorIGreen = 201;
	public static final int colorIBlue = 9;

}

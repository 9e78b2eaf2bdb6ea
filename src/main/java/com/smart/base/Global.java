/*
 * Keeps app-wide mutable state in public static fields: storage folder paths, pen, eraser, text
 * and canvas settings for drawing, list styling values, a shared drawable list and exam question
 * array, and the shared preferences handle. Any class can read or change these fields directly,
 * and no locking guards them. The folder constants are relative and begin with "/", so they are
 * appended to ROOT_PATH or to the external storage path, as PicTool.savePic and FileListActivity
 * do. sp and editor stay null until GlobalApplication.onCreate assigns them.
 */
package com.smart.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.smart.datamodel.ExamQuestionModel;

import java.util.List;

public class Global extends Application {
	/**
	 * Resolved once, when the class loads, from the external storage directory; later changes to
	 * storage are not picked up.
	 */
	public static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String GPATH = "/eClass/";
	public static final String GIcon = "/eClass/SysIcon/";
	public static final String G_ReceiveFile = "/eClass/G_ReceiveFile/";
	public static final String GPaintPadImg = "/eClass/PadImg/";
	public static final String GBGImg = "/eClass/BgImg/";
	public static String RecordID;

	public static boolean isClearBGImage = false, penOrErase = true;

	public static int penIndex = 1, canvasIndex = 1;
	public static String padNameString = "";
	public static boolean colorOrPic = false;

	public static int GPenColor_Index = 4, GYGColor_Index = 0, GYGColor1 = 0,
			GYGColor2 = 0, GYGColor3 = 0;
	public static boolean G_BG = false, Gscale = false;

	public static String textContent = "";
	public static int textReturn = 0, pen_Type = 0, pen_Org = 0, textSize = 50;
	public static boolean Text_Blod = false, Text_UnderLine = false,
			Text_Delete = false;

	public static String GIconPath = "";

	public static int eraseShapeValue = 9;

	public static int i;
	public static int colorPen = 0x000000;
	public static int agoPen = 0;

	/**
	 * Parsed once at class load into a packed ARGB int.
	 */
	public static final int C_ListTitleColor = Color.parseColor("#b2d235");
	/**
	 * Two row colors built with Color.rgb, which makes them fully opaque.
	 */
	public static final int[] C_ListRowColors = new int[] { Color.rgb(227,
			242, 247), Color.rgb(201, 234, 247) };
	public static final int C_ListRowHeight = 60;

	public static boolean openImg = false;
	public static boolean G_OpenSyncPC = false;

	public static boolean eraserColorTF = true;
	public static int setEraserColors = 0;
	public static int getEraserArea = 4;

	public static int setEraserColorsSelect = 0;

	public static boolean penPathEffect = false;
	public static int penPathEffectType = 0x01;
	public static boolean isPath = false;
	public static boolean isDotLine = false;

	public static List<Drawable> mList;
	
	public static ExamQuestionModel[] models;
	
	
	/**
	 * Null until GlobalApplication.onCreate runs; reading sp or editor before then gives null.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor editor;
	
	public static boolean line_fill = false;
	public static String backgroundImage = "", backgroundColor = "",
			arrayColorImage = ""; 

}

/*
 * Holds process-wide state in public static fields that other code reads and writes directly; the
 * background loops in eAuto_Service and eService stop once offLine turns true.
 */
package com.smart.dataconnect;

import com.lidroid.xutils.DbUtils;

public class eGlobal {
	public static DbUtils dbUtils;//当前选中的db
	public static String HostAddress="192.168.1.106";
	/**
	 * Built once when the class loads, so a later change to HostAddress does not reach it.
	 */
	public static String GHostAddress="http://"+HostAddress+":8062";//server的地址以及端口
	
	public static boolean offLine = false;
	public static String G_UserID = "";
	public static String G_Role = "";
	public static String G_UserName = "";
	public static boolean G_IsLock = false;
	public static boolean G_IsBlackScreen = false;
	public static boolean G_isTaiBiSync = false;
	public static boolean G_isStudentSync  = false;
	public static String G_backgroundImage = "";
	public static String G_backgroundColor = "255,255,255,255";
	public static String G_backgroundIcon = "";
	public static int G_backgroundIconX =0;
	public static int G_backgroundIconY =0;
	public static final boolean GEx =true;
	public final static String STUDENT = "student";
	public final static String TEACHER = "teacher";
	/**
	 * If this is cleared while eAuto_Service's loop is sleeping, that loop still sends one more
	 * broadcast before it ends.
	 */
	public static boolean AUTO_SYNC = false;// 是否自动同步，默认为不自动同步
	public static boolean G_IsExam = false;//判断是否在考试
	public static int G_ExamType = 0 ;//考试类型(不是考试就是0,以什么方式提交交卷 0是静默 点击提交 1)
	
	public eGlobal() {
	}

}

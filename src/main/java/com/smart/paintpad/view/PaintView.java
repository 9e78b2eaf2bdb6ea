/*
 * Implements a drawing pad as an Android View. Strokes are painted onto an off-screen bitmap
 * (mBitmap) through mCanvas, with an optional background bitmap (mFloorBitmap) drawn beneath it. A
 * touch sequence builds a tool from the current pen type and shape, draws it, pushes it onto an
 * undo stack and records its points in listCoords. pen_Collocation then turns each finished stroke
 * into a ConfigureType in listType and files its points as one list in CoordsType, so the two
 * lists match index for index. When sync is on, ACTION_UP serialises the recent strokes to JSON
 * and sends them on a worker thread. Strokes received in eService.configureType are replayed
 * through the handler by SynchronizePen, which saves the pen state, redraws each stroke whose GUID
 * is new and then restores the state. Background images and icons are fetched over HTTP on worker
 * threads and handed back through the same handler.
 */
package com.smart.paintpad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eClassHttpConnect;
import com.smart.dataconnect.eGlobal;
import com.smart.dataconnect.eService;
import com.smart.paint.mycontrol.FloatService;
import com.smart.paintpad.Main;
import com.smart.paintpad.interfaces.PaintViewCallBack;
import com.smart.paintpad.interfaces.Shapable;
import com.smart.paintpad.interfaces.ShapesInterface;
import com.smart.paintpad.interfaces.ToolInterface;
import com.smart.paintpad.interfaces.UndoCommand;
import com.smart.paintpad.painttools.BlurPen;
import com.smart.paintpad.painttools.EmbossPen;
import com.smart.paintpad.painttools.Eraser;
import com.smart.paintpad.painttools.PlainPen;
import com.smart.paintpad.shapes.Arc;
import com.smart.paintpad.shapes.Arrows;
import com.smart.paintpad.shapes.Circle;
import com.smart.paintpad.shapes.Circle_Erase;
import com.smart.paintpad.shapes.Cone;
import com.smart.paintpad.shapes.ConeColumn;
import com.smart.paintpad.shapes.Cross;
import com.smart.paintpad.shapes.Cube;
import com.smart.paintpad.shapes.Curv;
import com.smart.paintpad.shapes.Cylinder;
import com.smart.paintpad.shapes.CylindricalPentahedron;
import com.smart.paintpad.shapes.Hexagon;
import com.smart.paintpad.shapes.ICon_F;
import com.smart.paintpad.shapes.IsoscelesTrapezoid;
import com.smart.paintpad.shapes.IsoscelesTriangle;
import com.smart.paintpad.shapes.Line;
import com.smart.paintpad.shapes.Octagon;
import com.smart.paintpad.shapes.Oval;
import com.smart.paintpad.shapes.Oval_Erase;
import com.smart.paintpad.shapes.Parallelogram;
import com.smart.paintpad.shapes.Pentagram;
import com.smart.paintpad.shapes.Pentahedron;
import com.smart.paintpad.shapes.Point;
import com.smart.paintpad.shapes.Polygon;
import com.smart.paintpad.shapes.PolygonData;
import com.smart.paintpad.shapes.Rectangle;
import com.smart.paintpad.shapes.Rectangle_Erase;
import com.smart.paintpad.shapes.RegularPentagon;
import com.smart.paintpad.shapes.Rhombus;
import com.smart.paintpad.shapes.RightAngledTriangle;
import com.smart.paintpad.shapes.RightTrapezoid;
import com.smart.paintpad.shapes.RoundRectangle;
import com.smart.paintpad.shapes.Sector;
import com.smart.paintpad.shapes.Sphere;
import com.smart.paintpad.shapes.Square;
import com.smart.paintpad.shapes.Square_Erase;
import com.smart.paintpad.shapes.Tetrahedron;
import com.smart.paintpad.shapes.Text_F;
import com.smart.paintpad.shapes.YuanArrow;
import com.smart.paintpad.utils.BitMapUtils;
import com.smart.paintpad.utils.PaintConstants;
import com.smart.paintpad.utils.PaintConstants.PEN_TYPE;
import com.smart.paintpad.utils.PaintConstants.SHAP;
import com.smart.synchro.ConfigureType;
import com.smart.synchro.CoordinateType;
import com.smart.synchro.JsonArrayType;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintView extends View implements UndoCommand {

	/**
	 * Vertices of the irregular polygon being replayed from the server. They are passed to the
	 * tool's touch methods and the list is replaced with a fresh one after each stroke. It is
	 * static, so every PaintView instance shares it.
	 */
	public static List<PolygonData> polDataList = new ArrayList<PolygonData>();
	/**
	 * Shared by every instance. init overwrites it each time a view is built, and it is used
	 * whenever mBitmap or an icon is drawn.
	 */
	public static Paint mBitmapPaint = null;
	/**
	 * Sector and arc parameters copied from a server stroke. recordPaintType writes them into the
	 * record and then resets them to 0.
	 */
	public static int startJiao = 0;
	public static int endJiao = 0;
	public static int radius = 0;
	/**
	 * Chooses between the closed and open polygon names in recordPaintType for shape 68.
	 * SynchronizePen sets it for each such stroke and sets it to false when the replay ends.
	 */
	public static boolean isClose = true;


	private Canvas mCanvas = null;
	private ToolInterface mPaint = null;
	/**
	 * Holds every committed stroke; onDraw paints it over the background, and undo and redo
	 * rebuild it by replaying tools.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Background image drawn under the strokes, but only while Global.colorOrPic is true.
	 */
	private Bitmap mFloorBitmap = null;
	/**
	 * Copy of the scaled background image. undo and redo copy it into mBitmap as the starting
	 * picture before replaying the tools.
	 */
	private Bitmap mOrgBitMap = null;
	private int mBitmapWidth = 0;
	private int mBitmapHeight = 0;
	/**
	 * Colour filled behind everything in onDraw. onDraw resets it to white while image mode
	 * (Global.colorOrPic) is on.
	 */
	private int mBackGroundColor = Color.WHITE;

	private paintPadUndoStack mUndoStack = null;
	private int mPenColor = Color.BLACK;
	private int mPenSize = 8;
	private int mEraserSize = 20;
	/**
	 * Pen kind given to creatNewPen on each touch down (PEN_TYPE codes); replayed strokes set it
	 * for their duration.
	 */
	int mPaintType = 1;
	private PaintViewCallBack mCallBack = null;

	/**
	 * Shape code that setShape turns into a shape class and recordPaintType turns into a shape
	 * name. Code 200 is set only for a tap-made dot until recordPaintType restores it.
	 */
	private int mCurrentShapeType = 1;

	/**
	 * Shape type saved at ACTION_DOWN. recordPaintType restores mCurrentShapeType from it, because
	 * the dot path temporarily switches the shape to 200.
	 */
	private int orgmCurrentShapeType = 1;

	private ShapesInterface mShape = null;
	/**
	 * Fill or stroke for new pens. recordPaintType reads it to pick the solid_ or empty_ variant
	 * of a shape name.
	 */
	private Paint.Style mStyle = Paint.Style.STROKE;	
	/**
	 * While false and the pen is not an eraser, onDraw paints the live tool over the bitmap, so a
	 * stroke shows before it is committed.
	 */
	private boolean isTouchUp = false;	
	private int mStackedSize = PaintConstants.UNDO_STACK_SIZE;
	/**
	 * True from ACTION_DOWN until the first ACTION_MOVE, so it stays true only for a tap; it is
	 * passed to touchUp and decides whether a dot is made.
	 */
	boolean drawPoint;

	StringBuffer LineFX1 = new StringBuffer();
	StringBuffer LineFY1 = new StringBuffer();
	/**
	 * GUIDs of strokes already drawn here, whether drawn locally or replayed. SynchronizePen uses
	 * it to skip strokes it already has; clearAll empties it.
	 */
	private List<String> listGuid = new ArrayList<String>();
	/**
	 * Gate for icon download batches. It is volatile because the worker thread in handler message
	 * 11 sets it back to true.
	 */
	private volatile boolean isIcon = true;

	/**
	 * Layout-inflation constructor. It does not read the display size, so the fields used to scale
	 * synced coordinates keep their defaults.
	 */
	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	/**
	 * The context is cast to Activity to read the display size. topTitleHeight (85 dp in pixels)
	 * is taken off the height to give the drawing area that synced coordinates are scaled to.
	 */
	public PaintView(Context context, AttributeSet attrs, int penColor,
			int mPenSize) {
		super(context, attrs);
		Activity activity = (Activity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		windowHeight = display.getHeight();
		windowWidth = display.getWidth();

		mPenColor = penColor;
		topTitleHeight = Base.dip2px(context, 85);

		init();
	}

	/**
	 * Uses penColor for both the colour and the size argument of the four-argument constructor.
	 */
	public PaintView(Context context, int penColor) {
		this(context, null, penColor, penColor);
		init();

	}

	/**
	 * Makes onSizeChanged create the drawing bitmap only on the first layout; later size changes
	 * keep the existing bitmap and its strokes.
	 */
	boolean canvasIsCreated = false;

	/**
	 * mCanvas stays unbound until creatCanvasBitmap gives it a bitmap. The starting tool is a
	 * plain pen (type 1) with shape 1.
	 */
	private void init() {
		mCanvas = new Canvas();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mUndoStack = new paintPadUndoStack(this, mStackedSize);
		mPaintType = 1;
		mCurrentShapeType = 1;
		creatNewPen(mCurrentShapeType);
	}

	public void setCallBack(PaintViewCallBack callback) {
		mCallBack = callback;

	}

	// 画笔同步的核心代码
	@SuppressLint("UseValueOf")
	public void tongbuhuabanbiji() {
		// Message 4 does the work on the handler's thread. If a touch stroke is in progress
		// (isSync), it first waits for the stroke to finish and then posts 15, which runs
		// SynchronizePen.
		handler.sendEmptyMessage(4);

	}

	/**
	 * Replays every stroke in eService.configureType onto this pad. It maps each stroke's type and
	 * shape names to codes, scales its points to this screen, and draws it through downBiJi,
	 * moveBiJi and upBiJi as a touch sequence would. Each replayed stroke is therefore recorded in
	 * listType, CoordsType and the undo stack like a local one.
	 */
	private void SynchronizePen() {
		// 创建一下临时变量，将画板的数据保存。
		int agomPaintType = mPaintType;
		int agoPenColor = mPenColor;
		int agoPenSize = mPenSize;
		int agoShape = mCurrentShapeType;

		Paint.Style agoStyle = mStyle;
		int agoPenType = Global.pen_Type;
		int agoMainFlagWhere = Main.FlagWhere;

		// 初始化状态
		Global.agoPen = 1;

		// 服务器发送过来的画笔数组
		int SynchronizePenSize = eService.configureType.length;
		Log.e("画笔笔画", "" + SynchronizePenSize);
		if (SynchronizePenSize > 0) {

			for (int i = 0; i < SynchronizePenSize; i++) {

				// 接收服务器的发送过来的数据
				String FType = eService.configureType[i].getFType();
				String FColor = eService.configureType[i].getFColor();
				String FGuid = eService.configureType[i].getFGuid();
				Log.e("guid", FGuid);
				// b decides whether the stroke is drawn. It becomes false when the stroke's GUID
				// is already in listGuid.
				boolean b = true;
				for (int l = 0; l < listGuid.size(); l++) {
					Log.v("所有的GUID为：", listGuid.get(l));
					if (FGuid.equalsIgnoreCase(listGuid.get(l))) {
						b = false;
					}

				}
				// The last getRedoCount() strokes are always redrawn. Example: with 10 server
				// strokes and 2 redo entries, i = 8 gives 10 - 8 = 2 <= 2 and i = 9 gives 1 <= 2,
				// so strokes 8 and 9 are drawn even if known.
				if((SynchronizePenSize - i)<=getRedoCount()){
					b = true;
				}
				String FFillColor = eService.configureType[i].getFFillColor();

				int FSize = eService.configureType[i].getFSize();

				String FFont = eService.configureType[i].getFFont();

				String FShape = eService.configureType[i].getFShape();
				// backgroundJson sends this font marker when the sender has no strokes recorded,
				// so receiving it wipes the pad first. isBackgroundClear stays false until the
				// replay ends, so any bitmap recreated in between keeps the current floor bitmap.
				if (FFont.equals("background-PC")) {
					clearAll();  
					isBackgroundClear = false;
				}

				boolean FUnderline = eService.configureType[i]
						.isFUnderline();
				boolean FStrikethrough = eService.configureType[i]
						.isFStrikethrough();

				String FPath = eService.configureType[i].getFPath();

				float FResolutionX = eService.configureType[i]
						.getFResolutionX();
				float FResolutionY = eService.configureType[i]
						.getFResolutionY();

				// 初始化画笔的类型和形状
				int pen_type = 1;// 笔的类型
				int shape_type = 1;// 形状

				Paint.Style style = null; // 初始化画笔的样式
				// 画笔的类型的判断

				if (FType.equals("pen_default")) {
					pen_type = 1;
					Main.FlagWhere = 0;
					Global.pen_Type = 1;
				} else if (FType.equals("pen_light")) {

					// The highlighter branch assigns a fixed argb colour to mPenColor; the colour
					// parsed from FColor further down then replaces it unless the shape is
					// line_fill.
					int YinGuangBiYanSe2 = 0; // 第二番
					int YinGuangBiYanSe3 = 0; // 第三番
					switch (Global.GYGColor_Index) {

					case 0:
						YinGuangBiYanSe2 = 242 - 28;
						break;

					case 1:
						YinGuangBiYanSe2 = 255 - 0;
						YinGuangBiYanSe3 = 0 - 0;
						break;

					case 2:
						YinGuangBiYanSe2 = 234 - 86;
						YinGuangBiYanSe3 = 255 - 27;
						break;

					case 3:
						YinGuangBiYanSe2 = 34 - 0;
						YinGuangBiYanSe3 = 0 - 0;
						break;

					case 4:
						YinGuangBiYanSe2 = 0 - 0;
						YinGuangBiYanSe3 = 255 - 128;
						break;

					case 5:
						YinGuangBiYanSe2 = 255 - 23;
						YinGuangBiYanSe3 = 222;
						break;

					case 6:
						YinGuangBiYanSe2 = 0 - 0;
						YinGuangBiYanSe3 = 255 - 0;
						break;

					case 7:
						YinGuangBiYanSe2 = 111 - 0;
						YinGuangBiYanSe3 = 0 - 0;
						break;

					case 8:
						YinGuangBiYanSe2 = 201;
						YinGuangBiYanSe3 = 18 - 9;
						break;
					}
					Integer.parseInt("201");
					Integer.parseInt(String.valueOf(YinGuangBiYanSe2));
					Integer.parseInt(String.valueOf(YinGuangBiYanSe3));

					mPenColor = Color.argb(0xff, 89, 213, 134);

					pen_type = 1;
					Global.pen_Type = 1;

				} else if (FType.equals("pen_color")) {
					pen_type = 1;
					Global.pen_Type = 1;
				} else if (FType.equals("pen_hard")) {
					pen_type = 1;
					Global.pen_Type = 1;
				} else if (FType.equals("pen_pencil")) {
					pen_type = 1;
					Global.pen_Type = 1;
				} else if (FType.equals("pen_empty")) {
					pen_type = 1;
					style = Paint.Style.STROKE;
					Global.pen_Type = 1;

				} else if (FType.equals("eraser")) {
					pen_type = 2;
					setCurrentPainterType(PEN_TYPE.ERASER);
				} else if (FType.equals("text")) {
					shape_type = 7;
				} else if (FType.equals("icon")) {
					shape_type = 8;
				} else if (FType.equals("pen_default_dotline1")) {
					Global.pen_Type = 7;
					Global.penPathEffect = true;
					Global.penPathEffectType = 1;

				} else if (FType.equals("pen_default_dotline2")) {
					Global.pen_Type = 8;
					Global.penPathEffect = true;
					Global.penPathEffectType = 2;

				} else if (FType.equals("pen_default_dotline3")) {
					Global.pen_Type = 9;
					Global.penPathEffect = true;
					Global.penPathEffectType = 3;

				} else if (FType.equals("pen_default_dotline4")) {
					Global.pen_Type = 10;
					Global.penPathEffect = true;
					Global.penPathEffectType = 4;

				} else if (FType.equals("background")) {
					// Code 66 for both pen and shape marks a background colour; code 66 with shape
					// 67 marks a background image.
					pen_type = 66;
				}

				// These names are the ones recordPaintType writes, so strokes survive the round
				// trip. A solid_ prefix selects FILL and an empty_ prefix selects STROKE.
				if (FShape.equals("dot")) {
					shape_type = 14;
				} else if (FShape.equals("line")) {
					shape_type = 1;
				} else if (FShape.equals("line_straight")) {
					shape_type = 2;
				} else if (FShape.equals("solid_rectangle")) {
					shape_type = 3;
					style = Paint.Style.FILL;
				} else if (FShape.equals("solid_circle")) {
					shape_type = 4;
					style = Paint.Style.FILL;
				} else if (FShape.equals("solid_oval")) {
					shape_type = 5;
					style = Paint.Style.FILL;
				} else if (FShape.equals("empty_rectangle")) {
					shape_type = 3;
					style = Paint.Style.STROKE;
				} else if (FShape.equals("empty_circle")) {
					shape_type = 4;
					style = Paint.Style.STROKE;
				} else if (FShape.equals("empty_oval")) {
					shape_type = 5;
					style = Paint.Style.STROKE;
				} else if (FShape.equals("solid_dengyaosanjiaoxing")) {
					shape_type = 15;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_dengyaosanjiaoxing")) {
					shape_type = 15;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_zhijiaosanjiaoxing")) {
					shape_type = 16;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_zhijiaosanjiaoxing")) {
					shape_type = 16;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_parallelogram")) {
					shape_type = 17;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_parallelogram")) {
					shape_type = 17;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_dengyaotixing")) {
					shape_type = 18;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_dengyaotixing")) {
					shape_type = 18;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_zhijiaotixing")) {
					shape_type = 19;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_zhijiaotixing")) {
					shape_type = 19;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_lingxing")) {
					shape_type = 20;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_lingxing")) {
					shape_type = 20;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_wubianxing")) {
					shape_type = 21;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_wubianxing")) {
					shape_type = 21;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_liubianxing")) {
					shape_type = 22;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_liubianxing")) {
					shape_type = 22;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_babianxing")) {
					shape_type = 23;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_babianxing")) {
					shape_type = 23;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_shizijia")) {
					shape_type = 24;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_shizijia")) {
					shape_type = 24;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_wujiaoxing")) {
					shape_type = 25;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_wujiaoxing")) {
					shape_type = 25;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_yuanzhu")) {
					shape_type = 26;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_yuanzhu")) {
					shape_type = 26;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_zhuixingyuanzhu")) {
					shape_type = 27;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_zhuixingyuanzhu")) {
					shape_type = 27;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_yuanzhui")) {
					shape_type = 28;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_yuanzhui")) {
					shape_type = 28;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_qiuti")) {
					shape_type = 29;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_qiuti")) {
					shape_type = 29;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_zhengsimianti")) {
					shape_type = 30;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_zhengsimianti")) {
					shape_type = 30;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_wumianti")) {
					shape_type = 31;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_wumianti")) {
					shape_type = 31;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_zhuxingwumianti")) {
					shape_type = 32;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_zhuxingwumianti")) {
					shape_type = 32;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("solid_lifangti")) {
					shape_type = 33;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_lifangti")) {
					shape_type = 33;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("line_arrow")) {
					shape_type = 34;

				} else if (FShape.equals("line_straight")) {
					shape_type = 35;
					Global.isPath = true;

				} else if (FShape.equals("line_arrowdot")) {
					shape_type = 36;
					Global.isDotLine = true;
				} else if (FShape.equals("solid_rectangle_rounded")) {
					shape_type = 37;
					style = Paint.Style.FILL;

				} else if (FShape.equals("empty_rectangle_rounded")) {
					shape_type = 37;
					style = Paint.Style.STROKE;

				} else if (FShape.equals("line_fill")) {
					shape_type = 38;
					Global.line_fill = true;

				} else if (FShape.equals("color")) {
					Global.colorOrPic = false;
					shape_type = 66;				
				} else if (FShape.equals("image")) {
					shape_type = 67;	
				} else if (FShape.equals("empty_buguizeduobianxing")) {
					shape_type = 68;
					isClose = true;
					style = Paint.Style.STROKE;
				} else if (FShape.equals("solid_buguizeduobianxing")) {
					shape_type = 68;
					isClose = true;
					style = Paint.Style.FILL;
				} else if (FShape.equals("shanxing")) {
					shape_type = 69;
					startJiao = eService.configureType[i].getFStartJiao();
					endJiao = eService.configureType[i].getFEndJiao();
					radius = eService.configureType[i].getFRadius();
				} else if (FShape.equals("huxing")) {
					startJiao = eService.configureType[i].getFStartJiao();
					endJiao = eService.configureType[i].getFEndJiao();
					radius = eService.configureType[i].getFRadius();
					shape_type = 70;	
				} else if (FShape.equals("empty_banyuanjiantou")) {
					shape_type = 71;
				} else if (FShape.equals("empty_xiangpijin")) {
					shape_type = 68;
					isClose = false;
					style = Paint.Style.STROKE;
				} else if (FShape.equals("solid_xiangpijin")) {
					shape_type = 68;
					isClose = false;
					style = Paint.Style.FILL;
				}
				Log.e("类型，形状",pen_type+"---"+shape_type);
				// Strokes of type other or arc, and shape line_other, are neither drawn nor added
				// to listGuid.
				if(FType.equals("other")||FShape.equals("line_other")||FType.equals("arc")){
					
				}else{
					// Colours arrive as "a,r,g,b" strings in the same form pen_Collocation writes,
					// and the alpha at index 0 is ignored. Example: "255,0,128,255" gives
					// Color.rgb(0, 128, 255).
					if (FShape.equals("line_fill")) {
						String[] r = FFillColor.split(",");
						mPenColor = Color.rgb(Integer.parseInt(r[1]),
								Integer.parseInt(r[2]), Integer.parseInt(r[3]));

					} else {
						if(FType.equals("background")||FType.equals("icon")){
							
						}else{
							String[] r = FColor.split(",");
							mPenColor = Color.rgb(Integer.parseInt(r[1]),
									Integer.parseInt(r[2]), Integer.parseInt(r[3]));
						}
					}				

					// 每一笔画笔的颜色。
					mPaintType = pen_type;
					mPenSize = FSize;
					mCurrentShapeType = shape_type;
					Log.e("颜色", FColor+"FColor"+"mPenColor"+mPenColor);
					Log.e("同步下来画笔的类型", mCurrentShapeType + "-----"
							+ shape_type);

					Log.e("FTYPE", FShape);
					// The split length is 2 or more exactly when the prefix occurs. Example:
					// "solid_circle".split("solid_") gives ["", "circle"], length 2, while "line"
					// gives length 1.
					int sizeSolid = FShape.split("solid_").length;
					int sizeEmpty = FShape.split("empty_").length;
					// Only these names set mStyle here; for the other shapes the drawing branch
					// sets it from sizeSolid and sizeEmpty.
					if (FType.equals("pen_empty") || FShape.equals("solid_rectangle")
							|| FShape.equals("solid_circle")
							|| FShape.equals("solid_oval")
							|| FShape.equals("empty_circle")
							|| FShape.equals("empty_oval")
							|| FShape.equals("empty_rectangle")) {
						mStyle = style;
						Log.e("进入判断", FShape + "---" + style);
					}

					// 该笔画的坐标点数量
					int pointCount = eService.configureType[i].getPosData().size();
					// 背景颜色和背景图片总是要重新绘制
					if (FShape.equals("image")
							|| FShape.equals("color")) {
						b = true;

					}
					if (b == true) {
						// Background GUIDs are not kept, so later syncs keep applying background
						// strokes.
						if (!FShape.equals("image")
									&& !FShape.equals("color")){
								listGuid.add(FGuid);			
							}
						
						for (int j = 0; j < pointCount; j++) {

							float FX1 = eService.configureType[i].getPosData()
									.get(j).getFX1();
							float FY1 = eService.configureType[i].getPosData()
									.get(j).getFY1();
							float FX2 = eService.configureType[i].getPosData()
									.get(j).getFX2();
							float FY2 = eService.configureType[i].getPosData()
									.get(j).getFY2();

							// Points are scaled from the sender's resolution to this view.
							// Example: width 1280, FResolutionX 1920 and FX1 960 give X1 = 640.
							// Heights use the drawing area, which is the window height minus
							// topTitleHeight.
							float X1 = windowWidth * FX1 / FResolutionX;
							float Y1 = (windowHeight - topTitleHeight)
									* FY1 / FResolutionY;

							float X2 = windowWidth * FX2 / FResolutionX;
							float Y2 = (windowHeight - topTitleHeight)
									* FY2 / FResolutionY;
							Log.e("开始划线", "1");
							// Freehand line: each point goes through down, move and up. downBiJi
							// acts only when j is 0 and upBiJi only on the last point, so the
							// whole point list becomes one tool.
							if ((pen_type == 1 || pen_type == 2) && shape_type == 1) {
								downBiJi(j, pen_type, X1, Y1, shape_type,polDataList);
								X2 = X1;
								Y2 = Y1;

								moveBiJi(X2, Y2, 0, 0, shape_type,null);
								upBiJi(j, pointCount, X1, Y1, FGuid,null);

								handler.sendEmptyMessage(0);
							} else if (pen_type == 1&& shape_type == 14) {
								// Setting j to 3 makes the next index 4, so a dot sent with up to
								// four points is drawn once.
								dot(pen_type, X1, Y1, FGuid);
								j = 3;
								Log.e("画点", "1" + "---------" + X1 + "-------"
										+ Y1);
							} else if (pen_type == 1&& shape_type == 7) {
								// Text settings go into Global before downBiJi builds the Text_F
								// shape. downBiJi pushes text onto the undo stack, and upBiJi
								// skips TEXT_F, so touchUp and pen_Collocation are called here.
								Global.line_fill = false;
								Global.textSize = FSize;
								Global.textContent = FPath;
								Global.Text_Delete = FStrikethrough;
								Global.Text_UnderLine = FUnderline;

								downBiJi(j, pen_type, X1, Y1, shape_type,null);
								mPaint.touchUp(X2, Y2, mCanvas, drawPoint, null);
								mPaint.draw(mCanvas);
								isTouchUp = true;
								Global.penPathEffect = false;

								pen_Collocation(FGuid);// 存储画笔参数。
								mStyle = Paint.Style.STROKE;
								handler.sendEmptyMessage(0);
							} else if (shape_type == 38) {
								// line_fill is drawn with a plain pen; its shape comes from
								// mCurrentShapeType, which is 38 and gives a Curv.
								downBiJi(j, 1, X1, Y1, 1,null);
								moveBiJi(X1, Y1, 0, 0, shape_type,null);
								upBiJi(j, pointCount, X1, Y1,
										FGuid,null);

								handler.sendEmptyMessage(0);
							} 
							else if (shape_type == 66&& pen_type == 66) {
								Log.e("执行插入背景颜色", "66---66");
								String[] BackcolorType = FColor.split(",");
								int k = Integer.parseInt(BackcolorType[1]);
								int l = Integer.parseInt(BackcolorType[2]);
								int m = Integer.parseInt(BackcolorType[3]);
								int backColor = Color.rgb(k, l, m);
								setBackGroundColor(backColor);
							}else if (shape_type == 67&& pen_type == 66) {
								backGroundShow = FPath;
								handler.sendEmptyMessage(10);
							}
							else if (shape_type == 8) { // 图标与背景共享一条路径。
								// Icons are queued and not drawn here; message 11, sent after the
								// replay, downloads and draws them.
								icon icons = new icon();
								icons.iconPath = FPath;
								icons.x = (int) X1;
								icons.y = (int) Y1;
								icons.x1 = (int) X2;
								icons.y1 = (int) Y2;								
								icons.guid = FGuid;
								iconBackGroundList.add(icons);
							} else if (shape_type == 68) { // 不规则多边形
								// Each vertex is collected; the polygon is drawn once, on its last
								// point, from the full polDataList.
								CoordinateType shapType1 = new CoordinateType();
								PolygonData polygonData = new PolygonData();
								shapType1.setFX1(X1);
								shapType1.setFY1(Y1);
								polygonData.setFX1((int) X1);
								polygonData.setFY1((int) Y1);
								listCoords.add(shapType1);
								polDataList.add(polygonData);
								// mStyle is chosen from the name prefix for this one draw and set
								// back to the saved style afterwards.
								if (j == pointCount - 1) {
									if (sizeEmpty > 1) {

										mStyle = Paint.Style.STROKE;
										Log.e("sizeEmpty", sizeEmpty+"");


									}
									if (sizeSolid > 1) {
										mStyle = Paint.Style.FILL;

									}
									Log.e("sizeEmpty",
											sizeEmpty + "----" + sizeSolid);


									downBiJi(0, pen_type, X1, Y1,
											shape_type,polDataList);

									moveBiJi(X2, Y2, X1, Y1, shape_type,polDataList);

									upBiJi(j, pointCount, X2, Y2,
											FGuid,polDataList);

									handler.sendEmptyMessage(0);
									mStyle = agoStyle;
								}
							} else {
								// Every other shape is drawn from its first and second point pair.
								// The style comes from the name prefix and is restored after the
								// draw.
								Log.d("每次执行", "" + mStyle);
								if (sizeEmpty > 1) {
									mStyle = Paint.Style.STROKE;
									Log.e("sizeEmpty", sizeEmpty+"");


								}
								if (sizeSolid > 1) {
									mStyle = Paint.Style.FILL;

								}
								Log.e("sizeEmpty",
										sizeEmpty + "----" + sizeSolid);
								downBiJi(j, pen_type, X1, Y1,
										shape_type,null);

								moveBiJi(X2, Y2, X1, Y1, shape_type,null);

								upBiJi(j, pointCount, X2, Y2,
										FGuid,null);

								handler.sendEmptyMessage(0);
								mStyle = agoStyle;
							}
						}
						// A new list is needed because the tool that was just drawn keeps its
						// reference to the old one.
						polDataList = new ArrayList<PolygonData>();
						polDataList.clear();
					} else {
						Global.penPathEffect = false;
					}
					// line_fill affects only the stroke that set it.
					Global.line_fill = false;
				}
				
			}

		} else {
			// 服务器无数据则清屏
			clearAll();
			isBackgroundClear = false;
			handler.sendEmptyMessage(0);// 刷新画布。
		}
		// Restores the local pen so the user's next stroke is not affected by the last replayed
		// one.
		mPenColor = agoPenColor;
		mPenSize = agoPenSize;
		mPaintType = agomPaintType;
		mCurrentShapeType = agoShape;
		mStyle = agoStyle;
		Global.pen_Type = 1;

		Global.penPathEffect = false;

		Global.pen_Type = agoPenType;
		Global.agoPen = 0;
		Main.FlagWhere = agoMainFlagWhere;
		isBackgroundClear = true;
		isClose = false;
		// isIcon is false while an icon batch is running; that batch picks up any newly queued
		// icons when it finishes.
		if(iconBackGroundList.size()>0&&isIcon){
			handler.sendEmptyMessage(11);
		}

		Log.d("执行完成", "" + mStyle);
	}
	
	
	/**
	 * Blocks the calling thread, checking every 40 ms with no time limit, until
	 * bitmapBackGroundShow is set.
	 */
	private void bitmapBackGround() {
		boolean start = true;
		while (start) {
			try {
				Thread.currentThread();
				Thread.sleep(40);
				if (bitmapBackGroundShow != null) {
					start = false;
				} 

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * saveImg stores the file name in fileName, and the saved file is then decoded from the PadImg
	 * folder and stretched into the rectangle (x, y)-(x1, y1) by setIcon.
	 */
	void downLoadPadImg(String imgURL, String folderPath, String mFileName,
			int x, int y, int x1, int y1) {
		boolean f = saveImg(imgURL, folderPath, mFileName);
		if (f == true) { 
			Drawable bgDrawable = Drawable.createFromPath(Global.ROOT_PATH
					+ "/eClass/PadImg/" + fileName);
			if (bgDrawable != null) {
				BitmapDrawable bd = (BitmapDrawable) bgDrawable;
				Bitmap bm = bd.getBitmap();
				setIcon(x, y, null, bm, x1, y1);
				iconBackGround = null;
			}

			System.out.println(bgDrawable);
		}
	}
    /**
     * Set by saveImg and read by downLoadPadImg and handler message 9; it is shared between the
     * worker and handler threads.
     */
    String fileName;
	/**
	 * An empty mFileName means the name is taken from the URL. Example: "/up/a/pic.png" gives
	 * "pic.png". savePic returns false when the stream could not be opened.
	 */
	boolean saveImg(String imgURL, String folderPath, String mFileName) {
		InputStream is = getIsFromUrl(eGlobal.GHostAddress + imgURL);
		if (mFileName.equals("")) {
			fileName = getPicNameFromUrl(imgURL);
		} else {
			fileName = mFileName;
		}
		boolean fs = savePic(is, fileName, folderPath);

		try {
			is.close();
		} catch (Exception e) {
		}
		return fs;
	}
	/**
	 * 从图片url中获取图片名
	 * 
	 * @param url
	 * @return
	 */
	public String getPicNameFromUrl(String url) {
		// Returns everything after the last "/", or the whole string if there is none.
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	/**
	 * 根据图片url获取输入流
	 * 
	 * @param url
	 * @return
	 */
	public InputStream getIsFromUrl(String url) {
		// Returns null on any failure instead of throwing, so callers must check for null.
		InputStream is;
		try {
			Log.e("InputStream", "1");
			is = (InputStream) new URL(url).getContent();
			Log.e("InputStream", "2");
		} catch (MalformedURLException e) {
			e.getStackTrace();
			is = null;
		} catch (Exception e) {
			e.getStackTrace();
			is = null;
		}
		return is;
	}

	/**
	 * 将输入流保存为图片文件
	 * 
	 * @param inputStream
	 * @param fileName
	 * @param folderPath
	 * @return
	 */
	public boolean savePic(InputStream inputStream, String fileName,
			String folderPath) {
		boolean b = false;
		try {
			if (inputStream != null) {

				FileOutputStream fileOutputStream = null;

				Base.createEclassFolder(folderPath);
				File file = new File(Global.ROOT_PATH + folderPath + fileName);
				try {
					if (null != file) {
						fileOutputStream = new FileOutputStream(file);

						byte[] data = new byte[1024];
						Log.d("OutputStream", fileOutputStream + "");
						for (int len; (len = inputStream.read(data, 0,
								data.length)) >= 0;) {
							fileOutputStream.write(data, 0, len);
							b = true;
							data = null;
							data = new byte[1024];
						}
					}
					b = true;
				} catch (Exception e) {
					b = false;

				} finally {
					try {
						inputStream.close();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			}
		} finally {

		}
		return b;
	}

	/**
	 * A synced icon waiting to be drawn: its server path, its target rectangle on this screen and
	 * the GUID of its stroke.
	 */
	class icon {
		String guid;
		String iconPath;
		int x;
		int x1;
		int y;
		int y1;

	}

	/**
	 * Copies until read returns -1, then closes both streams; IO errors are only printed.
	 */
	public void saveInputStream(InputStream input, String saveToPath){
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(saveToPath);
			byte[] buffer = new byte[1024];
			for (int len; (len = input.read(buffer)) != -1;) {
				output.write(buffer, 0, len);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
	}
	/**
	 * Runs on a worker thread (message 10). It downloads backGroundShow from port 8062 of the host
	 * and decodes it. It then sets isServerBackGround to false so that setForeBitMap does not
	 * upload the same image back through message 7.
	 */
	private void loadBackgroundImage() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL("http://" + eGlobal.HostAddress + ":8062"
					+ backGroundShow);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);

			// 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
			conn.setInstanceFollowRedirects(true);
			// 设置请求头中的 Content-Type 字段值。
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// 链接到服务器
			conn.connect();

			DataInputStream dis = new DataInputStream(conn.getInputStream());
			final Bitmap bitmap = BitmapFactory.decodeStream(dis);
			if (bitmap == null) {
				return; // the download was no picture
			}
			Global.G_BG = true;
			Global.colorOrPic = true;
			backgroundImage = backGroundShow;
			isServerBackGround = false;
			// onDraw uses the bitmaps this replaces, so they are replaced on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					setForeBitMap(bitmap);
				}
			});
			// The response code is read only after the body has been decoded; a code other than
			// 200 is just logged.
			int value = conn.getResponseCode();
			if (value == 200) {
				System.out.println("加载网络图片完成");
				dis.close();
			} else {

				System.out.println("加载网络图片失败");
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	/**
	 * Sends a POST for the same background path and returns the body stream, or null on any
	 * failure.
	 */
	private InputStream httpBackGroundShow() {
		URL url = null;
		try {
			url = new URL("http://" + eGlobal.HostAddress + ":8062"
					+ backGroundShow);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();

				return inputStream;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;

	}

	private BitmapFactory.Options getBitmapOption(int inSampleSize) {

		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;

	}

	/**
	 * Starts a replayed stroke. Only the first point (j is 0) does anything: it binds the canvas
	 * to the bitmap, builds the pen and shape, and clears redo as a touch down does.
	 */
	private void downBiJi(int j, int pen_type, float X1, float Y1,
			int shape_type,List<PolygonData> data) {
		// 参数j表示为第几笔，记录画笔起点的坐标。X1与Y1为起点的x，y的坐标值。

		if (j == 0) {
			mCanvas.setBitmap(mBitmap); // 开始画笔，重新设置画布。
			creatNewPen(pen_type); // 创建画笔，画笔的种类，画笔的颜色。
			Log.d("huabihuaxianshidelaixing", mPaintType + "");
			mPaint.touchDown(X1, Y1, data); // 记录画笔起点的位置，X1与Y1记录起点的x，y坐标。
			mUndoStack.clearRedo();
			mCallBack.onTouchDown();
			// 文字同步
			if (mCurrentShapeType == SHAP.TEXT_F) {
				Log.e("添加字体", X1 + "-------" + Y1);

				mUndoStack.push(mPaint); // 添加到撤销栈中。
				if (mCallBack != null) {
					mCallBack.onHasDraw();

					CoordinateType shapType1 = new CoordinateType();

					float zbx1 = Math.round(X1);
					float zby1 = Math.round(Y1);
					shapType1.setFX1(zbx1);
					shapType1.setFY1(zby1);
					shapType1.setFX2(zbx1);
					shapType1.setFY2(zby1);
					listCoords.add(shapType1);
					Log.e("添加到undo中redo中", "1TEXT_F");
				}
			}

		}

	}

	/**
	 * Forwards the point to the tool and records one coordinate pair, except for polygons, whose
	 * vertices the caller has already recorded. For arrows (34 to 36), sectors (69) and arcs (70),
	 * the pair is stored with its two points swapped relative to the arguments.
	 */
	private void moveBiJi(float X1, float Y1, float X2, float Y2, int Arrow,List<PolygonData> data) {
		mPaint.touchMove(X1, Y1, data);
		if (Arrow != 68) {

			CoordinateType shapType1 = new CoordinateType();
			float zbx1 = Math.round(X1);
			float zby1 = Math.round(Y1);

			float zbx2 = Math.round(X2);
			float zby2 = Math.round(Y2);
			if (Arrow == 34 || Arrow == 35 || Arrow == 36 || Arrow == 70
					|| Arrow == 69) { // 箭头、扇形和弧形的起点与终点对调保存
				shapType1.setFX1(zbx2);
				shapType1.setFY1(zby2);
				shapType1.setFX2(zbx1);
				shapType1.setFY2(zby1);
			} else {
				shapType1.setFX1(zbx1);
				shapType1.setFY1(zby1);
				shapType1.setFX2(zbx2);
				shapType1.setFY2(zby2);

			}
			Log.i("fx", zbx1 + "---" + zby1 + "------" + zbx2 + "------" + zby2
					+ "---" + shapType1.getFX2() + "----" + shapType1.getFY2());
			listCoords.add(shapType1);
		}
	}

	/**
	 * Commits a replayed stroke on its last point (index pointCount - 1) unless it is text. It
	 * pushes the tool, finishes and draws it onto the bitmap, and records the stroke under the
	 * sender's GUID.
	 */
	private void upBiJi(int j, int pointCount, float X1, float Y1, String FGuid,List<PolygonData> data) {
		if (j == pointCount - 1 && mCurrentShapeType != SHAP.TEXT_F) {
			mUndoStack.push(mPaint);

			if (mCallBack != null) {
				mCallBack.onHasDraw();
				Log.e("添加到undo中redo中", "1");
			}
			Log.d("添加字体成功", "1");
			mPaint.touchUp(X1, Y1, mCanvas, drawPoint, data);
			mPaint.draw(mCanvas);
			isTouchUp = true;
			Global.penPathEffect = false;

			handler.sendEmptyMessage(0);
			pen_Collocation(FGuid);// 存储画笔参数。
		}
	}

	/**
	 * Draws a single dot as one whole stroke. The current tool's shape is replaced with a Point,
	 * pushed and drawn, and its one coordinate recorded under the given GUID.
	 */
	private void dot(int pen_type, float X1, float Y1, String FGuid) {
		Log.e("执行了画点操作", "1");
		mCanvas.setBitmap(mBitmap); // 开始画笔，重新设置画布。
		creatNewPen(mPaintType); // 创建画笔，画笔的种类，画笔的颜色。

		mPaint.touchDown(X1, Y1, null); // 记录画笔起点的位置，X1与Y1记录起点的x，y坐标。

		mShape = new Point((Shapable) mPaint);
		((Shapable) mPaint).setShap(mShape);
		mUndoStack.push(mPaint); // 添加到撤销栈中。
		mCallBack.onHasDraw();
		mPaint.draw(mCanvas);
		handler.sendEmptyMessage(0);
		CoordinateType shapType1 = new CoordinateType();
		float zbx1 = Math.round(X1);
		float zby1 = Math.round(Y1);
		shapType1.setFX1(zbx1);
		shapType1.setFY1(zby1);
		listCoords.add(shapType1);

		pen_Collocation(FGuid);// 存储画笔参数。
	}

	private void saveGraph(float FX1, float FX2, float FY1, float FY2) {
		shapType = new CoordinateType();
		shapType.setFX1(FX1);
		shapType.setFX2(FY1);
		shapType.setFY1(FY1);
		shapType.setFY2(FY2);

		listCoords.add(shapType);
	}

	private Paint typePaint(int mPenColor, int mPenSize, Paint.Style mStyle) {
		Paint mPaint;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(mPenColor);
		mPaint.setStrokeWidth(mPenSize);
		mPaint.setStyle(mStyle);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		return mPaint;
	}

	/**
	 * Display size and title height from the four-argument constructor; they scale synced points
	 * and set the resolution recorded with each stroke.
	 */
	private int windowWidth, windowHeight, topTitleHeight;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Global.line_fill = false;
		if (!Main.isLock) {
			float x = event.getX();
			float y = event.getY();
			isTouchUp = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Marks a stroke as in progress, so an incoming sync (message 4) waits until
				// ACTION_UP clears the flag.
				isSync = true;
				 orgmCurrentShapeType = mCurrentShapeType;
				drawPoint = true;
				mCanvas.setBitmap(mBitmap); // 开始画笔，重新设置画布。
				creatNewPen(mPaintType);
				Log.d("huabihuaxianshidelaixing", mPaintType + "");
				mPaint.touchDown(x, y, null);
				mUndoStack.clearRedo(); // 清除还原
				mCallBack.onTouchDown();

				if (mCurrentShapeType == SHAP.TEXT_F) {
					Log.e("添加字体", x + "-------" + y);
					mUndoStack.push(mPaint); // 添加到撤销栈中。
					if (mCallBack != null) {
						mCallBack.onHasDraw();
						Log.e("添加到undo中redo中", "1TEXT_F");
					}
				}

				invalidate();

				// For these shapes the start corner is kept in shapType, and ACTION_UP adds the
				// end corner.
				if (mCurrentShapeType == SHAP.LINE || mCurrentShapeType == SHAP.RECT
						|| mCurrentShapeType == SHAP.CIRCLE
						|| mCurrentShapeType == SHAP.OVAL
						|| mCurrentShapeType == SHAP.SQUARE
						|| mCurrentShapeType == SHAP.TEXT_F) {

					x = Math.round(x);
					y = Math.round(y);

					shapType = new CoordinateType();

					shapType.setFX1(x);
					shapType.setFY1(y);

				}

				break;
			case MotionEvent.ACTION_MOVE:
				drawPoint = false;
				isSync = true;
				mPaint.touchMove(x, y, null);
				// The eraser is painted straight onto the bitmap on every move, since onDraw never
				// draws a live eraser.
				if (mPaintType == PEN_TYPE.ERASER) {
					mPaint.draw(mCanvas);
				}
				// 坐标存储
				if (mCurrentShapeType == SHAP.CURV) {

					CoordinateType shapType1 = new CoordinateType();

					float zbx1 = Math.round(x); // 四舍五入精确到整数位。
					float zby1 = Math.round(y);

					shapType1.setFX1(zbx1);
					shapType1.setFY1(zby1);
					listCoords.add(shapType1);
				}

				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// A tap with no movement becomes a dot. Shape 200 has no name in recordPaintType, so
				// it is serialised as "dot". The original shape is restored afterwards from
				// orgmCurrentShapeType.
				if (drawPoint == true && Global.penOrErase == true
						&& (Global.penIndex == 1 || Global.penIndex == -1)) {
					if (mCurrentShapeType != SHAP.TEXT_F) {
						Log.e("执行了画点操作", "1");
						mShape = new Point((Shapable) mPaint);
						((Shapable) mPaint).setShap(mShape);
						mUndoStack.push(mPaint);
						mCallBack.onHasDraw();
						CoordinateType shapType1 = new CoordinateType();
						x = Math.round(x);
						y = Math.round(y);

						shapType1.setFX1(x);
						shapType1.setFY1(y);
						listCoords.add(shapType1);
						mCurrentShapeType = 200;
					}
				}
				// A tool that has drawn something is pushed once here. For a tap, the dot branch
				// above has already pushed the same tool.
				if (mPaint.hasDraw()) {
					if (mCurrentShapeType != SHAP.TEXT_F) {
						mUndoStack.push(mPaint);
						if (mCallBack != null) {
							mCallBack.onHasDraw();
							Log.e("添加到undo中redo中", "1");
						}
					}
				}

				mPaint.touchUp(x, y, mCanvas, drawPoint, null);				
				
				mPaint.draw(mCanvas);
				boolean b = true;
				if (mCurrentShapeType == SHAP.LINE || mCurrentShapeType == SHAP.RECT
						|| mCurrentShapeType == SHAP.CIRCLE
						|| mCurrentShapeType == SHAP.OVAL
						|| mCurrentShapeType == SHAP.SQUARE
						|| mCurrentShapeType == SHAP.TEXT_F) {

					x = Math.round(x);
					y = Math.round(y);
					float zbx1 = x;
					float zby1 = y;
					// 正方形调整
					if (mCurrentShapeType == SHAP.SQUARE) {
						float Frame_X1 = shapType.getFX1();
						float Frame_Y1 = shapType.getFY1();
						if ((zby1 > Frame_Y1 && zbx1 > Frame_X1)
								|| (zby1 < Frame_Y1 && zbx1 < Frame_X1)) {
							if (Math.abs(zbx1 - Frame_X1)
									- Math.abs(zby1 - Frame_Y1) > 0) {
								zbx1 = Frame_X1 + zby1 - Frame_Y1;
							} else {
								zby1 = Frame_Y1 + zbx1 - Frame_X1;
							}

						} else {
							if (Math.abs(zbx1 - Frame_X1)
									- Math.abs(zby1 - Frame_Y1) > 0) {
								zbx1 = Frame_X1 + Frame_Y1 - zby1;
							} else {
								zby1 = Frame_Y1 + Frame_X1 - zbx1;
							}

						}

					}
					// For text, the stored end point is offset by 1000 and 260 from the touch
					// point.
					if (mCurrentShapeType == SHAP.TEXT_F) {
						zbx1 = zbx1 + 1000;
						zby1 = zby1 + 260;
					}

					Log.d(" 正方形", x + "----" + y + "=====" + zbx1 + "======"
							+ zby1);

					shapType.setFX2(zbx1);

					shapType.setFY2(zby1);

					listCoords.add(shapType);
				}
				
				// Each local stroke gets a fresh GUID, stored in listGuid so the stroke is not
				// redrawn when the server sends it back.
				String Guid = UUID.randomUUID().toString();
				listGuid.add(Guid);
				if (b == true) {

					pen_Collocation(Guid);
				}
				invalidate();
				isTouchUp = true;

				// 和服务器进行通信，发送笔画数据
				if (eGlobal.offLine == false
						&& ((eGlobal.G_isTaiBiSync == true && eGlobal.G_Role
								.equals("teacher")) || (eGlobal.G_isStudentSync == true && eGlobal.G_Role
								.equals("student")))){
					// The lists are read here, on the UI thread that changes them; the thread only sends.
					final String background = Global.arrayColorImage.equals("color") ? backgroundJson() : null;
					final String shapes = buildShapesJson();
					Thread thread = new Thread() {
						@Override
						public void run() {
							if(background != null)
							{
								CoreData.getinstance().padSync2("", background);
							}
							CoreData.getinstance().padSync2("",shapes);

						}

					};
					thread.start();

				}

				isSync = false;
				break;
			default:
				break;
			}

		}
		return true;
	}
	/**
	 * One ConfigureType per stroke, added by recordPaintType; index i matches CoordsType entry i.
	 */
	public List<ConfigureType> listType = new ArrayList<ConfigureType>();
	/**
	 * Points of the stroke being built. pen_Collocation moves the list into CoordsType and starts
	 * a new one.
	 */
	public List<CoordinateType> listCoords = new ArrayList<CoordinateType>();
	public List<List<CoordinateType>> CoordsType = new ArrayList<List<CoordinateType>>();
	/**
	 * Messages handled: 0 redraws; 4 asks for a sync and 15 runs it; 5 records a locally placed
	 * icon; 7 uploads a local background; 8 requests the background stream; 9 installs a saved
	 * file as the background; 10 downloads a server background; 11 draws queued icons.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.e("同步成功", "1");
				postInvalidate();
				break;			
			case 4:
				// 正在绘制时等待绘制结束再同步
				if (isSync) {
					Thread thread = new Thread() {
						@Override
						public void run() {
							boolean start = true;
							while (start) {
								try {
									Thread.currentThread();
									Thread.sleep(40);
									System.out.println("dengdai");
									if (isSync == false) {
										start = false;
										handler.sendEmptyMessage(15);

									}

								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}

					};
					thread.start();
				} else {
					handler.sendEmptyMessage(15);
				}
				break;
			// Sent by setIcon when online. recordIcon waits for the icon's upload path, and
			// backgroundIcon then waits up to about five seconds for G_backgroundIcon.
			case 5:				
				new Thread(){
					@Override
					public void run() {																																	
					recordIcon();
					backgroundIcon();
					Log.i("EGLOBAL.G_BACKGROUNDICON", eGlobal.G_backgroundIcon+"hahahha");
					}
					}.start();
							
					
					break;
			// Uploads the local background image, then waits for backgroundImage as background()
			// does.
			case 7:
				new Thread(){
					
					@Override
					public void run() {
						backgroundHttp();
						background();					
					}
				}.start();
				break;
			case 8:
				new Thread(){
					@Override
					public void run() { 
						httpBackGroundShow();
					}
				}.start();				
				break;
			case 9:
				// Loads the last file saved by saveImg and makes it the background in image mode.
				Drawable bgDrawable1 = Drawable.createFromPath(Global.ROOT_PATH
						+ "/eClass/PadImg/" + fileName);
				Global.G_BG = true;
				Global.colorOrPic = true;
				if (bgDrawable1 != null) {
					BitmapDrawable bd = (BitmapDrawable) bgDrawable1;
					Bitmap bm = bd.getBitmap();
					setForeBitMap(bm);
				}
				break;
			case 10:
				new Thread(){
					@Override
					public void run() {
						loadBackgroundImage();
					}
				}.start();
				break;	
			// Downloads each queued icon, draws it, and records it as an icon stroke. isIcon stays
			// false while this runs, so no second batch starts; icons that a sync queues meanwhile
			// go into a fresh list, which is worked through next.
			case 11:
				if (!isIcon) {
					break;
				}
				isIcon = false;
				final List<icon> icons = iconBackGroundList;
				iconBackGroundList = new ArrayList<PaintView.icon>();
				new Thread(){
					@Override
					public void run() {
						for(int i=0;i<icons.size();i++){
              		    // The stream is opened only to test that the icon can be reached. It is
              		    // closed at once, and downLoadPadImg opens the URL again to save it.
              		    InputStream is = getIsFromUrl(eGlobal.GHostAddress + icons.get(i).iconPath);      		    
							          	
							if(is!=null){
							try {
								is.close();
							} catch (IOException e) {
							}
							downLoadPadImg(icons.get(i).iconPath,"/eClass/PadImg/", "",
									icons.get(i).x, icons.get(i).y,icons.get(i).x1, icons.get(i).y1);
							recordIcon(icons.get(i).x, icons.get(i).y,icons.get(i).x1, icons.get(i).y1,
									icons.get(i).iconPath,icons.get(i).guid);		
							}	
							
						}
						isIcon = true;
						if (iconBackGroundList.size() > 0) {
							handler.sendEmptyMessage(11);
						}
					}
				}.start();
				break;
			case 15:
				SynchronizePen();

				break;
 
			}
		}
	};
	/**
	 * Start and end corner of the current touch shape; ACTION_DOWN creates it and ACTION_UP fills
	 * in the end.
	 */
	private CoordinateType shapType = null;
	/**
	 * True between ACTION_DOWN and the end of ACTION_UP. It is volatile because the sync wait
	 * thread reads it.
	 */
	private volatile boolean isSync = false;
	List<ConfigureType> gsonCofigType = null;
	List<CoordinateType> gsonCoordType = null;
	String iconBackGround = "";
	int iconX = 0;
	int iconY = 0;
	String backgroundImage = "";
	private List<icon> iconBackGroundList = new ArrayList<PaintView.icon>();
    
	/**
	 * Server path of the background image named by the last synced background stroke.
	 */
	String backGroundShow = "";
	Bitmap bitmapBackGroundShow = null;
	// 发送实时画板数据（最近的笔画）
	private String buildShapesJson() {
		int j = 0;
		int i = 0;
		JsonArrayType rcvjson = new JsonArrayType();
		if (CoordsType.size() > 0) {
			if(CoordsType.size()==1||CoordsType.size()==2||CoordsType.size()==3||CoordsType.size()==4||CoordsType.size()==5){
				   j = 0;
			}else {
				 j = CoordsType.size()-5;
			}
			for (i = j; i < listType.size(); i++) {

				ConfigureType Configure = new ConfigureType();
				Configure.setFResolutionX(listType.get(i).getFResolutionX());
				// The recorded height (the full window height) is lowered by 110 before it is
				// sent.
				Configure.setFResolutionY(listType.get(i).getFResolutionY() - 110);
				Configure.setFShape(listType.get(i).getFShape());
				Configure.setFColor(listType.get(i).getFColor());
				Configure.setFFillColor(listType.get(i).getFColor());
				Configure.setFSize(listType.get(i).getFSize());
				Configure.setFType(listType.get(i).getFType());
				Configure.setFGuid(listType.get(i).getFGuid());
				Configure.setFPath(listType.get(i).getFPath());
				Configure.setFStartJiao(listType.get(i).getFStartJiao());
				Configure.setFEndJiao(listType.get(i).getFEndJiao());
				Configure.setFRadius(listType.get(i).getFRadius());
				
				Configure.setFFont("");
				Configure.setFUnderline(false);
				Configure.setFStrikethrough(false);
				
				int index = 0;
				// For line_fill strokes the first stored point is left out of the JSON.
				if (listType.get(i).getFShape().equals("line_fill")) {
					index = 1;
				}
				Log.d("坐标的值为多少", String.valueOf(CoordsType.get(i).size()));

				for (int k = index; k < CoordsType.get(i).size(); k++) {
					CoordinateType posData = new CoordinateType();
					posData.setFX1(CoordsType.get(i).get(k).getFX1());
					posData.setFY1(CoordsType.get(i).get(k).getFY1());
					posData.setFX2(CoordsType.get(i).get(k).getFX2());
					posData.setFY2(CoordsType.get(i).get(k).getFY2());
					Configure.addType(posData);

				}
				rcvjson.add(Configure);

			}
			Log.d("坐标", rcvjson.toJson().toString());
			return rcvjson.toJson().toString();

		}
		return null;

	}

	@SuppressLint("SimpleDateFormat")
	public String FXjson() {
		if (CoordsType.size() > 0) {
			gsonCofigType = new ArrayList<ConfigureType>();

			for (int i = 0; i < listType.size(); i++) {
				gsonCoordType = new ArrayList<CoordinateType>();
				ConfigureType Configure = new ConfigureType(); 
				Configure.setFResolutionX(listType.get(i).getFResolutionX());
				Configure.setFResolutionY(listType.get(i).getFResolutionY() - 110);
				Configure.setFShape(listType.get(i).getFShape());
				Configure.setFColor(listType.get(i).getFColor());
				Configure.setFFillColor(listType.get(i).getFColor());
				Configure.setFSize(listType.get(i).getFSize());
				Configure.setFType(listType.get(i).getFType());
				Configure.setFGuid(listType.get(i).getFGuid());
				Configure.setFPath(listType.get(i).getFPath());
				Configure.setFStartJiao(listType.get(i).getFStartJiao());
				Configure.setFEndJiao(listType.get(i).getFEndJiao());
				Configure.setFRadius(listType.get(i).getFRadius());
				Configure.setFFont("");
				Configure.setFUnderline(false);
				Configure.setFStrikethrough(false);
				for (int j = 0; j < CoordsType.get(i).size(); j++) {

					CoordinateType PosData = new CoordinateType();

					PosData.setFX1(CoordsType.get(i).get(j).getFX1());
					PosData.setFY1(CoordsType.get(i).get(j).getFY1());
					PosData.setFX2(CoordsType.get(i).get(j).getFX2());
					PosData.setFY2(CoordsType.get(i).get(j).getFY2());

					gsonCoordType.add(PosData);
				}

				Configure.setPosData(gsonCoordType);
				gsonCofigType.add(Configure);

			}
			Gson gson = new Gson();
			String json = gson.toJson(gsonCofigType);
			System.out.println(json);
			return json;

		}
		return null;

	}

	/**
	 * Completes a stroke. getPenColor is turned into an "a,r,g,b" string; example: 0xff0080ff
	 * gives "ff0080ff" and then "255,0,128,255". The parsing assumes eight hex digits, that is an
	 * alpha of at least 0x10. The stroke is recorded in listType and its points moved to
	 * CoordsType at the same index.
	 */
	public void pen_Collocation(String guid) { // 画笔样式
		String pv = Integer.toHexString(getPenColor());
		String a = pv.substring(0, 2);
		String r = pv.substring(2, 4);
		String g = pv.substring(4, 6);
		String b = pv.substring(6, 8);
		int a1 = Integer.parseInt(a, 16);
		int r1 = Integer.parseInt(r, 16);
		int g1 = Integer.parseInt(g, 16);
		int b1 = Integer.parseInt(b, 16);
		String FillColor1 = a1 + "," + r1 + "," + g1 + "," + b1;

		String path = null;
		if (mCurrentShapeType == SHAP.TEXT_F) {
			path = Global.textContent;
		}

		recordPaintType(FillColor1+"", mCurrentShapeType, getPenSize(),
				windowWidth, windowHeight, path, guid);
 
		CoordsType.add(listCoords);
		listCoords = new ArrayList<CoordinateType>();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (canvasIsCreated == false) {
			mBitmapWidth = w;
			mBitmapHeight = h;
			creatCanvasBitmap(w, h);
			canvasIsCreated = true;
		}
	}

	/**
	 * Builds a tool like creatNewPen, except that any type other than eraser gets a plain pen.
	 */
	void tongbubijiNewPen(int penType) { // 创建笔样式
		Log.e("mPaintType", mPaintType + "");
	 
		ToolInterface paint = null;
		switch (penType) {
		case PEN_TYPE.PLAIN_PEN:
			paint = new PlainPen(mPenSize, mPenColor , mStyle);
			break;
		case PEN_TYPE.ERASER:
			paint = new Eraser(mEraserSize);
			break;
		default:
			paint = new PlainPen(mPenSize, mPenColor, mStyle);
			break;
		}
		Log.e("是否填充", mStyle + "");
		mPaint = paint;
		
		setShape(mCurrentShapeType);
	}

	/**
	 * Builds a fresh tool for each stroke from the current size, colour and style. Types other
	 * than the four listed leave mPaint null, and setShape then does nothing.
	 */
	void creatNewPen(int penType) {
		ToolInterface paint = null;
		Log.e("mPaintType", mPaintType + "");
		switch (penType) {
		case PEN_TYPE.PLAIN_PEN:
			paint = new PlainPen(mPenSize, mPenColor, mStyle);
			break;
		case PEN_TYPE.ERASER:
			paint = new Eraser(mEraserSize);
			break;
		case PEN_TYPE.BLUR:
			paint = new BlurPen(mPenSize, mPenColor, mStyle);
			break;
		case PEN_TYPE.EMBOSS:
			paint = new EmbossPen(mPenSize, mPenColor, mStyle);
			break;
		}
		Log.e("是否填充", mStyle + "");
		mPaint = paint;
		setShape(mCurrentShapeType);
	}

	/**
	 * Attaches the shape class for the code to the new tool; only Shapable tools take a shape.
	 * Codes 34 to 36 all use Arrows and 38 uses Curv. An unknown code reattaches the previous
	 * mShape.
	 */
	private void setShape(int type) {
		if (mPaint instanceof Shapable) {
			Log.e("TAG", mCurrentShapeType + "");
			switch (type) {
			case SHAP.CURV:
				mShape = new Curv((Shapable) mPaint);
				break;
			case SHAP.LINE:
				mShape = new Line((Shapable) mPaint);
				break;
			case SHAP.RECT:
				mShape = new Rectangle((Shapable) mPaint);
				break;
			case SHAP.CIRCLE:
				mShape = new Circle((Shapable) mPaint);
				break;
			case SHAP.OVAL:
				mShape = new Oval((Shapable) mPaint);
				break;
			case SHAP.SQUARE:
				mShape = new Square((Shapable) mPaint);
				break;
			case SHAP.TEXT_F:
				mShape = new Text_F((Shapable) mPaint);
				break;
			case SHAP.ICON_F:
				mShape = new ICon_F((Shapable) mPaint);
				break;
			case SHAP.RECT_ERASE:
				mShape = new Rectangle_Erase((Shapable) mPaint);
				break;
			case SHAP.CIRCLE_ERASE:
				mShape = new Circle_Erase((Shapable) mPaint);
				break;
			case SHAP.OVAL_ERASE:
				mShape = new Oval_Erase((Shapable) mPaint);
				break;
			case SHAP.SQUARE_ERASE:
				mShape = new Square_Erase((Shapable) mPaint);
				break;
			case 15:
				mShape = new IsoscelesTriangle((Shapable) mPaint);
				break;
			case 16:
				mShape = new RightAngledTriangle((Shapable) mPaint);
				break;
			case 17:
				mShape = new Parallelogram((Shapable) mPaint);
				break;
			// -- 梯形
			case 18:
				mShape = new IsoscelesTrapezoid((Shapable) mPaint);
				break;
			case 19:
				mShape = new RightTrapezoid((Shapable) mPaint);
				break;
			case 20:
				mShape = new Rhombus((Shapable) mPaint);
				break;
			case 21:
				mShape = new RegularPentagon((Shapable) mPaint);
				break;
			case 22:
				mShape = new Hexagon((Shapable) mPaint);
				break;
			case 23:
				mShape = new Octagon((Shapable) mPaint);
				break;
			case 24:
				mShape = new Cross((Shapable) mPaint);
				break;
			case 25:
				mShape = new Pentagram((Shapable) mPaint);
				break;
			case 26:
				mShape = new Cylinder((Shapable) mPaint);
				break;
			case 27:
				mShape = new ConeColumn((Shapable) mPaint);
				break;
			case 28:
				mShape = new Cone((Shapable) mPaint);
				break;
			case 29:
				mShape = new Sphere((Shapable) mPaint);
				break;
			case 30:
				mShape = new Tetrahedron((Shapable) mPaint);
				break;
			case 31:
				mShape = new Pentahedron((Shapable) mPaint);
				break;
			case 32:
				mShape = new CylindricalPentahedron((Shapable) mPaint);
				break;
			case 33:
				mShape = new Cube((Shapable) mPaint);
				break;
			case 34:
				mShape = new Arrows((Shapable) mPaint);
				break;
			case 35:
				mShape = new Arrows((Shapable) mPaint);
				break;
			case 36:
				mShape = new Arrows((Shapable) mPaint);
				break;
			case 37:
				mShape = new RoundRectangle((Shapable) mPaint);
				break;
			case 38: 
				mShape = new Curv((Shapable) mPaint);
				break;
			case 68:
				mShape = new Polygon((Shapable) mPaint);
				break;
			case 69:
				mShape = new Sector((Shapable) mPaint);
				break;
			case 70:
				mShape = new Arc((Shapable) mPaint);
				break;
			case 71:
				mShape = new YuanArrow((Shapable) mPaint);
				break;

			}
			((Shapable) mPaint).setShap(mShape);
		}
	}

	@Override
	public void onDraw(Canvas cv) {
		Log.e("Global", Global.colorOrPic + "");
		if (Global.colorOrPic == true) {
			mBackGroundColor = Color.WHITE;
		}
		cv.drawColor(mBackGroundColor);

		if (Global.colorOrPic == true && mFloorBitmap != null
				&& !mFloorBitmap.isRecycled()) {
			cv.drawBitmap(mFloorBitmap, 0, 0, null);
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			cv.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		}
		if (isTouchUp == false && mPaintType != PEN_TYPE.ERASER)
			mPaint.draw(cv);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * Undo and redo history of tools. The undo list holds at most m_stackSize tools. Older tools
	 * move to mOldActionStack, which is replayed first on every undo and redo but can no longer be
	 * undone.
	 */
	public class paintPadUndoStack {
		private int m_stackSize = 0;
		private PaintView mPaintView = null;
		private ArrayList<ToolInterface> mUndoStack = new ArrayList<ToolInterface>();// 撤销
		private ArrayList<ToolInterface> mRedoStack = new ArrayList<ToolInterface>();// 还原
		private ArrayList<ToolInterface> mOldActionStack = new ArrayList<ToolInterface>();

		public paintPadUndoStack(PaintView paintView, int stackSize) {
			mPaintView = paintView;
			m_stackSize = stackSize;
		}

		/**
		 * Example with a capacity of 3: pushing a fourth tool moves the first one to
		 * mOldActionStack before the new one is added. A capacity of 0 or less means no limit.
		 */
		public void push(ToolInterface penTool) {
			if (penTool != null) {
				if ((mUndoStack.size() == m_stackSize) && (m_stackSize > 0)) {
					ToolInterface oldTool = mUndoStack.get(0);
					mOldActionStack.add(oldTool);
					mUndoStack.remove(0);
				}
				mUndoStack.add(penTool);

			}
		}

		public void clearAll() {
			mRedoStack.clear();
			mUndoStack.clear();
			mOldActionStack.clear();
		}

		/**
		 * Moves the newest tool to redo, then rebuilds the bitmap. It starts from a copy of the
		 * original background when one exists and image mode is on, or from a fresh blank bitmap
		 * when none exists. The old tools are replayed before the undoable ones.
		 */
		public void undo() {
			if (canUndo() && (mPaintView != null)) {
				ToolInterface curTool = mUndoStack.get(mUndoStack.size() - 1);
				mRedoStack.add(curTool);
				mUndoStack.remove(mUndoStack.size() - 1);

				if (mOrgBitMap != null) {
					if (Global.colorOrPic == true) {
						mPaintView.setTempForeBitmap(mPaintView.mOrgBitMap);
					}

				} else {
					Log.e("重新创建一份背景", "1234");
					mPaintView.creatCanvasBitmap(mPaintView.mBitmapWidth, mPaintView.mBitmapHeight);
				}
				Canvas cv = mPaintView.mCanvas;
				for (ToolInterface toolinterface : mOldActionStack) {
					ToolInterface oldInterface = toolinterface;
					oldInterface.draw(cv);
				}

				for (ToolInterface toolinterface : mUndoStack) {
					ToolInterface penTool = toolinterface;
					penTool.draw(cv);
				}

				mPaintView.invalidate();
			}
		}

		/**
		 * The reverse of undo: the newest redo tool goes back on the undo list, and the bitmap is
		 * rebuilt the same way.
		 */
		public void redo() {
			if (canRedo() && (mPaintView != null)) {
				ToolInterface curTool = mRedoStack.get(mRedoStack.size() - 1);
				// 把线体从还原中添加到undo中。
				mUndoStack.add(curTool);
				mRedoStack.remove(mRedoStack.size() - 1);

				// 重新绘制
				if (mOrgBitMap != null) {
					if (Global.colorOrPic == true) {
						mPaintView.setTempForeBitmap(mPaintView.mOrgBitMap);
					}

				} else {
					mPaintView.creatCanvasBitmap(mPaintView.mBitmapWidth, mPaintView.mBitmapHeight);
				}
				Canvas cv = mPaintView.mCanvas;
				for (ToolInterface toolinterface : mOldActionStack) {
					ToolInterface oldInterface = toolinterface;
					oldInterface.draw(cv);
				}

				for (ToolInterface toolinterface : mUndoStack) {
					ToolInterface penTool = toolinterface;
					penTool.draw(cv);
				}

				for (int i = 0; i < mUndoStack.size(); i++) {

					Log.i("mUndoStackm", "" + mUndoStack.get(i));
				}
				Log.e("----------------------------------------", "结束");
				for (int i = 0; i < mOldActionStack.size(); i++) {
					Log.e("mOldActionStack", mOldActionStack.get(i) + "");

				}
				Log.e("----------------------------------------", "结束");
				for (int i = 0; i < mRedoStack.size(); i++) {

					Log.d("mRedoStack", "" + mRedoStack.get(i));

				}
				Log.e("----------------------------------------", "结束");

				mPaintView.invalidate();
			}
		}

		public boolean canUndo() {
			return mUndoStack.size() > 0;
		}

		public boolean canRedo() {
			return mRedoStack.size() > 0;
		}

		public void clearRedo() {
			mRedoStack.clear();
		}

		public int getRedoCount() {
			return mRedoStack.size();
		}

		public int getUndoCount() {
			return mUndoStack.size();
		}

		@Override
		public String toString() {
			return "canUndo" + canUndo();
		}
	}

	/**
	 * Turns the current pen and shape codes into the type and shape names used on the wire. Shapes
	 * 7 and 8 replace the type with text or icon and leave the shape name empty. Codes 9 to 13
	 * leave it empty, and any unlisted code, such as 14 or the tap code 200, becomes "dot".
	 */
	public void recordPaintType(String contarlFillColor, int shapeType,
			int penSize, int FResolutionX, int FResolutionY, String FPath,
			String guid) {// 画笔类型
		String penType = ""; // 笔的种类

		String shape = ""; // 笔的形状

		switch (Global.pen_Type) { // 笔的类型
		case 0:
			penType = "pen_default";
			break;
		case 1:
			penType = "pen_default";
			break;
		case 2:
			penType = "pen_default";
			break;
		case 3:
			penType = "pen_default";
			break;
		case 4:
			penType = "pen_default";
			break;
		case 5:
			penType = "pen_default";
			break;
		case 6:
			penType = "eraser";
			break;
		case 7:
			penType = "pen_default_dotline1";
			break;
		case 8:
			penType = "pen_default_dotline2";
			break;
		case 9:
			penType = "pen_default_dotline3";
			break;
		case 10:
			penType = "pen_default_dotline4";
			break;

		case 11: // 图标
			penType = "icon";
			break;
		default:
			penType = "pen_default";
			break;
		}

		switch (shapeType) { // 笔的形状
		case 0:
			shape = "null";
			break;
		case 1:
			shape = "line";
			break;
		case 2:
			shape = "line_straight";
			break;
		case 3:
			// For codes 3 to 6, the solid_ or empty_ name follows mStyle at the moment the stroke
			// is recorded.
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_rectangle";
			} else {
				shape = "empty_rectangle";
			}

			break;

		case 4:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_circle";
			} else {
				shape = "empty_circle";
			}
			break;

		case 5:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_oval";
			} else {
				shape = "empty_oval";
			}
			break;

		case 6:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_rectangle";
			} else {
				shape = "empty_rectangle";
			}
			break;

		case 7:
			penType = "text";
			break;

		case 8:
			penType = "icon";
			break;

		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			break;

		case 15:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_dengyaosanjiaoxing";
			} else {
				shape = "empty_dengyaosanjiaoxing";
			}
			break;

		case 16:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_zhijiaosanjiaoxing";
			} else {
				shape = "empty_zhijiaosanjiaoxing";
			}
			break;

		case 17:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_parallelogram";
			} else {
				shape = "empty_parallelogram";
			}
			break;

		case 18:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_dengyaotixing";
			} else {
				shape = "empty_dengyaotixing";
			}
			break;

		case 19:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_zhijiaotixing";
			} else {
				shape = "empty_zhijiaotixing";
			}
			break;

		case 20:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_lingxing";
			} else {
				shape = "empty_lingxing";
			}
			break;

		case 21:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_wubianxing";
			} else {
				shape = "empty_wubianxing";
			}
			break;

		case 22:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_liubianxing";
			} else {
				shape = "empty_liubianxing";
			}
			break;

		case 23:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_babianxing";
			} else {
				shape = "empty_babianxing";
			}
			break;

		case 24:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_shizijia";
			} else {
				shape = "empty_shizijia";
			}
			break;

		case 25:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_wujiaoxing";
			} else {
				shape = "empty_wujiaoxing";
			}
			break;
		case 26:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_yuanzhu";
			} else {
				shape = "empty_yuanzhu";
			}
			break;
		case 27:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_zhuixingyuanzhu";
			} else {
				shape = "empty_zhuixingyuanzhu";
			}
			break;
		case 28:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_yuanzhui";
			} else {
				shape = "empty_yuanzhui";
			}
			break;
		case 29:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_qiuti";
			} else {
				shape = "empty_qiuti";
			}
			break;
		case 30:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_zhengsimianti";
			} else {
				shape = "empty_zhengsimianti";
			}
			break;
		case 31:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_wumianti";
			} else {
				shape = "empty_wumianti";
			}
			break;

		case 32:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_zhuxingwumianti";
			} else {
				shape = "empty_zhuxingwumianti";
			}
			break;
		case 33:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_lifangti";
			} else {
				shape = "empty_lifangti";
			}
			break;
		case 34:
			shape = "line_arrow";
			break;
		case 35:
			shape = "line_straight";
			break;
		case 36:
			shape = "line_arrowdot";
			break;
		case 37:
			if (mStyle.equals(Paint.Style.FILL)) {
				shape = "solid_rectangle_rounded";
			} else {
				shape = "empty_rectangle_rounded";
			}
			break;
		case 38:
			shape = "line_fill";
		    break;
		case 68:
			if (isClose) {
				if (mStyle.equals(Paint.Style.FILL)) {
					shape = "solid_buguizeduobianxing";
				} else {
					shape = "empty_buguizeduobianxing";
				}
			} else {
				if (mStyle.equals(Paint.Style.FILL)) {
					shape = "solid_xiangpijin";
				} else {
					shape = "empty_xiangpijin";
				}
			}

			break;
		case 69:
			shape = "shanxing";
			break;
		case 70:
			shape = "huxing";
			break;
		case 71:
			shape = "empty_banyuanjiantou";
			break;
		default:
			shape = "dot";
			break;
		}

		ConfigureType Type = new ConfigureType();// 笔的数据
		Type.setFResolutionX(FResolutionX);
		Type.setFResolutionY(FResolutionY);
		// Text strokes record the font size from Global instead of the pen size.
		if (penType.equals("text")) {
			Type.setFSize(Global.textSize);
		} else {
			Type.setFSize(penSize);
			
		}
		Type.setFStartJiao(startJiao);
		Type.setFEndJiao(endJiao);
		Type.setFRadius(radius);
		Type.setFType(penType);
		Type.setFColor(contarlFillColor);
		Type.setFShape(shape);
		Type.setFFillColor(contarlFillColor);
		Type.setFGuid(guid);
		Type.setFPath(FPath);
		listType.add(Type);
		// 形状恢复为按下时的形状
		mCurrentShapeType = orgmCurrentShapeType;
		startJiao = 0;
		endJiao = 0;
		radius = 0;
	}

	/**
	 * Accepts only the listed codes; any other code, including 15 and above, falls back to a
	 * freehand curve.
	 */
	public void setCurrentShapType(int shapeType) { // 设置当前笔的形状
		switch (shapeType) {
		case SHAP.CURV:
		case SHAP.LINE:
		case SHAP.RECT:
		case SHAP.CIRCLE:
		case SHAP.OVAL:
		case SHAP.SQUARE:
		case SHAP.TEXT_F:
		case SHAP.ICON_F:
		case SHAP.RECT_ERASE:
		case SHAP.CIRCLE_ERASE:
		case SHAP.OVAL_ERASE:
		case SHAP.SQUARE_ERASE:
			mCurrentShapeType = shapeType;
			Log.e("mCurrentShapeType", mCurrentShapeType + "");
			break;
		default:
			mCurrentShapeType = SHAP.CURV;
			break;
		}
	}

	// 获取当前笔的类型
	public int getCurrentPainter() {
		return mPaintType;
	}

	// 设置笔的类型
	public void setCurrentPainterType(int paintType) {
		switch (paintType) {
		case PEN_TYPE.PLAIN_PEN:
		case PEN_TYPE.ERASER:
		case PEN_TYPE.BLUR:
		case PEN_TYPE.EMBOSS:
			mPaintType = paintType;
			break;
		default:
			mPaintType = PEN_TYPE.PLAIN_PEN;
			break;
		}
	}

	// 获取笔的尺寸
	public int getPenSize() {
		return mPenSize;
	}

	// 设置笔的大小/尺寸
	public void setPenSize(int newSize) {
		mPenSize = newSize;
	}

	// 擦除器的尺寸大小
	public void setEraserSize(int newsize) {
		mEraserSize = newsize;
	}

	// 设置画笔的颜色
	public void setPenColor(int paintColor) {
		mPenColor = paintColor;
	}

	// 获取画笔的颜色
	public int getPenColor() {
		// When Global.colorPen is 1, the colour comes from the three Global components at full
		// alpha instead of mPenColor; pen_Collocation records this value.
		return Global.colorPen == 1 ? Color.argb(255, Global.GYGColor1, Global.GYGColor2, Global.GYGColor3) : mPenColor;
	}

	// 清空内存
	public void clearAll() {

		recycleMBitmap();
		if (Global.isClearBGImage == true) {
			recycleOrgBitmap();
		}

		mUndoStack.clearAll();
		creatCanvasBitmap(mBitmapWidth, mBitmapHeight);

		listCoords.clear();
		listCoords = new ArrayList<CoordinateType>();

		listType.clear();
		listType = new ArrayList<ConfigureType>();
 
		CoordsType.clear();
		CoordsType = new ArrayList<List<CoordinateType>>();

		listGuid.clear();
		listGuid = new ArrayList<String>();
		
		invalidate();
	}

	/**
	 * Creates a transparent drawing bitmap and binds mCanvas to it. Both sizes must be positive,
	 * which is true once onSizeChanged has run.
	 */
	private void creatCanvasBitmap(int width, int height) {
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);
		mCanvas.drawColor(Color.TRANSPARENT);
		initFloor(width, height);

	}

	/**
	 * Sets Global.arrayColorImage to "image" when a background image is kept and to "color"
	 * otherwise. The floor bitmap becomes the kept image, or a blank bitmap when isBackgroundClear
	 * is true; in any other case it is left as it is.
	 */
	private void initFloor(int width, int height) {
		// 有背景时
		if (Global.isClearBGImage != true) {
			if (mOrgBitMap != null) {
				Global.arrayColorImage = "image";
			} else {
				Global.arrayColorImage = "color";
			}

		}
		// 无背景时。
		else {
			Global.arrayColorImage = "color";
			Global.backgroundColor = "255,255,255,255";
		}
		if (Global.isClearBGImage != true && mOrgBitMap != null) { // 背景不能清除并且有图片
			mFloorBitmap = mOrgBitMap;

		} else if (isBackgroundClear) { // 以此方式创建背景，背景为空。
			mFloorBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			if (mOrgBitMap != null) {
				mOrgBitMap.recycle();
				mOrgBitMap = null;
			}
		}
	}

	// 获取当前的背景颜色
	public int getBackGroundColor() {
		return mBackGroundColor;
	}

	// 设置当前背景
	public void setBackGroundColor(int colorValuses) {
		Log.e("更改背景颜色", colorValuses + "----");

		Global.arrayColorImage = "color";
		eGlobal.G_backgroundColor = colorShift(colorValuses) + "";

		recycleFloorBitmap();
		recycleOrgBitmap();

		mBackGroundColor = colorValuses;

		handler.sendEmptyMessage(0);

	}

	/**
	 * True for backgrounds the user picks here, which setForeBitMap then uploads.
	 * loadBackgroundImage sets it to false for backgrounds that came from the server.
	 */
	public boolean isServerBackGround = true;

	/**
	 * With no bitmap, the icon file at Global.GIconPath is drawn at its own size with its top-left
	 * corner at (x, y). Its bottom-right corner is kept in iconSizeX and iconSizeY for recordIcon,
	 * and message 5 is sent when online. A given bitmap is instead stretched into the rectangle
	 * (x, y)-(x1, y1).
	 */
	public void setIcon(int x, int y, String iconName, Bitmap bm,int x1, int y1) {

		Log.e("绘制图标", iconName + "----");

		FileInputStream fis;
		try {
			Log.e("同步画板图标", x + "---" + y + "---" + bm);
			if (bm == null) {
				String fileName = Global.GIconPath;// 图标存储地址

				fis = new FileInputStream(fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
				mCanvas.drawBitmap(bitmap, (float) x, (float) y, mBitmapPaint);
				int widthpx = bitmap.getWidth();
				int heightpx = bitmap.getHeight();
				iconSizeX = x + widthpx;
				iconSizeY = y + heightpx;
				Log.e("图标的坐标", x + "-----" + y);

				if (eGlobal.offLine == false) {
					handler.sendEmptyMessage(5);
				}

			} else {
				int wSrc = bm.getWidth();
				int hSrc = bm.getHeight();
				mCanvas.drawBitmap(bm, new Rect(0, 0, wSrc, hSrc), new Rect(x, y, x1, y1), mBitmapPaint);

			}
			Log.e("eGlobal.G_backgroundIcon", eGlobal.G_backgroundIcon + "为空");

			handler.sendEmptyMessage(0);

		}

		catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The recycle helpers set each field to null afterwards, so later checks skip the freed
	 * bitmap.
	 */
	private void recycleOrgBitmap() {
		if (mOrgBitMap != null && !mOrgBitMap.isRecycled()) {
			mOrgBitMap.recycle();
			mOrgBitMap = null;

		}
	}

	private void recycleMBitmap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private void recycleFloorBitmap() {
		if (mFloorBitmap != null && !mFloorBitmap.isRecycled()) {
			mFloorBitmap.recycle();
			mFloorBitmap = null;
		}
	}

	// 获取当前屏幕的快照
	public Bitmap getSnapShoot() {
		setDrawingCacheEnabled(true);
		buildDrawingCache(true);
		Bitmap screenShoot = getDrawingCache(true);
		// 复制图像
		Bitmap result = BitMapUtils.duplicateBitmap(screenShoot, true);
		if (screenShoot != null && !screenShoot.isRecycled()) {
			screenShoot.recycle();
		}
		setDrawingCacheEnabled(false);
		return result;
	}

	/**
	 * Same "a,r,g,b" conversion as pen_Collocation, with the same eight-digit assumption.
	 */
	private String colorShift(int strColor) {
		String pv = Integer.toHexString(strColor);
		String a = pv.substring(0, 2);
		String r = pv.substring(2, 4);
		String g = pv.substring(4, 6);
		String b = pv.substring(6, 8);
		int a1 = Integer.parseInt(a, 16);
		int r1 = Integer.parseInt(r, 16);
		int g1 = Integer.parseInt(g, 16);
		int b1 = Integer.parseInt(b, 16);
		return a1 + "," + r1 + "," + g1 + "," + b1;

	}

	/**
	 * Draws on a copy, so the source (mOrgBitMap in undo and redo) stays unchanged for later
	 * rebuilds.
	 */
	protected void setTempForeBitmap(Bitmap tempbitmap) {
		if (tempbitmap != null) {
			recycleMBitmap();
			mBitmap = BitMapUtils.duplicateBitmap(tempbitmap, false);
			if (mBitmap != null) {
				if (mCanvas != null) {
					mCanvas.setBitmap(mBitmap);
					invalidate();
				}
			}
		}

	}

	// 设置背景图片
	public void setForeBitMap(Bitmap backgroundbitmap) {
		Log.e("插入图片", eGlobal.G_backgroundImage + "11111");
		if (backgroundbitmap != null) {
			recycleFloorBitmap();
			if (Global.isClearBGImage == true) {
				recycleOrgBitmap();

			}
		}
		Log.v("bitmap", backgroundbitmap + "1");
		mFloorBitmap = Bitmap.createScaledBitmap(backgroundbitmap, windowWidth,
				windowHeight - topTitleHeight, true);
		Log.e("mFloorBitmap", mFloorBitmap + "1");
		mOrgBitMap = BitMapUtils.duplicateBitmap(mFloorBitmap, false);
		if (backgroundbitmap != null && backgroundbitmap != mFloorBitmap && backgroundbitmap.isRecycled() == false) {
			backgroundbitmap.recycle();
		}

		handler.sendEmptyMessage(0);
		Global.arrayColorImage = "image";
		if (eGlobal.offLine != true && isServerBackGround == true) {
			handler.sendEmptyMessage(7);
		}

	}

	/**
	 * While true, initFloor creates a blank floor bitmap; SynchronizePen sets it to false for part
	 * of a replay.
	 */
	public boolean isBackgroundClear = true;
	/**
	 * Builds a one-entry JSON array that describes the current background. The font marker
	 * background-PC is set when no strokes are recorded, and receivers clear their pad on it. The
	 * entry carries a single all-zero coordinate.
	 */
	public String backgroundJson() {
		List<ConfigureType> j = new ArrayList<ConfigureType>();
		ConfigureType Shapes = new ConfigureType();
		Shapes.setFResolutionX(windowWidth);
		Shapes.setFResolutionY(windowHeight);
		Shapes.setFSize(0);
		Shapes.setFUnderline(false);
		Shapes.setFStrikethrough(false);
		Shapes.setFSize(0);
		Shapes.setFGuid("");
		if (listType.size() == 0) {
			Shapes.setFFont("background-PC");
		} else {
			Shapes.setFFont("");
		}
		Shapes.setFFillColor("");
		Shapes.setFType("background");
		if (Global.arrayColorImage.equals("color")) {
			Shapes.setFShape("color");
			Shapes.setFColor(eGlobal.G_backgroundColor);
			Shapes.setFPath(eGlobal.G_backgroundColor);
		} else if (Global.arrayColorImage.equals("image")) {
			Shapes.setFColor("");
			Shapes.setFShape("image");
			Shapes.setFPath(backgroundImage);
		} else {
			Shapes.setFShape("color");
			Shapes.setFColor("255,255,255,255");
			Shapes.setFPath("");
		}

		List<CoordinateType> d = new ArrayList<CoordinateType>();

		CoordinateType Pos = new CoordinateType();
		Pos.setFX1(0);
		Pos.setFY1(0);
		Pos.setFX2(0);
		Pos.setFY2(0);
		d.add(Pos);
		Shapes.setPosData(d);

		j.add(Shapes);

		Gson gson = new Gson();
		return gson.toJson(j);

	}

	private void initBackground() {

		backgroundImage = "";
	}

	private int iconSizeX = 0;
	private int iconSizeY = 0;

	/**
	 * Waits for eGlobal.G_backgroundIcon, checking every 40 ms and giving up after 125 checks,
	 * about five seconds.
	 */
	private void backgroundIcon() {
		boolean start = true;
		int Request_num = 0;
		while (start) {
			Request_num++;
			try {

				Thread.currentThread();
				Thread.sleep(40);

				if (Request_num == 125) {
					start = false;
				}
				if (eGlobal.G_backgroundIcon != null) {

					start = false;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same five-second wait, here for backgroundImage.
	 */
	private void background() {
		boolean start = true;
		int Request_num = 0;
		while (start) {

			try {

				Thread.currentThread();
				Thread.sleep(40);
				Request_num++;
				if (Request_num == 125) {
					start = false;
				}
				if (backgroundImage != null) {

					start = false;
					Log.e("backgroundImage上传背景", backgroundImage);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Uploads the local background file under its name without an extension. Example: ".../bg.jpg"
	 * is sent as "bg". The resultData path from the JSON reply is stored in backgroundImage and
	 * returned, or an empty string on failure. The file name must contain a dot.
	 */
	private String backgroundHttp() {
		// 获取不带后缀的文件名
		String[] filePath = eGlobal.G_backgroundImage.split("/");
		String str = filePath[filePath.length - 1];
		int index = str.lastIndexOf(".");

		String Path = str.substring(0, index);

		String url = "";
		String fileInfo = null;
		try {
			fileInfo = eClassHttpConnect.postFile(eGlobal.G_backgroundImage,
					eGlobal.GHostAddress +"/Upload/Picture", "imgFile", Path, "");
			Log.e("json", fileInfo);

			JSONObject jsonObject1 = new JSONObject(fileInfo);

			url = jsonObject1.getString("resultData");
			backgroundImage = url;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return url;

	}

	/**
	 * Records a synced icon as an ICON_F stroke with colour "0", using the sender's GUID so that
	 * later syncs skip it.
	 */
	private void recordIcon(int X1, int Y1, int X2, int Y2, String Path,
			String GUID) {
		CoordinateType shapType1 = new CoordinateType();

		shapType1.setFX1(X1);
		shapType1.setFY1(Y1);
		shapType1.setFX2(X2);
		shapType1.setFY2(Y2);

		listCoords.add(shapType1);

		recordPaintType("0", SHAP.ICON_F, getPenSize(), windowWidth, windowHeight, Path,
				GUID);

		CoordsType.add(listCoords);
		listCoords = new ArrayList<CoordinateType>();

	}

	// 获取Icon图片
	private void recordIcon() {

		CoordinateType shapType1 = new CoordinateType();
		int X1 = eGlobal.G_backgroundIconX;
		int Y1 = eGlobal.G_backgroundIconY;
		int X2 = iconSizeX;
		int Y2 = iconSizeY;
		float zbx1 = Math.round(X1);
		float zby1 = Math.round(Y1);
		shapType1.setFX1(zbx1);
		shapType1.setFY1(zby1);
		shapType1.setFX2(X2);
		shapType1.setFY2(Y2);

		listCoords.add(shapType1);

		// 等待图标路径
		boolean start = true;
		String GUID = "";
		while (start) {
			try {

				Thread.currentThread();
				Thread.sleep(40);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (FloatService.iconPathFile != null) {

				Log.e("fLOATsERVER", FloatService.iconPathFile + "为不为空");
				start = false;

			}

		}
		UUID uuid = UUID.randomUUID(); // 获取唯一的表识GUID
		GUID = uuid.toString();

		if (!FloatService.iconPathFile.equals("")) { // an icon whose upload failed is not shared
			recordPaintType("0", SHAP.ICON_F, this.getPenSize(), windowWidth, windowHeight,
					FloatService.iconPathFile, GUID);

			CoordsType.add(listCoords);
		}
		listCoords = new ArrayList<CoordinateType>();
		FloatService.iconPathFile = null;

	}

	/**
	 * Serialises only the stroke bitmap, without the background layers.
	 */
	public byte[] getBitmapArry() {
		return BitMapUtils.bitampToByteArray(mBitmap);
	}

	/**
	 * The UndoCommand methods forward to the undo stack; undo and redo also rebuild the bitmap.
	 */
	@Override
	public void undo() {
		if (mUndoStack != null) {
			mUndoStack.undo();
		}

	}

	@Override
	public void redo() {
		if (mUndoStack != null) {
			mUndoStack.redo();
		}

	}

	@Override
	public boolean canUndo() {
		return mUndoStack.canUndo();
	}

	@Override
	public boolean canRedo() {
		return mUndoStack.canRedo();
	}

	/**
	 * Drops the undo and redo history but leaves the bitmap and stroke records as they are.
	 */
	public void resetState() {
		mUndoStack.clearAll();
	}

	@Override
	public String toString() {
		return "mPaint" + mPaint + mUndoStack;
	}

	public int getUndoCount() {
		return mUndoStack.getUndoCount();
	}

	public int getRedoCount() {
		return mUndoStack.getRedoCount();
	}

	/**
	 * Takes effect on the next tool that creatNewPen builds.
	 */
	public void setPenStyle(Paint.Style mstyle) {
		this.mStyle = mstyle;

	}

}

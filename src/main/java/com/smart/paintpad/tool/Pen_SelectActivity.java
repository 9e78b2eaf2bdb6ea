/*
 * Lets the user pick pen effect, pen color, pen size, drawing shape, eraser shape, eraser size and
 * eraser color, then hands the choices back to Main as an activity result. onCreate builds the
 * eraser swatches, the pen and fluorescent swatches, the seek bars, and the effect and shape
 * groups in a fixed order, then preselects controls from intent extras and from static fields on
 * Global. Listeners write each choice into this activity's fields (color_Selected,
 * penSize_Selected, effect_Selected, colorPen, shapeValue, isShapeFill, reaserValue) and often
 * straight into Global statics as well. Pressing back, or a touch that no view handles, packs
 * those fields into a result intent, saves shape, fill, pen size and effect through Global.editor,
 * and finishes. Pen and fluorescent swatch colors persist through this activity's preferences in
 * onPause, and the custom eraser color persists through a separate "sharedErase" file.
 */
package com.smart.paintpad.tool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.Main;
import com.smart.paintpad.R;
import com.smart.paintpad.utils.PaintConstants;
import com.smart.paintpad.view.ColorPickerDialog;
import com.smart.paintpad.view.ColorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields still at -1 when the activity closes are sent back to Main as -1, because the matching
 * control never reported a value.
 */
public class Pen_SelectActivity extends BaseActivity {

	private TextView textViewPenSizeValue, textViewEarseValue;
	private RadioGroup radioGroupColor, effectRaidoGroup,radioGroupYGColor,radioGroupEraser;
	private LinearLayout linearLayoutPenColor, linearLayoutYGColor;
	private SeekBar mSeekBar,earseSeekBar;

	/**
	 * Each swatch's position in its list is the index stored in Global (GPenColor_Index,
	 * GYGColor_Index, getEraserArea), so the add order must stay stable for saved selections to
	 * reselect the same swatch.
	 */
	private List<ColorView> mYGColorViewList = null,mColorViewList = null,listEraserColorView;

	private ImageButton colorSelectButton = null,imageButton_or_Eraser,imageButtonEraser;
	/**
	 * colorView1..8 are reused: init() first points some of them at eraser swatches, then
	 * initColorViews replaces all eight with the pen swatches that onPause saves.
	 */
	private ColorView colorView1 = null;
	private ColorView colorView2 = null;
	private ColorView colorView3 = null;
	
	private ColorView colorView4 = null;
	private ColorView colorView5 = null;
	private ColorView colorView6 = null;
	private ColorView colorView7 = null;
	private ColorView colorView8 = null;

	/**
	 * Nine fluorescent swatches, saved under the keys ygcolor1..ygcolor9.
	 */
	private ColorView colorYGView1 = null;
	private ColorView colorYGView2 = null;
	private ColorView colorYGView3 = null;
	private ColorView colorYGView4 = null;
	private ColorView colorYGView5 = null;
	private ColorView colorYGView6 = null;
	private ColorView colorYGView7 = null;
	private ColorView colorYGView8 = null;
	private ColorView colorYGView9 = null;

	private RadioButton RadioButtonEffectsNormal = null,
			RadioButtonEffectsMoHu = null, RadioButtonEffectsFuDiao = null,
			RadioButtonEffectsYingGuang = null, RadioButtonEffectsQianBi = null,
			RadioButtonEffectsTanBi = null,
			RadioButtonEffectsShuiYin = null;

	
	/**
	 * Set only by the pen seek bar listener, which never records a value below 1.
	 */
	private int penSize_Selected = -1;
	private int effect_Selected = -1;
	/**
	 * color_Selected is set by a swatch check or the color picker; reaserValue holds the eraser
	 * size from earseSeekBar.
	 */
	private int  color_Selected = -1,reaserValue = -1;
	private RadioGroup shapRadioGroup = null, shapRadioGroupf = null,shapRadioEraseGroup = null;
	private RadioButton curvRadioButton = null,
			RadioButtonShapSquare = null, RadioButtonShapRect = null,
			RadioButtonShapCircle = null, RadioButtonShapOval = null,
			RadioButtonShapLine = null, RadioButtonShapSquaref = null,
			RadioButtonShapRectf = null, RadioButtonShapCirclef = null,
			RadioButtonShapOvalf = null;
	
	private RadioButton RadioButtonEraseCurv,RadioButtonEraseSquare,RadioButtonEraseRect,RadioButtonEraseCircle,RadioButtonEraseOval;
	
	/**
	 * Re-entry guards so that one shape group clearing the other does not make the other clear it
	 * back.
	 */
	private boolean clearCheckf = false,clearCheck = false;
	/**
	 * colorViewIndex and colorYGViewIndex are 1-based counters reused by the swatch listeners
	 * while they search their lists.
	 */
	private int colorPen = 0,colorViewIndex = 0,colorYGViewIndex = 0,shapeValue = -1;
	private boolean isShapeFill = false;
	/**
	 * Backs the custom eraser swatch color under the key "nameColor".
	 */
	SharedPreferences sharedErase; 
	Editor editorErase;
	TextView textEraser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pen_select);
		// Registers this activity with the application object before any view setup.
		GlobalApplication.getInstance().addActivity(this);
		Log.e("测试",Global.eraserColorTF+"");

		// Replaces the process-wide default handler, so uncaught exceptions on any thread without
		// its own handler go to MyExceptionHanlder.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		// Must run before initColorViews: init() assigns eraser swatches to colorView1-3 and 5-8,
		// and initColorViews then overwrites all eight with the pen swatches that onPause reads.
		eraserColor();
		initColorViews();
		initYGColorViews();
		initPenSizeGroup();// 初始化粗细滑块
		// Needs effectRaidoGroup, both color layouts and both swatch lists from the two calls
		// above; otherwise the listener it attaches would reach null fields.
		initEffectGroup();// 初始化笔的效果
		// Runs after initEffectGroup so that its setChecked calls fire the effect listener, which
		// sets Global.pen_Type and shows the matching palette.
		initChecked();
		// initShapRadioGroup checks the curve button before attaching its listener, so that
		// default check leaves shapeValue at -1.
		initShapRadioGroups();
		initEraseRadio();
		// Overrides the colorPen value that the effect listener wrote during initChecked,
		// restoring the value held in Global.
		colorPen = Global.colorPen;
		// Hollow codes are 1 curve, 3 rectangle, 4 circle, 5 oval and 6 square; filled codes are 2
		// and 3-6. A pair with no case, such as shapevalue 2 with fill false, leaves only the
		// default curve check.
		int iShapevalue = getIntent().getIntExtra("shapevalue", 1);
		boolean iFill = getIntent().getBooleanExtra("fill", false);
		if (!iFill) 
		{
			switch (iShapevalue) 
			{
			case 1:
				curvRadioButton.setChecked(true);//手写
			  	break; 
			case 5:
				RadioButtonShapOval.setChecked(true);// 空心椭圆
				break;
			case 6:
				RadioButtonShapSquare.setChecked(true);// 空心正方形
				break;
				
			case 3:
				RadioButtonShapRect.setChecked(true);// 空心矩型
				break;
				
			case 4:
				RadioButtonShapCircle.setChecked(true);// 空心圆
				break;
			
			}
		} else 
		{
				switch (iShapevalue) 
				{
				case 2:
					RadioButtonShapLine.setChecked(true);// 实心
					break;
				case 5:
					RadioButtonShapOvalf.setChecked(true);// 实心椭圆
					break;
				case 6:
					RadioButtonShapSquaref.setChecked(true);// 实心正方形
					break;
				case 3:
					RadioButtonShapRectf.setChecked(true);// 实心矩型
					break;
				case 4:
					RadioButtonShapCirclef.setChecked(true);// 实心圆
					break;
				}
			}
		// Eraser shape codes match those written by initEraseRadio; any other value leaves no
		// eraser shape checked.
		switch (Global.eraseShapeValue) 
		{
		case 9:
			RadioButtonEraseCurv.setChecked(true);//手写
		  	break; 
		case 13://正方形
			RadioButtonEraseSquare.setChecked(true);
		  	break; 
		case 10://矩形
			RadioButtonEraseRect.setChecked(true);
		  	break; 
		case 11://圆形
			RadioButtonEraseCircle.setChecked(true);
		  	break; 
		case 12://椭圆
			RadioButtonEraseOval.setChecked(true);
		  	break; 
		}
		
		// setProgress fires the listener only when the value changes, and that listener then
		// records reaserValue; the same holds for pen size below. A value of 0 is raised to 1 by
		// the listener.
		int eraserSize = getIntent().getIntExtra("erasersize", 5);
		earseSeekBar.setProgress(eraserSize);
		int penSize = getIntent().getIntExtra("pensize", 5);
		mSeekBar.setProgress(penSize);
		// A false flag means an eraser swatch was chosen earlier. The index must be within 0..6.
		// Checking it fires the swatch listener, which reads the color loaded by init() before
		// slot 6 is recolored on the next line.
		if(!Global.eraserColorTF)
		{
			Log.e("1234567890!",Global.eraserColorTF+"");
			listEraserColorView.get(Global.getEraserArea).setChecked(true);
			listEraserColorView.get(6).setColor(Global.setEraserColorsSelect);
		}
	}
	/**
	 * Maps the eraser shape buttons to Global.eraseShapeValue codes: 9 curve, 13 square, 10
	 * rectangle, 11 circle and 12 oval, the same codes onCreate reads back.
	 */
	private void initEraseRadio() 
	{
		shapRadioEraseGroup = (RadioGroup) findViewById(R.id.shapRadioEraseGroup);
		RadioButtonEraseCurv = (RadioButton) findViewById(R.id.RadioButtonEraseCurv);
		RadioButtonEraseSquare = (RadioButton) findViewById(R.id.RadioButtonEraseSquare);
		RadioButtonEraseRect = (RadioButton) findViewById(R.id.RadioButtonEraseRect);
		RadioButtonEraseCircle = (RadioButton) findViewById(R.id.RadioButtonEraseCircle);
		RadioButtonEraseOval = (RadioButton) findViewById(R.id.RadioButtonEraseOval);
		shapRadioEraseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// -1 arrives when the group is cleared, and it is ignored.
				if (checkedId != -1) 
				{
					switch (checkedId) 
					{
					case R.id.RadioButtonEraseCurv://手写
						Global.eraseShapeValue = 9;
						break;
					case R.id.RadioButtonEraseSquare://方形
						Global.eraseShapeValue = 13;
						break;
					case R.id.RadioButtonEraseRect://矩形
						Global.eraseShapeValue = 10;
						break;
					case R.id.RadioButtonEraseCircle://圆形
						Global.eraseShapeValue = 11;
						break;
					case R.id.RadioButtonEraseOval://椭圆
						Global.eraseShapeValue = 12;
						break;
					}
				}
			}
		});
	}

	/**
	 * The "pentype" extra defaults to 1, and then the effect is chosen from Global.colorPen (0
	 * normal, 1 YingGuang, 2 QianBi, 3 TanBi, 4 ShuiYin). Pen types 3 and 4 select MoHu and FuDiao
	 * directly.
	 */
	private void initChecked() {

		int penType = getIntent().getIntExtra("pentype", 1);
		switch (penType) {
		case 1:
			if (Global.colorPen == 1) {
				RadioButtonEffectsYingGuang.setChecked(true);
			} else if (Global.colorPen == 0) {
				RadioButtonEffectsNormal.setChecked(true);
			} else if (Global.colorPen == 2) {
				RadioButtonEffectsQianBi.setChecked(true);
			} else if (Global.colorPen == 3) {
				RadioButtonEffectsTanBi.setChecked(true);
			} else if (Global.colorPen == 4) {
				RadioButtonEffectsShuiYin.setChecked(true);
			}
			break;
		case 3:
			RadioButtonEffectsMoHu.setChecked(true);
			break;
		case 4:
			RadioButtonEffectsFuDiao.setChecked(true);
			break;
		}
		
		// The stored index must be within the list (0..8 fluorescent, 0..7 pen), or get throws
		// IndexOutOfBoundsException.
		if (Global.colorPen == 1) {
			mYGColorViewList.get(Global.GYGColor_Index).setChecked(true);
		} else {
			mColorViewList.get(Global.GPenColor_Index).setChecked(true);
		}

	}

	/**
	 * Back returns the current selection exactly as onTouchEvent does, then still passes the key
	 * to the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Pen_SelectActivity.this,
					Main.class);
			intent.putExtra("ex_selectcolor_value", color_Selected);
			intent.putExtra("ex_selectPenSize_value", penSize_Selected);
			intent.putExtra("ex_selecteffect_value", effect_Selected);
			intent.putExtra("ex_selectColorPen_value", colorPen);
			intent.putExtra("ex_selectshape_value", shapeValue);
			intent.putExtra("isfill", isShapeFill);
			// The eraser size is returned in the intent but is not written to Global.editor.
			intent.putExtra("ex_selecteraserSize_value", reaserValue);
			
			Global.editor.putInt("shape", shapeValue);
			Global.editor.putBoolean("fill",isShapeFill);
			Global.editor.putInt("pensize",penSize_Selected);
			Global.editor.putInt("effect",effect_Selected);

			Global.editor.commit();
			setResult(PaintConstants.Main_Result_Pen, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The activity only receives touches that no view in the layout consumed. Any such event, a
	 * move included, returns the selection and closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent = new Intent(Pen_SelectActivity.this,
				Main.class);
		intent.putExtra("ex_selectcolor_value", color_Selected);
		intent.putExtra("ex_selectPenSize_value", penSize_Selected);
		intent.putExtra("ex_selecteffect_value", effect_Selected);
		intent.putExtra("ex_selectColorPen_value", colorPen);
		intent.putExtra("ex_selectshape_value", shapeValue);
		intent.putExtra("isfill", isShapeFill);
		intent.putExtra("ex_selecteraserSize_value", reaserValue);
		
		Global.editor.putInt("shape", shapeValue);
		Global.editor.putBoolean("fill",isShapeFill);
		Global.editor.putInt("pensize",penSize_Selected);
		Global.editor.putInt("effect",effect_Selected);
		Global.editor.commit();
		
		setResult(PaintConstants.Main_Result_Pen, intent);
		finish();
		return true;
	}

	/**
	 * Wires both size bars. Each listener keeps the shown label and the stored size in step.
	 */
	private void initPenSizeGroup() {
		mSeekBar = (SeekBar) findViewById(R.id.penSizeSeek);
		earseSeekBar = (SeekBar) findViewById(R.id.earseSeekBar);
		textViewPenSizeValue = (TextView) findViewById(R.id.textViewPenSizeValue);
		textViewEarseValue = (TextView) findViewById(R.id.textViewEarseValue);// 尺寸值

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Example: dragging to 0 calls setProgress(1), which fires this listener again
				// with 1. The else branch then shows "1" and stores 1, so a size of 0 is never
				// recorded.
				if (progress < 1) {

					mSeekBar.setProgress(1);

				} else {
					textViewPenSizeValue.setText(String.valueOf(progress));
					penSize_Selected = progress;

				}
			}
		});
		earseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress < 1) {

					earseSeekBar.setProgress(1);

				} else {
					textViewEarseValue.setText(String.valueOf(progress));
					reaserValue = progress;
				}
			}
		});
	}

	/**
	 * Each effect writes effect_Selected, colorPen and Global.pen_Type/pen_Org. For example
	 * YingGuang gives 1, 1, 3; MoHu gives 3, 0, 1; FuDiao gives 4, 0, 2; QianBi gives 1, 2, 4.
	 */
	private void initEffectGroup() {

		RadioButtonEffectsNormal = (RadioButton) findViewById(R.id.RadioButtonEffectsNormal);
		RadioButtonEffectsMoHu = (RadioButton) findViewById(R.id.RadioButtonEffectsMoHu);
		RadioButtonEffectsFuDiao = (RadioButton) findViewById(R.id.RadioButtonEffectsFuDiao);
		RadioButtonEffectsYingGuang = (RadioButton) findViewById(R.id.RadioButtonEffectsYingGuang);
		RadioButtonEffectsQianBi = (RadioButton) findViewById(R.id.RadioButtonEffectsQianBi);
		RadioButtonEffectsTanBi = (RadioButton) findViewById(R.id.RadioButtonEffectsTanBi);
		RadioButtonEffectsShuiYin = (RadioButton) findViewById(R.id.RadioButtonEffectsShuiYin);
		
		// Every case also rechecks the stored swatch index in the visible palette, so
		// color_Selected follows the effect. Only YingGuang swaps in the fluorescent palette.
		effectRaidoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int who) {

				switch (who) {
				
				//默认
				case R.id.RadioButtonEffectsNormal:
					Log.e("默认","1");
					effect_Selected = 1;
					colorPen = 0;
					Global.pen_Type = 0;
					Global.pen_Org = 0 ;

					mColorViewList.get(Global.GPenColor_Index).setChecked(true);

					linearLayoutPenColor.setVisibility(View.VISIBLE);
					linearLayoutYGColor.setVisibility(View.GONE);

					break;
					
					//荧光
				case R.id.RadioButtonEffectsYingGuang:
					Log.e("荧光","1");
					effect_Selected = 1;
					colorPen = 1;
					Global.pen_Type = 3;
					Global.pen_Org = 3;
					
					mYGColorViewList.get(Global.GYGColor_Index).setChecked(true);
					
					linearLayoutPenColor.setVisibility(View.GONE);
					linearLayoutYGColor.setVisibility(View.VISIBLE);
					
					break;
					
					//模糊
				case R.id.RadioButtonEffectsMoHu:
					Log.e("水彩","1");
					effect_Selected = 3;
					colorPen = 0;
					Global.pen_Type = 1;
					Global.pen_Org = 1;
					
					mColorViewList.get(Global.GPenColor_Index).setChecked(true);
					
					linearLayoutPenColor.setVisibility(View.VISIBLE);
					linearLayoutYGColor.setVisibility(View.GONE);
					
					break;//水彩
					
					//浮雕
				case R.id.RadioButtonEffectsFuDiao:
					Log.e("硬笔","1");
					effect_Selected = 4;
					colorPen = 0;
					Global.pen_Type = 2;
					Global.pen_Org = 2;
					
					mColorViewList.get(Global.GPenColor_Index).setChecked(true);
					
					linearLayoutPenColor.setVisibility(View.VISIBLE);
					linearLayoutYGColor.setVisibility(View.GONE);
					
					break;//硬笔
					
				case R.id.RadioButtonEffectsQianBi:
					Log.e("铅笔","1");
					effect_Selected = 1;
					colorPen = 2;
					Global.pen_Type = 4;
					Global.pen_Org = 4;
					
					mColorViewList.get(Global.GPenColor_Index).setChecked(true);
					
					linearLayoutPenColor.setVisibility(View.VISIBLE);
					linearLayoutYGColor.setVisibility(View.GONE);
					
					break;//铅笔
					
				case R.id.RadioButtonEffectsTanBi:
					Log.e("空心","1");
					effect_Selected = 1;
					colorPen = 3;
					Global.pen_Type = 5;
					Global.pen_Org = 5;
					
					mColorViewList.get(Global.GPenColor_Index).setChecked(true);
					
					linearLayoutPenColor.setVisibility(View.VISIBLE);
					linearLayoutYGColor.setVisibility(View.GONE);
					
					break;//空心
					
				case R.id.RadioButtonEffectsShuiYin:
					Log.e("水印","1");
					effect_Selected = 1;
					colorPen = 4;
					// ShuiYin uses the same pen_Type as Normal and differs only by colorPen 4.
					Global.pen_Type = 0;
					Global.pen_Org = 0;
					mColorViewList.get(Global.GPenColor_Index).setChecked(true);
					
					linearLayoutPenColor.setVisibility(View.VISIBLE);
					linearLayoutYGColor.setVisibility(View.GONE);
					
					break;//水印
					
				}

			}
		});
	}

	/**
	 * The picker opens at black. Only mColorViewList is scanned, so a custom color lands on the
	 * checked pen swatch and never on a fluorescent one.
	 */
	private void onClickButtonColorSelect() {
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
				new ColorPickerDialog.OnColorChangedListener() {

					@Override
					public void colorChanged(int color) {

						for (ColorView colorView : mColorViewList) {
							if (colorView.isChecked()) {
								colorView.setColor(color);
							}
						}
						color_Selected = color;

					}
				}, Color.BLACK);
		colorPickerDialog.show();
	}

	/**
	 * getPreferences(0) is this activity's private file. The color1..8 and ygcolor1..9 keys are
	 * read back by initColorViews and initYGColorViews on the next launch.
	 */
	@Override
	protected void onPause() {
		// 利用SharePreferences保存颜色
		SharedPreferences currentState = getPreferences(0);
		Editor editor = currentState.edit();
		editor.putInt("color1", colorView1.getColor());
		editor.putInt("color2", colorView2.getColor());
		editor.putInt("color3", colorView3.getColor());
		editor.putInt("color4", colorView4.getColor());
		editor.putInt("color5", colorView5.getColor());
		editor.putInt("color6", colorView6.getColor());
		editor.putInt("color7", colorView7.getColor());
		editor.putInt("color8", colorView8.getColor());

		editor.putInt("ygcolor1", colorYGView1.getColor());
		editor.putInt("ygcolor2", colorYGView2.getColor());
		editor.putInt("ygcolor3", colorYGView3.getColor());
		editor.putInt("ygcolor4", colorYGView4.getColor());
		editor.putInt("ygcolor5", colorYGView5.getColor());
		editor.putInt("ygcolor6", colorYGView6.getColor());
		editor.putInt("ygcolor7", colorYGView7.getColor());
		editor.putInt("ygcolor8", colorYGView8.getColor());
		editor.putInt("ygcolor9", colorYGView9.getColor());

		editor.commit();

		super.onPause();
	}

	/**
	 * Finds the palettes and the effect group, and wires the custom color button. It then builds
	 * the eight pen swatches from saved colors, falling back to PaintConstants defaults.
	 */
	private void initColorViews() {
		linearLayoutPenColor = (LinearLayout) findViewById(R.id.linearLayoutPenColor);
		linearLayoutYGColor = (LinearLayout) findViewById(R.id.linearLayoutYGColor);
		radioGroupColor = (RadioGroup) findViewById(R.id.radioGroupColor);
		effectRaidoGroup = (RadioGroup) findViewById(R.id.effectRaidoGroup);
		colorSelectButton = (ImageButton) findViewById(R.id.imageButtonColorSelect);
		colorSelectButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.colorselect));

		colorSelectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickButtonColorSelect();
			}
		});

		SharedPreferences settings = getPreferences(0);
		colorView1 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color1", PaintConstants.COLOR1));
		colorView2 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color2", PaintConstants.COLOR2));
		colorView3 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color3", PaintConstants.COLOR3));
		colorView4 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color4", PaintConstants.COLOR4));
		colorView5 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color5", PaintConstants.COLOR5));
		colorView6 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color6", PaintConstants.COLOR6));
		colorView7 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color7", PaintConstants.COLOR7));
		colorView8 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"color8", PaintConstants.COLOR8));
		
		// Adds the swatches to radioGroupColor; this must follow the eight assignments above.
		initColorRadioGroup();
	}

	private void initYGColorViews() {
		radioGroupYGColor = (RadioGroup) findViewById(R.id.radioGroupYGColor);
		SharedPreferences settings = getPreferences(0);
		colorYGView1 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor1", PaintConstants.YGCOLOR1));
		colorYGView2 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor2", PaintConstants.YGCOLOR2));
		colorYGView3 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor3", PaintConstants.YGCOLOR3));
		colorYGView4 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor4", PaintConstants.YGCOLOR4));
		colorYGView5 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor5", PaintConstants.YGCOLOR5));
		colorYGView6 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor6", PaintConstants.YGCOLOR6));
		colorYGView7 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor7", PaintConstants.YGCOLOR7));
		colorYGView8 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor8", PaintConstants.YGCOLOR8));
		colorYGView9 = new ColorView(Pen_SelectActivity.this, settings.getInt(
				"ygcolor9", PaintConstants.YGCOLOR9));

		mYGColorViewList = new ArrayList<ColorView>();

		mYGColorViewList.add(colorYGView1);
		mYGColorViewList.add(colorYGView2);
		mYGColorViewList.add(colorYGView3);
		mYGColorViewList.add(colorYGView4);
		mYGColorViewList.add(colorYGView5);
		mYGColorViewList.add(colorYGView6);
		mYGColorViewList.add(colorYGView7);
		mYGColorViewList.add(colorYGView8);
		mYGColorViewList.add(colorYGView9);

		// Sizes are raw pixels: 80x80 with 10 horizontal and 5 vertical margins.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(80, 80);
		lParams.setMargins(10, 5, 10, 5);
		for (ColorView colorView : mYGColorViewList) {
			radioGroupYGColor.addView(colorView, lParams);
			
			colorView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Reset on every event so that the 1-based count restarts from the first
					// swatch.
					colorYGViewIndex = 0;
					for (ColorView colorView : mYGColorViewList) 
					{
						colorYGViewIndex++;
						if (buttonView.equals(colorView)) 
						{
							if (buttonView.isChecked()) 
							{
								colorView.setColor(colorView.getColor());
								// Example: checking the ninth swatch leaves the counter at 9, so
								// the stored index is 8. Events from a swatch being unchecked fail
								// the isChecked test and change nothing.
								Global.GYGColor_Index = colorYGViewIndex -1;
								color_Selected = colorView.getColor();
								// Example: a checked color 0xFF00FF00 stores red 0, green 255 and
								// blue 0 into GYGColor1..3.
								Global.GYGColor1 = Color.red(color_Selected);
								Global.GYGColor2 = Color.green(color_Selected);
								Global.GYGColor3 = Color.blue(color_Selected);
								Log.v("记录颜色选择的区块", Global.GYGColor_Index + "");
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Builds the pen palette in the same order as the color1..8 keys, so saved index n maps to
	 * colorView n+1.
	 */
	private void initColorRadioGroup() {
		mColorViewList = new ArrayList<ColorView>();
		mColorViewList.add(colorView1);
		mColorViewList.add(colorView2);
		mColorViewList.add(colorView3);
		mColorViewList.add(colorView4);
		mColorViewList.add(colorView5);
		mColorViewList.add(colorView6);
		mColorViewList.add(colorView7);
		mColorViewList.add(colorView8);

		LinearLayout.LayoutParams lParams = new  LinearLayout.LayoutParams (80, 80);
		lParams.setMargins(10, 5, 10, 5);

		for (ColorView colorView : mColorViewList) {

			radioGroupColor.addView(colorView, lParams);

			colorView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Example: checking the third swatch counts up to 3 and stores GPenColor_Index
					// 2.
					colorViewIndex = 0;

					for (ColorView colorView : mColorViewList) 
					{
						colorViewIndex++;
						Log.v("colorViewIndex", colorViewIndex + "");
						if (buttonView.equals(colorView)) 
						{
							if (buttonView.isChecked()) 
							{
								color_Selected = colorView.getColor();
								colorView.setColor(colorView.getColor());
								Log.e("之前",Global.GPenColor_Index+"");
								Global.GPenColor_Index = colorViewIndex -1;
								Log.e("普通笔记录选择的区域块", Global.GPenColor_Index + "");
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The hollow group and the filled group act as one selection: checking in either clears the
	 * other and sets isShapeFill.
	 */
	private void initShapRadioGroups() {
		shapRadioGroup = (RadioGroup) findViewById(R.id.shapRadioGroup);
		curvRadioButton = (RadioButton) findViewById(R.id.RadioButtonShapCurv);
		shapRadioGroupf = (RadioGroup) findViewById(R.id.shapRadioGroupf);
		RadioButtonShapSquare = (RadioButton) findViewById(R.id.RadioButtonShapSquare);
		RadioButtonShapRect = (RadioButton) findViewById(R.id.RadioButtonShapRect);
		RadioButtonShapCircle = (RadioButton) findViewById(R.id.RadioButtonShapCircle);
		RadioButtonShapOval = (RadioButton) findViewById(R.id.RadioButtonShapOval);
		RadioButtonShapLine = (RadioButton) findViewById(R.id.RadioButtonShapLine);
		RadioButtonShapSquaref = (RadioButton) findViewById(R.id.RadioButtonShapSquaref);
		RadioButtonShapRectf = (RadioButton) findViewById(R.id.RadioButtonShapRectf);
		RadioButtonShapCirclef = (RadioButton) findViewById(R.id.RadioButtonShapCirclef);
		RadioButtonShapOvalf = (RadioButton) findViewById(R.id.RadioButtonShapOvalf);
		initShapRadioGroup();
		initShapRadioGroupf();
	}

	private void initShapRadioGroup() {
		// Checked before the listener exists, so this default does not change shapeValue.
		curvRadioButton.setChecked(true);
		shapRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != -1) {
					
					// clearCheck stays true while the filled group is cleared, so the filled
					// listener does not clear this group back. A clear reports -1, which is
					// skipped anyway.
					if (!clearCheckf) {
						clearCheck = true;
						shapRadioGroupf.clearCheck();
					}
					isShapeFill = false;
					
					switch (checkedId) {
					
					case R.id.RadioButtonShapCurv://手写
						shapeValue = 1;
						break;
					case R.id.RadioButtonShapSquare://正方形
						shapeValue = 6;
						break;
					case R.id.RadioButtonShapRect://矩形
						shapeValue = 3;
						break;
					case R.id.RadioButtonShapCircle://圆形
						shapeValue = 4;
						break;
					case R.id.RadioButtonShapOval://椭圆
						shapeValue = 5;
						break;
					}
					clearCheck = false;
				}
			}
		});
	}

	/**
	 * Square, rectangle, circle and oval share codes 6, 3, 4 and 5 with the hollow group; only
	 * isShapeFill tells them apart. RadioButtonShapLine gives 2.
	 */
	private void initShapRadioGroupf() {

		shapRadioGroupf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId != -1) {
					// Mirror of the guard in initShapRadioGroup, using clearCheckf.
					if (!clearCheck) {
						clearCheckf = true;
						shapRadioGroup.clearCheck();
					}
					isShapeFill = true;
					switch (checkedId) {
						case R.id.RadioButtonShapLine:
							shapeValue = 2;
							break;
						case R.id.RadioButtonShapSquaref:
							shapeValue = 6;
							break;
						case R.id.RadioButtonShapRectf:
							shapeValue = 3;
							break;
						case R.id.RadioButtonShapCirclef:
							shapeValue = 4;
							break;
						case R.id.RadioButtonShapOvalf:
							shapeValue = 5;
							break;
					}
					clearCheckf = false;
				}
			}
		});
	}
	
	/**
	 * 橡皮设置
	 */
	private void init() 
	{
		// Opens the private "sharedErase" preferences, which hold only the custom eraser color.
		sharedErase =  getSharedPreferences("sharedErase", Context.MODE_PRIVATE);
		editorErase = sharedErase.edit();
		
		textEraser = (TextView) findViewById(R.id.textEraserViewColor);
		imageButton_or_Eraser = (ImageButton) findViewById(R.id.imageButton_or_Eraser);
		
		radioGroupEraser = (RadioGroup) findViewById(R.id.radioGroupEraserColor);
		imageButtonEraser = (ImageButton) findViewById(R.id.imageButtonEraserColorSelect);
		listEraserColorView = new ArrayList<ColorView>();
		
		// Seven eraser swatches: COLOR9, COLOR2, COLOR3 and COLOR5-7 are fixed. colorView4 is not
		// touched here.
		colorView1 = new ColorView(Pen_SelectActivity.this,PaintConstants.COLOR9);
		colorView2 = new ColorView(Pen_SelectActivity.this,PaintConstants.COLOR2);
		colorView3 = new ColorView(Pen_SelectActivity.this,PaintConstants.COLOR3);
		colorView5 = new ColorView(Pen_SelectActivity.this,PaintConstants.COLOR5);
		colorView6 = new ColorView(Pen_SelectActivity.this,PaintConstants.COLOR6);
		colorView7 = new ColorView(Pen_SelectActivity.this,PaintConstants.COLOR7);
		// Slot 6 is the custom eraser color, loaded from "nameColor" with COLOR8 as the default.
		colorView8 = new ColorView(Pen_SelectActivity.this,sharedErase.getInt("nameColor", PaintConstants.COLOR8));
		
		
		listEraserColorView.add(colorView1);
		listEraserColorView.add(colorView2);
		listEraserColorView.add(colorView3);
		listEraserColorView.add(colorView5);
		listEraserColorView.add(colorView6);
		listEraserColorView.add(colorView7);
		listEraserColorView.add(colorView8);
		textEraser.setText(getString(R.string.ContextEraserText)); 
	}
	
	private void eraserColor() 
	{
		// init() must run first, because the loop below needs listEraserColorView and
		// radioGroupEraser.
		init();
		LinearLayout.LayoutParams lParams = new  LinearLayout.LayoutParams (80, 80);
		lParams.setMargins(10, 5, 10, 5);
		for (ColorView colorView : listEraserColorView) 
		{
			radioGroupEraser.addView(colorView,lParams);
			// On a check, the listener records the 1-based position minus one, clears
			// eraserColorTF and copies the swatch color to Global.setEraserColors.
			colorView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					int i = 0;
					for (ColorView colorView : listEraserColorView) 
					{
						i++;
						if (buttonView.equals(colorView)) 
						{
							if (buttonView.isChecked()) 
							{
								Global.eraserColorTF = false;
								Global.getEraserArea = i-1;
								colorView.setColor(colorView.getColor());
								Global.setEraserColors = colorView.getColor();
								Log.e("单击的是", Global.getEraserArea+"");
							}
						}
					}
				}
			});
		}
		
		// Unchecks every eraser swatch; those events fail the isChecked test and change nothing.
		// It then sets eraserColorTF true, so onCreate skips restoring a swatch next time.
		imageButton_or_Eraser.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				for (int i = 0; i < listEraserColorView.size(); i++) 
				{
					listEraserColorView.get(i).setChecked(false);
				}
					if(!Global.eraserColorTF)
					{
						Global.eraserColorTF = true;
					}
					Log.e("单击事假成功",Global.eraserColorTF+"");
				}
		});
		
		imageButtonEraser.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				eraserColors();
			}
		});
	}
	/**
	 * Checking slot 6 first fires its listener with the old color. The loop then recolors every
	 * checked swatch and commits the new color to "nameColor", which init() reads next launch, and
	 * sets both Global eraser colors.
	 */
	void eraserColors() 
	{
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() 
		{
				@Override
				public void colorChanged(int color) 
				{
					
					listEraserColorView.get(6).setChecked(true);
					for (ColorView colorView : listEraserColorView) 
					{
						if(colorView.isChecked())
						{
							colorView.setColor(color);
							editorErase.putInt("nameColor", color);
							editorErase.commit();
							Log.e("select所选择的颜色",color+"");
							Global.setEraserColors = color;
							Global.setEraserColorsSelect = color;
						}
						
					}
				}
			},Color.BLACK);
		colorPickerDialog.show();
	}

}

/*
 * Runs the main drawing screen. It hosts a PaintView inside paintViewLayout, maps toolbar buttons
 * to tool choice, undo/redo, clear and save to external storage, and opens sub-screens whose
 * replies come back through onActivityResult, chosen by result code. A worker thread started by
 * handler message 0 polls eService.commandModel every 40 ms, acknowledges each command and
 * dispatches by order type, posting numbered messages so UI work runs on the main thread. The
 * static isLock flag and the shared Global and eGlobal fields carry lock, pen, background and
 * session state. Exit goes through handler message 23, which logs off and kills the process.
 */
package com.smart.paintpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.base.PicTool;
import com.smart.bussiness.AboutActivity;
import com.smart.bussiness.BaseActivity;
import com.smart.bussiness.FileListActivity;
import com.smart.bussiness.ImgActivity;
import com.smart.bussiness.OyezActivity;
import com.smart.bussiness.QAListActivity;
import com.smart.bussiness.SettingActivity;
import com.smart.bussiness.UserActivity;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.SyncHelper;
import com.smart.dataconnect.eGlobal;
import com.smart.dataconnect.eService;
import com.smart.datamodel.QA_DB;
import com.smart.exam.ExamMainActivity;
import com.smart.exam.ExamRecordActivity;
import com.smart.exam.PaperListActivity;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paint.mycontrol.FloatService;
import com.smart.paint.mycontrol.FloatViewHelper;
import com.smart.paint.mycontrol.SlideMenu;
import com.smart.paintpad.interfaces.EditTextDialogListener;
import com.smart.paintpad.interfaces.OnClickOkListener;
import com.smart.paintpad.interfaces.PaintViewCallBack;
import com.smart.paintpad.tool.CanvasActivity;
import com.smart.paintpad.tool.IconActivity;
import com.smart.paintpad.tool.Pen_SelectActivity;
import com.smart.paintpad.utils.BitMapUtils;
import com.smart.paintpad.utils.PaintConstants;
import com.smart.paintpad.view.OkCancleDialog;
import com.smart.paintpad.view.OkDialog;
import com.smart.paintpad.view.PaintView;
import com.smart.paintpad.view.SaveDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the single onClick handles every ImageButton registered in
 * initButtons; side-menu text views get their own anonymous listeners in findButtonById.
 */
public class Main extends BaseActivity implements OnClickListener {
	// 初始值
	private long exitTime;
	private PaintView mPaintView = null;
	private ImageButton saveButton = null;
	private ImageButton loadButton = null;
	private ImageButton clearButton = null;
	private ImageButton eraserButton = null;
	private ImageButton penSizeButton = null;
	private ImageButton undoButton = null;
	private ImageButton redoButton = null;
	private ImageButton imageButtonMenu = null;
	private ImageButton imageButtonUser = null;
	private ImageButton toColorLayoutButton = null;
	private ImageButton imageSlidMenu = null;
	private ImageButton imageButtonText = null;
	private ImageButton imageButtonIcon = null;
	private ImageButton imageButtonSync = null;
	private TextView tvOnLineStudent;
	private TextView tv_PWD_Modify;
	private TextView tv_Settting;
	private TextView penTextView;
	private TextView eraseTextView;
	private TextView tvEClass;
	private TextView tv_line_Mune;
	private View viewHidden;
	private TextView textViewFileNoti;
	private TextView textViewMsgNoti;
	private TextView tvPaperList;
	private TextView tvExamRecord;
	private LinearLayout ll_MyFile;
	private LinearLayout ll_MyMsg;
	private LinearLayout linearLayObject;
	private LinearLayout linearLaySync;
	private LinearLayout paintViewLayout = null;
	private SlideMenu slideMenu;
	/**
	 * Current painter type; setToolTyle replaces it, and it is sent to the pen selection screen as
	 * "pentype".
	 */
	private int mPenType = 1;
	/**
	 * Last shape index returned by the pen selection screen; becomes -1 when the reply lacks the
	 * extra, and setPenStatu reapplies it whenever the pen is reselected.
	 */
	private int shapeValue = 1;
	private boolean isFill = false;
	private int canvasPos = -1;
	private Dialog dialog;
	private Intent autoSycIntent = new Intent("com.smart.paintpad.SYNCRECEIVER");
	private Intent userSycIntent = new Intent("com.smart.paintpad.USER_SYNCRECEIVER");
	/**
	 * Set when the app starts in black-screen mode or receives the black-screen command; handler
	 * case 25 opens OyezActivity only while this is true.
	 */
	private boolean initLock = false;
	private FloatViewHelper floatViewHelper;
	/**
	 * Copied from the "from" extra of an auto_sync broadcast; saveAutoPadImage compares it with
	 * "UserActivity" to choose which intent to broadcast after saving.
	 */
	private String autoSyncFrom = "";
	private LayoutInflater inflater;
	private Dialog sent_dialog;
	private View sent_view;
	private EditText dialog_content;
	private SeekBar textSizeSeek;
	private CheckBox toggleButtonBlod;
	private CheckBox toggleButtonUnderline;
	private CheckBox toggleButtonDeleteLine;
	private TextView textViewPenSizeValue;
	private Button dialog_Sure;
	private Button dialog_Cancel;
	String fileName;
	SharedPreferences sp;
	/**
	 * Stroke or fill style for shapes, updated from the pen screen's "isfill" reply and applied by
	 * setPenStatu.
	 */
	public static Style Stroke_Fill = Style.STROKE;
	public static Style Stroke_Fill_Text = Style.STROKE;
	/**
	 * Current tool as set in this class: 0 pen, 1 eraser, 2 text. onActivityResult applies new pen
	 * or eraser settings at once only when the matching tool is active.
	 */
	public static int FlagWhere = 0;
	/**
	 * While true, every toolbar button except sync shows the lock toast instead of acting; the
	 * lock and unlock commands in runauto flip it.
	 */
	public static boolean isLock = false; // 全局锁屏
	public static boolean isOyezBlack = false;

	private void toastLock() {
		Toast.makeText(Main.this, getString(R.string.lockState), Toast.LENGTH_LONG).show();
	}

	/**
	 * Permits every check; onCreate installs it on the main thread after init, so disk and network
	 * calls made there are not reported.
	 */
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("HOME", "HOME");
	}

	/**
	 * Runs on a worker thread started by handler cases 12 and 20. It uploads the background JSON
	 * and then the stroke JSON with an empty user; when FXjson returns null it uploads the
	 * background and then an empty string.
	 */
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			String jsonBiJi = mPaintView.FXjson();
			String background = mPaintView.backgroundJson();
			if (jsonBiJi != null) {
				Log.e("jsonBiJi", jsonBiJi + "111");
				Log.i("background", background + "222");
				String backgroundResult = CoreData.getinstance().padSync2("", background);
				String notesResult = CoreData.getinstance().padSync2("", jsonBiJi);
				try {
					JSONObject object = new JSONObject(notesResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("sss", notesResult + "s" + backgroundResult);
			} else {
				String bg = CoreData.getinstance().padSync2("", background);
				String notesResult = CoreData.getinstance().padSync2("", "");
				Log.i("sss", notesResult + "s");
			}
			// Runs whether or not the uploads worked: the broadcast signals that a sync ended, and
			// message 10 cancels the loading dialog opened by the sync button (a no-op when none
			// is open).
			sendBroadcast(userSycIntent);
			handler.sendEmptyMessage(10);

		}
	};
	private String messageString = null;

	/**
	 * Comma-joined FUserId list built by syncStudent.
	 */
	StringBuilder sBuilder = null;
	/**
	 * Same upload as networkTask but addressed to tempUser, stroke JSON first and then background,
	 * with no broadcast and no dialog close. Handler case 30 starts it after a look_stu_db_locus
	 * command sets tempUser.
	 */
	Runnable studentBiJi = new Runnable() {

		@Override
		public void run() {
			String jsonBiJi = mPaintView.FXjson();
			String background = mPaintView.backgroundJson();
			if (jsonBiJi != null) {
				Log.e("jsonBiJi", jsonBiJi + "111");
				Log.i("background", background + "222");
				String notesResult = CoreData.getinstance().padSync2(tempUser, jsonBiJi);
				String backgroundResult = CoreData.getinstance().padSync2(tempUser, background);

				Log.i("sss", notesResult + "s" + backgroundResult);
			} else {
				String notesResult = CoreData.getinstance().padSync2(tempUser, "");
				Log.i("sss", notesResult + "s");
			}
		}
	};

	/**
	 * Order matters: the layout must be set before init looks up views, and message 0 is only
	 * handled after onCreate returns on the main looper, so eGlobal.dbUtils is assigned before the
	 * polling thread can reach saveQA.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GlobalApplication.getInstance().addActivity(this);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		init();
		StrictMode.setThreadPolicy(policy);
		handler.sendEmptyMessage(0);
		eGlobal.dbUtils = DbUtils.create(this, "eclassDB");
		// When the session starts black-screened, case 25 opens the lock screen unless
		// Main.isOyezBlack is already set.
		if (eGlobal.G_IsBlackScreen) {

			initLock = true;
			handler.sendEmptyMessage(25);
		}
		if (eGlobal.G_IsLock) {
			isLock = true;
		}
	}

	/**
	 * findButtonById must run first because initPaintView adds the view to paintViewLayout, and
	 * mPaintView must exist before the callback and painter type are set. The receiver is
	 * registered with RECEIVER_PERMISSION, so only senders holding it get through.
	 */
	private void init() {
		initButtons();
		initPaintView();
		initCallBack();
		initIsSync();
		mPaintView.setCurrentPainterType(mPenType);
		penSizeButton.setBackgroundResource(R.drawable.btn_brush_press);
		eraserButton.setBackgroundResource(R.drawable.btn_eraser_normal);
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.smart.paintpad.RECEIVER");
		registerReceiver(msgReceiver, intentFilter, RECEIVER_PERMISSION, null);
	}

	/**
	 * Each finished stroke switches undo to its enabled image and redo to its disabled image;
	 * onTouchDown does nothing.
	 */
	private void initCallBack() {
		mPaintView.setCallBack(new PaintViewCallBack() {

			@Override
			public void onTouchDown() {

			}

			@Override
			public void onHasDraw() {
				enableUndoButton();
				disableRedoButton();
			}
		});
	}

	/**
	 * The view starts black with pen size 8, which matches penSizeValue, and eraser size
	 * earserSize (50).
	 */
	private void initPaintView() {
		mPaintView = new PaintView(this, Color.BLACK);
		paintViewLayout.addView(mPaintView);
		/**
		 * 设置画笔的大小
		 */
		mPaintView.setPenSize(8);
		mPaintView.setEraserSize(earserSize);
		/**
		 * 刚开始显示的画笔类型为画笔
		 */
		setToolTyle(PaintConstants.PEN_TYPE.PLAIN_PEN);
	}

	/**
	 * 初始化按钮
	 */
	private void initButtons() {
		// The lookup must come before the list is built, since the list holds the fields;
		// setBackGroundDrawable starts undo and redo in their disabled images.
		findButtonById();
		setBackGroundDrawable();
		List<ImageButton> list = initButtonList();
		for (ImageButton imageButton : list) {
			imageButton.setOnClickListener(this);
		}
	}

	/**
	 * 将所有的imagebutton添加到ｌｉｓｔ里面
	 */
	private List<ImageButton> initButtonList() {
		List<ImageButton> list = new ArrayList<ImageButton>();
		list.add(loadButton);
		list.add(clearButton);
		list.add(eraserButton);
		list.add(saveButton);
		list.add(penSizeButton);
		list.add(undoButton);
		list.add(redoButton);
		list.add(toColorLayoutButton);
		list.add(imageSlidMenu);
		list.add(imageButtonMenu);
		list.add(imageButtonText);
		list.add(imageButtonIcon);
		list.add(imageButtonUser);
		list.add(imageButtonSync);
		return list;
	}

	/**
	 * Only an online teacher reads the "TaiBiSync" preference (default false) into
	 * eGlobal.G_isTaiBiSync; in every other case the global keeps its earlier value and sp stays
	 * null.
	 */
	private void initIsSync() {
		if (eGlobal.G_Role.equals("teacher")) {
			if (!eGlobal.offLine) {
				sp = getSharedPreferences("isStartSync", Context.MODE_PRIVATE);
				if (sp.getBoolean("TaiBiSync", false)) {
					eGlobal.G_isTaiBiSync = true;
				} else {
					eGlobal.G_isTaiBiSync = false;
				}
			}
		}
	}

	/**
	 * Request codes are 9 for pen selection, 10 for switch, canvas and icon, and 11 for users, but
	 * onActivityResult switches on the result code, so the screen that answers picks the branch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageSlidMenu :
				if (!isLock) {
					// Offline there is no user list, so only a toast appears; online the slide
					// menu toggles and the button image shows the role and whether the menu is
					// open.
					if (!eGlobal.offLine) {

						if (slideMenu.isMainScreenShowing()) {
							slideMenu.openMenu();
							if (eGlobal.G_Role.equals("teacher")) {
								imageSlidMenu.setBackgroundResource(R.drawable.btn_return_teacher_press);
							} else {
								imageSlidMenu.setBackgroundResource(R.drawable.btn_return_student_press);
							}

						} else {
							slideMenu.closeMenu();
							if (eGlobal.G_Role.equals("teacher")) {
								imageSlidMenu.setBackgroundResource(R.drawable.btn_return_teacher);
							} else {
								imageSlidMenu.setBackgroundResource(R.drawable.btn_return_student);
							}
						}
					} else {
						Toast.makeText(Main.this, getString(R.string.offlineNoUser), Toast.LENGTH_LONG).show();
					}
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonMenu :
				if (!isLock) {
					Intent intents = new Intent(this, SwitchActivity.class);
					startActivityForResult(intents, 10);
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonToColorLayout :
				if (!isLock) {
					Intent intent = new Intent(this, Pen_SelectActivity.class);// 跳转画笔选择界面
					intent.putExtra("pensize", mPaintView.getPenSize());
					intent.putExtra("pentype", mPenType);
					intent.putExtra("erasersize", earserSize);
					intent.putExtra("shapevalue", shapeValue);
					intent.putExtra("fill", isFill);
					startActivityForResult(intent, 9);
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonLoadPicture :

				if (!isLock) {

					Intent intentCanvas = new Intent(this, CanvasActivity.class);
					startActivityForResult(intentCanvas, 10);
				} else {
					toastLock();
				}
				break;
			// Reselecting the pen restores the shape, the style and penSizeValue, because text
			// mode sets the pen size to 1 or 2.
			case R.id.imageButtonPen :
				if (!isLock) {
					FlagWhere = 0;
					setPenStatu();
					Global.pen_Type = Global.pen_Org; // 切换为画笔将画笔图标背景置为原始
					Global.Gscale = true;
					mPaintView.setPenSize(penSizeValue);
				} else {
					toastLock();
				}
				break;
			// An eraseShapeValue other than 9 erases by drawing a filled shape of that kind with
			// the plain pen; 9 uses the ERASER painter type.
			case R.id.imageButtonEraser :

				if (!isLock) {
					Global.pen_Type = 6;
					FlagWhere = 1;
					if (Global.eraseShapeValue != 9) {

						mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.PLAIN_PEN);
						mPaintView.setPenStyle(Style.FILL);
						mPaintView.setCurrentShapType(Global.eraseShapeValue);
					} else {
						mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.ERASER);
					}
					eraserButton.setBackgroundResource(R.drawable.btn_eraser_press);
					penSizeButton.setBackgroundResource(R.drawable.btn_brush_normal);
					imageButtonText.setBackgroundResource(R.drawable.btn_text_normal);
					Global.penOrErase = false;
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonText :

				if (!isLock) {
					textDraw(); // 跳转文本输入界面
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonIcon :

				if (!isLock) {
					Intent intentIcon = new Intent(this, IconActivity.class);
					startActivityForResult(intentIcon, 10);
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonUndo :

				if (!isLock) {
					onClickButtonUndo();
				} else {
					toastLock();
				}
				break;
			case R.id.imageButtonRedo :

				if (!isLock) {
					onClickButtonRedo();
				} else {
					toastLock();
				}
				break;
			// Offers the clear dialog only when the view has history to undo or redo.
			case R.id.imageButtonClear :

				if (!isLock) {
					if (mPaintView.canRedo() || mPaintView.canUndo()) {
						onClickButtonClear();
					}
				} else {
					toastLock();
				}
				break;
			// With a pad name already set, saving is silent and reuses that name; otherwise a
			// dialog asks for one. Each branch ends with its own break.
			case R.id.imageButtonSave :

				if (!isLock) {
					if (!Global.padNameString.equals("")) {
						savePic(Global.padNameString, true);
					} else {
						onClickButtonSave(getString(R.string.Tip), false);
					}
					break;
				} else {
					toastLock();
					break;
				}
			// Not gated by isLock. While auto sync runs only a toast appears; otherwise a
			// cancelable loading dialog opens and message 12 starts networkTask, whose final
			// message 10 closes it.
			case R.id.imageButtonSync :
				if (eGlobal.AUTO_SYNC) {
					Toast.makeText(Main.this, getString(R.string.Syncing), Toast.LENGTH_LONG).show();
				} else {
					dialog = Base.createLoadingDialog(Main.this, getString(R.string.SyncingWait));
					dialog.setCancelable(true);
					dialog.show();
					handler.sendEmptyMessage(12);
				}
				break;
			case R.id.imageButtonUser :

				if (!isLock) {
					Intent intentUser = new Intent(this, UserActivity.class);
					startActivityForResult(intentUser, 11);
				} else {
					toastLock();
				}
				break;

			default :
				break;
		}
	}
	/**
	 * Order-type values compared with FOrderType in runauto; commands of type syncPad or
	 * syncPad_Stop are skipped there.
	 */
	private String syncPad = "tongbuhuaban";
	private String syncPad_Stop = "tingzhitongbuhuaban";
	private String sync_lock_stu = "lock_stu";
	private String sync_unlock_stu = "unlock_stu";
	private String sync_handup_stu = "handup_stu";
	private String sync_question = "question";
	private String sync_answer = "answer";
	private String sync_commitpad_stu = "stu_hb_upload_ok";
	private String sync_sync_file_tea = "sync_file_tea";
	private String Look_StudentCMD = "look_stu_db";
	private String Student_NewOnline = "student_online";
	private String StartDoTest = "startdotest";
	private String tongbuhuabanlocus = "tongbuhuabanlocus";
	private String look_stu_db_locus = "look_stu_db_locus";
	private String stu_hb_upload_ok_locus = "stu_hb_upload_ok_locus";
	private String canceldotest = "canceldotest";
	private String poststudentsanswer = "poststudentsanswer";
	private String EndTest = "end_exam";
	private String TakeUp_Studentpap = "take_up_student_paper";
	private String blackscreen_stu = "blackscreen_stu";
	private String unblackscreen_stu = "unblackscreen_stu";
	private String exitforeground = "exitforeground";
	private String sync_stu = "sync_stu";
	private String unsync_stu = "unsync_stu";
	/**
	 * Sender of the last exitforeground command, shown by handler case 27.
	 */
	private String studentUser = "";

	/**
	 * 获取在线用户，返回提示信息
	 */
	private String syncStudent() {
		String resultString = CoreData.getinstance().getOnlineUser("");
		if (resultString != null) {
			try {
				JSONObject jsOut = new JSONObject(resultString);
				String success = jsOut.getString("resultCode");
				String total = jsOut.getString("resultTotal");
				if (success.equals("1") && Integer.valueOf(total) != 0) {
					JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));
					sBuilder = new StringBuilder("");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (sBuilder.toString().equals("")) {
							sBuilder.append(jsonObject.getString("FUserId"));
						} else {
							sBuilder.append("," + jsonObject.getString("FUserId"));
						}
					}
					messageString = getString(R.string.sync_Pen_Success);
				} else if (total.equals("0")) {
					messageString = getString(R.string.sync_NoObject);
				} else {
					messageString = jsOut.getString("resultMsg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			messageString = getString(R.string.netExceptCheck);
		}
		return messageString;
	}

	/**
	 * Runs on a worker thread, so toasts go through message 5. It saves only when the undo count
	 * changed or isChange is set; since COUNT_Temp starts at -1, the first call always saves. With
	 * no pad name yet, the user ID plus the current date names it.
	 */
	private void saveAutoPadImage(String obj) {
		int c = mPaintView.getUndoCount();// 防止不必要的上传，对画板的操作记录进行判断
		if (c != COUNT_Temp || isChange) {
			toastMsg = getString(R.string.Synchronization);
			handler.sendEmptyMessage(5);
			isChange = false;
			COUNT_Temp = c;
			if (Global.padNameString.equals("")) {
				Global.padNameString = eGlobal.G_UserID + Base.getCurrentDateStr();
			}
			if (!savePic(Global.padNameString, false)) {
				toastMsg = getString(R.string.pagesFailed);
				handler.sendEmptyMessage(5);
			} else {
				if (obj.equals("UserActivity")) {
					sendBroadcast(userSycIntent);
				} else {
					sendBroadcast(autoSycIntent);
				}
			}
		}

	}

	/**
	 * Decodes the image at path into a FloatViewHelper; a missing file only prints the trace and
	 * leaves floatViewHelper unchanged.
	 */
	private void setIcon(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			final Bitmap bmp = BitmapFactory.decodeStream(fis);
			floatViewHelper = new FloatViewHelper(this, this, bmp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set true by the icon result; while true, a touch on the activity closes the floating icon
	 * view.
	 */
	private boolean flag = false;

	public boolean onTouchEvent(MotionEvent event) {
		if (flag == true && floatViewHelper != null) {
			floatViewHelper.closeFV();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Builds a new dialog on each call, prefilled from the Global text settings. The bold box
	 * writes Global.Text_Blod at once; underline and strike-through are only stored on confirm.
	 */
	private void textDraw() {
		inflater = LayoutInflater.from(this);
		sent_view = inflater.inflate(R.layout.phones_dialog, null);
		sent_dialog = new Dialog(this, R.style.myDialogTheme);
		sent_dialog.setContentView(sent_view);
		sent_dialog.setCancelable(true);
		sent_dialog.setCanceledOnTouchOutside(true);

		dialog_content = (EditText) sent_view.findViewById(R.id.dialog_content);
		textSizeSeek = (SeekBar) sent_view.findViewById(R.id.textSizeSeek);
		toggleButtonBlod = (CheckBox) sent_view.findViewById(R.id.toggleButtonBlod);
		toggleButtonUnderline = (CheckBox) sent_view.findViewById(R.id.toggleButtonUnderline);
		toggleButtonDeleteLine = (CheckBox) sent_view.findViewById(R.id.toggleButtonDeleteLine);
		textViewPenSizeValue = (TextView) sent_view.findViewById(R.id.textViewTextSizeValue);
		dialog_content.setText(Global.textContent);
		textSizeSeek.setProgress(Global.textSize);
		textViewPenSizeValue.setText(Global.textSize + "");
		dialog_Sure = (Button) sent_view.findViewById(R.id.dialog_Sure);
		dialog_Cancel = (Button) sent_view.findViewById(R.id.dialog_Cancel);
		toggleButtonBlod.setChecked(Global.Text_Blod);
		toggleButtonUnderline.setChecked(Global.Text_UnderLine);
		toggleButtonDeleteLine.setChecked(Global.Text_Delete);

		toggleButtonBlod.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Global.Text_Blod = true;
				} else {
					Global.Text_Blod = false;
				}
			}
		});

		// Clears the text but leaves the dialog open; back or a tap outside dismisses it.
		dialog_Cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog_content.setText("");
				Global.textContent = "";

			}
		});
		dialog_Sure.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Input that trims to empty keeps the dialog open with a prompt. Otherwise bold
				// draws with pen size 2 and plain with 1, the text shape is selected and FlagWhere
				// becomes 2.
				String s = dialog_content.getText().toString().trim();

				if (s.equals("")) {
					Toast.makeText(Main.this, getString(R.string.enterText), Toast.LENGTH_LONG).show();
				} else {
					if (toggleButtonBlod.isChecked()) {
						mPaintView.setPenSize(2);
						Global.Text_Blod = true;
					} else {
						mPaintView.setPenSize(1);
						Global.Text_Blod = false;
					}

					if (toggleButtonDeleteLine.isChecked()) {

						Global.Text_Delete = true;
					} else {
						Global.Text_Delete = false;
					}

					if (toggleButtonUnderline.isChecked()) {
						Global.Text_UnderLine = true;
					} else {
						Global.Text_UnderLine = false;
					}
					eraserButton.setBackgroundResource(R.drawable.btn_eraser_normal);
					penSizeButton.setBackgroundResource(R.drawable.btn_brush_normal);
					imageButtonText.setBackgroundResource(R.drawable.btn_text_press);
					Global.textContent = s;

					mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.PLAIN_PEN);
					mPaintView.setCurrentShapType(PaintConstants.SHAP.TEXT_F);
					FlagWhere = 2;
					sent_dialog.dismiss();

				}

			}
		});

		textSizeSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress below 1 is snapped back to 1, which calls this again with 1 and updates
				// the label, so the text size never drops under 1.
				if (progress < 1) {
					textSizeSeek.setProgress(1);
				} else {
					textViewPenSizeValue.setText(progress + "");
					Global.textSize = progress;
				}
			}
		});

		sent_dialog.show();

	}

	/**
	 * Message 23 runs the exit runnable, so destroying this activity logs off (when online) and
	 * ends the whole process.
	 */
	protected void onDestroy() {

		super.onDestroy();
		Log.e("dadadadadadada", "dadasdadada");
		handler.sendEmptyMessage(23);

	}

	boolean running = true;
	// 对画笔的粗细和橡皮擦的粗细进行设置
	private int earserSize = 50;
	private int penSizeValue = 8;

	int counter = 0;

	/**
	 * Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000; a press at
	 * 11500 ms is only 1500 ms later, so the activity finishes. Returning true consumes the back
	 * key either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.pressExitSys), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Log.e("连点两下退出", "1111");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reapplies the plain pen with Stroke_Fill and shapeValue and highlights the pen button;
	 * called by the pen button and after clearing.
	 */
	private void setPenStatu() {
		mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.PLAIN_PEN);
		mPaintView.setPenStyle(Stroke_Fill);
		mPaintView.setCurrentShapType(shapeValue);
		Global.penOrErase = true;
		penSizeButton.setBackgroundResource(R.drawable.btn_brush_press);
		eraserButton.setBackgroundResource(R.drawable.btn_eraser_normal);
		imageButtonText.setBackgroundResource(R.drawable.btn_text_normal);
	}

	private String fromUser = "";

	private void onClickButtonRedo() {

		mPaintView.redo();
		upDateUndoRedo();

	}

	private void onClickButtonUndo() {

		mPaintView.undo();
		upDateUndoRedo();

	}

	/**
	 * Makes the undo and redo images match canUndo and canRedo after any change to the history.
	 */
	private void upDateUndoRedo() {

		if (mPaintView.canUndo()) {
			enableUndoButton();
		} else {
			disableUndoButton();
		}

		if (mPaintView.canRedo()) {
			enableRedoButton();
		} else {
			disableRedoButton();
		}

	}

	private void onClickButtonClear() {
		clearDialog();
	}

	/**
	 * Sets Global.isClearBGImage to true before the view clears, then resets the stroke history
	 * and returns to the pen.
	 */
	private void clearAll() {
		Global.isClearBGImage = true;
		mPaintView.clearAll();
		mPaintView.resetState();// 清空画笔序列
		upDateUndoRedo();
		setPenStatu();
	}

	/**
	 * Passes Global.G_BG to the dialog. "OK" clears everything and sets G_BG false; the third
	 * choice does the same clearing with isClearBGImage false and leaves G_BG unchanged; cancel
	 * does nothing.
	 */
	private void clearDialog() {
		final OkCancleDialog dialog = new OkCancleDialog(this, new OnClickOkListener() {
			public void onClickOk() {
				Log.e("全部", "1");
				Global.pen_Type = Global.pen_Org;
				clearAll();
				Global.G_BG = false;

			}

			@Override
			public void onClickThird() {
				Log.e("保留背景", "1");
				Global.pen_Type = Global.pen_Org;
				Global.isClearBGImage = false;
				mPaintView.clearAll();
				mPaintView.resetState();// 清空画笔序列
				upDateUndoRedo();
				setPenStatu();

			}

			public void onClickCancel() {

			}
		}, Global.G_BG);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage(getString(R.string.sureClearPage));
	}

	/**
	 * Without mounted external storage, only an info dialog appears. Otherwise the entered name is
	 * saved with a toast, and cancel clears the canvas only when isClearCanvas is true; the save
	 * button passes false.
	 */
	private void onClickButtonSave(String strTitle, final boolean isClearCanvas) {
		boolean sdCardIsMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!sdCardIsMounted) {
			final OkDialog okDialog = new OkDialog(Main.this, new OnClickOkListener() {

				@Override
				public void onClickOk() {
				}

				@Override
				public void onClickThird() {
				}

				@Override
				public void onClickCancel() {
				}
			});
			okDialog.show();
			okDialog.setMessage(getString(R.string.intoSdCard));
		} else {
			final SaveDialog dialog = new SaveDialog(this, new EditTextDialogListener() {
				public void getDialogText(String string) {
					savePic(string, true);
				}

				public void CancelClick() {
					if (isClearCanvas) {
						clearAll();
					}
				}
			}, strTitle);
			dialog.show();
		}

	}

	/**
	 * 
	 * 保存图片
	 */
	private boolean savePic(String string, boolean istoastShow) {
		boolean flag = true;
		String sdDir = getDirPath();
		String file = sdDir + string + ".png";
		Bitmap bitmap = mPaintView.getSnapShoot();
		BitMapUtils bitMapUtils = new BitMapUtils();
		flag = bitMapUtils.saveToSdCard(file, bitmap);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		if (flag) {

			if (Global.padNameString.equals("")) {
				Global.padNameString = string;
			}
			if (istoastShow) {
				Toast.makeText(this, getString(R.string.saveSuccess), Toast.LENGTH_LONG).show();
			}
		} else {
			if (istoastShow) {
				Toast.makeText(this, getString(R.string.saveFailed), Toast.LENGTH_LONG).show();
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * The pen, canvas and icon branches read extras straight from data; -1 marks an extra the
	 * reply did not carry.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case PaintConstants.Main_Result_Pen :
				int colorValue = data.getIntExtra("ex_selectcolor_value", -1); // 得到颜色

				if (colorValue != -1) {
					mPaintView.setPenColor(colorValue);
				}
				penSizeValue = data.getIntExtra("ex_selectPenSize_value", -1);

				if (penSizeValue != -1) {
					mPaintView.setPenSize(penSizeValue);
				}
				// 得到画笔类型
				int effectValue = data.getIntExtra("ex_selecteffect_value", -1);
				System.out.println("特效为" + effectValue + "颜色为" + colorValue);
				if (effectValue != -1) {
					setToolTyle(effectValue);
				}
				Global.colorPen = data.getIntExtra("ex_selectColorPen_value", 0);
				// 得到画笔样式
				shapeValue = data.getIntExtra("ex_selectshape_value", -1);

				isFill = data.getBooleanExtra("isfill", false);
				// Stroke_Fill is updated for any shape reply, but the shape is applied now only
				// when the pen is the active tool; otherwise setPenStatu applies it when the pen
				// is reselected.
				if (shapeValue != -1) {
					if (isFill) {
						Stroke_Fill = Style.FILL;

					} else {
						Stroke_Fill = Style.STROKE;

					}
					if (FlagWhere == 0) {
						mPaintView.setPenStyle(Stroke_Fill);
						mPaintView.setCurrentShapType(shapeValue);

					}
					setPenTextView(shapeValue, isFill);
				}
				Global.penIndex = shapeValue;
				System.out.println("画笔的索引" + shapeValue);

				if (FlagWhere == 1) {
					Global.pen_Type = 6; // the screen set the pen's type; the eraser stays the tool
				}
				// The eraser label follows eraseShapeValue whatever the active tool is; the eraser
				// configuration itself is reapplied only when FlagWhere is 1.
				if (Global.eraseShapeValue != 9) {
					if (FlagWhere == 1) {
						mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.PLAIN_PEN);
						mPaintView.setPenStyle(Style.FILL);
						mPaintView.setCurrentShapType(Global.eraseShapeValue);
					}
					eraseTextView.setText(getString(R.string.areaEraser));

				} else {
					if (FlagWhere == 1) {
						mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.ERASER);
					}
					if (Global.eraserColorTF) {
						eraseTextView.setText(getString(R.string.pointEraser));
					} else {
						eraseTextView.setText(getString(R.string.ContextEraser));
					}

				}
				// 得到橡皮擦大小

				int eraserValue = data.getIntExtra("ex_selecteraserSize_value", -1);

				if (eraserValue != -1) {
					mPaintView.setEraserSize(eraserValue);
					earserSize = eraserValue;
				}

				break;

			// A color index wins over a picture index: a color sets a plain background and clears
			// G_BG, while a picture takes the application drawable, casts it to BitmapDrawable and
			// sets its bitmap.
			case PaintConstants.Main_Result_Canvas :
				isChange = true;
				canvasPos = data.getIntExtra("canvas_index", -1);
				Log.e("cnavas", canvasPos + "");
				int colorCanvasPos = data.getIntExtra("c_canvas_index", -1);

				if (colorCanvasPos != -1) {
					Global.G_BG = false;
					Log.e("单纯的背景颜色", colorCanvasPos + "-------" + canvasPos);
					Global.colorOrPic = false;
					mPaintView.setBackGroundColor(colorCanvasPos);
				} else if (canvasPos != -1) {
					Global.G_BG = true;
					mPaintView.isServerBackGround = true;
					Log.e("背景色下面的图片", colorCanvasPos + "---------" + canvasPos);
					Global.colorOrPic = true;
					GlobalApplication application = (GlobalApplication) getApplication();
					Drawable drawable = application.getDrawable();
					BitmapDrawable bd = (BitmapDrawable) drawable;
					Bitmap bm = bd.getBitmap();
					mPaintView.setForeBitMap(bm);

				}

				break;
			// Uses the bitmap the application object holds from the file picker as the background.
			case PaintConstants.Main_result_Canvas_File :
				mPaintView.isServerBackGround = true;
				isChange = true;
				Global.G_BG = true;
				Global.colorOrPic = true;
				Log.i("fileNmae", fileName + "1");
				GlobalApplication gaApplication = (GlobalApplication) getApplication();
				mPaintView.setForeBitMap(gaApplication.getBmp());
				Log.e("在图库中的图片", "1" + gaApplication.getBmp());

				break;
			// Stores the icon path in Global.GIconPath, starts FloatService and sets flag so a
			// later touch closes the floating view.
			case PaintConstants.Main_Result_Icon :
				isChange = true;
				String iconpath = data.getStringExtra("icon_index");
				flag = true;
				Global.GIconPath = iconpath;
				Intent service = new Intent(this, FloatService.class);
				startService(service);

				break;
			case PaintConstants.Main_result_NewPad :
				clearAll();
				break;

			// Clears first so the new pad's bitmap lands on an empty canvas; clearAll also resets
			// the stroke history.
			case PaintConstants.Main_result_SwitchPAD :
				Global.G_BG = true;
				Global.colorOrPic = true;
				clearAll();
				GlobalApplication switchApplication = (GlobalApplication) getApplication();
				mPaintView.setForeBitMap(switchApplication.getBmp());
				break;
			default :
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置文本显示 shapeValue主要用于区分画线和自由线
	 */
	private void setPenTextView(int iShapevalue, boolean iFill) {
		String penText = "";
		if (!iFill) {
			switch (iShapevalue) {

				case 1 :// 自由画线
					penText = getString(R.string.Brush);
					break;
				case 3 : // 画矩形
					penText = getString(R.string.Rectangle);
					break;
				case 4 :
					penText = getString(R.string.Circle);
					break;
				case 5 : // 椭圆

					penText = getString(R.string.Ellipse);
					break;
				case 6 :// 画正方形

					penText = getString(R.string.Square);
					break;
				default :
					break;
			}
		} else {
			switch (iShapevalue) {
				case 2 :
					penText = getString(R.string.Straightline);
					break;
				case 3 : // 画矩形
					penText = getString(R.string.Rectangle);
					break;
				case 4 :
					penText = getString(R.string.Circle);
					break;

				case 5 : // 椭圆

					penText = getString(R.string.Ellipse);
					break;
				case 6 :// 画正方形

					penText = getString(R.string.Square);
					break;
				default :
					break;
			}

		}
		penTextView.setText(penText);
	}

	/**
	 * 设置画笔工具（画笔）
	 */

	private void setToolTyle(int type) {
		mPenType = type;
		mPaintView.setCurrentPainterType(mPenType);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 得到新建的文件夹路径
	 */
	private String getDirPath() {

		File sdcarddir = Environment.getExternalStorageDirectory();

		String dirString = sdcarddir.getPath() + "/eClass/PadImg/";

		File filePath = new File(dirString);
		if (!filePath.exists()) {
			if (!filePath.mkdirs()) {
				final OkDialog dialog = new OkDialog(Main.this, new OnClickOkListener() {

					@Override
					public void onClickOk() {

					}

					@Override
					public void onClickThird() {

					}

					@Override
					public void onClickCancel() {

					}
				});
				dialog.show();
				dialog.setMessage(getString(R.string.intoSdCard));
			}
		}
		return dirString;
	}

	/**
	 * Confirming sends message 9, which finishes the activity; onDestroy then sends 23 to end the
	 * process.
	 */
	private void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Tip)).setMessage(getString(R.string.sureExit)).setCancelable(true)
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Log.e("确定退出", "1111111111111111111");

						handler.sendEmptyMessage(9);

					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Log.e("取消退出", "111111111111111111");
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Created on the main thread, so every case runs there; worker threads post numbered messages
	 * here for toasts, dialogs, view changes and starting new threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 9 :
					new Thread() {
						public void run() {
							finish();
						};
					}.start();

					break;
				// Sent once from onCreate to start the command-polling loop on its own thread.
				case 0 :
					new Thread() {
						public void run() {
							runauto();

						};
					}.start();
					break;
				// Loads fileName from eClass/PadImg/ as the background; downLoadPadImg sends this
				// after saveImg has set fileName.
				case 1 :
					Drawable iconDrawable = Drawable.createFromPath(Global.ROOT_PATH + "/eClass/PadImg/" + fileName);
					Global.G_BG = true;
					Global.colorOrPic = true;
					if (iconDrawable != null) {
						BitmapDrawable bd = (BitmapDrawable) iconDrawable;
						Bitmap bm = bd.getBitmap();
						mPaintView.setForeBitMap(bm);
					}
					break;
				case 2 :
					if (isLock) {
						Toast.makeText(Main.this, getString(R.string.pageLocked), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(Main.this, getString(R.string.pageUnlock), Toast.LENGTH_LONG).show();
					}
					break;
				case 3 :
					new Thread() {
						public void run() {
							saveAutoPadImage(autoSyncFrom);
						};
					}.start();
					break;
				// msg.obj holds the sender of a hand-up command, shown before the hand-up text.
				case 4 :
					String s = msg.obj.toString();
					Toast.makeText(Main.this, s + getString(R.string.handUp), Toast.LENGTH_LONG).show();
					break;
				// Shows whatever toastMsg holds when the message is handled, so the text must be
				// set before the send.
				case 5 :
					Toast.makeText(Main.this, toastMsg, Toast.LENGTH_LONG).show();
					break;
				// An empty string from syncToTeach means no toast.
				case 6 :
					new Thread() {
						public void run() {
							toastMsg = SyncHelper.getinstance().syncToTeach(fromUser, Main.this);
							if (!toastMsg.equals("")) {
								handler.sendEmptyMessage(5);
							}
						};
					}.start();
					break;
				case 7 :
					textViewMsgNoti.setVisibility(View.VISIBLE);
					break;
				case 8 :
					textViewFileNoti.setVisibility(View.VISIBLE);
					break;
				case 10 :
					if (dialog != null) {
						dialog.cancel();
					}
					break;
				case 11 :
					Base.ShowMessage(Main.this, getString(R.string.Tip), toastMsg);
					break;
				case 12 :
					new Thread() {
						public void run() {
							new Thread(networkTask).start();
						};
					}.start();
					break;
				case 13 :
					ShowMessageImg(Main.this, getString(R.string.Tip), toastMsg);
					break;
				// Clears the canvas and loads the received student pad from eClass/G_ReceiveFile/
				// as the background.
				case 14 :
					clearAll();
					Log.e("将查看的学生画板返回到教师端", "1");
					Drawable iconDrawable2 = Drawable.createFromPath(Global.ROOT_PATH + "/eClass/G_ReceiveFile/" + fileName);
					Global.G_BG = true;
					Global.colorOrPic = true;
					if (iconDrawable2 != null) {
						BitmapDrawable bd = (BitmapDrawable) iconDrawable2;
						Bitmap bm = bd.getBitmap();
						mPaintView.setForeBitMap(bm);
					}
					break;
				// Auto sync from MsgReceiver runs networkTask with no loading dialog; its message
				// 10 finds either no dialog or an earlier one.
				case 20 :
					new Thread(networkTask).start();
					break;
				case 21 :

					Toast.makeText(Main.this, getString(R.string.sync_Pen_Fail), Toast.LENGTH_LONG).show();
					break;
				case 22 :
					new Thread() {
						public void run() {

							ExamMainActivity examActivity = new ExamMainActivity();
							examActivity.commitData();
						};
					}.start();

					break;
				case 23 :
					Log.e("执行 并推出程序", "1111");
					new Thread(exit).start();
					break;
				case 24 :
					ExamMainActivity examActivity = new ExamMainActivity();
					examActivity.leaveTest();
					break;
				case 25 :
					if (initLock && !Main.isOyezBlack) {

						Intent intent = new Intent(Main.this, OyezActivity.class);
						startActivity(intent);
					}
					break;
				// Closes the lock screen only while OyezActivity.Lock is set.
				case 26 :
					if (OyezActivity.Lock) {

						OyezActivity.instances.finish();

					}
					break;
				case 27 :
					String student = getString(R.string.studentExit);
					String exit = getString(R.string.studentExitApp);
					Toast.makeText(Main.this, student + studentUser + exit, Toast.LENGTH_LONG).show();
					break;
				case 28 :
					if (ExamMainActivity.finishB) {
						ExamMainActivity.inisert.finish();
					}
					break;
				case 30 :
					new Thread(studentBiJi).start();
					Toast.makeText(Main.this, getString(R.string.studentBiJi), Toast.LENGTH_LONG).show();
					break;
				default :
					break;
			}
		}

	};
	/**
	 * Logs off the server only when online, then kills the process; System.exit is the fallback.
	 */
	Runnable exit = new Runnable() {

		@Override
		public void run() {
			if (!eGlobal.offLine) {
				CoreData.getinstance().LogOff();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	};

	/**
	 * Students hide the paper list, exam record, settings and sync area; offline hides the object
	 * and sync layouts. The menu items use their own listeners because they are not in
	 * initButtonList.
	 */
	private void findButtonById() {

		paintViewLayout = (LinearLayout) findViewById(R.id.paintViewLayout);

		saveButton = (ImageButton) findViewById(R.id.imageButtonSave);

		loadButton = (ImageButton) findViewById(R.id.imageButtonLoadPicture);

		clearButton = (ImageButton) findViewById(R.id.imageButtonClear);

		eraserButton = (ImageButton) findViewById(R.id.imageButtonEraser);

		penSizeButton = (ImageButton) findViewById(R.id.imageButtonPen);

		undoButton = (ImageButton) findViewById(R.id.imageButtonUndo);

		redoButton = (ImageButton) findViewById(R.id.imageButtonRedo);

		imageButtonMenu = (ImageButton) findViewById(R.id.imageButtonMenu);
		imageButtonUser = (ImageButton) findViewById(R.id.imageButtonUser);
		imageSlidMenu = (ImageButton) findViewById(R.id.imageSlidMenu);
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);

		toColorLayoutButton = (ImageButton) findViewById(R.id.imageButtonToColorLayout);
		imageButtonText = (ImageButton) findViewById(R.id.imageButtonText);
		imageButtonIcon = (ImageButton) findViewById(R.id.imageButtonIcon);
		imageButtonSync = (ImageButton) findViewById(R.id.imageButtonSync);
		tvOnLineStudent = (TextView) findViewById(R.id.tvOnLineStudent);
		tv_PWD_Modify = (TextView) findViewById(R.id.tv_PWD_Modify);
		tv_Settting = (TextView) findViewById(R.id.tv_Settting);

		penTextView = (TextView) findViewById(R.id.penTextView);
		eraseTextView = (TextView) findViewById(R.id.eraseTextView);
		tvEClass = (TextView) findViewById(R.id.tvEClass);
		tv_line_Mune = (TextView) findViewById(R.id.tv_line_Mune);
		viewHidden = findViewById(R.id.viewHidden);
		textViewFileNoti = (TextView) findViewById(R.id.textViewFileNoti);
		textViewMsgNoti = (TextView) findViewById(R.id.textViewMsgNoti);
		tvPaperList = (TextView) findViewById(R.id.tvPaperList);
		tvExamRecord = (TextView) findViewById(R.id.tvExamRecord);
		ll_MyFile = (LinearLayout) findViewById(R.id.ll_MyFile);
		ll_MyMsg = (LinearLayout) findViewById(R.id.ll_MyMsg);
		linearLayObject = (LinearLayout) findViewById(R.id.linearLayObject);
		linearLaySync = (LinearLayout) findViewById(R.id.linearLaySync);
		TextView tvAbout = (TextView) findViewById(R.id.tvAbout);
		TextView tvExit = (TextView) findViewById(R.id.tvExit);
		TextView myDocument = (TextView) findViewById(R.id.myDocument);
		TextView tvMyQA = (TextView) findViewById(R.id.tvMyQA);
		View viewPaperList = (View) findViewById(R.id.viewPaperList);
		View viewExamRecord = (View) findViewById(R.id.viewExamRecord);

		if (!eGlobal.offLine) {
			if (eGlobal.G_Role.equals("teacher")) {
				tvEClass.setText(getString(R.string.eclassTeacher) + "<" + eGlobal.G_UserID + ">");
				tvOnLineStudent.setText(getString(R.string.onlineStudnet));
				tv_line_Mune.setText(getString(R.string.student));
				imageSlidMenu.setBackgroundResource(R.drawable.btn_return_teacher);

			} else {
				tvEClass.setText(getString(R.string.eclassStudent) + "<" + eGlobal.G_UserID + ">");
				tvOnLineStudent.setText(getString(R.string.onlineTeacher));
				tvPaperList.setVisibility(View.GONE);
				tvExamRecord.setVisibility(View.GONE);
				tv_Settting.setVisibility(View.GONE);
				viewHidden.setVisibility(View.GONE);
				viewPaperList.setVisibility(View.GONE);
				viewExamRecord.setVisibility(View.GONE);
				linearLaySync.setVisibility(View.GONE);
				tv_line_Mune.setText(getString(R.string.teacher));
				imageSlidMenu.setBackgroundResource(R.drawable.btn_return_student);
			}
		} else {
			linearLayObject.setVisibility(View.GONE);
			linearLaySync.setVisibility(View.GONE);
		}

		tvExit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.e("退出", "选项退出");
				ExitDialog();

			}
		});

		tvAbout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Main.this, AboutActivity.class);
				startActivity(intent);
			}
		});
		ll_MyFile.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Main.this, FileListActivity.class);
				startActivityForResult(intent, 11);
				textViewFileNoti.setVisibility(View.GONE);
			}
		});
		myDocument.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Main.this, FileListActivity.class);
				startActivityForResult(intent, 11);
				textViewFileNoti.setVisibility(View.GONE);
			}
		});

		tvOnLineStudent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, UserActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		tv_Settting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, SettingActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		tv_PWD_Modify.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, ModifyPWDActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		ll_MyMsg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Main.this, QAListActivity.class);
				startActivityForResult(intent, 11);
				textViewMsgNoti.setVisibility(View.GONE);
			}
		});
		tvMyQA.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(Main.this, QAListActivity.class);
				startActivityForResult(intent, 11);
				textViewMsgNoti.setVisibility(View.GONE);
			}
		});
		tvPaperList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Main.this, PaperListActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		tvExamRecord.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Main.this, ExamRecordActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		// One shared scale animation grows the toolbar buttons from zero to full size around their
		// centers over 1000 ms.
		ScaleAnimation alphaAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		alphaAnimation.setDuration(1000);

		imageButtonMenu.setAnimation(alphaAnimation);
		toColorLayoutButton.setAnimation(alphaAnimation);

		loadButton.setAnimation(alphaAnimation);

		penSizeButton.setAnimation(alphaAnimation);

		eraserButton.setAnimation(alphaAnimation);

		imageButtonText.setAnimation(alphaAnimation);

		imageButtonIcon.setAnimation(alphaAnimation);

		undoButton.setAnimation(alphaAnimation);

		redoButton.setAnimation(alphaAnimation);

		clearButton.setAnimation(alphaAnimation);

		saveButton.setAnimation(alphaAnimation);
		imageSlidMenu.setAnimation(alphaAnimation);

		imageButtonUser.setAnimation(alphaAnimation);

		alphaAnimation.start();
	}

	private void enableUndoButton() {
		undoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
	}

	private void disableRedoButton() {
		redoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cantredo));
	}

	/**
	 * Both history buttons start disabled because a new view has nothing to undo or redo.
	 */
	private void setBackGroundDrawable() {
		redoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cantredo));
		undoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cantundo));
	}

	private void enableRedoButton() {
		redoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.redo));
	}

	private void disableUndoButton() {
		undoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cantundo));
	}

	/**
	 * Loops while running. Every 40 ms it checks for a command batch, waits until no entry is
	 * null, sends a completion for each FID, dispatches the commands aimed at this user, and then
	 * sets commandModel to null so the next batch can arrive.
	 */
	private void runauto() {
		while (running) {
			try {
				Thread.sleep(40);
			} catch (Exception e) {

			}
			if (eService.commandModel != null) {
				boolean hasEmpty = false;
				for (int i = 0; i < eService.commandModel.length; i++) {
					if (eService.commandModel[i] == null) {
						hasEmpty = true;
					}
				}
				if (!hasEmpty) {
					Log.e("eService----Main.java",
							eService.commandModel[0].getFOrderType() + "----" + eService.commandModel[0].getFFromUser() + "-----"
									+ eService.commandModel[0].getFID() + "----------" + eService.commandModel[0].getFOrderContent()
									+ "-------" + eService.commandModel[0].getFPID() + "-------"
									+ eService.commandModel[0].getFPostDateExt() + "------"
									+ eService.commandModel[0].getFTargetUser() + "-----" + eService.commandModel[0].getClass() + "------"
									+ eService.commandModel);
					if (eService.commandModel.length > 0) {
						// stopCommand is called for every command in the batch, including ones for
						// other users or of skipped types.
						for (int i = 0; i < eService.commandModel.length; i++) {
							stopCommand(eService.commandModel[i].getFID());
							if (eService.commandModel[i].getFTargetUser().equals(eGlobal.G_UserID)) {
								if (!eService.commandModel[i].getFOrderType().equals(syncPad)
										&& !eService.commandModel[i].getFOrderType().equals(syncPad_Stop)) {
									if (eService.commandModel[i].getFOrderType().equals(sync_lock_stu)) {
										isLock = true;
										handler.sendEmptyMessage(2);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_unlock_stu)) {
										isLock = false;
										handler.sendEmptyMessage(2);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_handup_stu)) {
										Message msg = new Message();
										msg.obj = eService.commandModel[i].getFFromUser();
										msg.what = 4;
										handler.sendMessage(msg);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_commitpad_stu)) {
										TempPath = "/eClass/G_ReceiveFile/"
												+ PicTool.getPicNameFromUrl(eService.commandModel[i].getFOrderContent());
										tempUser = eService.commandModel[i].getFFromUser();
										Log.e("学生端提交画板----Main.java", TempPath + (tempUser));
										if (Global.openImg) {
											toastMsg = getString(R.string.getedlookPageSingle);
										} else {
											toastMsg = getString(R.string.getedlookPage);
										}
										boolean saved = saveImg(eService.commandModel[i].getFOrderContent(),
												"/eClass/G_ReceiveFile/", "");
										if (!saved) {
											toastMsg = getString(R.string.lookPageFailed);
											handler.sendEmptyMessage(11);
										} else {
											if (Global.openImg) {
												handler.sendEmptyMessage(5);
												handler.sendEmptyMessage(14);
											} else {
												handler.sendEmptyMessage(11);
											}

										}
										handler.sendEmptyMessage(8);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_sync_file_tea)) {
										String sUrl = "";
										String sFileName = "";

										try {
											JSONObject jsonObject = new JSONObject(eService.commandModel[i].getFOrderContent());
											sUrl = jsonObject.getString("fileurl");
											sFileName = jsonObject.getString("filename");
										} catch (JSONException e1) {
											e1.getStackTrace();
										}
										boolean f = saveImg(sUrl, "/eClass/G_ReceiveFile/", sFileName);
										if (f) {
											toastMsg = getString(R.string.receivedLook);
											handler.sendEmptyMessage(8);
										} else {
											toastMsg = getString(R.string.receivedFailed);
										}
										handler.sendEmptyMessage(11);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_question)) {
										handler.sendEmptyMessage(7);
										saveQA(eService.commandModel[i].getFOrderContent(), eService.commandModel[i].getFFromUser(),
												eService.commandModel[i].getFID(), true);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_answer)) {
										handler.sendEmptyMessage(7);
										saveQA(eService.commandModel[i].getFOrderContent(), eService.commandModel[i].getFFromUser(),
												eService.commandModel[i].getFPID(), false);
									} else if (eService.commandModel[i].getFOrderType().equals(Look_StudentCMD)) {
										toastMsg = getString(R.string.receivedTeacherLook);
										handler.sendEmptyMessage(5);
										if (Global.padNameString.equals("")) {
											Global.padNameString = eGlobal.G_UserID + Base.getCurrentDateStr();
										}
										Log.e("画板名称", eGlobal.G_UserID + Base.getCurrentDateStr());
										if (!savePic(Global.padNameString, false)) {
											toastMsg = getString(R.string.pagesFailed);
											handler.sendEmptyMessage(5);
											continue;
										}
										fromUser = eService.commandModel[i].getFFromUser();
										Log.e("fromUser---Main.java", fromUser + 1 + "");
										handler.sendEmptyMessage(6);
									} else if (eService.commandModel[i].getFOrderType().equals(Student_NewOnline)) {
										isChange = true;
									} else if (eService.commandModel[i].getFOrderType().equals(StartDoTest)) {

										final Intent intent = new Intent(this, ExamMainActivity.class);
										intent.putExtra("id", eService.commandModel[i].getFOrderContent());
										eGlobal.G_IsExam = true;
										startActivity(intent);
									} else if (eService.commandModel[i].getFOrderType().equals(tongbuhuabanlocus)) {
										Log.e("同步画板笔迹成功", "1");
										mPaintView.tongbuhuabanbiji();
										handler.sendEmptyMessage(31);

									} else if (eService.commandModel[i].getFOrderType().equals(look_stu_db_locus)) {
										tempUser = eService.commandModel[i].getFFromUser();
										handler.sendEmptyMessage(30);
									} else if (eService.commandModel[i].getFOrderType().equals(stu_hb_upload_ok_locus)) {
										handler.sendEmptyMessage(29);
										mPaintView.tongbuhuabanbiji();
									} else if (eService.commandModel[i].getFOrderType().equals(poststudentsanswer)) {

										handler.sendEmptyMessage(22);

									} else if (eService.commandModel[i].getFOrderType().equals(canceldotest)) {
										handler.sendEmptyMessage(24);

									} else if (eService.commandModel[i].getFOrderType().equals(EndTest)) {
										if (eGlobal.G_IsExam) {
											eGlobal.G_ExamType = 1;
										}
									} else if (eService.commandModel[i].getFOrderType().equals(TakeUp_Studentpap)) {
										if (eGlobal.G_IsExam) {
											eGlobal.G_ExamType = 2;
										}
									} else if (eService.commandModel[i].getFOrderType().equals(blackscreen_stu)) {
										Log.e("黑屏学生端", "212121212121");
										initLock = true;
										handler.sendEmptyMessage(25);
									} else if (eService.commandModel[i].getFOrderType().equals(unblackscreen_stu)) {
										Log.e("解黑屏学生端", "121212121");
										handler.sendEmptyMessage(26);
									} else if (eService.commandModel[i].getFOrderType().equals(exitforeground)) {
										studentUser = eService.commandModel[i].getFFromUser();
										handler.sendEmptyMessage(27);
									} else if (eService.commandModel[i].getFOrderType().equals(sync_stu)) {
										eGlobal.G_isStudentSync = true;
									} else if (eService.commandModel[i].getFOrderType().equals(unsync_stu)) {
										eGlobal.G_isStudentSync = false;
									}
								}
							}
						}
					}
					eService.commandModel = null;
				}
			}

		}
	}

	/**
	 * Fetches the pending commands and logs each FOrderContent when resultCode is "1" and the
	 * total is non-zero; nothing is stored or applied.
	 */
	private void tongbuhuabanbiji() {
		String retsulData = CoreData.getinstance().getCommand();
		try {
			JSONObject resultJson = new JSONObject(retsulData);
			String success = resultJson.getString("resultCode");
			String total = resultJson.getString("resultTotal");
			if (success.equals("1") && Integer.valueOf(total) != 0) {
				JSONArray arrayData = new JSONArray(resultJson.getString("resultData"));
				for (int i = 0; i < arrayData.length(); i++) {
					JSONObject line = arrayData.getJSONObject(i);
					String contentJson = line.getString("FOrderContent");
					Log.e("contentJson", contentJson);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	private String TempPath = "";
	private String tempUser = "";

	/**
	 * An empty title becomes the Tip string. OK opens ImgActivity with TempPath and tempUser only
	 * while Global.openImg is set, then clears it, so one received pad opens only once.
	 */
	private void ShowMessageImg(Activity activity, String strTitle, String strMessage) {
		if (strTitle.equals("")) {
			strTitle = activity.getString(R.string.Tip);// 获取提示的字符串
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 第一步需要先创建一个 AlertDialog.Builder 对象
		builder.setTitle(strTitle).setMessage(strMessage).setCancelable(true)
				.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (Global.openImg) {
							Intent intent = new Intent(Main.this, ImgActivity.class);
							intent.putExtra("GPATH", TempPath);
							intent.putExtra("GUser", tempUser);
							startActivity(intent);
							Global.openImg = false;
						}
					}

				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onStop", "111111111");

	}

	private String toastMsg = "";

	/**
	 * New records start with fIsRead "0". For an answer, the question whose fid equals fPIDString
	 * is marked "0" again and the answer keeps it as PID; with no matching question, the answer is
	 * stored under that ID as its own fid. DbException only prints the trace.
	 */
	void saveQA(String content, String fromUser, String fPIDString, boolean QOrA) {
		toastMsg = getString(R.string.receivedNewMsg);
		handler.sendEmptyMessage(11);
		QA_DB qa_DB = new QA_DB();
		qa_DB.setfContent(content);
		qa_DB.setfIsRead("0");
		qa_DB.setfSender(fromUser);
		qa_DB.setfReceiver(eGlobal.G_UserID);
		qa_DB.setfTime(Base.GetTime());
		try {
			if (QOrA) {
				qa_DB.setFid(fPIDString);
			} else {
				List<QA_DB> qaDb = eGlobal.dbUtils.findAll(Selector.from(QA_DB.class).where("fid", "=", fPIDString));
				if (qaDb != null && qaDb.size() > 0) {
					qaDb.get(0).setfIsRead("0");
					eGlobal.dbUtils.update(qaDb.get(0), "fIsRead");
					qa_DB.setPID(fPIDString);
				} else {
					qa_DB.setFid(fPIDString);
				}
			}
			eGlobal.dbUtils.save(qa_DB);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the command as finished to the server; the reply is parsed but nothing depends on
	 * it.
	 */
	void stopCommand(String fid) {
		String resultString = CoreData.getinstance().OrderComplete(fid);
		if (resultString != null) {
			JSONObject jsOut;
			try {
				jsOut = new JSONObject(resultString);
				if (jsOut.getString("resultCode").equals("1")) {

				}
			} catch (JSONException e) {
			}
		}
	}

	void downLoadPadImg(String imgURL, String folderPath, String mFileName) {
		boolean f = saveImg(imgURL, folderPath, mFileName);
		if (f) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Downloads GHostAddress + imgURL. The name comes from the URL when mFileName is empty, and
	 * File.getName keeps only the last path part, for example "a/b/c.png" gives "c.png", so the
	 * file lands directly in folderPath. fileName is shared with handler cases 1 and 14. Close
	 * errors are ignored.
	 */
	boolean saveImg(String imgURL, String folderPath, String mFileName) {

		InputStream is = PicTool.getIsFromUrl(eGlobal.GHostAddress + imgURL);
		System.out.println(eGlobal.GHostAddress + imgURL);
		if (mFileName.equals("")) {
			fileName = PicTool.getPicNameFromUrl(imgURL);
		} else {
			fileName = mFileName;
		}
		if (fileName != null) {
			fileName = new File(fileName).getName();
		}
		boolean f = PicTool.savePic(is, fileName, folderPath);
		try {
			is.close();
		} catch (Exception e) {
		}
		return f;
	}

	/**
	 * Undo count at the last auto save; -1 makes the first auto save always run.
	 */
	private int COUNT_Temp = -1;
	/**
	 * Forces the next auto save even when the undo count has not changed; set by background, icon
	 * and new-student events.
	 */
	private boolean isChange = false;
	private MsgReceiver msgReceiver;
	/** Only senders holding this (the app's own services) reach MsgReceiver. */
	private static final String RECEIVER_PERMISSION = "com.smart.paintpad.permission.RECEIVER";

	/**
	 * Runs on the main thread. An "icon" broadcast places the icon at x and y (0 when missing)
	 * with the plain pen; "auto_sync" records the sender and sends message 20 to upload.
	 */
	public class MsgReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if ("icon".equals(type)) {
				int x = intent.getIntExtra("x", 0);
				int y = intent.getIntExtra("y", 0);
				mPaintView.setCurrentPainterType(PaintConstants.PEN_TYPE.PLAIN_PEN);
				mPaintView.setIcon(x, y, null, null, 0, 0);
			} else if ("auto_sync".equals(type)) {
				String from = intent.getStringExtra("from");
				Log.e("from", from + "");
				autoSyncFrom = from;
				handler.sendEmptyMessage(20);
			}
		}
	}
}

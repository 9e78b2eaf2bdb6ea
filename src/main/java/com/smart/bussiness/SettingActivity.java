/*
 * Lets the user pick the automatic sync interval, choose which card role to sync, allow or block
 * tablet sync, and start or stop the eAuto_Service background service. onCreate restores the
 * screen: the allow flag comes from its own "isStartSync" preferences, the interval from Global.sp
 * under "sync_time", and the role and running state from static fields on eAuto_Service and
 * eGlobal. The Set button saves the interval and the role, and the start button flips
 * eGlobal.AUTO_SYNC and starts or stops the service. Some controls are linked: checking a preset
 * radio empties the custom field, clicking the field unchecks the presets, and the two role boxes
 * exclude each other.
 */
package com.smart.bussiness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.dataconnect.eAuto_Service;
import com.smart.dataconnect.eGlobal;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

/**
 * 同步服务设置界面
 */
public class SettingActivity extends BaseActivity {
	private RadioGroup radioGroup;// 选择同步间隔的时间的单选框组

	private EditText editText_OtherTime;// 同步间隔的时间输入框

	private RadioButton radioButton1;// 10秒单选按钮

	private RadioButton radioButton2;// 30秒单选按钮

	private RadioButton radioButton3;// 60秒单选按钮

	private RadioButton radioButton4;// 180秒单选按钮

	private RadioButton radioButton5;// 300秒单选按钮

	private RadioButton radioButton6;// 480秒单选按钮
	
	private CheckBox checkBoxSyncStudent;//同步学生的卡片
	
	private CheckBox checkBoxSyncTeacher;//同步老师的卡片
	
	private CheckBox checkBoxIsAllowSync;//是否允许平板同步
	
	/**
	 * This separate preferences file holds only the "TaiBiSync" flag; the interval is kept in
	 * Global.sp instead.
	 */
	SharedPreferences sp;
	
	/**
	 * The interval is in seconds and is reused by the start button's toast; 30 matches the
	 * "sync_time" default.
	 */
	private int time = 30;// 同步间隔的时间

	private Button btnSet,//设置同步间隔
				   btn_StartSync;//启动自动同步/停止自动同步

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		GlobalApplication.getInstance().addActivity(this);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		setTitle(getString(R.string.SynchronizationSettings));
		sp=getSharedPreferences("isStartSync", Context.MODE_PRIVATE);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
		radioButton6 = (RadioButton) findViewById(R.id.radioButton6);
		checkBoxSyncStudent = (CheckBox) findViewById(R.id.checkBoxSyncStudent);
		checkBoxSyncTeacher = (CheckBox) findViewById(R.id.checkBoxSyncTeacher);
		checkBoxIsAllowSync = (CheckBox) findViewById(R.id.checkBoxIsAllowSync);
		// The flag is copied into eGlobal.G_isTaiBiSync, which the allow-sync listener below keeps
		// in step with the stored key.
		if (sp.getBoolean("TaiBiSync", false)) {//是否允许平板进行同步，默认是不允许的
			checkBoxIsAllowSync.setText(getString(R.string.onStartAllowSycn));
			eGlobal.G_isTaiBiSync=true;
			checkBoxIsAllowSync.setChecked(true);
		}else {
			eGlobal.G_isTaiBiSync=false;
			checkBoxIsAllowSync.setText(getString(R.string.onStopAllowSycn));
			checkBoxIsAllowSync.setChecked(false);
		}
		editText_OtherTime = (EditText) findViewById(R.id.editText_OtherTime);
		editText_OtherTime.clearFocus();
		btnSet = (Button) findViewById(R.id.btnSet);
		btn_StartSync = (Button) findViewById(R.id.btn_StartSync);
		// An empty role clears both boxes; a value other than the two named ones leaves the boxes
		// as the layout sets them.
		if (eAuto_Service.sRole.equals("")) {
			checkBoxSyncStudent.setChecked(false);
			checkBoxSyncTeacher.setChecked(false);
		} else if (eAuto_Service.sRole.equals("teacher")) {//只同步宿主的
			checkBoxSyncTeacher.setChecked(true);
		} else if (eAuto_Service.sRole.equals("student")) {//同步当前登录学生ID的卡片
			checkBoxSyncStudent.setChecked(true);
		}
		if (eGlobal.AUTO_SYNC) {
			btn_StartSync.setText(getString(R.string.stopSync));
		} else {
			btn_StartSync.setText(getString(R.string.startSync));
		}
		// This check runs after the AUTO_SYNC check, so being offline overrides the label and
		// forces the flag off.
		if (eGlobal.offLine) {
			btn_StartSync.setText(getString(R.string.startSync));
			eGlobal.AUTO_SYNC = false;
		}
		//判断时间间隔设置属于哪个值，并设置相应的按钮选中
		time=Global.sp.getInt("sync_time", 30);
		// A stored value that matches a preset checks that radio; any other value, e.g. 45, is
		// shown in the custom field with the cursor at its end.
		switch (time) {
		case 10:
			radioButton1.setChecked(true);
			break;
		case 30:
			radioButton2.setChecked(true);
			break;
		case 60:
			radioButton3.setChecked(true);
			break;
		case 180:
			radioButton4.setChecked(true);
			break;
		case 300:
			radioButton5.setChecked(true);
			break;
		case 480:
			radioButton6.setChecked(true);
			break;
		default:
			editText_OtherTime.setText(time+"");
			editText_OtherTime.setSelection(editText_OtherTime.getText().length());
			break;
		}
		//分别给时间间隔设置单选按钮设置事件
		setStringnull(radioButton1);
		setStringnull(radioButton2);
		setStringnull(radioButton3);
		setStringnull(radioButton4);
		setStringnull(radioButton5);
		setStringnull(radioButton6);
		
		//点击时间间隔编辑框的时候，释放所有单选框
		editText_OtherTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radioButton1.setChecked(false);
				radioButton2.setChecked(false);
				radioButton3.setChecked(false);
				radioButton4.setChecked(false);
				radioButton5.setChecked(false);
				radioButton6.setChecked(false);
			}
		});
		btnSet.setOnClickListener(new View.OnClickListener() {//设置时间间隔并保存
					@Override
					public void onClick(View v) {
						String s = editText_OtherTime.getText().toString().trim();
						if (!s.equals("")) {
							// Any non-empty text takes priority over the radio group; values below
							// 2, or too long for an int, are rejected and nothing is saved.
							try {
								time = Integer.valueOf(s);
							} catch (NumberFormatException e) {
								Toast.makeText(SettingActivity.this, getString(R.string.minTimeInvalid), Toast.LENGTH_LONG).show();
								return;
							}
							if(time<2){
								Toast.makeText(SettingActivity.this, getString(R.string.minTimeBetween), Toast.LENGTH_LONG).show();
								return;
							}
						} else {
							// If no radio is checked, the default branch leaves time unchanged, so
							// the last loaded or assigned interval is written again.
							switch (radioGroup.getCheckedRadioButtonId()) {
							case R.id.radioButton1:
								time = 10;
								break;
							case R.id.radioButton2:
								time = 30;
								break;
							case R.id.radioButton3:
								time = 60;
								break;
							case R.id.radioButton4:
								time = 180;
								break;
							case R.id.radioButton5:
								time = 300;
								break;
							case R.id.radioButton6:
								time = 480;
								break;
							default:
								break;
							}
						}
						// The interval is written through the shared Global.editor and committed
						// at once; the role below is kept only in the static eAuto_Service.sRole
						// field.
						Global.editor.putInt("sync_time",time);
							Global.editor.commit();
						if (checkBoxSyncStudent.isChecked()||checkBoxSyncTeacher.isChecked()) {
							if (checkBoxSyncStudent.isChecked()) {
								eAuto_Service.sRole = "student";
							}
							// If both boxes were checked, this later assignment makes "teacher"
							// win; the listeners below normally keep at most one checked.
							if (checkBoxSyncTeacher.isChecked()) {
								eAuto_Service.sRole = "teacher";
							}
						} else {
							eAuto_Service.sRole ="";
						}
							Toast.makeText(SettingActivity.this, getString(R.string.settingSuccess), Toast.LENGTH_LONG).show();
					}
				});

		btn_StartSync.setOnClickListener(new View.OnClickListener() {//启动/停止自动同步

					@Override
					public void onClick(View v) {
						// Being offline takes priority: the flag is cleared and the service is
						// neither started nor stopped, whatever AUTO_SYNC was.
						if (eGlobal.offLine) {// 离线的时候不能进行自动同步
							eGlobal.AUTO_SYNC = false;
							Toast.makeText(SettingActivity.this, getString(R.string.offlineNoSync), Toast.LENGTH_LONG)
									.show();
						} else if (eGlobal.AUTO_SYNC) {// 如果是自动同步，在停止的时候要设置成false
							eGlobal.AUTO_SYNC = false;
							btn_StartSync.setText(getString(R.string.startSync));
							Intent intent_eService = new Intent(
									SettingActivity.this, eAuto_Service.class);
							stopService(intent_eService);
							Toast.makeText(SettingActivity.this, getString(R.string.stopSyncSuccess), Toast.LENGTH_LONG).show();
						} else {// 启动自动同步
							// The toast reports the time field, which holds the value loaded in
							// onCreate or last assigned by Set; only this start path closes the
							// screen.
							eGlobal.AUTO_SYNC = true;
							Intent intent_eService = new Intent(
									SettingActivity.this, eAuto_Service.class);
							startService(intent_eService);
							btn_StartSync.setText(getString(R.string.stopSync));
							Toast.makeText(SettingActivity.this, getString(R.string.SyncSuccessAndSyncBetween) + time
											+ getString(R.string.Second), Toast.LENGTH_LONG).show();
							finish();
						}
					}
				});
		
		// Only a change to checked clears the other box, so both boxes can end up unchecked, which
		// Set saves as an empty role.
		checkBoxSyncStudent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//只选择一个同步的卡片
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkBoxSyncTeacher.setChecked(false);
						}
					}
				});	
		checkBoxSyncTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//只选择一个同步的卡片
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkBoxSyncStudent.setChecked(false);
						}
					}
				});	
		
		// This listener is registered after onCreate restores the checkbox, so the restored state
		// does not rewrite the preference. Unchecking removes the key, and the false default then
		// applies.
		checkBoxIsAllowSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sp.edit().putBoolean("TaiBiSync", true).commit();
					eGlobal.G_isTaiBiSync=true;
					checkBoxIsAllowSync.setText(getString(R.string.onStartAllowSycn));
				}else {
					sp.edit().remove("TaiBiSync").commit();
					eGlobal.G_isTaiBiSync=false;
					checkBoxIsAllowSync.setText(getString(R.string.onStopAllowSycn));
				}
			}
		});
	}
	
	/**
	 * 设置单选按钮按钮事件，改变状态时清空同步间隔时间的输入框
	 * @param radioButton
	 */
	private void setStringnull(RadioButton radioButton){
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This fires on both check and uncheck, so switching presets or clicking the
				// custom field empties the field.
				editText_OtherTime.setText("");
			}
		});
	}
}

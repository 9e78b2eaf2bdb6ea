/*
 * Loads an exam by the "id" extra of the launching intent, parses its questions and options from
 * JSON on a worker thread, then builds the question views at runtime and stores each question's
 * chosen answer in its model. The worker never touches views; it posts numbered messages to the
 * handler, which runs on the main thread and fills the header, builds the paper and closes the
 * loading dialog in the order they were posted. Two counters give every option a running number,
 * once in its question's tempIndex and once as its view id, so a click can be traced back to its
 * question.
 */
package com.smart.exam;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.datamodel.ExamQuestionModel;
import com.smart.datamodel.OptionModel;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperListDetailActivity extends BaseActivity {
	// 定义变量
	private Button btn_Return; // 返回
	private Dialog dialog;
	private TextView tv_Other;// 考试科目和总分及时间
	private TextView tv_ExamName; // 考试名称
	private String messageString; // 消息内容
	private LinearLayout LL_Layout;// 动态添加布局
	private ExamQuestionModel[] examQuestionModels; // 考试实体类
	private String FID, id; // 考试表FID 用于存拿回来参数
	/**
	 * One group per question, built in setPaper; radio and judge questions get mutually exclusive
	 * RadioButtons, while checkbox questions use the group only as a vertical container, since
	 * RadioGroup only links RadioButton children.
	 */
	private RadioGroup[] groups;
	private String FPaperID, FPaperName, FRecordID, FTime, FTotalScore,
			FStartTimeExt, FEndTimeExt;

	// ***************处理消息*******************
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 starts loading, 1 fills the header, 2 shows messageString, 3
			// cancels the current dialog, 4 builds the paper, 5 cancels the dialog by way of
			// another thread, 6 closes the screen and 7 shows the time-out dialog.
			switch (msg.what) {
			case 0:
				// getExamData runs off the main thread; 3 is posted only after it returns, so it
				// is queued behind any 1 and 4 it posted, and the dialog closes on success and
				// failure alike.
				new Thread() {
					public void run() {
						// 获取考试数据
						getExamData();

						handler.sendEmptyMessage(3);
					}
				}.start();

				break;
			// 加载数据成功
			case 1:
				tv_ExamName.setText(FPaperName);// 考试名称
				// QCount here is the number of questions parsed by getExamData.
				tv_Other.setText("(" + getString(R.string.ScroeTotal)
						+ FTotalScore + getString(R.string.minCount)
						+ FTime + getString(R.string.minAllSubj) + QCount
						+ ")");
				break;
			// 加载失败提示
			case 2:
				// getExamData sets messageString before posting 2, so the text is ready when this
				// runs.
				Base.ShowMessage(PaperListDetailActivity.this, "", messageString);
				break;
			case 3:
				dialog.cancel();
				break;
			case 4:
				setPaper();
				break;
			case 5:
				new Thread() {
					public void run() {
						handler.sendEmptyMessage(3);
					}
				}.start();
				break;
			case 6:
				finish();
				break;
			// 考试时间到
			case 7:
				// Replaces the dialog field, so a later message 3 cancels this dialog instead of
				// the loading one.
				dialog = Base.createLoadingDialog(PaperListDetailActivity.this,
						getString(R.string.examTimeOut));
				dialog.show();
				break;
			default:
				break;
			}
		};
	};
	private int QCount = 0;
	/**
	 * Advanced once per option while parsing; its values make up each question's tempIndex.
	 */
	private int tempKing = 0;// 选项存取序列
	/**
	 * Advanced once per option while building views and used as the view id; it must start at the
	 * same value as tempKing and walk questions and options in the same order, or the ids will not
	 * match the tempIndex entries.
	 */
	private int King = 0;// 选项存取序列

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ** 设置应用程序界面无标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ** 设置应用程序界面全屏显示，无电池电量提示 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_paperlistdetail);

		// 注册异常处理类
		GlobalApplication.getInstance().addActivity(this);
		// Replaces the process-wide default handler, so uncaught exceptions on any thread, the
		// loading thread included, go to MyExceptionHanlder.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));

		// init reads the id that getExamData needs, so it has to run before message 0 is posted.
		init();

		dialog = Base.createLoadingDialog(PaperListDetailActivity.this,
				getString(R.string.loadExamWait));
		dialog.show();

		handler.sendEmptyMessage(0);

		//**************** 按钮点击事件************************
		// 返回
		btn_Return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		// Passed as is to getExamFromID; it is null if the extra is missing.
		id = getIntent().getStringExtra("id");

		// 初始化
		tv_ExamName = (TextView) findViewById(R.id.tv_ExamName);
		tv_Other = (TextView) findViewById(R.id.tv_Other);
		LL_Layout = (LinearLayout) findViewById(R.id.LL_Layout);
		btn_Return = (Button) findViewById(R.id.btn_Return);

	}

	/**
	 * 获取考试数据
	 */
	private void getExamData() {
		// 试题的考试数据
		String resultPost = CoreData.getinstance().getExamFromID(id);
		if (resultPost != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultPost);

				Object resultCode = jsonObject.get("resultCode");

				// resultCode is compared with the String "1" through Object.equals, so only a
				// string value "1" takes the success path.
				if (resultCode.equals("1")) {
					JSONObject resultData = new JSONObject(jsonObject
							.getString("resultData"));

					FID = resultData.getString("FID");
					FPaperID = resultData.getString("FPaperID");
					FPaperName = resultData.getString("FPaperName");
					FRecordID = resultData.getString("FRecordID");
					FTime = resultData.getString("FTime");
					FTotalScore = resultData.getString("FTotalScore");
					FStartTimeExt = resultData.getString("FStartTimeExt");
					FEndTimeExt = resultData.getString("FEndTimeExt");

					JSONArray object2 = new JSONArray(
							resultData.getString("QuestionData"));
					int length = object2.length();
					QCount = length;

					// 设置长度
					examQuestionModels = new ExamQuestionModel[length];

					for (int i = 0; i < length; i++) {
						ExamQuestionModel examQuestionModel = new ExamQuestionModel();
						JSONObject object3 = new JSONObject(object2.getString(i));// 获取数组中的第i个对象

						// 设置考试数据里面试题的参数
						examQuestionModel.setFQuestionID(object3
								.getString("FQuestionID"));// 试题ID
						examQuestionModel.setFScore(object3.getString("FScore"));// 试题的分数
						examQuestionModel.setFSubject(object3
								.getString("FSubject"));// 考试试题题干
						examQuestionModel.setFType(object3.getString("FType"));// 考试试题类型
						examQuestionModel.setAnswer("");// 设置回答为空

						JSONArray object4 = new JSONArray(
								object3.getString("OptionsData"));// 试题的对应选项

						OptionModel[] models = new OptionModel[object4.length()];
						String tempIndex = "";
						for (int j = 0; j < models.length; j++) {
							OptionModel optionModel = new OptionModel();
							JSONObject object5 = new JSONObject(
									object4.getString(j));
							optionModel.setFOption(object5
									.getString("FOption"));// 试题每个选项内容
							optionModel.setFTag(object5.getString("FTag"));// 试题每个选项ABCD

							models[j] = optionModel;

							// Example: for two questions with 4 and 2 options, tempIndex becomes
							// "0,1,2,3," and "4,5,"; split drops the trailing empty piece later.
							tempIndex += String.valueOf(tempKing) + ",";
							tempKing++;
						}

						// 试题索引
						examQuestionModel.setTempIndex(tempIndex);
						examQuestionModel.setModels(models);
						examQuestionModels[i] = examQuestionModel;
					}

					// Posted only after every question is parsed, so the handler sees a full
					// array; a JSONException inside the loop skips both and posts 2 instead.
					handler.sendEmptyMessage(1);
					handler.sendEmptyMessage(4);

				} else // 表示获取失败
				{
					messageString = getString(R.string.getDataFailed);
					handler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				messageString = getString(R.string.getDataFailed);
				handler.sendEmptyMessage(2);
			}

		} else {
			messageString = getString(R.string.getDataFailed);
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 动态设置试卷
	 */
	@SuppressWarnings("deprecation")
	private void setPaper() {
		groups = new RadioGroup[QCount];

		for (int i = 0; i < QCount; i++) {
			// 题干
			TextView textView = new TextView(PaperListDetailActivity.this);

			String typeString = examQuestionModels[i].getFType();

			// Any other FType keeps its raw text as the label and is shown as checkboxes below.
			if (typeString.equals("radio")) {
				typeString = getString(R.string.single); // 单选
			} else if (typeString.equals("judge")) {
				typeString = getString(R.string.YesNo); // 判断
			} else if (typeString.equals("checkbox")) {
				typeString = getString(R.string.MuOption); // 多选

			}

			textView.setText((i + 1) + "、"
					+ examQuestionModels[i].getFSubject().trim()
					+ "  【"
					+ typeString
					+ getString(R.string.thisSub)
					+ examQuestionModels[i].getFScore()
					+ getString(R.string.scroe) + "】");

			textView.setSingleLine(false); // 自动换行

			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20F);
			LL_Layout.addView(textView);

			// 判断试题类型
			if (examQuestionModels[i].getFType().equals("radio")
					|| examQuestionModels[i].getFType().equals("judge")) {
				groups[i] = new RadioGroup(PaperListDetailActivity.this);
				for (int j = 0; j < examQuestionModels[i].getModels().length; j++) {
					RadioButton radio = new RadioButton(
							PaperListDetailActivity.this);
					radio.setText(examQuestionModels[i].getModels()[j]
							.getFTag()
							+ "、"
							+ examQuestionModels[i].getModels()[j].getFOption()
									.trim());
					// This id equals the option's number in tempIndex, because King walks
					// questions and options in the same order tempKing did.
					radio.setId(King);
					King++;

					radio.setTextColor(Color.BLACK);
					radio.setSingleLine(false); // 自动换行
					radio.setTextSize(18F);
					groups[i].addView(radio);

					// 给RadioButton绑定一个选中的事件
					radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Finds the owning question by searching every question's tempIndex
							// for this id; the answer is the first character of the label, which
							// is the first character of FTag, e.g. "B". Unchecking does nothing
							// here, since the button newly checked in the same group sets the
							// answer.
							String id = buttonView.getId() + "";

							for (int k = 0; k < examQuestionModels.length; k++) {
								String[] ll = examQuestionModels[k]
										.getTempIndex().split(",");

								for (int l = 0; l < ll.length; l++) {
									if (id.equals(ll[l])) // 一旦相等当前就是当前选项
									{
										// 获取当前的内容
										String txtAnswer = buttonView.getText()
												.toString().substring(0, 1);

										if (isChecked)// 选中状态
										{
											examQuestionModels[k]
													.setAnswer(txtAnswer);

										}
									}

								}
							}

						}
					});
				}
			} else {
				// 多选只需要添加一个格子就可以了
				groups[i] = new RadioGroup(PaperListDetailActivity.this);
				for (int j = 0; j < examQuestionModels[i].getModels().length; j++) {
					CheckBox radio = new CheckBox(
							PaperListDetailActivity.this);
					radio.setText(examQuestionModels[i].getModels()[j]
							.getFTag()
							+ "、"
							+ examQuestionModels[i].getModels()[j].getFOption()
									.trim());
					radio.setId(King);
					King++;

					radio.setTextColor(Color.BLACK);
					radio.setSingleLine(false); // 自动换行
					radio.setTextSize(18F);
					groups[i].addView(radio);

					// 给CheckBox绑定一个选中的事件
					radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							String id = buttonView.getId() + "";

							for (int k = 0; k < examQuestionModels.length; k++) {
								String[] ll = examQuestionModels[k]
										.getTempIndex().split(",");

								for (int l = 0; l < ll.length; l++) {
									if (id.equals(ll[l])) // 一旦相等当前就是当前选项
									{
										// 获取当前的内容
										String txtAnswer = buttonView.getText()
												.toString().substring(0, 1);
										String answer = examQuestionModels[k]
												.getAnswer();

										if (isChecked)// 选中状态
										{
											// Example: with "A," stored, checking C gives "A,C,".
											answer += (txtAnswer + ",");
											// 设置答案
											examQuestionModels[k]
													.setAnswer(answer);

										} else // 取消状态
										{
											// 判断里面包不包含
											if (answer.contains(txtAnswer)) {
												// 从答案里面删除去取消的答案
												String[] ss = answer.split(",");
												if (ss.length != 1) {
													String ss_Temp = "";
													for (int m = 0; m < ss.length; m++) {
														if (!ss[m]
																.equals(txtAnswer)) {
															ss_Temp += ss[m]
																	+ ",";
														}
													}

													// 设置答案
													answer = ss_Temp;

												} else // 当前只选中了一项
												{
													answer = "";
												}

												// 设置答案
												examQuestionModels[k]
														.setAnswer(answer);

											}

										}
									}

								}
							}

						}
					});

				}
			}

			// Added right after its stem text, so each question's options sit directly below its
			// stem in LL_Layout.
			LL_Layout.addView(groups[i]);

		}

	}

}

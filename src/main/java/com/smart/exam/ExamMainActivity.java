/*
 * Shows one exam paper, lets the user answer it, counts down the exam time and submits the answers
 * to the server. Worker threads and the UI thread talk only through the numeric message codes
 * handled by handler. Code 0 loads the paper on a worker thread, 1 and 4 then fill the header and
 * build one block of option views per question, and 5, 11 or runauto send the answers. Option view
 * ids are matched back to their questions through each model's temp index, so answers land in
 * examQuestionModels. The fields isCommit, messageString and the dialog field are shared by the
 * listeners, worker threads and runnable.
 */
package com.smart.exam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.datamodel.ExamQuestionModel;
import com.smart.datamodel.OptionModel;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.Main;
import com.smart.paintpad.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamMainActivity extends BaseActivity {
    private String id;
    private TextView tv_ExamName, tv_Other;
    private LinearLayout LL_Layout;
    private Button btn_Return, btnCommit;
    private RadioGroup[] groups;
    /**
     * Set once the paper counts as handed in. The return button then closes at once and the commit
     * button only reports that the paper is already in.
     */
    private boolean isCommit = false;
    /**
     * id and fid both hold the intent extra "id". id is used to load the paper and fid is sent by
     * commit(), while commitData sends the FID that comes back from the server.
     */
    private String fid = "";
    /**
     * Built without a Looper argument while the activity is constructed, so it is bound to the UI
     * thread. Worker threads set messageString or toastMsg first and then post a code here, so
     * that every view change runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 子线程调用访问接口
                case 0:
                    // The network call blocks, so it runs on a worker thread. Code 3 is posted
                    // after it whatever the outcome, so the loading dialog closes on failure too.
                    new Thread() {
                        public void run() {
                            getExamData();
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                    break;

                // 设置UI
                case 1:
                    // Sent by getExamData only after a successful parse, so the paper fields are
                    // already set when this runs.
                    tv_ExamName.setText(FPaperName);
                    tv_Other.setText("(" + getString(R.string.ScroeTotal) + FTotalScore
                            + getString(R.string.minCount) + FTime + getString(R.string.minAllSubj) + QCount
                            + getString(R.string.finished) + jFinished + ")");
                    break;

                // 通用提示框
                case 2:
                    Base.ShowMessage(ExamMainActivity.this, "", messageString);
                    break;

                // 关闭对话框
                case 3:
                    // Cancels whichever dialog the field holds at that moment. On the time-up path
                    // this is the time-out dialog made by code 7, not the loading dialog.
                    dialog.cancel();
                    break;

                // 获取数据后添加试题
                case 4:
                    setPaper();
                    break;

                // 交卷数据
                case 5:
                    // commitData blocks on the network and so runs off the UI thread. Code 3
                    // afterwards closes the "committing" or time-out dialog.
                    new Thread() {
                        public void run() {
                            commitData();
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                    break;

                case 6:
                    finish();
                    break;

                // 提示交卷时间到
                case 7:
                    // Replaces the dialog field, so the code 3 that follows the time-up submit
                    // closes this dialog.
                    dialog = Base.createLoadingDialog(ExamMainActivity.this, getString(R.string.examTimeOut));
                    dialog.show();

                    break;
                case 8:
                    // runauto sleeps and loops for as long as this screen lives, so it gets its
                    // own thread.
                    new Thread() {
                        @Override
                        public void run() {
                            runauto();
                        }
                    }.start();
                    break;
                case 9:
                    Toast.makeText(ExamMainActivity.this, toastMsg, Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    Toast.makeText(ExamMainActivity.this, messageString, Toast.LENGTH_LONG).show();
                    break;
                case 11:
                    // Submits once through commit(), clears the external order and closes the
                    // screen, without waiting for the server to accept.
                    new Thread() {
                        public void run() {
                            commit();
                            eGlobal.G_ExamType = 0;
                            finish();
                        }
                    }.start();
                    break;
            }
        }

    };
    /**
     * Counts the 40 ms finish attempts on the stop path, for logging only.
     */
    int threadCounter = 0;

    // 一个判断成绩是否登记成功的判断
    private boolean ExamCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exam_main);

        // finishB is static and an earlier instance's onDestroy may have left it true. Resetting
        // it here keeps runauto's wait loops waiting for this instance.
        finishB = false;

        // Marks this as the current exam screen. If a newer instance overwrites it, this
        // instance's runauto loop ends at its next check.
        inisert = this;
        GlobalApplication.getInstance().addActivity(this);
        // Installs the handler process-wide for every thread, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
        id = getIntent().getStringExtra("id");
        fid = getIntent().getStringExtra("id");
        Log.e("试卷ID1", id + "");
        tv_ExamName = (TextView) findViewById(R.id.tv_ExamName);
        tv_Other = (TextView) findViewById(R.id.tv_Other);
        LL_Layout = (LinearLayout) findViewById(R.id.LL_Layout);
        btnTime = (Button) findViewById(R.id.btnTime);
        btn_Return = (Button) findViewById(R.id.btn_Return);
        btnCommit = (Button) findViewById(R.id.btnCommit);

        // Stays open until code 3 follows the load thread.
        dialog = Base.createLoadingDialog(this, getString(R.string.loadExamWait));
        dialog.show();

        handler.sendEmptyMessage(0);

        btn_Return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once the paper is in, the screen closes without asking. Otherwise the user must
                // confirm that they are leaving without handing in.
                if (isCommit) {
                    finish();
                    eGlobal.G_IsExam = false;
                } else {
                    ExistDialog();
                }
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCommit) {
                    Base.ShowMessage(ExamMainActivity.this, "", getString(R.string.examCommited));
                } else {
                    CommitDialog();
                }
            }
        });
        // Starts runauto, which polls eGlobal.G_ExamType for an external stop or submit order for
        // as long as this is the exam screen in use.
        handler.sendEmptyMessage(8);

    }

    /**
     * Opens the main screen on top of this one without finishing it.
     */
    public void leaveTest() {
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);

    }

    // 是否退出答卷页面提示框（答卷未提交就判断是否退出）
    private void ExistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Tip)).setMessage(getString(R.string.NoCommitExitTip)).setCancelable(true)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog2, int id) {
                        // The click parameter is named dialog2, so dialog here is the activity's
                        // loading-dialog field and not this alert. The timer is removed so it
                        // cannot fire after the screen closes.
                        handlerTime.removeCallbacks(runnable);
                        dialog.cancel();
                        eGlobal.G_IsExam = false;
                        finish();
                    }

                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Here the parameter shadows the field, so only this alert is closed.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // 交卷提示框
    private void CommitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Tip)).setMessage(getString(R.string.sureCommit)).setCancelable(true)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog2, int id) {
                        // The parameter is dialog2, so this assigns the activity field that code 3
                        // later cancels once commitData is done.
                        dialog = Base.createLoadingDialog(ExamMainActivity.this,
                                getString(R.string.commitingAnswerWait));
                        dialog.show();
                        handler.sendEmptyMessage(5);// 交卷
                    }

                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 控制加载对话框
     */
    private Dialog dialog;

    /**
     * Filled by getExamData from the server's resultData. messageString is written by worker
     * threads just before they post code 2 or 10.
     */
    private String FID, FPaperID, FPaperName, FRecordID, FTime, FTotalScore, FEndTimeExt, FStartTimeExt, messageString;

    /**
     * 试卷题目
     */
    private ExamQuestionModel[] examQuestionModels;
    /**
     * Both statics are shared by every instance and read by runauto on its own thread.
     */
    public static ExamMainActivity inisert = null;
    public static boolean finishB = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and releases any runauto loop that is waiting on finishB.
        handlerTime.removeCallbacks(runnable);
        finishB = true;
    }

    /**
     * Runs on its own thread while this is the exam screen in use (inisert) and open, checking
     * eGlobal.G_ExamType once a second. Value 1 ends the exam without submitting. Value 2 submits
     * repeatedly until the server accepts, then closes. Both paths wait until onDestroy sets finishB.
     */
    private void runauto() {
        // Ends once another instance becomes current or this one starts finishing. The one-second
        // sleep is the polling interval.
        while (inisert == this && !isFinishing()) {
            try {
                Thread.currentThread().sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (eGlobal.G_ExamType != 0 && inisert == this) {// 停止考试,需要去发送数据了
                if (eGlobal.G_ExamType == 1) {
                    toastMsg = getString(R.string.tStopTest);
                    // finish() only asks for the screen to close, so the call repeats every 40 ms
                    // until onDestroy has really run and set finishB.
                    while (!finishB) {
                        this.finish();
                        try {
                            Thread.currentThread().sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e("Thread", ++threadCounter + "");
                    }
                    // Shown only after the screen is destroyed. The handler still runs it because
                    // it belongs to the UI thread.
                    handler.sendEmptyMessage(9);
                    eGlobal.G_ExamType = 0;
                } else if (eGlobal.G_ExamType == 2) {
                    isCommit = true;
                    toastMsg = getString(R.string.tchargeTest);
                    handler.sendEmptyMessage(9);
                    // Loops with no delay. commit() sets ExamCommit only when the server answers
                    // resultCode "1", so a null response, a JSON error or a rejection each trigger
                    // another attempt at once.
                    while (!ExamCommit) {
                        // 一直尝试提交
                        commit();
                    }
                    while (!finishB) {
                        this.finish();
                        try {
                            Thread.currentThread().sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Runs for any nonzero order. A value other than 1 or 2 only clears this flag, and
                // polling goes on.
                eGlobal.G_IsExam = false;
            }
        }
    }

    /**
     * Sends every question's id and its current answer (empty if unanswered) as one JSON object
     * with FID and resultdata. It blocks on the network, so it is only called from worker threads.
     * Unlike commitData, it posts nothing on failure and only leaves a message.
     */
    public void commit() {
        Log.e("commit", ++counter + "");
        // Clears the external order at once, so runauto does not read the same order again while
        // this submit runs.
        eGlobal.G_ExamType = 0;
        JSONObject jo = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < examQuestionModels.length; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FQuestionID", examQuestionModels[i].getFQuestionID()
                );
                jsonObject.put("FAnswer", examQuestionModels[i].getAnswer());
                array.put(jsonObject);
            }
            jo.put("FID", fid);
            Log.e("jo.put", id);
            Log.e("fid", fid);
            Log.e("FID", FID);
            jo.put("resultdata", array);
            String s = CoreData.getinstance().commitExamData(jo + "");
            // Only the string "1" counts as accepted. Any other result code sets isCommit and
            // ExamCommit false, so runauto retries.
            if (s != null) {
                JSONObject jj = new JSONObject(s);
                if (jj.getString("resultCode").equals("1")) {
                    isCommit = true;
                    ExamCommit = true;
                    messageString = getString(R.string.examCommitSuccess);
                    handler.sendEmptyMessage(10);
                } else {
                    isCommit = false;
                    ExamCommit = false;
                    String js = jj.getString("resultMsg");
                    Log.e("js", js + "");
                    messageString = "试卷提交失败";
                }
            } else {
                // A null reply leaves ExamCommit as it was, which is still false in runauto's
                // retry loop.
                isCommit = false;
                messageString = getString(R.string.netExceptionExam);
            }

        } catch (JSONException e1) {
            messageString = "试卷提交失败+JSON解析异常";
        }
    }

    /**
     * Counts commit() attempts, for the log only.
     */
    int counter = 0;

    /**
     * 交卷 需要上传数据 然后返回
     */
    public void commitData() {
        // examQuestionModels stays null when loading failed or resultCode was not "1".
        if (examQuestionModels == null) {// 试卷没有加载成功,没有可交的答案
            messageString = getString(R.string.examCommitFailed);
            handler.sendEmptyMessage(2);
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < examQuestionModels.length; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FQuestionID", examQuestionModels[i].getFQuestionID()
                );
                jsonObject.put("FAnswer", examQuestionModels[i].getAnswer());
                array.put(jsonObject);
            }
            // Uses the record id returned with the paper, not the id from the intent.
            jo.put("FID", FID);
            jo.put("resultdata", array);
            String s = CoreData.getinstance().commitExamData(jo + "");
            if (s != null) {
                JSONObject jj = new JSONObject(s);
                if (jj.getString("resultCode").equals("1")) {
                    isCommit = true;
                    // The paper is in, so the countdown must not fire a second, time-up submit.
                    handlerTime.removeCallbacks(runnable);
                    messageString = getString(R.string.examCommitSuccess);
                    handler.sendEmptyMessage(2);
                } else {
                    // Failure clears isCommit even when the timer had set it, so after a failed
                    // time-up submit the user can press commit again.
                    isCommit = false;
                    messageString = getString(R.string.examCommitFailed);
                    handler.sendEmptyMessage(2);
                }
            } else {
                isCommit = false;
                messageString = getString(R.string.netExceptionExam);
                handler.sendEmptyMessage(2);
            }

        } catch (JSONException e1) {
            messageString = getString(R.string.examCommitFailed);
            handler.sendEmptyMessage(2);
        }

    }

    /**
     * 通过接口获得考题数据
     */
    private void getExamData() {
        Log.e("试卷ID2", id + "");

        // Blocks on the network, so it runs only on the worker thread from code 0. On success it
        // fills the paper fields and models, posts codes 1 and 4, and starts the countdown.
        String result = CoreData.getinstance().getExamData(id);
        Log.i("result", result + "");
        if (result != null) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                // get() returns the raw value, so only the string "1" matches. A numeric 1 comes
                // back as an Integer and the paper is ignored.
                if (jsonObject.get("resultCode").equals("1")) {
                    JSONObject js2 = new JSONObject(jsonObject.getString("resultData"));
                    FID = js2.getString("FID");
                    FPaperID = js2.getString("FPaperID");
                    FPaperName = js2.getString("FPaperName");
                    FRecordID = js2.getString("FRecordID");
                    FTime = js2.getString("FTime");
                    FTotalScore = js2.getString("FTotalScore");
                    FStartTimeExt = js2.getString("FStartTimeExt");
                    FEndTimeExt = js2.getString("FEndTimeExt");
                    JSONArray array = new JSONArray(js2.getString("QuestionData"));
                    int len = array.length();
                    // Also stores the count in QCount, which setPaper and the header use.
                    examQuestionModels = new ExamQuestionModel[QCount = len];// 需要记住题目总量
                    for (int i = 0; i < len; i++) {
                        ExamQuestionModel examQuestionModel = new ExamQuestionModel();
                        JSONObject jsonObject2 = new JSONObject(array.getString(i));
                        examQuestionModel.setFQuestionID(jsonObject2.getString(
                                "FQuestionID"));
                        examQuestionModel.setFScore(jsonObject2.getString("FScore"));
                        examQuestionModel.setFSubject(jsonObject2.getString("FSubject"));
                        examQuestionModel.setFType(jsonObject2.getString("FType"));
                        examQuestionModel.setAnswer("");

                        JSONArray jsonArray = new JSONArray(jsonObject2.getString("OptionsData"));
                        OptionModel[] models = new OptionModel[jsonArray.length()];
                        // Each option gets the next value of tempKing across the whole paper, and
                        // the question keeps those numbers as a comma list. With 4 options and
                        // then 2, the temp indexes are "0,1,2,3," and "4,5,".
                        String index = "";
                        for (int j = 0; j < models.length; j++) {
                            OptionModel model = new OptionModel();
                            JSONObject jsonObject3 = new JSONObject(jsonArray.getString(j));
                            model.setFOption(jsonObject3.getString("FOption"));
                            model.setFTag(jsonObject3.getString("FTag"));
                            models[j] = model;
                            index = index + tempKing + ",";
                            tempKing++;
                        }

                        examQuestionModel.setTempIndex(index);
                        examQuestionModel.setModels(models);
                        examQuestionModels[i] = examQuestionModel;
                    }
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessage(4);// 设置考试
                    // FTime must be whole minutes in decimal digits. For example "90" gives 5400
                    // seconds, and the first tick one second later shows 01:29:59.
                    recLen = Integer.valueOf(FTime) * 60;

                    // handlerTime belongs to the UI thread, so the runnable runs there although it
                    // is posted from this worker thread.
                    handlerTime.postDelayed(runnable, 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                messageString = getString(R.string.jsonParseException);
                handler.sendEmptyMessage(2);
            }
        } else {
            messageString = getString(R.string.getDataFailed);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Stays 0 until a paper loads, so setPaper builds nothing before that.
     */
    private int QCount = 0;

    /**
     * 将试题一个个加载进去;
     */
    private void setPaper() {
        // Runs on the UI thread from code 4. It appends, for each question, a title line and then
        // a group holding one view per option.
        groups = new RadioGroup[QCount];
        for (int i = 0; i < QCount; i++) {
            TextView textView = new TextView(this);
            String typeString = examQuestionModels[i].getFType();
            // Known types get a localized label. Any other type string is shown as it is and falls
            // through to the checkbox branch below.
            if (typeString.equals("radio")) {
                typeString = getString(R.string.single);
            } else if (typeString.equals("judge")) {
                typeString = getString(R.string.YesNo);
            } else if (typeString.equals("checkbox")) {
                typeString = getString(R.string.MuOption);
            }
            // 题目加载
            textView.setText((i + 1) + "、" + examQuestionModels[i].getFSubject().trim() + "  【" + typeString
                    + getString(R.string.thisSub) + examQuestionModels[i].getFScore() + getString(R.string.scroe)
                    + "】");
            textView.setSingleLine(false);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(20);
            LL_Layout.addView(textView);
            // 单选和判断
            if (examQuestionModels[i].getFType().equals("radio") || examQuestionModels[i].getFType().equals("judge")) {
                groups[i] = new RadioGroup(this);// 多题使用多个Group
                for (int j = 0; j < examQuestionModels[i].getModels().length; j++) {
                    RadioButton radio = new RadioButton(this);
                    radio.setText(examQuestionModels[i].getModels()[j].getFTag() + "、"
                            + examQuestionModels[i].getModels()[j].getFOption().trim());
                    // King walks questions and options in the same order as tempKing did during
                    // loading, and both start at 0. View id n is therefore the option numbered n
                    // in some question's temp index.
                    radio.setId(King);
                    King++;
                    radio.setTextColor(Color.BLACK);
                    radio.setSingleLine(false);
                    radio.setTextSize(18);
                    groups[i].addView(radio);
                    radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Finds the question by matching the view id against each temp index.
                            // Split drops the trailing empty token, so "0,1,2,3," gives four ids.
                            String id = buttonView.getId() + "";
                            for (int k = 0; k < examQuestionModels.length; k++) {
                                String[] ll = examQuestionModels[k].getTempIndex().split(",");
                                for (int l = 0; l < ll.length; l++) {
                                    if (id.equals(ll[l])) {
                                        // The answer is the first character of the label, which is
                                        // the option's tag. A tag "B" gives "B", so tags are taken
                                        // as single characters. Unchecked events are ignored
                                        // because the new check overwrites the answer.
                                        String txtAnswer = buttonView.getText().toString().substring(0, 1);
                                        if (isChecked) {
                                            examQuestionModels[k].setAnswer(txtAnswer);
                                        }
                                    }
                                }
                            }

                            getFinish();
                        }
                    });
                }

            } else {            // 多选

                // The RadioGroup only serves as a container here. It enforces single choice only
                // among RadioButtons, so these checkboxes toggle independently.
                groups[i] = new RadioGroup(this);// 多题使用多个Group
                for (int j = 0; j < examQuestionModels[i].getModels().length; j++) {
                    CheckBox radio = new CheckBox(this);
                    radio.setText(examQuestionModels[i].getModels()[j].getFTag() + "、"
                            + examQuestionModels[i].getModels()[j].getFOption().trim());
                    radio.setId(King);
                    King++;
                    radio.setTextColor(Color.BLACK);
                    radio.setSingleLine(false);
                    radio.setTextSize(18);
                    groups[i].addView(radio);
                    radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String id = buttonView.getId() + "";
                            for (int k = 0; k < examQuestionModels.length; k++) {
                                String[] ll = examQuestionModels[k].getTempIndex().split(",");
                                for (int l = 0; l < ll.length; l++) {
                                    if (id.equals(ll[l])) {
                                        String txtAnswer = buttonView.getText().toString().substring(0, 1);
                                        String answer = examQuestionModels[k].getAnswer();
                                        if (isChecked) {
                                            // Appends the tag and re-sorts it. Starting from "",
                                            // checking C gives "C", then checking A gives "CA,"
                                            // and orderABC turns that into "A,C".
                                            answer += txtAnswer + ",";
                                            examQuestionModels[k].setAnswer(orderABC(answer));
                                        } else if (answer.contains(txtAnswer)) {
                                            String[] ss = answer.split(",");
                                            String ss_Temp = "";
                                            // With a single tag left, unchecking it empties the
                                            // answer, and the question no longer counts as
                                            // finished.
                                            if (ss.length == 1) {
                                                answer = "";
                                            } else {
                                                for (int m = 0; m < ss.length; m++) {
                                                    if (!ss[m].equals(txtAnswer)) {
                                                        ss_Temp += ss[m] + ",";
                                                    }
                                                }
                                                answer = ss_Temp;
                                            }
                                            examQuestionModels[k].setAnswer(orderABC(answer));
                                        }
                                    }
                                }
                            }

                            getFinish();
                        }
                    });
                }

            }
            LL_Layout.addView(groups[i]);// 把Group添加进去
        }

    }

    /**
     * tempKing numbers options during loading and King numbers views while they are built. They
     * must stay in step for answers to find their question.
     */
    private int tempKing = 0, King = 0;
    private int jFinished = 0;

    // 获取完成数量
    private void getFinish() {
        // Counts every question with a non-empty answer, then rebuilds the header with that count.
        jFinished = 0;
        for (int i = 0; i < examQuestionModels.length; i++) {
            if (!examQuestionModels[i].getAnswer().equals("")) {
                jFinished++;
            }
        }
        tv_Other.setText("(" + getString(R.string.ScroeTotal) + FTotalScore + getString(R.string.minCount) + FTime
                + getString(R.string.minAllSubj) + QCount + getString(R.string.finished) + jFinished + ")");

    }

    private Button btnTime;
    private int recLen = 0;
    /**
     * Created on the UI thread like handler, so the runnable can update btnTime directly.
     */
    Handler handlerTime = new Handler();
    /**
     * Ticks once a second. At 0 it marks the exam committed, shows the time-up dialog and submits.
     * Above 0 it shows the remaining time as hh:mm:ss and ticks on. A handed-in paper stops it.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Counts down before testing. If FTime is 0, the first tick gives -1, neither branch
            // runs and the timer stops without submitting.
            recLen--;
            if (recLen == 0) {
                btnTime.setText("00:00:00");
                // Set before the submit starts, so the buttons treat the paper as handed in while
                // the upload runs.
                isCommit = true;
                handlerTime.removeCallbacks(runnable);
                handler.sendEmptyMessage(7);// 提示时间到
                handler.sendEmptyMessage(5);//交卷
            } else if (recLen > 0) {
                btnTime.setText(change(recLen));
                handlerTime.postDelayed(this, 1000);
            }

        }
    };

    /*
     * 秒转换时分秒
     */
    private String change(int second) {
        // Splits seconds into hours, minutes and seconds, and pads each part to two digits. For
        // example 3725 gives temp 125, h 1, d 2 and s 5, so the result is "01:02:05". 59 gives
        // "00:00:59". Hours of 100 or more print with three digits.
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = second % 3600;
        if (second >= 3600) {
            h = second / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    d = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            d = second / 60;
            if (second % 60 != 0) {
                s = second % 60;
            }
        }

        String hh = "", dd = "", ss = "";
        hh = (h < 10) ? ("0" + h) : (h + "");
        dd = (d < 10) ? ("0" + d) : (d + "");
        ss = (s < 10) ? ("0" + s) : (s + "");

        return hh + ":" + dd + ":" + ss;
    }

    /**
     * 对选择题答案进行排序
     */
    private String orderABC(String s) {
        // Removes the commas, sorts the remaining characters and joins them again with commas. For
        // example "C,A," becomes "CA", then "AC", then "A,C". Repeated tags are kept, so "A,A,"
        // gives "A,A". Null and empty input both give "".
        String s1;
        if (s == null) {
            s1 = "";
        } else {
            if (!s.equals("")) {
                String[] spliString = s.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < spliString.length; i++) {
                    sb.append(spliString[i]);
                }
                char[] c = sb.toString().toCharArray();
                Arrays.sort(c);
                StringBuilder sbBuilder = new StringBuilder();
                for (int i = 0; i < c.length; i++) {
                    if (i == c.length - 1) {
                        sbBuilder.append(String.valueOf(c[i]));
                    } else {
                        sbBuilder.append(String.valueOf(c[i]) + ",");
                    }

                }
                return sbBuilder.toString();
            } else {
                return "";
            }
        }
        return s1;
    }

    /**
     * 提示信息
     */
    private String toastMsg;

}

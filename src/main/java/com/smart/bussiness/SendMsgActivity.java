/*
 * Sends one text message to the comma-separated receivers passed in the "sendobj" extra and stores
 * a local copy for each receiver. Tapping send checks the text, shows a loading dialog and posts
 * code 0 to the handler, which starts a worker thread running sendMsg. sendMsg calls CoreData.QA,
 * and on a "1" result code saves one QA_DB row per receiver, each with its own UUID. The worker
 * never touches views: it stores the outcome text in messageString and posts codes 2, 4 and 3, so
 * the handler closes the dialog, clears the input and shows the toast on the main thread.
 */
package com.smart.bussiness;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.smart.base.Base;
import com.smart.base.GlobalApplication;
import com.smart.dataconnect.CoreData;
import com.smart.dataconnect.eGlobal;
import com.smart.datamodel.QA_DB;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends BaseActivity {
	private Button btn_Return,//返回按钮
	dialog_Sure,//发送按钮
	dialog_Cancel;//清空按钮
	private EditText dialog_content;//输入内容
	private Dialog dialog;//进度对话框控件
	private TextView toObject;//发送对象控件
	private String toObj = "";//要发送给某人
	private String type = "question";//消息的类型
	private String content = "";//要发送消息的内容
	private String fpid = "";//需发件的件id
	private String messageString;//系统信息
	
	//用于更新界面的信息，UI一定要在主线程里面进行更新
	private Handler handler=new Handler(){
		// The activity is constructed on the main thread, so this handler runs there; sendMsg
		// posts its codes here from the worker thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Code 0 arrives on the main thread, so a new thread keeps the blocking QA call
				// off it.
				new Thread(){
					public void run() {
						sendMsg();
					};
				}.start();
				break;
			case 1:
				Base.ShowMessage(SendMsgActivity.this,"",messageString);
				break;
			case 2://关闭进度条
				dialog.cancel();
				break;
			// Reads messageString, so sendMsg must assign it before posting code 3; codes are
			// handled in post order, so the dialog closes before the toast appears.
			case 3:
				//打印提示信息
				Toast.makeText(SendMsgActivity.this, messageString, Toast.LENGTH_LONG).show();
				break;
			case 4://发送成功清空内容
				dialog_content.setText("");
				break;
			default:
				break;
			}
		}
	};
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        GlobalApplication.getInstance().addActivity(this);
    	Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
        dialog_Sure = (Button) findViewById(R.id.dialog_Sure);
        dialog_Cancel = (Button) findViewById(R.id.dialog_Cancel);
        dialog_content = (EditText) findViewById(R.id.dialog_content);
        btn_Return = (Button) findViewById(R.id.btn_Return);
        toObject = (TextView) findViewById(R.id.toObject);
        // The extra is a comma-separated receiver list, e.g. "a,b"; it is shown as is here and
        // split again in sendMsg.
        toObj = getIntent().getStringExtra("sendobj");
        toObject.setText(toObj);
        
        //"发送"按钮监听事件
        dialog_Sure.setOnClickListener(new onClick());
        //"重填"按钮监听事件
        dialog_Cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清空输入内容
				dialog_content.setText("");
			}
		});
        //"返回"按钮监听事件
        btn_Return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
	
    class onClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The text is trimmed, so input made only of spaces counts as empty and is flagged on
			// the field instead of being sent.
			content = dialog_content.getText().toString().trim();
			if(content.equals("")){
				dialog_content.setError(getString(R.string.inputcontent));
			}else{//提交信息
				dialog=Base.createLoadingDialog(SendMsgActivity.this,getString(R.string.DoingPleaseWait));
				// Because the dialog is cancelable, the user can dismiss it early; code 2 cancels
				// it again when the send ends.
				dialog.setCancelable(true);
				dialog.show();
				//进行发件操作
				handler.sendEmptyMessage(0);
			}
		}
	}
    //进行发件的操作
    private void sendMsg(){
    	String uuids = "";//消息的id
    	// For example, "a,b" gives two receivers and therefore two UUIDs below.
    	String [] receivers = toObj.split(",");
    	//生成uuid
    	for(int i = 0;i < receivers.length;i++){
    		UUID uuid = UUID.randomUUID();
    		// Every UUID is followed by a comma, e.g. "u1,u2,", and split(",") drops the trailing
    		// empty piece, so index i lines up with receivers[i].
    		uuids += uuid.toString() + ",";
    	}
    	//发送信息
    	String resultString = CoreData.getinstance().QA(toObj, type, content, fpid, uuids);
    	//判断发送是否成功
    	if (resultString != null) {//成功接收信息
			try {
				JSONObject jsOut = new JSONObject(resultString);
				// A reply without resultCode, or a failure reply without resultMsg, throws
				// JSONException and ends in the parse-error message.
				if (jsOut.getString("resultCode").equals("1")) {//发送成功
					messageString = getString(R.string.sendSuccess);
					String[] uuidArray = uuids.split(",");
					for(int i = 0;i < receivers.length;i++){
						QA_DB question = new QA_DB();
						question.setfContent(content);//内容
						question.setfIsRead("1");//已读标志
						question.setfSender(eGlobal.G_UserID);//消息的发送方的ID
						question.setfReceiver(receivers[i]);//消息的接收方ID
						question.setfTime(Base.GetTime());
						question.setFid(uuidArray[i]);//消息的UUID
						question.setPID(fpid);
						// A DbException is caught here, so the loop goes on with the next receiver
						// and the outcome text stays the success message.
						try {
							eGlobal.dbUtils.save(question);
						} catch (DbException e) {
							
						}
					}
					handler.sendEmptyMessage(2);//关闭进度条
					handler.sendEmptyMessage(4);//清空内容
				
				}else{//直接打印失败信息
					messageString = jsOut.getString("resultMsg");
					handler.sendEmptyMessage(2);//关闭进度条
				}
			} catch (JSONException e) {
				messageString = getString(R.string.jsonParseException);
				handler.sendEmptyMessage(2);//关闭进度条
			}
		} else {//没有返回结果，提示网络异常
			messageString = getString(R.string.netExceptCheck);
			handler.sendEmptyMessage(2);//关闭进度条
		}
		// Every path reaches this line, so a toast always follows, showing success, the server's
		// resultMsg, a parse error or a network error.
		handler.sendEmptyMessage(3);//打印提示信息
    }
}

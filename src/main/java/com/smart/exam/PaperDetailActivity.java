/*
 * Shows an already graded exam paper for review. onCreate reads the paper name, scores, time and
 * user from the launching Intent, then builds one block per entry of the shared Global.models
 * array inside LL_Layout. Each block holds an accuracy-rate button, a red result line, the
 * numbered question text and its options, with the student's choices pre-checked. setPaper must
 * run before the summary line is written, because it is what counts answered questions into
 * jFinished. Tapping a block's button opens ARateActivity with that question's ID and
 * Global.RecordID.
 */
package com.smart.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;

public class PaperDetailActivity extends BaseActivity {
	private TextView tv_ExamName;
	private TextView tv_Other;
	private TextView tv_Title;
	private LinearLayout LL_Layout;
	private Button btnTime;
	private Button btn_Return;
	private String FTime;
	private String FStartTimeExt;
	private String FEndTimeExt;
	private String FPaperName;
	private String FTotalScore;
	private String m_Score;
	private String m_IsPost;
	private String m_userID;
	/**
	 * Question count, copied from Global.models.length; it sizes groups and bounds the build loop
	 * in setPaper.
	 */
	private int QCount=0;
	private RadioGroup[] groups;
	private int tempKing=0;
	/**
	 * Running id given to every option view of every question, so options on the page get distinct
	 * ids; it starts at 0 and only grows while setPaper runs.
	 */
	private int King=0;
	private String FID;
	private String FRecordID;
	private String FPaperID;
	/**
	 * Number of questions whose student answer is not empty; setPaper fills it and getExamData
	 * shows it.
	 */
	private int jFinished=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_paper_detail);
		GlobalApplication.getInstance().addActivity(this);
		// Replaces the process-wide default handler, so from here on uncaught exceptions on any
		// thread go to MyExceptionHanlder.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));
		// Views must be bound before listeners are registered and before getExamData writes into
		// them.
		findView();
		RegisterListener();
		getExamData();
	}
	
    private void findView(){
    	tv_ExamName=(TextView)this.findViewById(R.id.tv_ExamName);
    	tv_Other=(TextView)this.findViewById(R.id.tv_Other);
    	tv_Title=(TextView)this.findViewById(R.id.tv_Title);
    	this.LL_Layout=(LinearLayout)this.findViewById(R.id.LL_Layout);
    	this.btnTime=(Button)this.findViewById(R.id.btnTime);
    	this.btn_Return=(Button)this.findViewById(R.id.btn_Return);
    	FTime=this.getIntent().getStringExtra("time");	
    	m_userID=this.getIntent().getStringExtra("userid");    	
    	FPaperName=this.getIntent().getStringExtra("papername");	
    	// The extra keys are read exactly as spelled ("totalscroe", "scroe"); a key that does not
    	// match what the sender used yields null here.
    	this.FTotalScore=this.getIntent().getStringExtra("totalscroe");	
		this.m_Score=this.getIntent().getStringExtra("scroe");	
		this.m_IsPost=this.getIntent().getStringExtra("ispost");
		FStartTimeExt=getIntent().getStringExtra("starttime");
		FEndTimeExt=getIntent().getStringExtra("endtime");
		// The title shows the user ID followed by the earned score in brackets.
		this.tv_Title.setText(m_userID+"【"+this.getString(R.string.sscore)+m_Score+"】");
		// The timer button stays hidden on this review screen, although getExamData still sets its
		// text.
		this.btnTime.setVisibility(View.GONE);
	}
    
    private void RegisterListener(){
    	btn_Return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    @SuppressWarnings("deprecation")
	private void getExamData(){
    	btnTime.setText(FTime);
        tv_ExamName.setText(FPaperName);
        QCount = Global.models.length;
        // setPaper has to come before the summary text, since jFinished is still 0 until it has
        // walked all questions.
        setPaper();
        tv_Other.setText("("+this.getString(R.string.ScroeTotal)+FTotalScore+this.getString(R.string.minCount)
        		+FTime+this.getString(R.string.minAllSubj)+QCount+this.getString(R.string.finished)+jFinished+")");
    	
    }
    
    private void setPaper() {
    	
    	groups = new RadioGroup[QCount];
    	
    	for(int i=0;i<QCount;i++){
        	TextView textView=new TextView(this);
        	TextView textViewAnswer=new TextView(this);
        	String typeString=Global.models[i].getFType();
        	// The raw type codes are swapped for localized labels; any other code is shown as it
        	// stands.
        	if(typeString.equals("radio")){
        		typeString=this.getString(R.string.single);
        	}else if(typeString.equals("judge")){
        		typeString=this.getString(R.string.YesNo);
        	}else if(typeString.equals("checkbox")){
        		typeString=this.getString(R.string.MuOption);
        	}
        	// A question counts as answered when its student answer is anything but the empty
        	// string; a null answer would throw here.
        	if(!Global.models[i].getFStudentAnswer().equals("")){
        		jFinished++;
        	}
			textView.setText(String.valueOf((i+1))+"、"+Global.models[i].getFSubject().trim()+"  【"+typeString+this.getString(R.string.thisSub)+Global.models[i].getFScore()+this.getString(R.string.scroe)+"】");
			textView.setSingleLine(false);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);	
			String isCorrect="X";
			// The earned score must be integer text, or Integer.valueOf throws
			// NumberFormatException; any value above 0 shows a tick, so "0" gives X and "2" gives
			// √.
			if(Integer.valueOf(Global.models[i].getFStudentScore())>0){
				isCorrect="√";
			}			
			textViewAnswer.setText("【"+" "+isCorrect+" "+"】"+this.getString(R.string.answer)+Global.models[i].getFAnswer()+" ; "
					                    	+this.getString(R.string.studentAnswer)+Base.stringTo(Global.models[i].getFStudentAnswer(), "")+" ; "
					                    	+this.getString(R.string.eScroe)+"："+Global.models[i].getFStudentScore());
			textViewAnswer.setTextColor(Color.RED);
			textViewAnswer.setTextSize(18);
			
			final Button btnAccuracyRate=new Button(this);
			btnAccuracyRate.setText(this.getString(R.string.m_ARate));
			btnAccuracyRate.setTextSize(15);
			btnAccuracyRate.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The button's id is the question index, which the click listener reads back to pick
			// the model for that question.
			btnAccuracyRate.setId(i);
			btnAccuracyRate.setBackgroundResource(R.drawable.btn_clear_selector);
			btnAccuracyRate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int questionIndex=btnAccuracyRate.getId();
					Intent intent=new Intent(PaperDetailActivity.this,ARateActivity.class);
					intent.putExtra("QSID", Global.models[questionIndex].getFQsID());
					intent.putExtra("RecordID", Global.RecordID);
		 			startActivity(intent);
				}
			});
			
			// Adding order sets display order: button, result line, question text, then the
			// options below.
			LL_Layout.addView(btnAccuracyRate);
			LL_Layout.addView(textViewAnswer);
			LL_Layout.addView(textView);

        	// Radio and judge questions share the single-choice path; every other type, checkbox
        	// included, takes the multiple-choice path.
        	if(Global.models[i].getFType().equals("radio")||Global.models[i].getFType().equals("judge")){
				groups[i]=new RadioGroup(this);
				int checkedIndex=getAnswerIndex(Global.models[i].getFStudentAnswer());
				for(int j=0;j<Global.models[i].getModels().length;j++){
					RadioButton radio=new RadioButton(this);
					radio.setText(Global.models[i].getModels()[j].getFTag()+"、"+Global.models[i].getModels()[j].getFOption().trim());
					radio.setId(King);
					King++;
					// checkedIndex is -1 when the answer is empty or not a letter from A to J, so
					// no option is checked then.
					if((checkedIndex!=-1)&&(checkedIndex==j)){
						radio.setChecked(true);
					}

					radio.setTextColor(Color.BLACK);
					radio.setSingleLine(false);	
					radio.setTextSize(18);				
					groups[i].addView(radio);				
				}
				
			}else{
				//多选				
				groups[i]=new RadioGroup(this);
				
				// A stored answer such as "A,C" splits into ["A","C"] and maps to [0,2], checking
				// the first and third boxes; an empty answer splits into [""], which maps to -1
				// and checks nothing.
				String[] ss=Global.models[i].getFStudentAnswer().split(",");
				int[] checkedIndexs=new int[ss.length]; //存放多选答案下标
				for(int k=0;k<ss.length;k++){
					//答案下标赋值给checkedIndexs
					checkedIndexs[k]=getAnswerIndex(ss[k]);
				}				
				for(int j=0;j<Global.models[i].getModels().length;j++){
					CheckBox radio=new CheckBox(this);
					radio.setText(Global.models[i].getModels()[j].getFTag()+"、"+Global.models[i].getModels()[j].getFOption().trim());
					radio.setId(King);
					King++;
					for(int k=0;k<checkedIndexs.length;k++){
						if((checkedIndexs[k]!=-1)&&(checkedIndexs[k]==j)){
							radio.setChecked(true);
						}
					}
					radio.setTextColor(Color.BLACK);
					radio.setSingleLine(false);	
					radio.setTextSize(18);				
					groups[i].addView(radio);
					
				}
			}
        	LL_Layout.addView(groups[i]);
    		
		}
	}
    
    /**
     * Maps one letter from A to J, in either case, to indexes 0 to 9; any other text, including an
     * empty string or several letters, gives -1. The argument must not be null.
     */
    private int getAnswerIndex(String symbolString){
		int i=-1;
		if(!symbolString.equals("")){
			if(symbolString.equals("A")||symbolString.equals("a")){
				i=0;
			}else if(symbolString.equals("B")||symbolString.equals("b")){
				i=1;
			}else if(symbolString.equals("C")||symbolString.equals("c")){
				i=2;
			}else if(symbolString.equals("D")||symbolString.equals("d")){
				i=3;
			}else if(symbolString.equals("E")||symbolString.equals("e")){
				i=4;
			}else if(symbolString.equals("F")||symbolString.equals("f")){
				i=5;
			}else if(symbolString.equals("G")||symbolString.equals("g")){
				i=6;
			}else if(symbolString.equals("H")||symbolString.equals("h")){
				i=7;
			}else if(symbolString.equals("I")||symbolString.equals("i")){
				i=8;
			}else if(symbolString.equals("J")||symbolString.equals("j")){
				i=9;
			} 
		}
		
		return i;
	}
}

/*
 * Binds exam-record rows into a horizontally scrollable table and opens a paper-detail screen when
 * a row's check-in cell is tapped. getView fills a ViewHolder for each inflated row, sizes its
 * columns from fieldLength and subscribes the row's scroll view to the header's scroll events. A
 * tap either calls getGOTO directly or, when Global.G_OpenSyncPC is set, shows a loading dialog
 * and goes through the Handler. In that case message 0 runs notify_PC on a new thread, which posts
 * its results back as messages. The fields fid, g_position, dialog and messageString carry state
 * between the tap, the worker thread and the Handler.
 */
package com.smart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.dataconnect.CoreData;
import com.smart.datamodel.ExamQuestionModel;
import com.smart.exam.PaperDetailActivity;
import com.smart.paintpad.R;
import com.tatung.scrollListView.MyHScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordPaperAdapter extends SimpleAdapter {
	/**
	 * Collects the holder of every row view inflated by this adapter; entries are only ever
	 * appended, never removed.
	 */
	public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
	private LayoutInflater mInflater;  
	private List<? extends Map<String, ?>> mData;  
    private int mResource;  
    /**
     * Row identifier sent by notify_PC. getView overwrites it with each bound row's value, and the
     * click handler sets it again to the tapped row's value before the request starts.
     */
    private String fid;
    private Context context;
    private String messageString;
    private Dialog dialog;
    /**
     * Column width units, one per data column; seven entries are read, and each becomes a width of
     * 42 times its value in pixels.
     */
    private int[] fieldLength;
    /**
     * Header layout whose horizontalScrollView1 drives the scroll position of every row.
     */
    private RelativeLayout mHead;
    private Activity activity;    
    /**
     * Position of the last tapped row, read by message 1 after the worker thread finishes.
     */
    private int g_position;
    
	public RecordPaperAdapter(Context context, List<? extends Map<String, ?>> data,  
			int resource, String[] from, int[] to,Activity  activity,int[] fieldLength, RelativeLayout  mHead) {  
		super(context, data, resource, from, to);
		this.context = context;				
		this.fieldLength = fieldLength;
		this.mHead = mHead;
		mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// createViewFromResource inflates list_title_paper_detail itself, so the resource argument
		// does not choose the layout.
		return createViewFromResource(position, convertView, parent, this.mResource);  
	}
	
	/**
	 * Forwards a scroll of the header to one row: each callback smooth-scrolls the wrapped row
	 * view to the header's new offsets.
	 */
	class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
		MyHScrollView mScrollViewArg;
		public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}

	private View createViewFromResource(final int position, View convertView,
			ViewGroup parent, int resource) {				
	      final ViewHolder holder;
	      if (convertView == null) {	    	  
	    	  synchronized (context) {
	    		  	holder = new ViewHolder();				
	                convertView = mInflater.inflate(R.layout.list_title_paper_detail, null);
	                MyHScrollView scrollView1 = (MyHScrollView) convertView
							.findViewById(R.id.horizontalScrollView1);
					holder.scrollView= scrollView1;
	        
			       	holder.view1=convertView.findViewById(R.id.view1);
	                holder.tv_Title1 = (TextView) convertView.findViewById(R.id.textView1);
	                holder.textViewCheckIn = (TextView) convertView.findViewById(R.id.textViewCheckIn);
	                holder.tv_Title2 = (TextView) convertView.findViewById(R.id.textView2);
	                holder.tv_Title3 = (TextView) convertView.findViewById(R.id.textView3);
	                holder.tv_Title4 = (TextView) convertView.findViewById(R.id.textView4);
	                holder.tv_Title5 = (TextView) convertView.findViewById(R.id.textView5);
	                holder.tv_Title6 = (TextView) convertView.findViewById(R.id.textView6);
	                holder.tv_Title7 = (TextView) convertView.findViewById(R.id.textView7);
	                holder.tv_Title8 = (TextView) convertView.findViewById(R.id.textView8);

					// Fixed pixel widths for the index and check-in columns; the data columns
					// below scale with fieldLength, e.g. fieldLength[2] = 3 gives tv_Title4 a
					// width of 126 px.
					holder.tv_Title1.setWidth(84);
					holder.textViewCheckIn.setWidth(210);
					
					// view1 becomes a 2 px by 60 px separator; tv_Title2 gets full layout params,
					// so its height is also fixed at 60 px.
					holder.view1.setLayoutParams(new LinearLayout.LayoutParams(2, 60));
					holder.tv_Title2.setLayoutParams(new LinearLayout.LayoutParams(
							42 * fieldLength[0], 60));
					holder.tv_Title3.setWidth(42 * fieldLength[1]);
					holder.tv_Title4.setWidth(42 * fieldLength[2]);
					holder.tv_Title5.setWidth(42 * fieldLength[3]);
					holder.tv_Title6.setWidth(42 * fieldLength[4]);
					holder.tv_Title7.setWidth(42 * fieldLength[5]);
					holder.tv_Title8.setWidth(42 * fieldLength[6]);
					// keep the row's horizontal scroll in step with the header
					MyHScrollView headSrcrollView = (MyHScrollView) mHead
							.findViewById(R.id.horizontalScrollView1);
					// Every newly inflated row adds one more listener on the header; recycled rows
					// keep the one they already registered.
					headSrcrollView
							.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
									scrollView1));
			
	                convertView.setTag(holder);
	                mHolderList.add(holder);	     
	    	  }	                    
	      }else{
	       	// A recycled view already carries its holder, column sizes and header listener, so
	       	// only the content below is rebound.
	       	holder = (ViewHolder) convertView.getTag();
	      } 	         	
        	
			/* 设置Item 背景色*/
			convertView.setBackgroundColor(Global.C_ListRowColors[position % 2]);
			 // The first column shows a 1-based index; the other columns are shifted by one, so
			 // tv_Title2 shows the map's tv_Title1 value. String concatenation turns a missing key
			 // into the text null.
			 holder.tv_Title1.setText(""+(position+1));
			 holder.tv_Title2.setText(""+mData.get(position).get("tv_Title1"));
			 holder.tv_Title3.setText(""+mData.get(position).get("tv_Title2"));
			 holder.tv_Title4.setText(""+mData.get(position).get("tv_Title3"));
			 holder.tv_Title5.setText(""+mData.get(position).get("tv_Title4"));
			 holder.tv_Title6.setText(""+mData.get(position).get("tv_Title5"));
			 holder.tv_Title7.setText(""+mData.get(position).get("tv_Title6"));
			 holder.tv_Title8.setText(""+mData.get(position).get("tv_Title7"));
			 fid=""+mData.get(position).get("fid");
		      // The listener captures this row's position, so a recycled view gets a fresh
		      // listener each time it is bound.
		      holder.textViewCheckIn.setOnClickListener(new View.OnClickListener()
		      {
		    	  @Override
		    	  public void onClick(View v) {		    		
		    		  g_position=position;
		    		  fid=""+mData.get(position).get("fid");
		    		  // With PC sync on, navigation waits for notify_PC, and the dialog stays up
		    		  // until message 3 cancels it.
		    		  if(Global.G_OpenSyncPC){
		    			  dialog = Base.createLoadingDialog(context, context.getString(R.string.loadingPage));
			 				dialog.setCancelable(true);
			 				dialog.show();
			 				handler.sendEmptyMessage(0);
		    		  }else{
		    			  getGOTO(position);
		    		  }	    		  
		    	  }
		      }
			 );

		      return convertView;
		}
	 /**
	  * Dispatches by message code: 0 starts notify_PC on a new thread, 1 opens the detail screen
	  * for g_position, 2 shows messageString in a dialog, 3 cancels the loading dialog and 6
	  * toasts messageString. Other codes are ignored. The no-argument Handler binds to the Looper
	  * of the thread that builds the adapter.
	  */
	 private Handler handler = new Handler() {		 	
	    	@Override
	         public void handleMessage(Message msg) {
	    		super.handleMessage(msg);   		
	             switch (msg.what) {
	                 case 0:
	                 new Thread() {
	         			@Override
	         			public void run() { 
	         				notify_PC();
	         			}
	         		}.start();
	                     break;
	                 case 1:
	                	 getGOTO(g_position);	                	
	                     break;
	                 case 2:
	             		// This case and case 6 cast context to Activity, so the adapter must be
	             		// built with an Activity context.
	             		Base.ShowMessage((Activity) context, "", messageString);
	                     break;
	                 case 3:
	                	 dialog.cancel();
	                     break;
	                 case 6:
	     				Toast.makeText((Activity) context, messageString, Toast.LENGTH_LONG).show();
	     				break;
	             }       	 
	    	}
	    };
    	
	    /**
	     * Passes the row's questions through the static Global.models rather than the Intent and
	     * sends the other values as strings. The extras use the same shifted keys, e.g. userid
	     * comes from tv_Title1 and totalscroe from tv_Title3.
	     */
	    private void getGOTO(int position) {
    		Intent intent = new Intent(context, PaperDetailActivity.class);
    		Global.models = (ExamQuestionModel[]) mData.get(position).get("models");
			intent.putExtra("time", ""+mData.get(position).get("tv_Title5"));
			intent.putExtra("userid", ""+mData.get(position).get("tv_Title1"));
			intent.putExtra("papername", ""+mData.get(position).get("papername"));
			intent.putExtra("totalscroe", ""+mData.get(position).get("tv_Title3"));
			intent.putExtra("scroe", ""+mData.get(position).get("tv_Title2"));
			intent.putExtra("ispost", ""+mData.get(position).get("tv_Title6"));
			intent.putExtra("starttime", ""+mData.get(position).get("starttime"));
			intent.putExtra("endtime", ""+mData.get(position).get("endtime"));			
			context.startActivity(intent);
	}


    /**
     * Caches a row's views so getView skips findViewById on recycled rows; tv_Title1 is the index
     * column and tv_Title2 to tv_Title8 are the data columns.
     */
    public class ViewHolder {  
            public TextView tv_Title1;  
            public TextView tv_Title2;  
            public TextView tv_Title3;  
            public TextView tv_Title4;  
            public TextView tv_Title5;  
            public TextView tv_Title6;  
            public TextView tv_Title7;  
            public TextView tv_Title8; 
            public TextView textViewCheckIn;
            HorizontalScrollView scrollView;
            public View view1;
    } 
	

	/**
	 * Runs on a worker thread. Whatever the result, it always sends 3 (close the dialog) and then
	 * 1 (open the detail), so navigation still happens after a failure. Every failure toasts
	 * getDataFailed.
	 */
	private void notify_PC() {
		// Blocking network call, which is why message 0 runs this method on its own Thread instead
		// of the Handler's thread.
		String result = CoreData.getinstance().postPC("null",fid);
		if (result != null) {
			JSONObject jo;
			try {
				jo = new JSONObject(result);
				// Only a resultCode equal to the string "1" counts as success; a missing key
				// throws JSONException and takes the catch branch.
				if (!jo.get("resultCode").equals("1")) {
					messageString = context.getString(R.string.getDataFailed);
					handler.sendEmptyMessage(6);					
				}
			} catch (JSONException e) {
				messageString = context.getString(R.string.getDataFailed);
				handler.sendEmptyMessage(6);				
			}
		} else {
			messageString = context.getString(R.string.getDataFailed);
			handler.sendEmptyMessage(6);			
		}
		handler.sendEmptyMessage(3);
		handler.sendEmptyMessage(1);
	}
}

/*
 * Lists student exam records with a checkbox per row and keeps the checked state in
 * listCheckStatus, a list indexed by row position that starts all false. getView writes the row
 * texts, hides the checkbox for committed exams and restores each checkbox's stored state, and
 * checkbox changes write back into that list. The remaining public methods read or rewrite the
 * list for the hosting screen. Apart from the checkbox listener, none of them calls
 * notifyDataSetChanged, so callers refresh the view themselves.
 */
package com.smart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.smart.paintpad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserListAdapter extends SimpleAdapter {
	private Context context;
	private List<? extends Map<String, ?>> mData;  
	private LayoutInflater mInflater; 
	private int mResource;
	private int count;
    /**
     * Checked flag per row position; its size must match mData, since every loop indexes it up to
     * mData.size().
     */
    private  List<Boolean>  listCheckStatus;  
    private Activity activity;
	public UserListAdapter(Context context, List<? extends Map<String, ?>> data,  
            int resource, String[] from, int[] to,Activity activity) {        
        super(context, data, resource, from, to);        
		this.context = context;
		this.activity=activity;
		mData = data;   
		mResource = resource;
		listCheckStatus = new ArrayList<Boolean>(mData.size());
		for(int i = 0; i<mData.size();i++){
			listCheckStatus.add(false);
		}	
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
    } 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return  createViewFromResource(position, convertView, parent, mResource); 	
	}
	 
	 private View createViewFromResource(int position, View convertView, ViewGroup parent,  
	            int resource) { 
		     ViewHolder holder ;
		     
			 if (convertView == null){
				 holder = new ViewHolder(); 
				 convertView = mInflater.inflate(R.layout.user_listitem, null);
				 holder.itemtitle1 = (TextView) convertView.findViewById(R.id.ItemTitle1);
				 holder.itemtitle2 = (TextView) convertView.findViewById(R.id.ItemTitle2);
				 holder.itemtitle3 = (TextView) convertView.findViewById(R.id.ItemTitle3);
				 holder.itemtitle4 = (TextView) convertView.findViewById(R.id.ItemTitle4);
				 holder.itemtitle5 = (TextView) convertView.findViewById(R.id.ItemTitle5);  
				 holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
				 convertView.setTag(holder);				
			 }	 else{
				 holder = (ViewHolder) convertView.getTag();
			 }
			 // Each row map must hold non-null title1 to title5 values, because each is read with
			 // toString.
			 holder.itemtitle1.setText(context.getString(R.string.student)+" ID："+mData.get(position).get("title1").toString());
			 String examTime =mData.get(position).get("title2").toString();
			 holder.itemtitle2.setText(context.getString(R.string.examTime)+" ："+examTime);
			 holder.itemtitle3.setText(context.getString(R.string.pExamStartTime)+" ："+mData.get(position).get("title3").toString());
			 holder.itemtitle4.setText(context.getString(R.string.pExamStopTime)+" ："+mData.get(position).get("title4").toString());			
			 String isPost = mData.get(position).get("title5").toString();
			 // The comparison ignores case, so true, TRUE or True all mark the exam as committed
			 // and hide its checkbox; the stored flag for that row is left unchanged.
			 if(isPost.toUpperCase().equals("TRUE")){
				 isPost = context.getString(R.string.GexamCommited);		
				 holder.item_checkbox.setVisibility(CheckBox.GONE);
			 }else{
				 isPost = context.getString(R.string.GexamUnCommited);
				 holder.item_checkbox.setVisibility(CheckBox.VISIBLE);
			 }			
			 holder.itemtitle5.setText(isPost);
			 
			 final Boolean checkStatus = listCheckStatus.get(position); 			
			 // The checkbox id carries the position for the listener. It is set before setChecked,
			 // so a listener left over from the recycled row, if triggered, writes this row's own
			 // stored value back to this row.
			 holder.item_checkbox.setId(position);
			 holder.item_checkbox.setChecked(checkStatus);	
			 holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				  @Override
				  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					 
						try{
						// notifyDataSetChanged redraws the list so every visible row reloads its
						// state from listCheckStatus.
						listCheckStatus.set(buttonView.getId(),isChecked);
						notifyDataSetChanged();
						}catch(Exception  e){
							
						}
					}
			 });	
			return convertView;	 
	 }
	 
	  /**
	   * list_count only sets the initial capacity; the new list gets one false entry per current
	   * mData row.
	   */
	  public void setcheckList(int list_count){
		  listCheckStatus= new ArrayList<Boolean>(list_count);
		    for(int i = 0; i<mData.size();i++){
				listCheckStatus.add(false);
			}
	  } 
	     /**
	      * set every checkbox state to the given value
	      */
		  public void setListCheckStatus(Boolean boo){
		    for(int i = 0; i<mData.size();i++){
		    	listCheckStatus.set(i, boo);
		    }
		  }
		  
		  /**
		   * Toggles one row's flag; an index outside the list throws IndexOutOfBoundsException.
		   */
		  public void setListCheck(int i){
			  if(listCheckStatus.get(i)){
				  listCheckStatus.set(i, false);
			  }else{
				  listCheckStatus.set(i, true);
			  }
		  }		
		  
		  public List<Boolean> getListCheckStatus() {
			return listCheckStatus;
		}

		  /**
		   * Inverts every flag, e.g. [true, false, false] becomes [false, true, true].
		   */
		  public void setListBackCheckStatus(){
			    for(int i = 0; i<mData.size();i++){
			    	  if(listCheckStatus.get(i)){
			    		  listCheckStatus.set(i, false);
			    	  }else if(!listCheckStatus.get(i)){
			    		  listCheckStatus.set(i, true);
			    	  }			    	
			    }
			  }
		  
		  /**
		   * get now check id
		   * @return   -1 if nothing is checked, otherwise the first checked id
		   */
		  public int getCheckID(){
			    for(int i = 0; i<mData.size();i++){
			    	  if(listCheckStatus.get(i)){
			    		  return i;
			    	  }			    	
			    }
			    return -1;
		  }
		  
		  /**
		   * get check count
		   * @return int
		   */
		  public int getCheckedCount(){
			   // The total is recomputed from scratch on every call and also stored in the count
			   // field.
			   count = 0; 
			   for(int i = 0; i<mData.size();i++){
			    	  if(listCheckStatus.get(i)){
			    		  count++;
			    	  }			    	
			    }
			   return count;
		  }
		  
		  public boolean getIsChecked(int id){			
				 return listCheckStatus.get(id);			
		  }		 
		  
		    /**
		     * Caches the five text views and the checkbox of one row so recycled rows skip
		     * findViewById.
		     */
		    public class ViewHolder {  
		            public TextView itemtitle1;  
		            public TextView itemtitle2;  
		            public TextView itemtitle3;
		            public TextView itemtitle4;
		            public TextView itemtitle5;
		            public CheckBox item_checkbox;
		    } 
}

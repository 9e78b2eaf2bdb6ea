/*
 * Lets the user pick a saved drawing pad from a coverflow gallery, start a new named pad, or
 * delete one or all saved pads, and reports the choice to the calling activity as a result code.
 * onCreate wires the views and sends message 0 to the handler. A worker thread then decodes
 * thumbnails from the pad directory, hands the matching path list to the UI thread, and sends
 * messages 5, 1 and 9 to set visibility and bind the adapter. The chosen pad's name and path reach
 * the caller through the static fields Global.padNameString and eGlobal.G_backgroundImage, not
 * through intent extras.
 */
package com.smart.paintpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.base.ImageUtil;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.eGlobal;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paint.mycontrol.GalleryFlow;
import com.smart.paint.mycontrol.ImageAdapter;
import com.smart.paintpad.utils.PaintConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SwitchActivity extends BaseActivity{
	
    private GalleryFlow galleryFlow;  
    private ImageAdapter adapter;  
    /**
     * Thumbnails indexed in step with list, so gallery position n maps to list.get(n).
     */
    private Bitmap[] mImages;  
    private EditText editText_Name;
    private Button buttonNew;
    private LinearLayout ll_noPad,ll_PadTip,ll_PadTipLoad;
    private ImageView imageViewDis,imageViewDel_All;
    /**
     * dirString is the pad image directory with a trailing slash; messageString carries text from
     * worker threads to the toast and message cases.
     */
    private String dirString,messageString;
    private Dialog dialog;
    private List<String> list ;
    int windowHeight,windowWidth;
    private File fIcon;
    /**
     * Worker threads never touch views directly; they post integer codes here so view changes run
     * on the UI thread. The codes are 0 reload, 1 bind adapter, 2 message box, 3 close loading
     * dialog, 5 set visibility by pad count, 6 toast, 7 delete all, 8 show the empty-state form,
     * and 9 hide the loading tip.
     */
    private Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case 0:
    			new Thread(){
    				@Override
    				public void run() {
    					mImages = getImage();  
    					// The order matters: visibility is fixed (5) before the adapter is rebuilt
    					// (1).
    					handler.sendEmptyMessage(5);
    					handler.sendEmptyMessage(1);
    					handler.sendEmptyMessage(9);
    				}
    			}.start();
    			break;
			case 1:
				adapter = new ImageAdapter(SwitchActivity.this, mImages, windowHeight, windowWidth);  
                adapter.createReflectedImages();  
                galleryFlow.setAdapter(adapter);   
				break;
			case 2:
				Base.ShowMessage(SwitchActivity.this,"",messageString);
				break;
			case 3:
				dialog.cancel();
				break;
			case 9:
				ll_PadTipLoad.setVisibility(View.GONE);
				break;
			case 5:
				// With no pads, the new-pad form is shown at once and delete-all is hidden.
				if (mImages.length==0) {
					ll_noPad.setVisibility(View.VISIBLE);
					editText_Name.setVisibility(View.VISIBLE);
					buttonNew.setVisibility(View.VISIBLE);
					imageViewDel_All.setVisibility(View.GONE);
					ll_PadTip.setVisibility(View.GONE);
				}else {
					ll_PadTip.setVisibility(View.VISIBLE);
					imageViewDel_All.setVisibility(View.VISIBLE);
					ll_noPad.setVisibility(View.GONE);
				}
				ll_PadTipLoad.setVisibility(View.GONE);
				break;
			case 6:
				Toast.makeText(SwitchActivity.this, messageString, Toast.LENGTH_LONG).show();
				break;
			case 7:
				new Thread(){
					@Override
					public void run() {
						Base base=new Base();
						base.deleteFile(new File(dirString));
						messageString=getString(R.string.delSuccess);
						// Switch to the empty state, toast delSuccess, then close the loading
						// dialog created in DeleteAllDialog.
						handler.sendEmptyMessage(8);
						handler.sendEmptyMessage(6);
						handler.sendEmptyMessage(3);
					}
				}.start();
				break;
			case 8:
				galleryFlow.setVisibility(View.GONE);
				ll_PadTip.setVisibility(View.GONE);
				ll_noPad.setVisibility(View.VISIBLE);
				editText_Name.setVisibility(View.VISIBLE);
				buttonNew.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
    	}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switchpad);  
		// Registers with GlobalApplication.
		GlobalApplication.getInstance().addActivity(SwitchActivity.this); 
		// Replaces the process-wide default handler, so it also covers the loader and delete
		// threads started from the handler.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(SwitchActivity.this));
		
		createEclassFolder();
		
		editText_Name=(EditText)findViewById(R.id.editText_Name);
		// Suggested name is the user ID followed by Base.getCurrentDateStr().
		editText_Name.setText(eGlobal.G_UserID+Base.getCurrentDateStr());
        buttonNew=(Button)findViewById(R.id.buttonNew);
        imageViewDis=(ImageView)findViewById(R.id.imageViewDis);
        imageViewDel_All=(ImageView)findViewById(R.id.imageViewDel_All);
        ll_noPad=(LinearLayout)findViewById(R.id.ll_noPad);
        ll_PadTip=(LinearLayout)findViewById(R.id.ll_PadTip);
        ll_PadTipLoad=(LinearLayout)findViewById(R.id.ll_PadTipLoad);
        
		galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01); 
		setTitle(this.getString(R.string.pageSwitch)); 
		Display display = getWindowManager().getDefaultDisplay();
		windowHeight = display.getHeight(); 
		windowWidth = display.getWidth(); 
		
		File sdcarddir = Environment.getExternalStorageDirectory();
		dirString = sdcarddir.getPath() + "/eClass/PadImg/";
		ll_PadTipLoad.setVisibility(View.VISIBLE);
		// Shows the loading tip and starts the first load; list stays null until that load posts
		// its result.
		handler.sendEmptyMessage(0);
		
		
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GlobalApplication gaApplication=(GlobalApplication)getApplication();
				// Position indexes the list posted by getImage, which runs before message 1 binds
				// the adapter, so the two agree.
				String selectedImagePath = list.get(position);
				Bitmap bmp=Base.getLoacalBitmap(selectedImagePath);
				gaApplication.setBmp(bmp);
				eGlobal.G_backgroundImage = selectedImagePath;
				if (bmp != null&&!bmp.isRecycled()){
				
				}
				
				// Pad name is the file name without extension, e.g. "/x/eClass/PadImg/pad1.png"
				// gives "pad1"; the path must contain a "." after the last "/".
				Global.padNameString=selectedImagePath.substring(selectedImagePath.lastIndexOf("/")+1, selectedImagePath.lastIndexOf("."));
				Intent md = new Intent(SwitchActivity.this, Main.class);
				// The bitmap of the picked pad is passed through GlobalApplication, not the intent.
				setResult(PaintConstants.Main_result_SwitchPAD, md);
				finish();
			}
		});
		
		galleryFlow.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				DeleteDialog(position);
				return false;
			}
		});
		
		buttonNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str=editText_Name.getText().toString().trim();
				if(str.equals("")){
					Toast.makeText(SwitchActivity.this,getString(R.string.pageNameNotNull), Toast.LENGTH_SHORT).show();
				}else{
					Global.padNameString=str;
					Intent md= new Intent(SwitchActivity.this, Main.class);  
					// A distinct result code tells the caller to create a pad named padNameString
					// instead of loading one.
					setResult(PaintConstants.Main_result_NewPad, md);
					finish();
				}
				
			}
		});
		
		imageViewDis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same icon toggles the new-pad form, showing the hint toast only when opening
				// it.
				if(editText_Name.getVisibility()==View.GONE){
					Toast.makeText(SwitchActivity.this, getString(R.string.newPageTip), Toast.LENGTH_LONG).show();
					editText_Name.setVisibility(View.VISIBLE);
					buttonNew.setVisibility(View.VISIBLE);
				}else{
					editText_Name.setVisibility(View.GONE);
					buttonNew.setVisibility(View.GONE);
				}
			}
		});
		
		imageViewDel_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Also covers a tap before the first load has finished.
				if(list==null || list.size()==0){
					Toast.makeText(SwitchActivity.this, SwitchActivity.this.getString(R.string.GrallyNoObj), Toast.LENGTH_LONG).show();
				}else{
					DeleteAllDialog();
				}
			}
		});
	}
	private void DeleteAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Tip))
		.setMessage(getString(R.string.sureClearObj))
		.setCancelable(true)
		.setPositiveButton(getString(R.string.sure),
		new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogInterface,
					int id) {
				// The field is set before message 7 is sent, so case 3 closes this dialog.
				dialog = Base.createLoadingDialog(SwitchActivity.this, getString(R.string.Deleteing));
				dialog.setCancelable(true);
				dialog.show();
				handler.sendEmptyMessage(7);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void DeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Tip))
		.setMessage(getString(R.string.sureDelObj))
		.setCancelable(true)
		.setPositiveButton(getString(R.string.sure),
		new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,
					int id) {
				// The single-file delete runs on the UI thread; message 0 then reloads the gallery
				// from disk.
				String selectedImagePath = list.get(position);
				Base base=new Base();
				base.deleteFile(new File(selectedImagePath));
				handler.sendEmptyMessage(0);
				Toast.makeText(SwitchActivity.this, getString(R.string.delSuccess), Toast.LENGTH_LONG).show();
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	      

	private boolean createEclassFolder(){
		Base.createEclassFolder("/eClass/PadImg/");
		fIcon=new File(Global.ROOT_PATH+"/eClass/PadImg/");
		File[] files=fIcon.listFiles();
		// listFiles returns null if the path is not a readable directory, which counts as empty;
		// the return value is ignored by onCreate.
		if(files==null || files.length==0){
			// A false return means the folder is missing, unreadable or empty.
			return false;
		}else{
			return true;
		}
	}
	

	 private Bitmap[] getImage() {    
	    int i = 0;  
	    File f = new File(dirString);  
		File[] files = f.listFiles();  
		// Filled here and handed to the UI thread whole at the end, so a click during a reload
		// reads the list the gallery shows.
		final List<String> list=new ArrayList<String>();
		// An unreadable or missing directory (files is null) yields an empty array.
		mImages = new Bitmap[files != null ? files.length : 0];  
		Bitmap bm = null;  
	    if (files != null) {  
	    	final int count = files.length;  
	        for (int j = 0; j < count; j++) {  
	        	File file=files[j];
				BitmapFactory.Options options = new BitmapFactory.Options();  
				// Decodes at one tenth of each dimension, e.g. 1000×800 to 100×80, to keep
				// thumbnail memory small.
				options.inSampleSize = 10; 
				bm = BitmapFactory.decodeByteArray(ImageUtil  
						.decodeBitmap(dirString +file.getName()), 0,  
						ImageUtil.decodeBitmap(dirString +file.getName()).length, options); 
				mImages[i] = bm;  
				// Paths are appended in the same order as mImages, keeping indexes aligned.
				list.add(dirString +file.getName());
	            i++;  
	        }  
	    }   
	    // Posted before the caller sends messages 5, 1 and 9, so the UI thread queue assigns the
	    // field before the adapter is rebuilt.
	    handler.post(new Runnable() {
	    	@Override
	    	public void run() {
	    		SwitchActivity.this.list = list;
	    	}
	    });
	   return mImages;  
	 }  
}

package com.smart.dataconnect;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.smart.datamodel.CommandModel;
import com.smart.synchro.ConfigureType;
import com.smart.synchro.CoordinateType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that polls for commands every 40 ms, until it is destroyed, and parses them into
 * the static commandModel array for other code to consume.
 */
public class eService extends Service {
	/**
	 * Polling fetches only while this is null; consumers must reset it to null to get the next
	 * batch.
	 */
	public static volatile CommandModel[] commandModel;
	private CommandModel[] comm;
	/** Set when the service is destroyed, so its poll thread ends with it. */
	private volatile boolean destroyed;
	public static ConfigureType[] configureType; 
	public static CoordinateType[] coordinateTypes;
	public static List<CoordinateType>  list =new   ArrayList<CoordinateType>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread() {
			public void run() {
				doInBackground();
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	private void doInBackground() {
		String resultString;
		// Busy loop of 40 ms sleeps that runs until offLine is set or the service is destroyed,
		// whether or not a fetch is due.
		while (!eGlobal.offLine && !destroyed) {
			try {
				Thread.sleep(40);
			} catch (Exception e) {
				
			}
			
			if(commandModel==null){
				// A null result is treated as a service failure and reported with message 2.
				resultString = CoreData.getinstance().getCommand();
				if (resultString != null) {
					try {
						JSONObject jsOut = new JSONObject(resultString);
						String state = jsOut.getString("resultCode");
						String size = jsOut.getString("resultTotal");
						// A size that is not an integer throws NumberFormatException, which the
						// JSONException catch does not handle.
						if (!state.equals("1")||Integer.valueOf(size)==0) {
							// A total of 0 reports message 4; any other non-success reports
							// message 2.
							if(size.equals("0")){
								handler.sendEmptyMessage(4);
							}else{
								handler.sendEmptyMessage(2);
							}
						} else {
							Log.e("resultString---eService.java", resultString);
							JSONArray jsonArray = new JSONArray(jsOut.getString("resultData"));
							// Filled in comm and published only whole, after the loop, so readers on
							// other threads never see null slots or a batch that a parse error drops.
							comm = new CommandModel[jsonArray.length()];
							
							for (int i = 0; i < jsonArray.length(); i++) {
								CommandModel con = new CommandModel();
								JSONObject s = jsonArray.getJSONObject(i);
								con.setFID(s.getString("FID"));
								con.setFPID(s.getString("FPID"));
								con.setFFromUser(s.getString("FFromUser"));
								con.setFOrderContent(s.getString("FOrderContent"));
								con.setFOrderType(s.getString("FOrderType"));
								con.setFPostDateExt(s.getString("FPostDateExt"));
								con.setFTargetUser(s.getString("FTargetUser"));
								JSONArray jsonArrays = null;
								
								String FOrderContent = s.getString("FOrderContent");
								String FOrderType = s.getString("FOrderType");
								
								// Only these two order types with non-empty content are parsed
								// into shapes; other types keep the previous configureType.
								if(FOrderContent.equals("")){
									configureType= new ConfigureType[0];
								}else if(FOrderType.equals("tongbuhuabanlocus")||(FOrderType.equals("stu_hb_upload_ok_locus")&&!FOrderContent.equals(""))){
									Log.e("FOrderContent", FOrderContent);
									jsonArrays = new JSONArray(FOrderContent);
									configureType= new ConfigureType[jsonArrays.length()];
								}
								
								if (FOrderContent.equals("")) {
									// 不做任何事件
								}  else if(FOrderType.equals("tongbuhuabanlocus")||(FOrderType.equals("stu_hb_upload_ok_locus")&&!FOrderContent.equals(""))){
									
										// One ConfigureType per shape, each carrying its own list
										// of coordinate segments.
										for (int z = 0; z < jsonArrays.length(); z++) {
											ConfigureType conn = new  ConfigureType();
											JSONObject  sa = jsonArrays.getJSONObject(z);
											conn.setFResolutionX(sa.getInt("FResolutionX"));
											conn.setFResolutionY(sa.getInt("FResolutionY"));
											conn.setFType(sa.getString("FType"));
											conn.setFGuid(sa.getString("FGuid"));
											conn.setFShape(sa.getString("FShape"));
											// Angles and radius are read only for these two
											// shapes; other shapes leave them unset.
											if(conn.getFShape().equals("shanxing")||conn.getFShape().equals("huxing")){
												conn.setFStartJiao(sa.getInt("FStartJiao"));
												conn.setFEndJiao(sa.getInt("FEndJiao"));
												conn.setFRadius(sa.getInt("FRadius"));
											}
											
											conn.setFColor(sa.getString("FColor"));
											conn.setFSize(sa.getInt("FSize"));
											conn.setFFillColor(sa.getString("FFillColor"));
											conn.setFFont(sa.getString("FFont"));
											Log.d("type.getFFont", conn.getFFont()+"2");
											if (conn.getFType().equals(
													"text")) {
												conn.setFUnderline(sa.getBoolean("FUnderline"));
												conn.setFStrikethrough(sa
														.getBoolean("FStrikethrough"));
											}
											if (conn.getFType().equals(
													"background")
													|| conn.getFType().equals("icon")
													|| conn.getFType().equals("text")) {
												conn.setFPath(sa
														.getString("FPath"));
											}
											configureType[z] = conn;
											JSONArray posData = new JSONArray(sa.getString("PosData"));
											Log.e("posData", posData.length()+"H");
											// Replaced for every shape, so after the loop it holds
											// only the last shape's points.
											coordinateTypes= new CoordinateType[posData.length()];
											for(int k = 0; k < posData.length(); k++){
												Log.d("K", k+"");
												CoordinateType coordinateType = new CoordinateType();
												JSONObject d = posData.getJSONObject(k);
												coordinateType.setFX1(d.getInt("FX1"));
												coordinateType.setFY1(d.getInt("FY1"));
												coordinateType.setFX2(d.getInt("FX2"));
												coordinateType.setFY2(d.getInt("FY2"));
												coordinateTypes[k] = coordinateType;
												Log.e("s", d.getInt("FX1") +"H");
												// Each point goes both through addType and into
												// list, which is then set as PosData.
												configureType[z].addType(coordinateType);
												list.add(coordinateType);
											}
											Log.e("list", list.size()+"");
											configureType[z].setPosData(list );
										   // A fresh list is needed here; reusing the old one
										   // would make every shape share the same points.
										   list =new   ArrayList<CoordinateType>();
										   Log.i("解析成功", "1");
										}
								
								}
								// Stored only after its content is parsed, so a parse error leaves
								// a partly filled array that is never published.
								comm[i] = con;
							}
							commandModel = comm;
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						// On bad JSON the batch is dropped; commandModel, published only whole, stays
						// null so the next loop fetches again.
						handler.sendEmptyMessage(2);
					}
					// Sent after every non-null fetch, whether it succeeded, was empty or failed
					// to parse.
					handler.sendEmptyMessage(3);

				} else {
					handler.sendEmptyMessage(2);
					// servise有问题
					
					
				}
			}
		}

	}

	
}

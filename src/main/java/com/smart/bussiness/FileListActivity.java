/*
 * Lists the files in the received-file folder on external storage and lets the user check rows and
 * delete the checked files. Work is driven by handler message codes: 0 scans the folder on a
 * worker thread, 5 chooses between the empty tip and the list and posts 1 to rebuild the adapter,
 * and 3 closes the loading dialog. The delete button checks the selection, shows a dialog and
 * posts 7, which deletes on a worker thread, rescans and posts 6, 5 and 3. The list field is
 * shared between worker threads and the main thread, and adapter check positions index into it.
 */
package com.smart.bussiness;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.smart.adapter.Adapter_File;
import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;
import com.tatung.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Full paths (dirString plus name) from the latest scan; each getFileList replaces the whole
	 * list, and its indices must line up with the adapter's check flags.
	 */
	private List<String> list;
	private XListView listViewFile;
	private Button btn_Delete, btn_Close, btn_AllSelect, btn_ReverseSelect,
			btn_CancelSelect;
	private LinearLayout ll_PadTip, llOrder;
	private Dialog dialog;
	/**
	 * Ends with "/" because G_ReceiveFile does, so file names append directly.
	 */
	private String dirString;
	private Adapter_File adapterFile;
	private List<Map<String, Object>> listContacters;
	private StringBuilder sBuilder;
	private String messageString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);
		GlobalApplication.getInstance().addActivity(this);
		// Replaces the process-wide default handler that GlobalApplication.onCreate set with one
		// built from this activity.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));

		listViewFile = (XListView) findViewById(R.id.listViewFile);
		btn_Delete = (Button) findViewById(R.id.btn_Delete);
		btn_Close = (Button) findViewById(R.id.btn_Close);
		ll_PadTip = (LinearLayout) findViewById(R.id.ll_PadTip);
		llOrder = (LinearLayout) findViewById(R.id.llOrder);
		btn_AllSelect = (Button) findViewById(R.id.btn_AllSelect);
		btn_ReverseSelect = (Button) findViewById(R.id.btn_ReverseSelect);
		btn_CancelSelect = (Button) findViewById(R.id.btn_CancelSelect);

		// Both pull gestures are switched off, and onRefresh and onLoadMore below do nothing.
		listViewFile.setPullLoadEnable(false);
		listViewFile.setPullRefreshEnable(false);
		listViewFile.setXListViewListener(this);

		File sdcarddir = Environment.getExternalStorageDirectory();
		dirString = sdcarddir.getPath() + Global.G_ReceiveFile;
		dialog = Base.createLoadingDialog(this, getString(R.string.loadingPage));
		dialog.setCancelable(true);
		dialog.show();
		// Starts the first scan; the dialog shown just above stays open until message 3 arrives.
		handler.sendEmptyMessage(0);
		btn_Event();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there; worker threads
	 * only post message codes.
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
						// The message queue keeps order: list is assigned before 5 is posted, and
						// 5 before 3, so the views are set and the rebuild is queued before the
						// dialog closes.
						getFileList();
						handler.sendEmptyMessage(5);
						handler.sendEmptyMessage(3);
					}
				}.start();
				break;
			case 1:
				initList();
				break;

			case 2:
				Base.ShowMessage(FileListActivity.this, "", messageString);
				break;
			case 3:
				dialog.cancel();
				break;
			case 5:
				// An empty or missing folder hides the list, the order bar and the delete button
				// and shows the tip; otherwise 1 is posted so a fresh adapter is built from the
				// new list.
				if (list.size() == 0) {
					ll_PadTip.setVisibility(View.VISIBLE);
					llOrder.setVisibility(View.GONE);
					btn_Delete.setVisibility(View.GONE);
					listViewFile.setVisibility(View.GONE);
				} else {
					ll_PadTip.setVisibility(View.GONE);
					llOrder.setVisibility(View.VISIBLE);
					btn_Delete.setVisibility(View.VISIBLE);
					listViewFile.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(1);
				}
				break;
			case 6:
				Toast.makeText(FileListActivity.this, messageString, Toast.LENGTH_LONG).show();
				break;
			case 7:
				new Thread() {
					@Override
					public void run() {
						// Deletion reads check flags against the current list, so it must run
						// before getFileList replaces the list.
						DeleteFile();
						getFileList();
						messageString = getString(R.string.delSuccess);
						handler.sendEmptyMessage(6);
						// Message 5 leads to message 1, which swaps in a new adapter built from
						// the rescanned list.
						handler.sendEmptyMessage(5);
						handler.sendEmptyMessage(3);
					}

				}.start();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * listFiles returns null when the folder is missing or unreadable, and the list is then left
	 * empty; entries keep listFiles order, with no sorting.
	 */
	private void getFileList() {
		File f = new File(dirString);
		File[] files = f.listFiles();
		list = new ArrayList<String>();
		if (files != null) {
			int count = files.length;
			for (int i = 0; i < count; i++) {
				File file = files[i];
				list.add(dirString + file.getName());
			}
		}
	}

	/**
	 * Each row map holds "title", the bare file name shown in ItemTitle, and "path", the full
	 * path.
	 */
	private void initList() {
		listContacters = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> resMap = new HashMap<String, Object>();
			resMap.put("title", getFileName(list.get(i)));
			resMap.put("path", list.get(i));
			listContacters.add(resMap);
		}
		adapterFile = new Adapter_File(this, listContacters,
				R.layout.file_listitem, new String[] { "title" },
				new int[] { R.id.ItemTitle }, FileListActivity.this);

		listViewFile.setAdapter(adapterFile);
		listViewFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int args,
					long arg3) {
				// Click positions run one ahead of list indices, so position 1 toggles the check
				// on list item 0.
				adapterFile.setListCheck(args - 1);
				adapterFile.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Keeps the text after the last "/", e.g. ".../G_ReceiveFile/a.txt" gives "a.txt".
	 */
	private String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	private void btn_Event() {
		btn_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FileListActivity.this.finish();
			}
		});

		btn_Delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Deletion starts only when getDoObject returns true, which happens unless an
				// adapter exists with nothing checked.
				if (getDoObject()) {
					dialog = Base.createLoadingDialog(FileListActivity.this,
							getString(R.string.DoingPleaseWait));
					dialog.setCancelable(true);
					dialog.show();
					handler.sendEmptyMessage(7);
				}
			}
		});

		btn_AllSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterFile != null) {
					adapterFile.setListCheckStatus(true);
					adapterFile.notifyDataSetChanged();
				}
			}
		});
		btn_ReverseSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterFile != null) {
					adapterFile.setListBackCheckStatus();
					adapterFile.notifyDataSetChanged();
				}
			}
		});
		btn_CancelSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterFile != null) {
					adapterFile.setListCheckStatus(false);
					adapterFile.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Walks list by index and deletes each path whose adapter row is checked, so list and adapter
	 * must come from the same scan.
	 */
	private void DeleteFile() {
		Base base = new Base();

		adapterFile.getCheckedCount();
		for (int i = 0; i < list.size(); i++) {
			if (adapterFile.getIsChecked(i)) {
				base.deleteFile(new File(list.get(i)));
			}
		}
	}

	/**
	 * Returns false, after a toast, only when an adapter exists and no row is checked; otherwise
	 * returns true and, when an adapter exists, joins the checked paths with commas into sBuilder,
	 * e.g. two checked files give "p1,p2".
	 */
	private boolean getDoObject() {
		if (adapterFile != null) {
			if (adapterFile.getCheckedCount() == 0) {
				Toast.makeText(this, getString(R.string.chooseObj), Toast.LENGTH_LONG).show();
				return false;
			} else {
				sBuilder = new StringBuilder("");
				for (int i = 0; i < list.size(); i++) {
					if (adapterFile.getIsChecked(i)) {
						// The first checked path goes in bare, and each later one is prefixed with
						// a comma.
						if (sBuilder.toString().equals("")) {
							sBuilder.append(list.get(i));
						} else {
							sBuilder.append("," + list.get(i));
						}
					}
				}
			}
		}
		return true;
	}
}

/*
 * Shows the decodable images in the icon folder as a grid and returns the tapped one's path. list
 * and images are filled together, so grid position i is path i. The nested ImageGridAdapter also
 * serves the canvas screen. It reads the list it was given directly, so changes to that list show
 * after notifyDataSetChanged.
 */
package com.smart.paintpad.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;
import com.smart.paintpad.utils.PaintConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选图标：列出/eClass/SysIcon/下的图片，点一个返回结果6，icon_index是它的文件路径。
 */
public class IconActivity extends BaseActivity {
	private List<String> list = new ArrayList<String>();
	private List<Bitmap> images = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icon);
		GlobalApplication.getInstance().addActivity(this);
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));

		// Creates the folder if it is missing, so the listing below has a directory to read.
		Base.createEclassFolder(Global.GIcon);
		File[] files = new File(Global.ROOT_PATH + Global.GIcon).listFiles();
		// listFiles returns null when the path is not a readable directory, which leaves the grid
		// empty.
		if (files != null) {
			// Sorting by path keeps the icon order stable.
			Arrays.sort(files);
			for (File file : files) {
				// Icons are decoded at full size, unlike the downsampled canvas thumbnails.
				Bitmap bm = BitmapFactory.decodeFile(file.getPath());
				// Files that do not decode are skipped in both lists, keeping positions aligned.
				if (bm != null) {
					list.add(file.getPath());
					images.add(bm);
				}
			}
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageGridAdapter(getLayoutInflater(), images));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Returns the path itself. The caller loads the icon from it.
				intent.putExtra("icon_index", list.get(position));
				setResult(PaintConstants.Main_Result_Icon, intent);
				finish();
			}
		});
	}

	/** The pictures of a GridView, one gridview_item each; the canvas screen shows its pictures with it too. */
	static class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Kept by reference, so whoever owns the list controls what the grid shows.
		 */
		private List<Bitmap> images;

		ImageGridAdapter(LayoutInflater inflater, List<Bitmap> images) {
			this.inflater = inflater;
			this.images = images;
		}

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			// Items have no ids of their own, so the position is used.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is. Only a missing row is inflated.
			if (convertView == null) {
				// Passing the parent without attaching lets the grid supply the row's layout
				// params.
				convertView = inflater.inflate(R.layout.gridview_item, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.iv)).setImageBitmap(images.get(position));
			// The image is set on every call, so a recycled row never shows its old picture.
			return convertView;
		}
	}
}

/*
 * Lets the user pick the board background and returns the choice through setResult before
 * finishing. The preset swatches and the colour wheel both go through setColor. Grid taps go
 * through one item listener whose branch depends on whether files is null. The images list is
 * shared with the grid adapter, so the file button switches the grid contents by refilling that
 * list in place and notifying the adapter. After that, files maps each grid position to a path.
 */
package com.smart.paintpad.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.smart.base.Base;
import com.smart.base.Global;
import com.smart.base.GlobalApplication;
import com.smart.bussiness.BaseActivity;
import com.smart.dataconnect.eGlobal;
import com.smart.exception.MyExceptionHanlder;
import com.smart.paintpad.R;
import com.smart.paintpad.utils.BitMapUtils;
import com.smart.paintpad.utils.PaintConstants;
import com.smart.paintpad.view.ColorPickerDialog;
import com.smart.paintpad.view.ColorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 画板背景：选颜色（结果4，c_canvas_index），选内置图片（结果4，canvas_index，图片放在GlobalApplication），
 * 或选/eClass/BgImg/下的图片文件（结果5，图片放在GlobalApplication）。图片的文件路径记在
 * eGlobal.G_backgroundImage，在线时画板把它上传给其他人。
 */
public class CanvasActivity extends BaseActivity {
	/**
	 * The array order sets the saved file names: position 0 becomes bg1.png.
	 */
	private static final int[] PICTURES = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3 };
	/**
	 * Each value becomes one swatch in the radio group.
	 */
	private static final int[] COLORS = { PaintConstants.COLOR1, PaintConstants.COLOR2, PaintConstants.COLOR3,
			PaintConstants.COLOR4, PaintConstants.COLOR5, PaintConstants.COLOR6, PaintConstants.COLOR7,
			PaintConstants.COLOR8 };
	private GridView gridview;
	/**
	 * The adapter holds this same list object, so it must be changed in place, never replaced.
	 */
	private List<Bitmap> images = new ArrayList<Bitmap>();
	private BaseAdapter adapter;
	/**
	 * Once the file button sets it, it stays non-null for the rest of this screen's life, even
	 * when the folder is empty.
	 */
	private List<String> files = null;// null时网格里是内置图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_canvas);
		GlobalApplication.getInstance().addActivity(this);
		// This replaces the process-wide default uncaught exception handler each time the screen
		// is created.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHanlder(this));

		RadioGroup radioGroupCanvasColor = (RadioGroup) findViewById(R.id.radioGroupCanvasColor);
		// Swatches are 80 by 80 raw pixels, not density-scaled.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(80, 80);
		lParams.setMargins(10, 5, 10, 5);
		for (int color : COLORS) {
			ColorView colorView = new ColorView(this, color);
			radioGroupCanvasColor.addView(colorView, lParams);
			colorView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking one swatch also unchecks the previous one, which fires this
					// listener with false. Only the true call may return a result.
					if (isChecked) {
						setColor(((ColorView) buttonView).getColor());
					}
				}
			});
		}
		findViewById(R.id.imageButtonColorSelect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel opens with black in its centre swatch.
				new ColorPickerDialog(CanvasActivity.this, new ColorPickerDialog.OnColorChangedListener() {
					@Override
					public void colorChanged(int color) {
						setColor(color);
					}
				}, Color.BLACK).show();
			}
		});

		// Decoded once for display. A tap decodes the chosen picture again at full size.
		for (int id : PICTURES) {
			images.add(BitmapFactory.decodeResource(getResources(), id));
		}
		gridview = (GridView) findViewById(R.id.gridview);
		// Reuses the grid adapter from the icon screen, passing this screen's list.
		adapter = new IconActivity.ImageGridAdapter(getLayoutInflater(), images);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GlobalApplication application = (GlobalApplication) getApplication();
				Intent intent = new Intent();
				// Null means the grid still shows the built-in pictures, so the position indexes
				// PICTURES. Otherwise it indexes files.
				if (files == null) {
					// 内置图片先存成文件，在线时才有文件可上传
					Bitmap bm = BitmapFactory.decodeResource(getResources(), PICTURES[position]);
					// The file is written into the same folder that the file button lists, so a
					// saved preset later appears there as a selectable file.
					eGlobal.G_backgroundImage = Global.ROOT_PATH + Global.GBGImg + "bg" + (position + 1) + ".png";
					// Writes a PNG and creates any missing parent folders.
					new BitMapUtils().saveToSdCard(eGlobal.G_backgroundImage, bm);
					// The drawable is passed through the application object because the intent
					// only carries the index.
					application.setDrawable(new BitmapDrawable(getResources(), bm));
					intent.putExtra("canvas_index", position);
					setResult(PaintConstants.Main_Result_Canvas, intent);
				} else {
					// files and images were filled in step, so the tapped position is the same
					// picture in both.
					eGlobal.G_backgroundImage = files.get(position);
					// Loads the full image here, because the grid thumbnails were downsampled.
					application.setBmp(Base.getLoacalBitmap(files.get(position)));
					// No extras are sent. The caller reads the bitmap from the application object
					// and the path from the global.
					setResult(PaintConstants.Main_result_Canvas_File, intent);
				}
				finish();
			}
		});

		findViewById(R.id.buttonFile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creates the folder if it is missing, so a first visit lists an empty folder
				// instead of failing.
				Base.createEclassFolder(Global.GBGImg);
				File[] list = new File(Global.ROOT_PATH + Global.GBGImg).listFiles();
				// The lists are reset before filling, so an empty or unreadable folder leaves an
				// empty grid in file mode.
				files = new ArrayList<String>();
				images.clear();
				if (list != null) {
					// Sorting by path gives a stable order between visits.
					Arrays.sort(list);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at a quarter of the width and height: a 1600 by 1200 file becomes a
					// 400 by 300 thumbnail.
					options.inSampleSize = 4;
					for (File file : list) {
						Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);
						// Files that do not decode are skipped in both lists, which keeps them the
						// same length.
						if (bm != null) {
							files.add(file.getPath());
							images.add(bm);
						}
					}
				}
				// The adapter reads the shared list, so this is what makes the new thumbnails
				// appear.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Uses the same result code as a preset picture. The caller tells them apart by the extra key,
	 * c_canvas_index here and canvas_index there.
	 */
	private void setColor(int color) {
		Intent intent = new Intent();
		intent.putExtra("c_canvas_index", color);
		setResult(PaintConstants.Main_Result_Canvas, intent);
		finish();
	}
}

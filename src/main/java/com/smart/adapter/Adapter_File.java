/*
 * Binds a list of file entries to rows and keeps one check flag per row in a list that parallels
 * the data. Each row shows the entry's "title" value and a check box. getView reuses row views
 * through a ViewHolder kept in the view tag, and rebinds the box to its position on every call.
 * The other public methods toggle, set, invert, count or read those flags by row index.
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

/**
 * 接收文件列表的适配器：每行显示文件名和一个复选框，选择状态与行号一一对应
 */
public class Adapter_File extends SimpleAdapter {
	public List<? extends Map<String, ?>> mData;
	/**
	 * One flag per row, created at construction for the rows present then. Every index used later
	 * must be below that count, or get and set throw.
	 */
	private List<Boolean> listCheckStatus;

	public class ViewHolder {
		public TextView itemtitle;
		public CheckBox item_checkbox;
	}

	private LayoutInflater mInflater;
	private int mResource;

	public Adapter_File(Context context, List<? extends Map<String, ?>> data, int resource, String from[], int to[], Activity activity) {
		super(context, data, resource, from, to);
		mData = data;
		mResource = resource;
		listCheckStatus = new ArrayList<Boolean>(mData.size());
		for (int i = 0; i < mData.size(); i++) {
			listCheckStatus.add(false);
		}
		// Kept so that getView can inflate rows from mResource itself instead of relying on
		// SimpleAdapter's own binding.
		mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so its layout params come only from the row
			// layout. Holder and tag are set once per new view.
			view = mInflater.inflate(mResource, null);
			holder.itemtitle = (TextView) view.findViewById(R.id.ItemTitle);
			holder.item_checkbox = (CheckBox) view.findViewById(R.id.item_checkbox);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Only "title" is bound here. The from/to arrays given to the constructor are not used by
		// this getView.
		holder.itemtitle.setText(mData.get(position).get("title").toString());
		// 先设id再设选中状态，复用行上旧的监听器写回的是本行的位置
		holder.item_checkbox.setId(position);
		holder.item_checkbox.setChecked(listCheckStatus.get(position));
		// A new listener replaces the old one each time a row is bound. It writes the flag at the
		// box's id, which is this position.
		holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listCheckStatus.set(buttonView.getId(), isChecked);
			}
		});
		return view;
	}

	/**
	 * Flips one row's flag. The visible box changes only when getView next rebinds that row.
	 */
	public void setListCheck(int i) {
		listCheckStatus.set(i, !listCheckStatus.get(i));
	}

	/**
	 * Sets every row to the same value, for select-all or clear-all.
	 */
	public void setListCheckStatus(Boolean boo) {
		for (int i = 0; i < mData.size(); i++) {
			listCheckStatus.set(i, boo);
		}
	}

	/**
	 * 反选
	 */
	public void setListBackCheckStatus() {
		// Inverts each row's flag, so 3 checked of 5 rows becomes 2 checked.
		for (int i = 0; i < mData.size(); i++) {
			listCheckStatus.set(i, !listCheckStatus.get(i));
		}
	}

	/**
	 * Counts true flags by a linear scan over the rows.
	 */
	public int getCheckedCount() {
		int count = 0;
		for (int i = 0; i < mData.size(); i++) {
			if (listCheckStatus.get(i)) {
				count++;
			}
		}
		return count;
	}

	public boolean getIsChecked(int id) {
		return listCheckStatus.get(id);
	}
}

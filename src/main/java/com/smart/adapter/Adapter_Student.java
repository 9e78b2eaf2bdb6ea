/*
 * Lists users with a name, a role label, a second line and a checkbox, and on the teacher side a
 * combined lock, black-screen and sync state line. Check state lives in listCheckStatus, one
 * Boolean per position, not in the views, so a recycled row is restored from it on every bind. The
 * bulk methods (set all, invert, count) work only on that list. Toggling a checkbox also adds or
 * removes that row's "title" in the static listTeachers, which is shared by every instance of the
 * class.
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

import com.smart.dataconnect.eGlobal;
import com.smart.paintpad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Adapter_Student extends SimpleAdapter {
	public List<? extends Map<String, ?>> mData;
	/**
	 * Static, so it outlives any one adapter and is shared by all of them; entries are the "title"
	 * values of rows checked through their checkbox.
	 */
	public static List<String> listTeachers = new ArrayList<String>();
	/**
	 * Index i holds the checked flag for row i; the constructor fills one false per data item, so
	 * the list has to be rebuilt with setcheckList when the data size changes, or get(position)
	 * can go out of range.
	 */
	private List<Boolean> listCheckStatus;

	public class ViewHolder {
		public TextView itemtitle;
		public TextView itemtitle2;
		public TextView itemtext;
		public CheckBox item_checkbox;
		public TextView tvLockState;
	}

	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	private int mResource;

	public Adapter_Student(Context context, List<? extends Map<String, ?>> data, int resource, String from[], int to[], Activity activity) {
		super(context, data, resource, from, to);
		this.context = context;
		this.activity = activity;
		mData = data;
		mResource = resource;
		listCheckStatus = new ArrayList<Boolean>(mData.size());
		for (int i = 0; i < mData.size(); i++) {
			listCheckStatus.add(false);
		}
		mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.stu_listitem, null);
			holder.itemtitle = (TextView) view.findViewById(R.id.ItemTitle);
			holder.itemtitle2 = (TextView) view.findViewById(R.id.ItemTitle2);
			holder.itemtext = (TextView) view.findViewById(R.id.ItemText);
			holder.item_checkbox = (CheckBox) view.findViewById(R.id.item_checkbox);
			holder.tvLockState = (TextView) view.findViewById(R.id.tvLockState);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.itemtitle.setText(mData.get(position).get("title").toString());
		// 老师的显示老师两个字+学生显示学生两个字
		String sstr;
		if (mData.get(position).get("info").toString().equals("teacher")) {
			sstr = context.getString(R.string.rolesTea);
		} else {
			sstr = context.getString(R.string.rolesStudent);
		}
		holder.itemtext.setText(sstr);
		holder.itemtitle2.setText(mData.get(position).get("title2").toString());
		
		String lockValue = mData.get(position).get("lock").toString();
		// Unboxing casts: each map must hold non-null Boolean values under "isBlackScreen" and
		// "isSync", or this line throws.
		boolean isBlackScreen = (Boolean) mData.get(position).get("isBlackScreen");
		boolean isSync = (Boolean) mData.get(position).get("isSync");
		// 老师端，显示”锁定/解锁“状态
		if (eGlobal.G_Role.equals("teacher")) {
			// Three parts joined by "/": lock "true", isBlackScreen false and isSync true give the
			// stateLock text, "/", the UnBlackScreen text, "/", the allow text; lock is
			// upper-cased first, so "True" and "true" both count as locked.
			StringBuffer buffer = new StringBuffer();
			if (lockValue.toUpperCase().equals("TRUE")) {
				buffer.append(context.getString(R.string.stateLock) + "/");
			} else {
				buffer.append(context.getString(R.string.stateUnlock) + "/");
			}
			if (isBlackScreen) {
				buffer.append(context.getString(R.string.blackScreen) + "/");
			} else {
				buffer.append(context.getString(R.string.UnBlackScreen)+ "/");
			}
			if (isSync) {
				buffer.append(context.getString(R.string.allow));
			} else {
				buffer.append(context.getString(R.string.unAllow));
			}
			holder.tvLockState.setText(buffer.toString());
		}
		Boolean checkStatus = listCheckStatus.get(position);
		// The checkbox id is set to the row position so the listener can find the flag index
		// through buttonView.getId().
		holder.item_checkbox.setId(position);
		holder.item_checkbox.setChecked(checkStatus);

		holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					// Records the new state by position, then notifies so every visible row
					// rebinds from listCheckStatus; any exception in this block is swallowed.
					listCheckStatus.set(buttonView.getId(), isChecked);
					notifyDataSetChanged();

					String userId = mData.get(position).get("title").toString();
					// listTeachers changes only when the box still carries this row's position:
					// checked adds the row's "title", unchecked removes one occurrence of it.
					if (buttonView.getId() == position) {
						if (getIsChecked(position)) {
							listTeachers.add(userId);
						} else {
							listTeachers.remove(userId);
						}
					}
				} catch (Exception err) {
				}
			}
		});
		return view;
	}

	/**
	 * Resets every flag to false, one entry per current data item; list_count only sets the
	 * initial capacity.
	 */
	public void setcheckList(int list_count) {
		listCheckStatus = new ArrayList<Boolean>(list_count);
		for (int i = 0; i < mData.size(); i++) {
			listCheckStatus.add(false);
		}
	}

	/**
	 * Flips the flag at i; i must be within the list.
	 */
	public void setListCheck(int i) {
		if (listCheckStatus.get(i)) {
			listCheckStatus.set(i, false);
		} else {
			listCheckStatus.set(i, true);
		}

	}

	public List<Boolean> getListCheckStatus() {
		return listCheckStatus;
	}

	/**
	 * Sets every row to the same value, for example true to select all; listTeachers is not
	 * touched.
	 */
	public void setListCheckStatus(Boolean boo) {
		for (int i = 0; i < mData.size(); i++) {
			listCheckStatus.set(i, boo);
		}
		
	}
	/**
	 * Inverts every flag, so [true, false, false] becomes [false, true, true].
	 */
	public void setListBackCheckStatus() {
		for (int i = 0; i < mData.size(); i++) {
			if (listCheckStatus.get(i)) {
				listCheckStatus.set(i, false);
			} else if (!listCheckStatus.get(i)) {
				listCheckStatus.set(i, true);
			}
		}
	}

	private int count;

	/**
	 * Counts true flags over the first mData.size() entries, e.g. 2 for [true, false, true], and
	 * also leaves the result in the count field.
	 */
	public int getCheckedCount() {
		count = 0;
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

/*
 * Builds chat-style rows for a question-and-answer detail list. Each row's "title" value (the
 * sender) and "title2" value (the content) go into either the right-hand or the left-hand block of
 * one inflated layout. A row goes on the right only when its sender equals eGlobal.G_UserID,
 * otherwise on the left, and the other block is hidden. Row views are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.smart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.smart.dataconnect.eGlobal;
import com.smart.paintpad.R;

import java.util.List;
import java.util.Map;

public class Adapter_QA_Detail extends SimpleAdapter {
	private List<? extends Map<String, ?>> mData;
	/**
	 * Caches the lookups of both blocks so a recycled row needs no findViewById calls; one holder
	 * is created per inflated row and stored as that view's tag.
	 */
	public class ViewHolder {
		public TextView itemtitle;
		public TextView itemtitle2;
		public TextView ItemTitle_Right;
		public TextView ItemTitle2_Right;
		public RelativeLayout ll_Left;
		public RelativeLayout ll_Right;
	}
	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	private int mResource;

	public Adapter_QA_Detail(Context context, List<? extends Map<String, ?>> data, int resource, String from[], int to[], Activity activity) {
		super(context, data, resource, from, to);
		this.context = context;
		this.activity = activity;
		mData = data;
		mResource = resource;
		mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * Replaces SimpleAdapter's own binding, so every row is built and filled by
	 * createViewFromResource.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		ViewHolder holder;
		View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.qa_detail_listitem, null);
				holder.itemtitle = (TextView) view.findViewById(R.id.ItemTitle);
				holder.itemtitle2 = (TextView) view.findViewById(R.id.ItemTitle2);
				holder.ItemTitle_Right = (TextView) view.findViewById(R.id.ItemTitle_Right);
				holder.ItemTitle2_Right = (TextView) view.findViewById(R.id.ItemTitle2_Right);
				holder.ll_Left = (RelativeLayout) view.findViewById(R.id.ll_Left);
				holder.ll_Right = (RelativeLayout) view.findViewById(R.id.ll_Right);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Both keys must be present and non-null in each map, since toString is called on them
			// directly; the sender string is then matched against the logged-in user id.
			String sneder = mData.get(position).get("title").toString();
			String content = mData.get(position).get("title2").toString();
			// 当为登录用户
			if (sneder.equals(eGlobal.G_UserID)) {
				holder.ItemTitle_Right.setText(sneder);
				holder.ItemTitle2_Right.setText(content);
				// Both visibilities are set on every bind because a recycled row may still show
				// the other block from its previous position.
				holder.ll_Right.setVisibility(View.VISIBLE);
				holder.ll_Left.setVisibility(View.GONE);
			} else {
				holder.itemtitle.setText(sneder);
				holder.itemtitle2.setText(content);
				holder.ll_Left.setVisibility(View.VISIBLE);
				holder.ll_Right.setVisibility(View.GONE);
			}

		return view;
	}
}

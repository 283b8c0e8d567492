/*
 * Fills a grid of tools from a local array of drawable ids and a matching array of labels, with
 * nothing loaded remotely. getView inflates tools_gridview_item only when no view is recycled, and
 * it looks up both child views on every call.
 */
package com.elrefen.zgdq.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.zgdq.R;

public class ToolsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int imgNames[];
	private String[] names;

	public ToolsAdapter(LayoutInflater inflater) {
		super();
		this.inflater = inflater;
	}

	/**
	 * The count follows imgNames, so names needs at least as many entries; three ids with two
	 * names throws ArrayIndexOutOfBoundsException at position 2.
	 */
	public void setToolsData(int imgNames[], String[] names) {
		this.imgNames = imgNames;
		this.names = names;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgNames != null ? imgNames.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tools_gridview_item, null);
		}
		// Bind on every call so recycled views show the current item
		ImageView img = (ImageView) convertView.findViewById(R.id.tools_item);
		TextView textName = (TextView) convertView.findViewById(R.id.tools_names);
		img.setImageResource(imgNames[position]);
		textName.setText(names[position]);
		return convertView;
	}

}

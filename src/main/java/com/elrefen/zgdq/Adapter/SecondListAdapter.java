package com.elrefen.zgdq.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrefen.zgdq.R;

import java.util.List;

/**
 * 二级分类列表的适配器: a row a sub-type title.
 */
public class SecondListAdapter extends BaseAdapter {
	private Activity activity;
	private List<String> titles;

	public SecondListAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	public void setData(List<String> titles) {
		this.titles = titles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles != null ? titles.size() : 0;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.second_list_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.second_list_item_title);
		title.setText(titles.get(position));
		return convertView;
	}
}

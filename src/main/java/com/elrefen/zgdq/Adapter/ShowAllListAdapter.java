/*
 * Fills rows of activity_showlist_item with an image, a title and a date, taken from three
 * parallel lists that are set together through setData. Rows are inflated with a LayoutInflater
 * from the stored activity. The holder for the row being bound is kept in the holdView field while
 * getView fills it.
 */
package com.elrefen.zgdq.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.zgdq.Cache.AdapterCache;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Application;

import java.util.List;

/**
 * 关于设备列表的适配器
 */
public class ShowAllListAdapter extends BaseAdapter{
	class HoldView{
		ImageView img;
		TextView textTitle;
		TextView textDate;
	}
	private Activity activity;
	private List<String> imgs;
	private List<String> names;
	private List<String> dates;
	private HoldView holdView;
	
	public ShowAllListAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	/**
	 * Arguments come in the order images, dates, names, which differs from the field order;
	 * passing names second would swap titles and dates.
	 */
	public void setData(List<String> imgs, List<String> dates, List<String> names){
		this.imgs = imgs;
		this.names = names;
		this.dates = dates;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Rows appear only when both imgs and names are set; dates is not checked here, so it must
		// be non-null and as long as imgs.
		return imgs!=null&&names!=null ? imgs.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_showlist_item, null);
			holdView.img = (ImageView) convertView.findViewById(R.id.showall_img);
			holdView.textDate = (TextView) convertView.findViewById(R.id.showall_date);
			holdView.textTitle = (TextView) convertView.findViewById(R.id.showall_title);
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		holdView.textDate.setText(dates.get(position));
		holdView.textTitle.setText(names.get(position));
		String imgUrl = Application.imgUrl +imgs.get(position);
		AdapterCache.loadImage(imgUrl, holdView.img, this, R.drawable.moren);
		return convertView;
	}

}

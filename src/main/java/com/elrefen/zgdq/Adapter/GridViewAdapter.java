/*
 * Shows a grid of remote images from a list of file names set through setData. getView inflates
 * gridview_item only when no view is recycled and keeps its ImageView in a tag holder. On each
 * call it loads Application.imgUrl plus the name at that position through AdapterCache.loadImage,
 * with a loading drawable.
 */
package com.elrefen.zgdq.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrefen.zgdq.Cache.AdapterCache;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Application;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<String> imgNames;

	
	class HoldView{
		ImageView imgView;
	}
	public GridViewAdapter(LayoutInflater inflater) {
		super();
		this.inflater = inflater;
	}
	public void setData(List<String> imgNames){
		this.imgNames = imgNames;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return imgNames!=null? imgNames.size() : 0;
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
		HoldView hv = new HoldView();
		if(convertView == null){
			// The holder is stored as the tag so that reused cells skip findViewById; any recycled
			// view must come from this adapter, since its tag is cast back to HoldView.
			convertView = inflater.inflate(R.layout.gridview_item, null);
			hv.imgView = (ImageView) convertView.findViewById(R.id.gridview_img);
			convertView.setTag(hv);
		}else{
			hv = (HoldView) convertView.getTag();
		}
		String imgUrl = Application.imgUrl +imgNames.get(position);
		AdapterCache.loadImage(imgUrl, hv.imgView, this, R.drawable.loading);
		return convertView;
	}

}

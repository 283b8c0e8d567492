/*
 * Lists supply items, with each row showing an image, a name and a short description taken from
 * three parallel lists by position. setSaleListData swaps all three lists at once and refreshes.
 * getView reuses rows through a tag holder and loads the image from Application.imgUrl plus the
 * stored name.
 */
package com.elrefen.zgdq.Adapter;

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
 * 供应商品的适配器
 */
public class SaleListAdapter extends BaseAdapter{
	List<String> imgNames;
	List<String> textNames;
	List<String> textAbstructs;
	private LayoutInflater inflater;
	
	class HoldlerView{
		ImageView img;
		TextView textName;
		TextView textAbstucts;
	}
	public SaleListAdapter(LayoutInflater inflater) {
		super();
		this.inflater = inflater;
	}
	/**
	 * The row count comes from imgNames alone, so textNames and textAbstructs must be at least as
	 * long, or getView throws IndexOutOfBoundsException.
	 */
	public void setSaleListData(List<String> imgNames, List<String> textNames, List<String> textAbstructs){
		this.imgNames = imgNames;
		this.textNames = textNames;
		this.textAbstructs = textAbstructs;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return imgNames!=null?imgNames.size() : 0;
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
		HoldlerView hv = new HoldlerView();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sale_list_item, null);
			hv.img = (ImageView) convertView.findViewById(R.id.sale_item_img);
			hv.textName = (TextView) convertView.findViewById(R.id.sale_name);
			hv.textAbstucts = (TextView) convertView.findViewById(R.id.sale_abstructs);
			convertView.setTag(hv);
		}else{
			hv = (HoldlerView) convertView.getTag();
		}
		// Rebinds the image and both texts on every call, whether the row is new or recycled,
		// passing R.drawable.more as the default image.
		String imgUrl = Application.imgUrl +imgNames.get(position);
		AdapterCache.loadImage(imgUrl, hv.img, this, R.drawable.more);
		hv.textName.setText(textNames.get(position));
		hv.textAbstucts.setText(textAbstructs.get(position));
		return convertView;
	}

}

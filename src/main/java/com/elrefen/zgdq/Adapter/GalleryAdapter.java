/*
 * Feeds a Gallery with one full-size image for each entry of a string array set through setData.
 * Each view is an ImageView that is either built in code or reused. Its item string is stripped of
 * brackets and quotes, joined to Application.imgUrl, and passed to AdapterCache.loadImage with a
 * default drawable.
 */
package com.elrefen.zgdq.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.Cache.AdapterCache;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Application;

public class GalleryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private String[] homepage;
	
	class HoldView{
		ImageView imgView;
	}
	public GalleryAdapter(LayoutInflater inflater) {
		super();
		this.inflater = inflater;
	}
	
	/**
	 * Replacing the array and calling notifyDataSetChanged makes the Gallery ask for counts and
	 * views again; a null array gives zero items.
	 */
	public void setData(String[] homepage){
		this.homepage = homepage;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return homepage!=null? homepage.length:0;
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
		ImageView mImageView;
		if(convertView == null){
			// The view is built with HomeActivity.context rather than the parent's context, so
			// that static field must be set before the gallery draws.
			mImageView = new ImageView(HomeActivity.context);
			mImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			mImageView.setAdjustViewBounds(true);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}else{
			mImageView = (ImageView) convertView;
		}
		if(homepage.length != 0){
			// Strips [, ] and double quotes, so ["a.jpg"] becomes a.jpg, and then prefixes
			// Application.imgUrl.
			String url = Application.imgUrl +
					homepage[position].replace("[", "").replace("\"", "").replace("]", "");
			AdapterCache.loadImage(url, mImageView, this, R.drawable.moren);
		}else{
			mImageView.setImageResource(R.drawable.moren);
		}
		return mImageView;
	}

}

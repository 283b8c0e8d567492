/*
 * Builds the home tab: a gallery of banner images and a grid of category icons, both filled from
 * JSON that DataLoaderTask fetches. onCreateView creates the adapters and a progress dialog. It
 * sets up the widgets and empty lists, starts the grid request, and binds the grid to its
 * still-empty list. It then shows the dialog and starts a thread for the gallery request. Each
 * callback fills parallel index-aligned collections and rebinds its widget. Grid clicks open a
 * listing screen for the type id at that position, and gallery clicks open the link at the same
 * index as the image.
 */
package com.elrefen.zgdq.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.GridViewAppbean;
import com.elrefen.zgdq.ActivityHelp.UserAppbean;
import com.elrefen.zgdq.Adapter.GalleryAdapter;
import com.elrefen.zgdq.Adapter.GridViewAdapter;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HomeFragment extends Fragment{
	private View view;
	private Gallery gallery;
	private GridView gridView;
	private GalleryAdapter galleryAdapter;
	private GridViewAdapter gridViewAdapter;
	private GridViewAppbean gridViewAppbean;
	private UserAppbean userAppbean;
	/**
	 * Grid image names; entry i always pairs with tids entry i because one loop fills both.
	 */
	private List<String> gridview_imgNames;
	private List<String> tids;
	
	/**
	 * Null until the gallery response arrives; then it and homepageurls hold the comma-split parts
	 * of two parallel strings.
	 */
	private String[] homepages=null;
	private String[] homepageurls=null;
	
	private ProgressDialog dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_home, null);
		
		galleryAdapter=new GalleryAdapter(inflater);
		gridViewAdapter=new GridViewAdapter(inflater);
		
		dialog=new ProgressDialog(getActivity());
		dialog.setMessage("数据加载中。。。");
		
		initView();
		initnet1();//gridview数据
		// Binds the adapter before any response, so the grid starts empty; the grid callback calls
		// this again once the lists are filled.
		setGridData();
		dialog.show();
		// The gallery request is issued from its own thread, after the grid request has been
		// started.
		MyThread mythread=new MyThread();
		mythread.start();//gallery数据
		return view;
	}

	private void initView() {
		gallery =(Gallery) view.findViewById(R.id.home_gallery);
		gridView=(GridView) view.findViewById(R.id.home_gridView);
		
		gridViewAppbean=new GridViewAppbean();
		userAppbean=new UserAppbean();
		
		gridview_imgNames=new ArrayList<String>();
		tids=new ArrayList<String>();
	}

	private void setGridData() {
		gridView.setAdapter(gridViewAdapter);
		gridViewAdapter.setData(gridview_imgNames);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 3 and 5 open SecondShowActivity and every other position opens
				// ShowAllActivity; both branches pass the same extras.
				if(position!=3&&position!=5){
					Intent intent=new Intent();
					intent.putExtra("typeid", tids.get(position));
					// The "title" extra carries the int position, not a text title.
					intent.putExtra("title", position);
					intent.setClass(HomeActivity.context, ShowAllActivity.class);
					HomeActivity.context.startActivity(intent);
				}
				else{
					Intent intent=new Intent();
					intent.putExtra("typeid", tids.get(position));
					intent.putExtra("title", position);
					intent.setClass(HomeActivity.context, SecondShowActivity.class);
					HomeActivity.context.startActivity(intent);
				}
			}
		});
		dialog.dismiss();
	}
	
	private void setGalleryData(){
		gallery.setAdapter(galleryAdapter);
		galleryAdapter.setData(homepages);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// The index matches the image because both arrays come from parallel comma lists;
				// for images "a,b" and links "u1,u2", tapping position 1 sends "u2".
				intent.putExtra("homepageurl", homepageurls[position]);
				intent.setClass(HomeActivity.context, ShowHomeProducts.class);
				HomeActivity.context.startActivity(intent);
			}
		});
	}
	
	private void initnet1(){
		// No POST parameters; the whole query sits in the URL.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		GetConnectInfo1(params);
	}
	
	private void GetConnectInfo1(List<NameValuePair> params) {
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				if (mValue != null) {
					gridViewAppbean=JSON.parseObject(mValue, GridViewAppbean.class);
					// Each type adds one image and one id, so 6 types give grid positions 0–5 with
					// matching tids entries.
					for(int i=0;i<gridViewAppbean.types.size();i++){
						gridview_imgNames.add(gridViewAppbean.types.get(i).getMinImage());
						tids.add(gridViewAppbean.types.get(i).getTypeid());
					}
					setGridData();
				} else {
					// On a null response only the dialog is dismissed, and the grid keeps its
					// empty list.
					System.out.println("mValue的值为空");
					dialog.dismiss();
				}
			}
		}, "http://app.vendor.example/normForJsonquerySomeType?username=sampleuser&lev=2&parentId=1003&type=1", params);
	}
	
	
	private class MyThread extends Thread{
		public void run(){
			initnet2();
		}
	}
	
	private void initnet2(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				if (mValue != null) {
					userAppbean=JSON.parseObject(mValue, UserAppbean.class);
					// Both fields are single strings that hold comma-separated items.
					String homepage=userAppbean.user.homepage;
					String homepageurl=userAppbean.user.homepageUrl;
					// Splitting "x,y,z" gives three entries, and with them three gallery items.
					homepages=homepage.split(",");
					homepageurls=homepageurl.split(",");
					setGalleryData();
				} else {
					// On a null response the gallery is never bound, and homepages and
					// homepageurls stay null.
					System.out.println("mValue的值为空");
				}
			}
		}, "http://app.vendor.example/jsonUserDetailed?user.username=sampleuser", params);
	}
	
}

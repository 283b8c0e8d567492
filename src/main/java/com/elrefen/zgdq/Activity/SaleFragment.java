/*
 * Shows a paged list of sale items with pull-to-refresh. dqy is the 1-based page number, sent with
 * a fixed page size of 20 and type id 1010. The callback clears the lists for page 1 and appends
 * for later pages. It then fills parallel lists of image, title, abstract and content, and passes
 * the first three to the adapter. Pulling down resets to page 1, and pulling up loads the next
 * page while the loaded count is below the server's total. A tap opens ShowProducts with the
 * content at that row.
 */
package com.elrefen.zgdq.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.NewsAppbean;
import com.elrefen.zgdq.Adapter.SaleListAdapter;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.View.PullToRefreshView;
import com.elrefen.zgdq.http.Application;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaleFragment extends Fragment{
	private View view;
	private ListView listView;
	private Dialog dialog;
	private SaleListAdapter saleListAdapter;
	private List<String> imgNames;
	private List<String> names;
	private  List<String> prices;
	private  List<String> abstructs;
	private List<String> contents;
	private NewsAppbean newsAppbean;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Current page, starting at 1; sent as "dqy" and multiplied by 20 in the footer check.
	 */
	private int dqy=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_sale, null);
		saleListAdapter=new SaleListAdapter(inflater);
		initView();
		initnet();
		return view;
	}
	private void initView(){
		listView=(ListView) view.findViewById(R.id.listsale);
		newsAppbean=new NewsAppbean();
		listView.setAdapter(saleListAdapter);
		imgNames=new ArrayList<String>();
		names=new ArrayList<String>();
		abstructs=new ArrayList<String>();
		prices=new ArrayList<String>();
		contents=new ArrayList<String>();
		
		// Shown before the first request; setSaleData or the null branch dismisses it.
		dialog=new Dialog(HomeActivity.context);
		dialog.setTitle("数据加载中。。。");
		dialog.show();
		mPullToRefreshView=(PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener());
		mPullToRefreshView.setOnFooterRefreshListener(new FooterRefreshListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// contents holds the same index as the adapter rows because one loop appends all
				// the lists together.
				bundle.putString("content", contents.get(position));
				intent.putExtras(bundle);
				intent.setClass(HomeActivity.context, ShowProducts.class);
				HomeActivity.context.startActivity(intent);
			}
		});
	}
	
	private void setSaleData(){
		// contents is not given to the adapter; it is kept only for the click handler.
		saleListAdapter.setSaleListData(imgNames, names, abstructs);
		dialog.dismiss();
	}
	
	private void initnet(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dqy", ""+dqy));
		// The page size of 20 must match the dqy*20 test in FooterRefreshListener, or paging stops
		// too early or too late.
		params.add(new BasicNameValuePair("myts", "20"));
		params.add(new BasicNameValuePair("tid", "1010"));
		GetConnectInfo(params);
	}
	
	private void GetConnectInfo(List<NameValuePair> params) {

		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				if (mValue != null) {
					// Page 1 replaces the list, for example after a header refresh sets dqy to 1;
					// later pages are appended.
					if (dqy == 1) {
						imgNames.clear();
						names.clear();
						abstructs.clear();
						contents.clear();
					}
					// newsAppbean is replaced on every response, so the footer check always reads
					// the count from the latest page.
					newsAppbean=JSON.parseObject(mValue, NewsAppbean.class);
					for(int i=0;i<newsAppbean.news.size();i++){
						imgNames.add(newsAppbean.news.get(i).getMinImage());
						names.add(newsAppbean.news.get(i).getTitle());
						abstructs.add(newsAppbean.news.get(i).getAbstruct());
						contents.add(newsAppbean.news.get(i).getContent());
					}
					setSaleData();
				} else {
					System.out.println("mValue的值为空");
					// On a null response the lists keep their old contents and only the dialog
					// closes.
					dialog.dismiss();
				}
			}
		}, Application.newsUrl, params);
	}
	
	class FooterRefreshListener implements
	PullToRefreshView.OnFooterRefreshListener {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms before deciding whether to load another page.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
			// With count 45: at page 1, 20<45 loads page 2; at page 2, 40<45 loads page 3; at page
			// 3, 60≥45 shows "没有数据了".
			if(dqy*20<newsAppbean.count){
				System.out.println(newsAppbean.count);
				dqy++;
				initnet();
			}
			else{
				Toast.makeText(HomeActivity.context, "没有数据了", Toast.LENGTH_SHORT).show();
			}
			// The footer closes right after the request starts, without waiting for the new page
			// to arrive.
			mPullToRefreshView.onFooterRefreshComplete();
		}
		}, 1000);// 上拉刷新1s后回调
	}
	}
	
	class HeaderRefreshListener implements
		PullToRefreshView.OnHeaderRefreshListener {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Resetting to 1 makes the callback clear the lists before it adds the fresh
					// first page.
					dqy=1;
					initnet();
					// The header closes with the "最近更新:" label as soon as the request has started.
					mPullToRefreshView.onHeaderRefreshComplete("最近更新:");
				}
			},1000);// 下拉刷新1s后回调
		}
	}
	
	
}

/*
 * Shows a grid of eight tool icons and launches the matching screen when one is tapped.
 * onCreateView inflates the layout and hands the icon and label arrays to ToolsAdapter.
 * onItemClick switches on the tapped position and starts the activity through
 * HomeActivity.context. Three entries open WebViewActivity with a page address in the www extra.
 */
package com.elrefen.zgdq.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elrefen.zgdq.Adapter.ToolsAdapter;
import com.elrefen.zgdq.Qr.CaptureActivity;
import com.elrefen.zgdq.R;

public class ToolsFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private GridView gridView;
	private ToolsAdapter toolsAdapter;
	/**
	 * imgNames and names are parallel: index i gives the icon and label for grid position i, and
	 * the cases in onItemClick follow the same order.
	 */
	private int[] imgNames = { R.drawable.bitcode_ico, R.drawable.caipiao_icon,
			R.drawable.zlz_icon, R.drawable.sdt_icon, R.drawable.baidu_icon,
			R.drawable.sin_icon, R.drawable.wether_logo, R.drawable.hz_logo };
	private String[] names = { "二维码", "彩票", "指南针", "手电筒", "百度", "新浪", "天气",
			"化妆镜" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view takes no layout parameters from the
		// container.
		view = inflater.inflate(R.layout.fragment_tools, null);
		gridView = (GridView) view.findViewById(R.id.tools_gridview);
		toolsAdapter = new ToolsAdapter(inflater);
		gridView.setAdapter(toolsAdapter);
		toolsAdapter.setToolsData(imgNames, names);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Positions 0 to 3 and 7 start their own activities, and 4 to 6 all start WebViewActivity
		// with different www extras; a position outside 0 to 7 matches no case and nothing starts.
		switch (position) {
		case 0:
			Intent intent0 = new Intent();
			// The activity is started from HomeActivity.context rather than from this fragment's
			// own activity.
			intent0.setClass(HomeActivity.context, CaptureActivity.class);
			HomeActivity.context.startActivity(intent0);
			break;
		case 1:
			Intent intent1 = new Intent();
			intent1.setClass(HomeActivity.context, CaiPiaoActivity.class);
			HomeActivity.context.startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent();
			intent2.setClass(HomeActivity.context, CompassActivity.class);
			HomeActivity.context.startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent();
			intent3.setClass(HomeActivity.context, ShouDianActivity.class);
			HomeActivity.context.startActivity(intent3);
			break;
		case 4:
			Intent intent4 = new Intent();
			// The page address to open goes in the www extra.
			intent4.putExtra("www", "http://www.baidu.com");
			intent4.setClass(HomeActivity.context, WebViewActivity.class);
			HomeActivity.context.startActivity(intent4);
			break;
		case 5:
			Intent intent5 = new Intent();
			intent5.putExtra("www", "http://sina.cn");
			intent5.setClass(HomeActivity.context, WebViewActivity.class);
			HomeActivity.context.startActivity(intent5);
			break;
		case 6:
			Intent intent6 = new Intent();
			intent6.putExtra("www",
					"http://www.weather.com.cn/weather/101270101.shtml");
			intent6.setClass(HomeActivity.context, WebViewActivity.class);
			HomeActivity.context.startActivity(intent6);
			break;
		case 7:
			Intent intent7 = new Intent();
			intent7.setClass(HomeActivity.context, HzActivity.class);
			HomeActivity.context.startActivity(intent7);
			break;
		}

	}
}

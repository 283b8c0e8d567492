/*
 * Drives the "more" tab: six buttons share one onClick that branches on the view id. Clear-cache
 * shows a dialog and starts MyThread, which deletes the plain files in the app's picture folder on
 * external storage and then dismisses that dialog. The update and version buttons only show fixed
 * toasts. About and more-me start their own activities, and share opens a system chooser with a
 * fixed subject and text.
 */
package com.elrefen.zgdq.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.elrefen.zgdq.R;

import java.io.File;

public class MoreFragment  extends Fragment implements View.OnClickListener{
	private View view;
	private Button butRemoveCache;
	private Button butUpdata;
	private Button butAboutMe;
	private Button butMoreMe;
	private Button butVersion;
	private Button butShare;
	/**
	 * A new dialog is created on each clear-cache click; MyThread dismisses whichever instance
	 * this field holds when its loop ends.
	 */
	private Dialog dialog;//弹框
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_more, null);
		initView();
		return view;
	}
	private void initView(){
		butRemoveCache=(Button) view.findViewById(R.id.more_removecache);
		butRemoveCache.setOnClickListener(this);
		butUpdata=(Button) view.findViewById(R.id.more_updata);
		butUpdata.setOnClickListener(this);
		butAboutMe=(Button) view.findViewById(R.id.more_aboutme);
		butAboutMe.setOnClickListener(this);
		butShare=(Button) view.findViewById(R.id.more_share);
		butShare.setOnClickListener(this);
		butMoreMe=(Button)view.findViewById(R.id.more_moreme);
		butMoreMe.setOnClickListener(this);
		butVersion=(Button)view.findViewById(R.id.more_version);
		butVersion.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_removecache:
			dialog=new Dialog(HomeActivity.context);
			dialog.setTitle("清除缓存中。。。");
			dialog.show();
			MyThread mythread=new MyThread();
			mythread.start();
			break;
		case R.id.more_updata:
			Toast.makeText(HomeActivity.context, "已是最新版本，不需要更新", Toast.LENGTH_LONG).show();
			break;
		case R.id.more_aboutme:
			Intent intent1=new Intent();
			intent1.setClass(HomeActivity.context, AboutmeActivity.class);
			HomeActivity.context.startActivity(intent1);
			break;
		case R.id.more_share:
			Intent intent2=new Intent(android.content.Intent.ACTION_SEND);
            intent2.setType("text/*"); 
            intent2.putExtra(Intent.EXTRA_SUBJECT, "中国电气");
 
            intent2.putExtra(Intent.EXTRA_TEXT, "我正在使用由示例工作室制作的App《中国电气》，值得你下载来看看");
            // NEW_TASK is set on the inner intent, while startActivity receives the chooser
            // wrapper.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HomeActivity.context.startActivity(Intent.createChooser(intent2, "分享"));
			break;
		case R.id.more_moreme:
			Intent intent3=new Intent();
			intent3.setClass(HomeActivity.context, MoreMeActivity.class);
			HomeActivity.context.startActivity(intent3);
			break;
		case R.id.more_version:
			Toast.makeText(HomeActivity.context, "当前版本号1.0", Toast.LENGTH_LONG).show();
			break;
		}
	}
	class MyThread extends Thread{
		public void run(){
			System.out.println("开始删除");
			// Path is the external storage root plus data/elrefen/pic.
			File file=new File(Environment.getExternalStorageDirectory()+File.separator+"data"+File.separator+"elrefen"+File.separator+"pic");
			// If the folder is missing or is not a directory, nothing is deleted, but the dialog
			// is still dismissed.
			if(file.exists()&&file.isDirectory()){
				File[] files=file.listFiles();
				for(int i=0;i<files.length;i++){
					// Only plain files are removed; subfolders and their contents stay, and the
					// boolean result of delete is ignored.
					if(files[i].isFile()){
						files[i].delete();
					}
				}
			}
			dialog.dismiss();
		}
	}
}

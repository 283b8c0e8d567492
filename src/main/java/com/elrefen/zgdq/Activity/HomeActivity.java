/*
 * Hosts a five-tab home screen made of one fragment container and a bottom button bar. initView
 * shows HomeFragment first and registers the activity as the click listener for each button.
 * onClick swaps the container to the matching fragment in a fresh transaction, gives the chosen
 * button its pressed drawable and the other four their plain ones, and sets the title text. Back
 * is intercepted to ask for confirmation before finishing.
 */
package com.elrefen.zgdq.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Application;

public class HomeActivity extends FragmentActivity implements
		View.OnClickListener {

	private FragmentManager fm;
	/**
	 * Reassigned for each switch: a FragmentTransaction can be committed only once, so every tab
	 * change begins a new one from fm.
	 */
	private FragmentTransaction ft;
	private Button butHome, butSale, butPhone, butTools, butMore;
	/**
	 * Static handle to the most recently created instance, set in onCreate alongside
	 * Application.sMainContext.
	 */
	public static Context context;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Application.sMainContext = this;
		context = this;
		initView();
	}

	private void initView() {

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Starts on the home tab without changing any button background or the title text.
		ft.replace(R.id.home_content, new HomeFragment());
		ft.commit();
		butHome = (Button) findViewById(R.id.but_home);
		butHome.setOnClickListener(this);

		butSale = (Button) findViewById(R.id.but_sale);
		butSale.setOnClickListener(this);

		butPhone = (Button) findViewById(R.id.but_phone);
		butPhone.setOnClickListener(this);

		butTools = (Button) findViewById(R.id.but_tools);
		butTools.setOnClickListener(this);

		butMore = (Button) findViewById(R.id.but_more);
		butMore.setOnClickListener(this);

		textView = (TextView) findViewById(R.id.title);
	}

	@Override
	public void onClick(View v) {
		// Every case repeats the same three steps for its tab. Adding a tab means a new case here
		// plus resetting its button in every other case, or two buttons can look pressed at once.
		switch (v.getId()) {
		case R.id.but_home:
			ft = fm.beginTransaction();
			ft.replace(R.id.home_content, new HomeFragment());
			ft.commit();
			butHome.setBackgroundResource(R.drawable.home_press);
			butSale.setBackgroundResource(R.drawable.sale);
			butPhone.setBackgroundResource(R.drawable.phone);
			butTools.setBackgroundResource(R.drawable.tools);
			butMore.setBackgroundResource(R.drawable.more);
			
			textView.setText("中国电器");
			break;
		case R.id.but_sale:
			ft = fm.beginTransaction();
			ft.replace(R.id.home_content, new SaleFragment());
			ft.commit();
			butHome.setBackgroundResource(R.drawable.home);
			butSale.setBackgroundResource(R.drawable.sale_press);
			butPhone.setBackgroundResource(R.drawable.phone);
			butTools.setBackgroundResource(R.drawable.tools);
			butMore.setBackgroundResource(R.drawable.more);
			textView.setText("资讯");
			break;
		case R.id.but_phone:
			ft = fm.beginTransaction();
			ft.replace(R.id.home_content, new PhoneFragment());
			ft.commit();
			butHome.setBackgroundResource(R.drawable.home);
			butSale.setBackgroundResource(R.drawable.sale);
			butPhone.setBackgroundResource(R.drawable.phone_press);
			butTools.setBackgroundResource(R.drawable.tools);
			butMore.setBackgroundResource(R.drawable.more);
			textView.setText("联系方式");
			break;
		case R.id.but_tools:
			ft = fm.beginTransaction();
			ft.replace(R.id.home_content, new ToolsFragment());
			ft.commit();
			butHome.setBackgroundResource(R.drawable.home);
			butSale.setBackgroundResource(R.drawable.sale);
			butPhone.setBackgroundResource(R.drawable.phone);
			butTools.setBackgroundResource(R.drawable.tools_press);
			butMore.setBackgroundResource(R.drawable.more);
			textView.setText("工具箱");
			break;
		case R.id.but_more:
			ft = fm.beginTransaction();
			ft.replace(R.id.home_content, new MoreFragment());
			ft.commit();
			butHome.setBackgroundResource(R.drawable.home);
			butSale.setBackgroundResource(R.drawable.sale);
			butPhone.setBackgroundResource(R.drawable.phone);
			butTools.setBackgroundResource(R.drawable.tools);
			butMore.setBackgroundResource(R.drawable.more_press);
			textView.setText("更多");
			break;
		default:
			break;
		}

	}

	/**
	 * Back never closes the screen directly; the confirmation dialog decides.
	 */
	@Override
	public void onBackPressed() {
		showDialog();
	}

	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("亲，你真的确认退出么？").setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HomeActivity.this.finish();
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}
}

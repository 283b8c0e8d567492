/*
 * Fills the contact tab: it requests the user-details JSON and copies the address, phone, email
 * and website into four TextViews. Each click handler reads its view's text at click time. The
 * phone opens a direct call, the website is parsed whole as a URI for ACTION_VIEW, and the email
 * opens a mailto compose with a fixed subject and body. Before a response arrives, or after a null
 * one, the handlers act on whatever text the layout inflated.
 */
package com.elrefen.zgdq.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.UserAppbean;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PhoneFragment extends Fragment{
	private View view;
	private UserAppbean userAppbean;
	private TextView textAddress;
	private TextView textPhone;
	private TextView textEmail;
	private TextView textWWW;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_phone, null);
		userAppbean=new UserAppbean();
		textAddress=(TextView) view.findViewById(R.id.address_text);
		textPhone=(TextView) view.findViewById(R.id.phone_text);
		textEmail=(TextView) view.findViewById(R.id.email_text);
		textWWW=(TextView) view.findViewById(R.id.www_text);
		// The request starts before the listeners are attached; this order is harmless because the
		// handlers read the text only when clicked.
		initnet();
		textPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call at once rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+textPhone.getText()));
				HomeActivity.context.startActivity(intent);
			}
		});
		textWWW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shown text must be a full URI with its scheme, because nothing is prefixed
				// to it.
				Intent intent=new Intent( "android.intent.action.VIEW",Uri.parse((String) textWWW.getText()));
				HomeActivity.context.startActivity(intent);
			}
		});
		textEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the choice to email apps.
				Intent intent=new Intent(Intent.ACTION_SENDTO);  
		        intent.setData(Uri.parse("mailto:"+textEmail.getText()));  
		        intent.putExtra(Intent.EXTRA_SUBJECT, "这是标题");  
		        intent.putExtra(Intent.EXTRA_TEXT, "这是内容");  
		        // Started through the fragment's own startActivity, unlike the other two handlers,
		        // which use HomeActivity.context.
		        startActivity(intent); 
			}
		});
		return view;
	}
	private void initnet(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		GetConnectInfo(params);
	}
	
	private void GetConnectInfo(List<NameValuePair> params) {

		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				if (mValue != null) {
					userAppbean=JSON.parseObject(mValue, UserAppbean.class);
					// Each view takes its field straight from the parsed user object, with no
					// formatting.
					textAddress.setText(userAppbean.user.address);
					textPhone.setText(userAppbean.user.telphone);
					textEmail.setText(userAppbean.user.email);
					textWWW.setText(userAppbean.user.companyUrl);
				} else {
					// A null response leaves all four views with their inflated text.
					System.out.println("mValue的值为空");
				}
			}
		}, "http://app.vendor.example/jsonUserDetailed?user.username=sampleuser", params);
	}
}

/*
 * Shows an about page whose body comes from the server. onCreate sets the title, wires the back
 * button to finish, shows a loading dialog and starts a request through DataLoaderTask. The
 * callback parses the JSON into a UserAppbean, keeps user.abstruct and passes it to setWebData,
 * which loads it into the WebView after a script. The dialog closes either when the page reports
 * full progress or when the callback gets a null value, so both paths end with it dismissed.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.UserAppbean;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Application;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AboutmeActivity extends Activity {

	
	private Button but;
	private TextView tv;
	private WebView webView;
	private UserAppbean userAppbean;
	/**
	 * HTML body taken from the response; setWebData reads it, so it must be set before that call.
	 */
	private String abstruct;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme);
		Application.sMainContext=this;
		userAppbean = new UserAppbean();
		tv = (TextView) findViewById(R.id.aboutme_title);
		tv.setText("关于我们");
		but = (Button) findViewById(R.id.aboutme_back);
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		// Stays open until the WebView finishes loading or the request returns nothing.
		dialog=new Dialog(this);
		dialog.setTitle("数据加载中。。。");
		dialog.show();
		initnet();
		webView = (WebView) findViewById(R.id.aboutme_webView);
	}
	
	private void setWebData(){
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		webView.requestFocus();
		// Script scales wide images down to fit the screen
		webView.loadDataWithBaseURL(null, "<script type=\"text/javascript\">function changePicSize(){var imgs = document.getElementsByTagName(\"img\");var im  = document.createElement(\"img\");for(var i = 0;i<imgs.length;i++){var img = imgs[i];var w = img.width;if(w > 320){img.setAttribute(\"style\", \"width:90%;\");var sty = img.parentNode.getAttribute(\"style\");img.parentNode.setAttribute(\"style\",\"display:block;text-align:center;\"+sty);}}}window.onload = function(){changePicSize();}</script>"
				+abstruct, "text/html", "utf-8", null);
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// Progress runs from 0 to 100, and only the final report closes the loading
				// dialog, so the dialog stays up while the page is still rendering.
				if (progress==100)
				{
					dialog.dismiss();
				}
			}
		});
	}
	
	private void initnet() {

		// No form parameters are sent; the request's only inputs are in the query string of the
		// URL below.
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		GetConnectInfo(params2);

	}

	private void GetConnectInfo(List<NameValuePair> params) {
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				if (mValue != null) {
					userAppbean = JSON.parseObject(mValue, UserAppbean.class);
					abstruct=userAppbean.user.abstruct;
					setWebData();
				} else {
					System.out.println("mValue的值为空");
					dialog.dismiss();
				}
			}
		}, "http://app.vendor.example/jsonUserDetailed?user.username=zgdq", params);

	}
	
}

/*
 * Loads a page description from an address passed in the intent and shows its HTML content in a
 * WebView. onCreate cleans the address, and intiView shows a loading dialog and sets up the view.
 * initnet then requests the address with no parameters, and its callback parses the reply into
 * HomePageAppbean and loads that content after an image-resizing script. The dialog is dismissed
 * when the page reports full progress, or at once if the reply is null.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.HomePageAppbean;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ShowHomeProducts extends Activity {
  private WebView webView;
  private Intent intent;
  private Button butBack;
  private Dialog dialog;
  private HomePageAppbean homePageAppbean;
  private String Url = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_showproducts);
    this.intent = this.getIntent();
    this.Url = this.intent.getStringExtra("homepageurl").replace("[", "").replace("]", "").replace("\"", "");
    System.out.println(this.Url);
    this.intiView();
    this.initnet();
  }

  private void intiView() {
    // The dialog is shown before the request starts, so it covers the whole load.
    this.dialog = new Dialog(this);
    this.dialog.setTitle("网页加载中。。。");
    this.dialog.show();
    this.webView = (WebView) findViewById(R.id.webView);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.requestFocus();
    this.butBack = (Button) findViewById(R.id.products_back);
    this.butBack.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        ShowHomeProducts.this.finish();
      }
    });
  }

  private void initnet() {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

      @Override
      public void dataCallback(int dataStatus, String mValue) {
        if (mValue != null) {
          homePageAppbean = JSON.parseObject(mValue, HomePageAppbean.class);
          // The script runs on window load and, for every image wider than 320 px, sets the width
          // to 90% and prepends centring styles to its parent's style.
          webView.loadDataWithBaseURL(null, "<script type=\"text/javascript\">" + "function changePicSize(){"
                  + "var imgs = document.getElementsByTagName(\"img\");" + "var im  = document.createElement(\"img\");"
                  + "for(var i = 0;i<imgs.length;i++){" + "var img = imgs[i];" + "var w = img.width;"
                  + "if(w > 320){" + "img.setAttribute(\"style\", \"width:90%;\");"
                  + "var sty = img.parentNode.getAttribute(\"style\");"
                  + "img.parentNode.setAttribute(\"style\",\"display:block;text-align:center;\"+sty);" + "}"
                  + "}" + "}" + "window.onload = function(){" + "changePicSize();" + "}" + "</script>"
                  + homePageAppbean.content, "text/html", "utf-8", null);
          // The chrome client is set after loadDataWithBaseURL; it dismisses the dialog once
          // progress reaches 100.
          webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
              if (newProgress == 100) {
                dialog.dismiss();
              }
              super.onProgressChanged(view, newProgress);
            }
          });
        } else {
          System.out.println("mValue的值为空");
          // Without a reply nothing is loaded and no progress event will come, so the dialog is
          // closed here.
          dialog.dismiss();
        }
      }
    }, "http://" + this.Url, params);
  }
}

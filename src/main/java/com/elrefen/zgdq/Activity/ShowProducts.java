/*
 * Shows a product's HTML content, passed in the intent extras under content, in a WebView without
 * any network request. onCreate reads the content, then init finds the views, shows a progress
 * dialog and calls setData. setData loads the content after an image-resizing script, and
 * MyWebChromeClient cancels the dialog once loading reaches full progress.
 */
package com.elrefen.zgdq.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elrefen.zgdq.R;

@SuppressLint("SetJavaScriptEnabled")
public class ShowProducts extends Activity {
  private TextView productsText;
  private Button productsBack;
  private Intent intent;
  private String content;
  private WebView webView;
  private ProgressDialog pDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_showproducts);
    this.intent = this.getIntent();
    // ShowAllActivity puts the tapped item's content under this key.
    this.content = this.intent.getExtras().getString("content");
    System.out.println(this.content);
    this.init();
    this.initListener();
  }

  private void init() {
    this.productsText = (TextView) this.findViewById(R.id.products_title);
    this.productsText.setText("产品详情");

    this.productsBack = (Button) this.findViewById(R.id.products_back);

    this.webView = (WebView) this.findViewById(R.id.webView);
    // The dialog has to exist before setData, because the chrome client set there cancels it.
    this.createProgressDialog();
    this.pDialog.show();
    this.setData();
  }

  private void createProgressDialog() {
    this.pDialog = new ProgressDialog(this);
    this.pDialog.setMessage("数据加载中...");
    this.pDialog.setIndeterminate(true);
    this.pDialog.setCancelable(true);
  }

  private void initListener() {
    this.productsBack.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ShowProducts.this.finish();

      }
    });
  }

  private void setData() {
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.requestFocus();
    // When the page finishes loading, images wider than 320 px are set to 90% width and their
    // parent gets centring styles prepended to its style.
    this.webView.loadDataWithBaseURL(null, "<script type=\"text/javascript\">" + "function changePicSize(){"
            + "var imgs = document.getElementsByTagName(\"img\");" + "var im  = document.createElement(\"img\");"
            + "for(var i = 0;i<imgs.length;i++){" + "var img = imgs[i];" + "var w = img.width;" + "if(w > 320){"
            + "img.setAttribute(\"style\", \"width:90%;\");"
            + "var sty = img.parentNode.getAttribute(\"style\");"
            + "img.parentNode.setAttribute(\"style\",\"display:block;text-align:center;\"+sty);"
            + "}" + "}" + "}" + "window.onload = function(){" + "changePicSize();" + "}" + "</script>"
            + this.content, "text/html", "utf-8", null);
    this.webView.setWebChromeClient(new MyWebChromeClient());
  }

  /**
   * Only progress 100 has an effect here; earlier updates just go to the superclass.
   */
  class MyWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      if (newProgress == 100) {
        ShowProducts.this.pDialog.cancel();
      }
      super.onProgressChanged(view, newProgress);
    }

  }
}

/*
 * Lists paged news items for a type id from the intent and opens a detail page for the tapped one.
 * onCreate builds the views and listeners, shows a progress dialog and requests page dqy. The
 * callback in GetConnectInfo parses the reply into NewsAppbean and appends image, title, date and
 * content to four parallel lists, then dismisses the dialog and rebinds the adapter. Pull-down
 * resets dqy to 1 so the lists are cleared before refilling, and pull-up increments dqy while more
 * items exist, so later pages are appended. newsAppbean keeps the last reply, and its count bounds
 * paging.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.NewsAppbean;
import com.elrefen.zgdq.Adapter.ShowAllListAdapter;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.View.PullToRefreshView;
import com.elrefen.zgdq.http.Application;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShowAllActivity extends Activity {
    /**
     * Current page number, starting at 1; the value 1 also tells the callback to clear the lists
     * first.
     */
    public int dqy = 1;
    private Intent intent;
    private TextView textView;
    private Button butBack;
    public PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private List<String> imgs;
    private List<String> names;
    private List<String> prices;
    private List<String> dates;
    private List<String> contents;
    /**
     * Type id from the intent, sent as the tid request parameter.
     */
    public String tid = null;
    private ShowAllListAdapter showAllListAdapter;
    private ProgressDialog mProgressDialog;
    private NewsAppbean newsAppbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showall);
        this.initView();
        this.updateTitle();
        this.initListener();
        this.updateTitle();
        this.showProgressDialog("数据加载中....", true);
        this.initnet();
    }

    private void updateTitle() {
        // Maps the caller's title code to a heading; codes other than 0 to 5 and 9 leave the
        // layout's text, and a missing extra counts as 0.
        int title = this.intent.getIntExtra("title", 0);
        switch (title) {
            case 9:
                this.textView.setText("中国电气");
                break;
            case 0:
                this.textView.setText("人才");
                break;
            case 1:
                this.textView.setText("工程信息");
                break;
            case 2:
                this.textView.setText("展会");
                break;
            case 3:
                this.textView.setText("供求信息");
                break;
            case 4:
                this.textView.setText("行业");
                break;
            case 5:
                this.textView.setText("电器设备");
                break;
        }
    }

    public void showProgressDialog(String tip, boolean cancelable) {
        // A new dialog is built only when none is showing, so repeated calls during a load do not
        // stack dialogs.
        if (this.mProgressDialog == null || !this.mProgressDialog.isShowing()) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setMessage(tip);
            this.mProgressDialog.setIndeterminate(true);
            this.mProgressDialog.setCancelable(cancelable);
            this.mProgressDialog.show();
        }
    }

    public void removeProgressDialog() {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
    }

    public void setAdapterData() {
        // Reattaches the adapter and passes it the current lists; the adapter gets images, dates
        // and names, while contents is read only on click.
        this.listView.setAdapter(this.showAllListAdapter);
        this.showAllListAdapter.setData(this.imgs, this.dates, this.names);
    }

    private void initView() {
        // This must run first, because updateTitle and initnet read the intent and tid set here.
        this.intent = this.getIntent();
        this.tid = this.intent.getStringExtra("typeid");
        this.textView = (TextView) findViewById(R.id.showtitle);
        this.butBack = (Button) findViewById(R.id.butback);
        this.listView = (ListView) findViewById(R.id.listshow);
        this.imgs = new ArrayList<String>();
        this.names = new ArrayList<String>();
        this.prices = new ArrayList<String>();
        this.dates = new ArrayList<String>();
        this.contents = new ArrayList<String>();
        this.showAllListAdapter = new ShowAllListAdapter(this);

        this.mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        this.mPullToRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener());
        this.mPullToRefreshView.setOnFooterRefreshListener(new FooterRefreshListener());

    }

    private void initListener() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(ShowAllActivity.this, ShowProducts.class);
                Bundle bund = new Bundle();
                // position indexes contents and names, which keep the same order as the adapter
                // rows because every item adds to all lists together.
                bund.putString("content", contents.get(position));
                bund.putString("name", names.get(position));
                intent.putExtras(bund);
                ShowAllActivity.this.startActivity(intent);
            }
        });

        this.butBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShowAllActivity.this.finish();
            }
        });
    }

    private void initnet() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The page size myts is 20, the same figure the footer check multiplies dqy by.
        params.add(new BasicNameValuePair("dqy", "" + dqy));
        params.add(new BasicNameValuePair("myts", "20"));
        params.add(new BasicNameValuePair("tid", tid));
        this.GetConnectInfo(params);
    }

    private void GetConnectInfo(List<NameValuePair> params) {
        DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {

            @Override
            public void dataCallback(int dataStatus, String mValue) {
                // A null reply skips parsing but still dismisses the dialog and rebinds, so the
                // list keeps its previous rows.
                if (mValue != null) {
                    // Only the first page clears the lists, so page 2 and later are appended below
                    // the earlier rows.
                    if (dqy == 1) {
                        imgs.clear();
                        names.clear();
                        dates.clear();
                        contents.clear();
                    }
                    newsAppbean = JSON.parseObject(mValue, NewsAppbean.class);
                    // Each news entry adds one value to every list, which keeps them
                    // index-aligned.
                    for (int i = 0; i < newsAppbean.news.size(); i++) {
                        imgs.add(newsAppbean.news.get(i).getMinImage());
                        names.add(newsAppbean.news.get(i).getTitle());
                        dates.add(newsAppbean.news.get(i).getAddDate());
                        contents.add(newsAppbean.news.get(i).getContent());
                    }

                } else {
                    System.out.println("mValued的值为空");
                }
                System.out.println("Dqy-->" + dqy);
                removeProgressDialog();
                setAdapterData();
            }
        }, Application.newsUrl, params);
    }

    class HeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            mPullToRefreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // After a one second delay the page is reset to 1 and reloaded;
                    // onHeaderRefreshComplete is called right after the request is issued.
                    dqy = 1;
                    initnet();
                    mPullToRefreshView.onHeaderRefreshComplete("最近更新:");
                }
            }, 1000);
        }

    }

    class FooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            mPullToRefreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // newsAppbean stays null when the load returned nothing
                    if (newsAppbean != null && dqy * 20 < newsAppbean.count) {
                        // With 20 items per page, another page exists while dqy * 20 is below
                        // count. For count 45, pages 1 and 2 reach 20 and 40, so page 3 loads; at
                        // dqy 3 the product is 60, and the toast shows instead.
                        dqy++;
                        initnet();
                    } else {
                        Toast.makeText(ShowAllActivity.this, "没有数据了", Toast.LENGTH_SHORT).show();
                    }

                    // The footer is marked complete whether or not a further page was requested.
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }, 1000);
        }

    }
}

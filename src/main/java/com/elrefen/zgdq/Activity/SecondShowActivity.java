/*
 * Shows a list of subcategory names under a parent type passed in the intent, and opens a
 * ShowAllActivity listing for the tapped entry. onCreate wires the views and adapter, creates the
 * two parallel lists, then calls initnet. The initnet callback parses the JSON reply into
 * GridViewAppbean, fills titles and tids in the same order and hands titles to the adapter. The
 * item click reads tids by list position, so both lists must stay index-aligned with the rows the
 * adapter shows.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrefen.zgdq.ActivityHelp.GridViewAppbean;
import com.elrefen.zgdq.Adapter.SecondListAdapter;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SecondShowActivity extends Activity
{
  private TextView textTitle;
  private Button butBack;
  private Intent intent;
  private String typeId;
  private ListView listView;
  private SecondListAdapter secondListAdapter;
  private GridViewAppbean gAppbean;
  private List<String> titles;
  private List<String> tids;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_second);
    this.intent = this.getIntent();
    // typeid becomes the parentId parameter of the request, so it has to be read before initnet
    // runs.
    this.typeId = this.intent.getStringExtra("typeid");
    // Only title codes 3 and 5 change the heading; any other value, including the default 0 when
    // the extra is missing, leaves the layout's own text.
    int titleType = this.intent.getIntExtra("title", 0);
    this.textTitle = (TextView) findViewById(R.id.second_title);
    if(titleType == 3){
      this.textTitle.setText("供求信息");
    }
    if(titleType == 5){
      this.textTitle.setText("电气设备");
    }

    this.butBack = (Button) findViewById(R.id.butback);
    this.butBack.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SecondShowActivity.this.finish();
      }
    });
    this.listView = (ListView) findViewById(R.id.second_listview);
    this.secondListAdapter = new SecondListAdapter(this);
    this.listView.setAdapter(this.secondListAdapter);

    // Both lists must exist before initnet is called, because the response callback appends to
    // them.
    this.titles = new ArrayList<String>();
    this.tids   = new ArrayList<String>();
    this.gAppbean = new GridViewAppbean();
    this.initnet();

    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
    Intent intent = new Intent();
    intent.putExtra("typeid",tids.get(position));
    // Title code 9 is the code that ShowAllActivity.updateTitle maps to its own heading for this
    // entry point.
    intent.putExtra("title",9);
    intent.setClass(SecondShowActivity.this,ShowAllActivity.class);
    startActivity(intent);
      }
    });
  }

  private void initnet(){
    // Asks for level-3 types whose parent is typeId, with type fixed to 1.
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("lev","3"));
    params.add(new BasicNameValuePair("parentId",this.typeId));
    params.add(new BasicNameValuePair("type","1"));
    System.out.println(this.typeId);
    DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback()
    {
      @Override
      public void dataCallback(int dataStatus, String mValue)
      {
        if(mValue!=null)
        {
          gAppbean = JSON.parseObject(mValue, GridViewAppbean.class);
          // Each type adds its name and its id at the same index, so the third row's id sits at
          // tids.get(2).
          for(int i = 0;i<gAppbean.types.size();i++){
            titles.add(gAppbean.types.get(i).getTypeName());
            tids.add(gAppbean.types.get(i).getTypeid());
          }
          secondListAdapter.setData(titles);
          System.out.println(titles.size());
        }
        else
        {
          System.out.println("mValued的值为空");
        }
      }
    }, "http://app.example/normForJsonquerySomeType?username=app_user", params);
  }
}

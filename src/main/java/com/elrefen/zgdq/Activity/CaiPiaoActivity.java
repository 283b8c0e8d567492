/*
 * Lists the latest draw result for each of seven lottery games. onCreate decodes one logo bitmap
 * per game and attaches an empty CPSimpleAdapter. The first onResume sends one request per name in
 * cpnames. Each callback pulls the text.content string out of the JSON reply, splits it into
 * lines, builds a cpitem and appends it to the adapter. getView then draws each row from the
 * item's name, date and number list, choosing by game name how many ball views to show and which
 * are blue.
 */
package com.elrefen.zgdq.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.zgdq.ActivityHelp.cpitem;
import com.elrefen.zgdq.R;
import com.elrefen.zgdq.http.Application;
import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CaiPiaoActivity extends Activity implements View.OnClickListener {

	ProgressDialog newProgressDlg;
	private Button butBack;
	ListView cplist;
	List<cpitem> myitems;
	CPSimpleAdapter adapter;
	/**
	 * Each name is sent as the search keyword, and getBitmapByname and getView compare against
	 * these same literals, so renaming one here means renaming it in both.
	 */
	String[] cpnames = new String[] { "双色球", "3D", "七乐彩", "大乐透", "七星彩",
			"排列3", "排列5" };

	/**
	 * Decoded once in onCreate, so getView reuses the same bitmaps for every row instead of
	 * decoding on each bind.
	 */
	Bitmap doub_logo, s3d_logo, sevl_logo, daluo_logo, sevstr_logo, p3_logo,
			p5_logo, redball, blueball;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.caipiao_layout);

		butBack = (Button) findViewById(R.id.caipiao_back);

		butBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		newProgressDlg = new ProgressDialog(this);
		cplist = (ListView) findViewById(R.id.cplist);
		myitems = new ArrayList<cpitem>();
		adapter = new CPSimpleAdapter(this);
		cplist.setAdapter(adapter);
		Application.sMainContext = this;
		doub_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.double_logo);
		s3d_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.three3d_logo);
		sevl_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.seven_logo);
		daluo_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.daluo_logo);
		sevstr_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.sevenstar_logo);
		p3_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.pailie3_logo);
		p5_logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.pailie5_logo);

	}

	/**
	 * Maps a game name to its logo by exact string match. Any other name, including one with stray
	 * spaces from the reply, returns null and the row shows no logo. The name must not be null,
	 * since equals is called on it.
	 */
	public Bitmap getBitmapByname(String name) {

		if (name.equals("双色球")) {
			return doub_logo;
		} else if (name.equals("3D")) {
			return s3d_logo;
		} else if (name.equals("七乐彩")) {
			return sevl_logo;
		} else if (name.equals("大乐透")) {
			return daluo_logo;
		} else if (name.equals("七星彩")) {
			return sevstr_logo;
		} else if (name.equals("排列3")) {
			return p3_logo;
		} else if (name.equals("排列5")) {
			return p5_logo;
		} else
			return null;

	}

	/**
	 * Counts resumes that have fetched. onResume runs again each time the screen returns to the
	 * front, and without this guard every return would send seven more requests and append
	 * duplicate rows.
	 */
	int getcount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		if (getcount <= 0) {
			getcount++;

			try {
				getcpinfo();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Issues all requests in one loop without waiting for any of them. Rows are added in whatever
	 * order the callbacks run, so the list order need not follow cpnames. A failed or null reply
	 * leaves that game out.
	 */
	private void getcpinfo() throws JSONException {
		for (int i = 0; i < cpnames.length; i++) {

			String uurl = "http://api2.sinaapp.com/search/lottery/?appkey=YOUR_APP_KEY&appsecert=YOUR_APP_SECRET&reqtype=text&keyword="
					+ cpnames[i];
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {
				@Override
				public void dataCallback(int dataStatus, String mValue) {
					// No data for this game, so it is skipped and no row is added.
					if (mValue == null) {
						return;
					}
					String content = null;
					// The reply must hold a text object with a content string; otherwise the
					// exception is logged and this game is skipped.
					try {
						content = new JSONObject(mValue).getJSONObject("text")
								.getString("content");
					} catch (JSONException e) {

						e.printStackTrace();
						return;
					}
					// Lines: name, two parts of the issue, then the numbers after a 4-char prefix
					String[] strarray = content.split("\n");

					// For example, lines ["name", "p1", "p2", "abcd0102"] give "0102" as the first
					// argument and "p1p2" as the second. A reply with fewer than four lines, or a
					// fourth line shorter than four characters, throws here, and the catch above
					// does not cover it.
					cpitem item = new cpitem(strarray[3].substring(4),
							strarray[1] + strarray[2],
							getBitmapByname(strarray[0]), strarray[0]);
					myitems.add(item);
					// refresh appends to the adapter's own list, which is separate from myitems,
					// and triggers a redraw.
					adapter.refresh(item);
				}

			}, uurl, params);
		}

	}

	@Override
	public void onClick(View arg0) {

	}

	// Adapter适配器
	class CPSimpleAdapter extends BaseAdapter {

		Context context;

		/**
		 * Rows in arrival order; refresh is the only place that adds to it, and nothing removes
		 * from it.
		 */
		List<cpitem> items = new ArrayList<cpitem>();

		public CPSimpleAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public cpitem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Rows carry no ids: every position reports 0.
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: the child lookups run once per inflated row and are stored in its
			// tag, so a recycled convertView skips findViewById.
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.cp_item, null);
				holder = new ViewHolder();

				holder.img_logo_min = (ImageView) convertView
						.findViewById(R.id.img_logo_min);
				holder.cp_item_name = (TextView) convertView
						.findViewById(R.id.cp_item_name);
				holder.ball0 = (TextView) convertView.findViewById(R.id.ball0);
				holder.ball1 = (TextView) convertView.findViewById(R.id.ball1);
				holder.ball2 = (TextView) convertView.findViewById(R.id.ball2);
				holder.ball3 = (TextView) convertView.findViewById(R.id.ball3);
				holder.ball4 = (TextView) convertView.findViewById(R.id.ball4);
				holder.ball5 = (TextView) convertView.findViewById(R.id.ball5);
				holder.ball6 = (TextView) convertView.findViewById(R.id.ball6);
				holder.ball7 = (TextView) convertView.findViewById(R.id.ball7);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			cpitem item = getItem(position);
			holder.img_logo_min.setImageBitmap(getBitmapByname(item.getName()));
			holder.cp_item_name.setText(item.getName() + " " + item.getDate());
			// A recycled row shows no ball, and no blue one, of the draw it showed before
			for (TextView ball : new TextView[] { holder.ball0, holder.ball1, holder.ball2, holder.ball3,
					holder.ball4, holder.ball5, holder.ball6, holder.ball7 }) {
				ball.setVisibility(View.GONE);
				ball.setBackgroundResource(R.drawable.redball);
			}

			// Each branch reads a fixed count from getNumlist (7, 3, 7, 8, 7, 3, 5 in branch
			// order), so the list must hold at least that many entries or get fails. A name
			// matching no branch shows the header with every ball hidden.
			if (item.getName().equals("双色球")) {
				// Seven numbers; only the seventh ball is drawn blue.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));
				holder.ball3.setText(item.getNumlist().get(3));
				holder.ball4.setText(item.getNumlist().get(4));
				holder.ball5.setText(item.getNumlist().get(5));
				holder.ball6.setText(item.getNumlist().get(6));
				holder.ball6.setBackgroundResource(R.drawable.blueball);

				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);
				holder.ball3.setVisibility(View.VISIBLE);
				holder.ball4.setVisibility(View.VISIBLE);
				holder.ball5.setVisibility(View.VISIBLE);
				holder.ball6.setVisibility(View.VISIBLE);

			} else if (item.getName().equals("3D")) {
				// Three numbers, all red.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));

				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);
			} else if (item.getName().equals("大乐透")) {
				// Seven numbers; the last two, ball5 and ball6, are blue.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));
				holder.ball3.setText(item.getNumlist().get(3));
				holder.ball4.setText(item.getNumlist().get(4));
				holder.ball5.setText(item.getNumlist().get(5));
				holder.ball6.setText(item.getNumlist().get(6));

				holder.ball5.setBackgroundResource(R.drawable.blueball);
				holder.ball6.setBackgroundResource(R.drawable.blueball);

				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);
				holder.ball3.setVisibility(View.VISIBLE);
				holder.ball4.setVisibility(View.VISIBLE);
				holder.ball5.setVisibility(View.VISIBLE);
				holder.ball6.setVisibility(View.VISIBLE);

			} else if (item.getName().equals("七乐彩")) {
				// Eight numbers. This is the only game that uses ball7, which is drawn blue.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));
				holder.ball3.setText(item.getNumlist().get(3));
				holder.ball4.setText(item.getNumlist().get(4));
				holder.ball5.setText(item.getNumlist().get(5));
				holder.ball6.setText(item.getNumlist().get(6));
				holder.ball7.setText(item.getNumlist().get(7));

				holder.ball7.setBackgroundResource(R.drawable.blueball);

				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);
				holder.ball3.setVisibility(View.VISIBLE);
				holder.ball4.setVisibility(View.VISIBLE);
				holder.ball5.setVisibility(View.VISIBLE);
				holder.ball6.setVisibility(View.VISIBLE);
				holder.ball7.setVisibility(View.VISIBLE);

			} else if (item.getName().equals("七星彩")) {
				// Seven numbers, all red.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));
				holder.ball3.setText(item.getNumlist().get(3));
				holder.ball4.setText(item.getNumlist().get(4));
				holder.ball5.setText(item.getNumlist().get(5));
				holder.ball6.setText(item.getNumlist().get(6));

				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);
				holder.ball3.setVisibility(View.VISIBLE);
				holder.ball4.setVisibility(View.VISIBLE);
				holder.ball5.setVisibility(View.VISIBLE);
				holder.ball6.setVisibility(View.VISIBLE);
			} else if (item.getName().equals("排列3")) {
				// Three numbers, all red.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));
				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);

			} else if (item.getName().equals("排列5")) {
				// Five numbers, all red.
				holder.ball0.setText(item.getNumlist().get(0));
				holder.ball1.setText(item.getNumlist().get(1));
				holder.ball2.setText(item.getNumlist().get(2));
				holder.ball3.setText(item.getNumlist().get(3));
				holder.ball4.setText(item.getNumlist().get(4));

				holder.ball0.setVisibility(View.VISIBLE);
				holder.ball1.setVisibility(View.VISIBLE);
				holder.ball2.setVisibility(View.VISIBLE);
				holder.ball3.setVisibility(View.VISIBLE);
				holder.ball4.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Appends one item and calls notifyDataSetChanged, which makes the ListView call getCount
		 * and getView again so the new row appears.
		 */
		public void refresh(cpitem iCpitem) {
			if (items != null) {
				items.add(iCpitem);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Views of one row, kept in the row's tag by getView.
	 */
	public final class ViewHolder {
		private ImageView img_logo_min;
		private TextView cp_item_name, ball0, ball1, ball2, ball3, ball4, ball5,
				ball6, ball7;
	}

	private String dealData(byte[] data) throws Exception {
		String value = null;
		if (data != null && data.length != 0) {
			value = new String(data, "UTF-8");
			Log.e("sad", value);
		}
		return value;
	}

}

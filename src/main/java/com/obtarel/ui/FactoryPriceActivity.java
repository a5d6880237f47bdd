/*
 * Shows a striped list of factory reference-price rows loaded from the server, with a remark line
 * and a time line above it. Each onResume and each pull-to-refresh starts an AsyncLoader. The
 * loader posts a FactoryOfferBody request for page 1 with page size 100 off the main thread, then
 * hands the parsed reply to complete on the main thread. complete replaces DataList, fills the
 * header texts and stops the refresh indicators. FactoryPriceAdapter reads DataList directly, so
 * changes to the list must be followed by notifyDataSetChanged on the main thread. The static
 * uiHandler and the two sendMessage overloads let any caller post codes; only REFURBISH_DATA leads
 * to a redraw.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.javabean.FactoryOfferBody;
import com.obtarel.javabean.FactoryOfferBody_Res;
import com.obtarel.javabean.FactoryOfferBody_Res.Data.PagingData.BodyData;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class FactoryPriceActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnBack;
	private ListView listview;
	private Gson gson = new Gson();
	/**
	 * Handler code meaning "redraw the list"; its value is 1, distinct from NO_DATA's 2.
	 */
	private final int REFURBISH_DATA = 0X001;

	/**
	 * Static, so it is shared by every instance; initView replaces it on each creation, and both
	 * sendMessage methods do nothing while it is null.
	 */
	private static UIHandler uiHandler = null;
	private static Message message = null;
	public static final int NO_DATA = 2;
	private RefreshLayout clvAnnouncement = null;
	private FactoryPriceAdapter adapter = null;
	private TextView beizhu, time;

	/**
	 * Backing rows for the adapter; it is changed only on the main thread, in complete and in the
	 * refresh listener.
	 */
	private ArrayList<BodyData> DataList = null;
	private int PageIndex = 1;
	private Toast toast;

	private TextView title;

	/**
	 * Reloads whenever the screen becomes visible, including the first start right after onCreate,
	 * so onCreate itself starts no load.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		new AsyncLoader().execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_factory_price);
		initView();
	}

	private void initView() {
		uiHandler = new UIHandler();
		DataList = new ArrayList<BodyData>();
		DataList.clear();
		// The handler argument is accepted, but the constructor uses only the context to get its
		// inflater.
		adapter = new FactoryPriceAdapter(this, uiHandler);
		clvAnnouncement = (RefreshLayout) findViewById(R.id.clv_collection);
		clvAnnouncement.getListView().setAdapter(adapter);
		clvAnnouncement.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		clvAnnouncement
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Empties the list and notifies first, so old rows disappear while the new
						// load runs.
						DataList.clear();
						adapter.notifyDataSetChanged();
						PageIndex = 1;
						new AsyncLoader().execute();
					}
				});
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		beizhu = (TextView) findViewById(R.id.beizhu);
		time = (TextView) findViewById(R.id.time);
		title = (TextView) findViewById(R.id.title);
		title.setText("佛山市场卷板参考报价");
		initViewListener();

	}

	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}

	}

	
	/**
	 * doInBackground runs on a worker thread; onPostExecute runs on the main thread, which is why
	 * complete can touch views.
	 */
	private class AsyncLoader extends AsyncTask<Void, Void, FactoryOfferBody_Res> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected FactoryOfferBody_Res doInBackground(Void... params) {
			// The request asks for the first page of 100 rows on every load.
			FactoryOfferBody entity=new FactoryOfferBody();
			entity.setPageIndex(1);
			entity.setPageSize(100);
			// Gson's JsonSyntaxException is a subclass of JsonParseException, so malformed replies
			// are also caught here and become null.
			try {
				tempResult = gson.fromJson(
						HttpUtil.doPost(entity,
								Data.GetIP()+"FactoryOfferBody/QueryByPage"),
						FactoryOfferBody_Res.class);
			} catch (JsonParseException e) {
				tempResult = null;
			}

			return tempResult;
		}

		@Override
		protected void onPostExecute(FactoryOfferBody_Res result) {
			super.onPostExecute(result);
			complete(result);
		}
	}

	/**
	 * Written by doInBackground and read back there only for its return.
	 */
	private FactoryOfferBody_Res tempResult = null;

	private void complete(FactoryOfferBody_Res result) {
		if (result != null) {
			// Any isSuccess other than "true" takes the else branch, which keeps the current rows
			// and shows a no-more-data toast.
			if (result.getIsSuccess().equals("true")) {

				List<BodyData> temp = result.getData().getPagingData().getBodyData();
				// every load fetches the whole first page, so replace the old rows
				DataList.clear();
				DataList.addAll(temp);
				// A non-empty list posts REFURBISH_DATA, which redraws again later. An empty list
				// posts NO_DATA, which UIHandler passes to its default case.
				if (DataList != null && DataList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);

				}
				beizhu.setText("备注："
						+ result.getData().getPagingData().getHeadRemark());
				// Both refresh and load indicators are stopped in every branch of complete, so
				// neither spinner is left running after a reply.
				clvAnnouncement.setRefreshing(false);
				clvAnnouncement.setLoading(false);
				time.setText(result.getData().getPagingData()
						.getMaxCreationTime());
				adapter.notifyDataSetChanged();
			} else {
				clvAnnouncement.setRefreshing(false);
				clvAnnouncement.setLoading(false);
				toast = Toast.makeText(FactoryPriceActivity.this, "没有更多数据!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			clvAnnouncement.setRefreshing(false);
			clvAnnouncement.setLoading(false);
			toast = Toast.makeText(FactoryPriceActivity.this, "服务器忙或网络故障,稍后再试！",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Reads the outer DataList, reporting 0 rows and null items while it is null.
	 */
	public class FactoryPriceAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		/**
		 * getView sets holder and show reads it, so show must run right after holder is set for
		 * the same row.
		 */
		private ViewHolder holder = null;
		private BodyData product = null;

		public FactoryPriceAdapter(Context context, Handler h) {
			myInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated and tagged with its holder; a recycled view reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.item_factory_price,
						null);
				holder = new ViewHolder();

				holder.gangzhong = (TextView) convertView
						.findViewById(R.id.gangzhong);
				holder.baojia = (TextView) convertView
						.findViewById(R.id.baojia);
				holder.zhangdie = (TextView) convertView
						.findViewById(R.id.zhangdie);
				holder.gangchang = (TextView) convertView
						.findViewById(R.id.gangchang);
				
				holder.back=(LinearLayout) convertView.findViewById(R.id.back);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			show(position);
			return convertView;
		}

		private class ViewHolder {
			TextView gangzhong;
			TextView baojia;
			TextView zhangdie;
			TextView gangchang;
			LinearLayout back;
		}

		private void show(int position) {

			product = (BodyData) getItem(position);
			if (product != null) {
				holder.gangzhong.setText(product.getSteelGrade());
				holder.baojia.setText(product.getGuidePrice());
				holder.zhangdie.setText(product.getUpsDown());
				holder.gangchang.setText(product.getFactory());
				// Zebra striping: even positions get the gray background and odd ones white, e.g.
				// position 0 gray, position 1 white.
				if (position % 2 != 0) {
					holder.back.setBackgroundColor(
								getResources().getColor(R.color.white));
				} else {
					holder.back.setBackgroundColor(
								getResources().getColor(R.color.background_item_gray));
				}
			}

		}

		@Override
		public int getCount() {
			return DataList == null ? 0 : DataList.size();
		}

		@Override
		public Object getItem(int position) {
			return DataList == null ? null : DataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case REFURBISH_DATA:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Puts msg in obj and position in arg1; UIHandler itself only reads what.
	 */
	public static void sendMessage(String msg, int position, int what) {
		if (uiHandler != null) {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.what = what;
			uiHandler.sendMessage(message);
		}
	}

	public static void sendMessage(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the key to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			FactoryPriceActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the user's shopping cart in a pull-to-refresh list, and lets the user delete entries and
 * turn the whole cart into an order. Network calls run on plain background threads that store
 * their results in fields (goodsList, toastString, the response objects) and then post numbered
 * messages to handler, which updates the views on the thread that owns it. The cart reloads when
 * the view is built, on every resume and on pull-to-refresh. The handler is also passed to
 * ShopCarAdapter; messages 2 and 8 carry a row index under the key "place".
 */
package com.obtarel.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.ShopCarAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.BasicBean;
import com.obtarel.javabean.GenerateOrder;
import com.obtarel.javabean.GenerateOrder_Res;
import com.obtarel.javabean.GetProductListByUserId_Res;
import com.obtarel.javabean.ShoppingCart;
import com.obtarel.ui.GenerateOrderActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.ProductDetialActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarFragment extends Fragment implements View.OnClickListener {
	private RefreshLayout lv_goods;
	private LinearLayout goBack;
	private Button btnSure;
	private GetProductListByUserId_Res mGetProductListByUserId_Res;
	private ShoppingCart mShoppingCart;
	private ProgressDialog pd;
	private ShopCarAdapter adapter;
	private TextView tvTotal;
	/**
	 * Index of the row being deleted, set by message 2 and read again by message 3 to remove that
	 * same row locally.
	 */
	private int position;
	private LinearLayout jieSuan;
	/**
	 * Written by worker threads just before they send message 3 or 4; the handler shows it,
	 * because those messages carry no text of their own.
	 */
	private String toastString;
	private Toast toast;
	private View mAdView;
	private LinearLayout No_Goods;
	private TextView textMassege;
	private LinearLayout login;
	private LinearLayout linearSubmit;
	/**
	 * Replaced wholesale by getShopCar's worker with the server's list, then handed to the adapter
	 * in message 1.
	 */
	private List<GetProductListByUserId_Res.Data.ShoppingCartProduct> goodsList;
	private Gson gson = new Gson();
	private TextView tvtitle;
	private GenerateOrder mGenerateOrder = new GenerateOrder();
	/**
	 * Filled by submitOrder's worker; message 5 reads getData() from it as the order number.
	 */
	private GenerateOrder_Res mGenerateOrder_Res;

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes items added elsewhere appear once the fragment is
		// visible again.
		getShopCar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAdView = inflater.inflate(R.layout.layout_shop_car, null);
		initData();
		return mAdView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initData() {
		// Showing and then at once dismissing a dialog leaves pd non-null, so the pd.isShowing()
		// checks in message 2 and jieSuan work before any real dialog has been shown.
		pd = ProgressDialog.show(getActivity(), "提示", "");
		pd.dismiss();
		btnSure = (Button) mAdView.findViewById(R.id.btnSure);
		jieSuan = (LinearLayout) mAdView.findViewById(R.id.jieSuan);
		jieSuan.setOnClickListener(this);
		goodsList = new ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct>();
		adapter = new ShopCarAdapter(getActivity(), handler);
		lv_goods = (RefreshLayout) mAdView.findViewById(R.id.clv_collection);
		No_Goods = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.nothing_in_listview, null);
		linearSubmit = (LinearLayout) mAdView.findViewById(R.id.linearSubmit);
		login = (LinearLayout) No_Goods.findViewById(R.id.login);
		textMassege = (TextView) No_Goods.findViewById(R.id.textMassege);
		login.setOnClickListener(this);
		// The header holds the empty or not-logged-in text and the login button; the handler
		// removes it whenever the cart has items.
		lv_goods.getListView().addHeaderView(No_Goods);
		lv_goods.getListView().setAdapter(adapter);
		tvTotal = (TextView) mAdView.findViewById(R.id.tvTotal);
		tvtitle = (TextView) mAdView.findViewById(R.id.title);
		tvtitle.setText("购物车");
		mShoppingCart = new ShoppingCart();
		goBack = (LinearLayout) mAdView.findViewById(R.id.btnBack);
		goBack.setVisibility(View.INVISIBLE);
		btnSure.setText("我的订单");
		btnSure.setVisibility(View.INVISIBLE);
		lv_goods.getListView().setItemsCanFocus(true);
		lv_goods.requestFocus();
		lv_goods.getListView().setAdapter(adapter);
		lv_goods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getShopCar();
			}
		});
		getShopCar();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so view
	 * updates from the workers happen there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 1:
				// Message 1 means the load succeeded; goodsList already holds the new list.
				AppApplication.setHaveAddToCar(false);
				lv_goods.setRefreshing(false);
				lv_goods.setLoading(false);
				adapter.setList(goodsList);
				if (goodsList.size() == 0) {
					tvTotal.setText("共0件商品");
					// Removing before adding keeps exactly one copy of the header, since
					// addHeaderView on its own would stack duplicates on repeated loads.
					lv_goods.getListView().removeHeaderView(No_Goods);
					lv_goods.getListView().addHeaderView(No_Goods);
					if (AppApplication.isLogin()) {
						textMassege.setText("购物车没有商品哦");
						login.setVisibility(View.INVISIBLE);
						linearSubmit.setVisibility(View.GONE);
					} else {
						textMassege.setText("您还没登录哦");
						login.setVisibility(View.VISIBLE);
						linearSubmit.setVisibility(View.GONE);
					}
				} else {
					lv_goods.getListView().removeHeaderView(No_Goods);
					linearSubmit.setVisibility(View.VISIBLE);
					// This list is the same object assigned to goodsList, so the count matches the
					// rows just given to the adapter.
					tvTotal.setText("共"
							+ mGetProductListByUserId_Res.getData()
									.getShoppingCartProduct().size() + "件商品");
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Bundle b = msg.getData();
				position = b.getInt("place");
				// A delete starts only when no dialog is showing, so taps during a running delete
				// or order submission are ignored.
				if (!pd.isShowing()) {
					pd = ProgressDialog.show(getActivity(), "提示", "正在删除...");
					deleteGoods(position);
				}
				break;
			case 3:
				// Message 3 means the server confirmed the delete; the row is removed locally
				// instead of reloading the cart.
				if (pd != null)
					pd.dismiss();
				toastShow(toastString);
				adapter.rmoveItem(position);
				tvTotal.setText("共" + adapter.getList().size() + "件商品");
				if (adapter.getList().size() == 0) {
					tvTotal.setText("共0件商品");
					lv_goods.getListView().removeHeaderView(No_Goods);
					lv_goods.getListView().addHeaderView(No_Goods);
					if (AppApplication.isLogin()) {
						textMassege.setText("购物车没有商品哦");
						login.setVisibility(View.INVISIBLE);
						linearSubmit.setVisibility(View.GONE);
					} else {
						textMassege.setText("您还没登录哦");
						login.setVisibility(View.VISIBLE);
						linearSubmit.setVisibility(View.GONE);

					}

				}
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// Message 4 reports a failed delete or order with whatever text the worker left in
				// toastString.
				pd.dismiss();
				toastShow(toastString);
				break;
			case 5:
				// Message 5 opens the order screen, passing the server's order number as "listID".
				if (pd != null)
					pd.dismiss();
				AppApplication.setHaveAddToCar(true);
				System.out.println("订单号：" + mGenerateOrder_Res.getData());
				intent.setClass(getActivity(), GenerateOrderActivity.class);
				intent.putExtra("listID", mGenerateOrder_Res.getData());
				getActivity().startActivity(intent);
				break;
			case 6:
				// Message 6 shows the empty or logged-out state without touching the adapter, so
				// rows from an earlier successful load stay in the list.
				lv_goods.getListView().removeHeaderView(No_Goods);
				lv_goods.getListView().addHeaderView(No_Goods);
				if (AppApplication.isLogin()) {
					textMassege.setText("购物车没有商品哦");
					login.setVisibility(View.INVISIBLE);
					linearSubmit.setVisibility(View.GONE);
				} else {
					textMassege.setText("您还没登录哦");
					login.setVisibility(View.VISIBLE);
					linearSubmit.setVisibility(View.GONE);
				}
				lv_goods.setRefreshing(false);
				lv_goods.setLoading(false);
				break;
			case 8:
				// Message 8 opens the detail screen for the product in row "place".
				Bundle b2 = msg.getData();
				if (pd != null)
					pd.dismiss();
				intent.setClass(getActivity(), ProductDetialActivity.class);
				intent.putExtra("pID",
						((GetProductListByUserId_Res.Data.ShoppingCartProduct) adapter
								.getList().get(b2.getInt("place"))).getProductID());
				getActivity().startActivity(intent);
				break;
			}

			
			// Runs after every message, even one with an unknown number, keeping the shared cart
			// badge equal to the adapter's row count.
			if (adapter.getList().size() > 0) {
				AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
				AppApplication.getBuyNumView().setText(
						adapter.getList().size() + "");
				AppApplication.getBuyNumView().show();
			} else {
				AppApplication.getBuyNumView().setText("0");
				AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Request body for the delete call; id holds the cart entry's getID(), not its product ID.
	 */
	class deletShopCar extends BasicBean {
		String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * The entry ID is read on the calling thread before the worker starts, so the index resolves
	 * against the list as it stands now. Any response containing "true" anywhere counts as
	 * success.
	 */
	private void deleteGoods(int where) {
		final deletShopCar mdeletShopCar = new deletShopCar();
		mdeletShopCar.setId(((GetProductListByUserId_Res.Data.ShoppingCartProduct) adapter
				.getList().get(where)).getID());
		Thread thread = new Thread() {
			public void run() {
				try {
					String resault = HttpUtil.doPost(mdeletShopCar, Data
							.GetIP() + "ShoppingCart/Delete");
					if (resault != null && resault.contains("true")) {
						toastString = "删除成功！";
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}

				} catch (Exception e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(4);
				}

			}
		};
		thread.start();

	}

	/**
	 * If the response parses but getData() returns null, the resulting NullPointerException is
	 * caught by the general catch below.
	 */
	private void getShopCar() {
		Thread thread = new Thread() {
			public void run() {
				try {
					String url = Data.GetIP()
							+ "ShoppingCart/GetProductListByUserId?id="
							+ AppApplication.mUser.getID();
					mGetProductListByUserId_Res = gson.fromJson(
							HttpUtil.doGet(url),
							GetProductListByUserId_Res.class);
					// A null result, such as an empty body, shows the empty or not-logged-in state
					// via message 6; parse or network exceptions are printed and also send
					// message 6, so the refresh indicator stops.
					if (mGetProductListByUserId_Res != null) {
						goodsList = mGetProductListByUserId_Res.getData()
								.getShoppingCartProduct();
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						Message m = new Message();
						m.what = 6;
						handler.sendMessage(m);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
		};
		thread.start();

	}

	public void jieSuan() {
		// An empty cart gets a toast and no request; otherwise the dialog check stops a second
		// submission while one is running.
		if (adapter.getList().size() == 0) {
			toastShow("购物车内没商品！");
		} else if (!pd.isShowing()) {
			pd = ProgressDialog.show(getActivity(), "提示", "正在生成订单...");
			submitOrder();
		}

	}

	/**
	 * Needs a non-empty list, which jieSuan ensures; with no rows, substring(0, -1) would throw.
	 * Example: rows with product 7 count 2 and product 9 count 1 build "7|2$9|1$", and the
	 * trailing '$' is cut to give "7|2$9|1".
	 */
	private void submitOrder() {
		// Order details: "productID|count" entries joined by '$'
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < adapter.getList().size(); i++) {
			buffer.append(((GetProductListByUserId_Res.Data.ShoppingCartProduct) adapter
					.getList().get(i)).getProductID() + "|");
			buffer.append(((GetProductListByUserId_Res.Data.ShoppingCartProduct) adapter
					.getList().get(i)).getCount() + "$");
		}
		mGenerateOrder.setUserID(AppApplication.mUser.getID());
		mGenerateOrder.setOrderDetails(buffer.toString().substring(0,
				buffer.toString().length() - 1));
		Thread thread = new Thread() {
			public void run() {
				try {
					mGenerateOrder_Res = gson
							.fromJson(HttpUtil.doPost(mGenerateOrder,
									Data.GetIP() + "ShoppingCart/GenerateOrder"),
									GenerateOrder_Res.class);
					// Three outcomes: success sends 5; a parsed refusal sends 4 with the server's
					// own message; a null response sends 4 with the generic text.
					if (mGenerateOrder_Res != null && mGenerateOrder_Res.getIsSuccess().equals(
							"true")) {
						toastString = "生成订单成功！";
						Message m = new Message();
						m.what = 5;
						handler.sendMessage(m);
					} else if(mGenerateOrder_Res!=null&&!mGenerateOrder_Res.getIsSuccess().equals("true")){
						toastString=mGenerateOrder_Res.getMessage();
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);

					}

				} catch (Exception e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(4);
				}

			};

		};
		thread.start();
	}

	private void toastShow(String showStrng) {
		// The application context keeps the toast independent of this fragment's activity; it is
		// centred on screen.
		toast = Toast.makeText(AppApplication.application, showStrng, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns true for every key; Fragment itself declares no onKeyDown, so this runs only when
	 * some caller invokes it directly.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;

	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the checkout bar and from the login button inside the empty-cart
		// header.
		switch (v.getId()) {
		case R.id.jieSuan:
			jieSuan();
			break;
		case R.id.login:
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
}

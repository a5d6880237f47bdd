/*
 * Shows a paged list of the user's offline orders, loaded by POSTing a reusable request object to
 * the server and parsing the JSON reply with Gson on a background AsyncTask. onResume, swipe
 * refresh and reFlash restart from page 1 with an empty list. Load-more appends the next page, but
 * only for users whose member mark is 10. Results go through complete, which appends rows,
 * advances pageIndex, hides or restores the empty-state header and dismisses the progress dialog.
 * A generation counter makes a swipe refresh drop results from loads started before it.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.javabean.OrdersByBuyerPage_Res;
import com.obtarel.model.IOnOrderStateChangeResultListenner;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class OffLineOrderActivity extends Activity implements IOnOrderStateChangeResultListenner {
    /**
     * sendMessage posts only when this is non-null; while it is null every sendMessage call
     * returns without effect.
     */
    private static UIHandler uiHandler = null;
    private static Message message = null;
    private RefreshLayout lv_MyOrder = null;
    private Gson gson = new Gson();
    private String userID;
    private static final int REFURBISH_DATA = 1;
    private static final int NO_DATA = 2;
    private OrdersByBuyerPage_Res mOrdersByBuyerPage_Res;
    private LinearLayout No_Goods;
    private TextView nothingMassege;
    private ImageView nothingIcon;

    private ProgressDialog pd;

    private MyOrderAdapter adapter;

    /**
     * Raised by complete only when a page brings rows, so after an empty page the next load asks
     * for the same page again.
     */
    private int pageIndex = 1;// 当前待请求页码
    /**
     * Each AsyncLoader captures this when created, and onPostExecute ignores its result if the
     * value has since changed. Example: a load starts at 0, the user swipes so it becomes 1, and
     * the old reply, 0 ≠ 1, is discarded. Only swipe refresh increments it.
     */
    private int loadGeneration = 0;

    // 实例化Toast
    private Toast toast;

    /**
     * Set true only by reFlash and false by swipe refresh and load-more. It decides whether a
     * failed or empty first page clears the list and shows a toast.
     */
    private boolean isSerch = false; // 初始化查询订单标识false

    // 数据列表
    private ArrayList<OrdersByBuyerPage_Res.Data.PagingData> OrderList = new ArrayList<OrdersByBuyerPage_Res.Data.PagingData>();

    /**
     * Reused for every request. doInBackground overwrites its user ID, page index and page size
     * each time, and setSerchData can replace the whole object.
     */
    private OrdersByBuyerPage mOrdersByBuyerPage = new OrdersByBuyerPage();

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is dismissed in complete once the reply is handled. onResume also runs right
        // after onCreate, so this is where the first load starts.
        pd = ProgressDialog.show(this, "提示", "正在查询列表");
        pageIndex = 1;
        OrderList.clear();

        new AsyncLoader().execute();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_order_list);

        initial();
        lv_MyOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Invalidates any load still running so its reply cannot append stale rows to the
                // list cleared below.
                loadGeneration++;
                isSerch = false;
                pageIndex = 1;
                OrderList.clear();
                new AsyncLoader().execute();
                adapter.notifyDataSetChanged();
            }
        });
        lv_MyOrder.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Continues from the current pageIndex without clearing. Other users get the
                // spinners stopped so the widget does not stay in its loading state.
                if (AppApplication.mUser.getMemberMark() == 10) {
                    isSerch = false;
                    new AsyncLoader().execute();
                    adapter.notifyDataSetChanged();
                } else {
                    lv_MyOrder.setRefreshing(false);
                    lv_MyOrder.setLoading(false);
                }
            }
        });
    }

    private void initial() {
        // Inflated without a parent so it can be added as a list header. It stays as the
        // empty-state view until complete removes it.
        No_Goods = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nothing_in_listview, null);
        nothingMassege = (TextView) No_Goods.findViewById(R.id.textMassege);
        nothingMassege.setText("目前没有线下订单，如需下单，请联系我们（400-000-0000）。");
        nothingIcon = (ImageView) No_Goods.findViewById(R.id.imgIcon);
        nothingIcon.setImageResource(R.drawable.no_order);
        // Read once here, so every later request in this activity uses the user logged in at
        // creation.
        userID = AppApplication.mUser.getID();
        lv_MyOrder = (RefreshLayout) findViewById(R.id.clv_collection);
        // The header is added before setAdapter, which older ListView versions require.
        lv_MyOrder.getListView().addHeaderView(No_Goods);
        adapter = new MyOrderAdapter(this, false);
        lv_MyOrder.getListView().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class AsyncLoader extends
            AsyncTask<Void, Void, OrdersByBuyerPage_Res> {
        /**
         * Field initializers run in the constructor, which AsyncTask code calls on the UI thread,
         * so this snapshots the counter at creation time.
         */
        private final int generation = loadGeneration;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 后台加载方法
        @Override
        protected OrdersByBuyerPage_Res doInBackground(Void... params) {

            // Runs off the UI thread and reads pageIndex and userID as they are at that moment;
            // page size is fixed at 10 rows.
            mOrdersByBuyerPage.setUserID(userID);
            mOrdersByBuyerPage.setPageIndex(pageIndex);
            mOrdersByBuyerPage.setPageSize(10);
            try {
            mOrdersByBuyerPage_Res = gson.fromJson(HttpUtil.doPost(
                            mOrdersByBuyerPage,
                            Data.GetIP()
                                    + "OrderOffLine/OrdersByBuyerPage"),
                    OrdersByBuyerPage_Res.class);
            } catch (JsonParseException e) {
                // A reply that is not valid JSON is treated like no reply, so complete shows the
                // server-busy toast.
                mOrdersByBuyerPage_Res = null;
            }
            return mOrdersByBuyerPage_Res;
        }

        @Override
        protected void onPostExecute(OrdersByBuyerPage_Res result) {
            super.onPostExecute(result);
            if (generation == loadGeneration) {
                complete(result);
            }
        }
    }

    // 加载完成的方法
    private void complete(OrdersByBuyerPage_Res mProductQueryByPage_Res) {
        // Both refresh and load-more indicators are stopped first, whatever the outcome.
        lv_MyOrder.setRefreshing(false);
        lv_MyOrder.setLoading(false);
        if (mProductQueryByPage_Res != null) {
            // A page counts as success if it has rows or is not the first page. Example: pageIndex
            // 1 with zero rows goes to the else branch. pageIndex 3 with zero rows succeeds, adds
            // nothing and leaves pageIndex at 3.
            if (mProductQueryByPage_Res.getIsSuccess()
                    && (mProductQueryByPage_Res.getData().getPagingData().size() > 0 || pageIndex > 1)) {
                List<OrdersByBuyerPage_Res.Data.PagingData> temp = mProductQueryByPage_Res
                        .getData().getPagingData();
                OrderList.addAll(temp);
                if (temp.size() > 0) {
                    pageIndex++;
                }
                if (OrderList != null && OrderList.size() > 0) {// 有数据
                    sendMessage(REFURBISH_DATA);
                } else {
                    sendMessage(NO_DATA);
                }
                // Orders arrived, so the empty-state header is removed.
                lv_MyOrder.getListView().removeHeaderView(No_Goods);
                adapter.setDataList(OrderList);
                adapter.notifyDataSetChanged();
            } else {
                // A failed response or an empty first page only changes the screen during a reFlash
                // search. Otherwise the current rows stay and no message is shown.
                if (isSerch) {
                    // Removing before adding keeps exactly one copy of the header, even if it was
                    // already shown.
                    lv_MyOrder.getListView().removeHeaderView(No_Goods);
                    lv_MyOrder.getListView().addHeaderView(No_Goods);
                    OrderList.clear();
                    adapter.setDataList(OrderList);
                    adapter.notifyDataSetChanged();
                    toast = Toast.makeText(this, "没搜索到要搜索的订单！", Toast.LENGTH_SHORT);
                    // 调用Toast.makeText()方法为toast设置显示的内容
                    // 居中显示，setGravity() 是设置Toast的显示位置的方法。
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            if (pd != null) {
                pd.dismiss();
            }
        } else {
            toast = Toast.makeText(this, "服务器忙或网络故障,稍后再试！",
                    Toast.LENGTH_SHORT);
            // 调用Toast.makeText()方法为toast设置显示的内容
            // 居中显示，setGravity() 是设置Toast的显示位置的方法。
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * 主UI线程消息处理器
     *
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // REFURBISH_DATA rebinds the current list, and NO_DATA clears it before rebinding.
                case REFURBISH_DATA:
                    if (OrderList != null) {
                        adapter.setDataList(OrderList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case NO_DATA:
                    if (OrderList != null) {
                        OrderList.clear();
                        adapter.setDataList(OrderList);
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    /**
     * Packs the text into obj and the position into arg1 alongside the message code.
     */
    public static void sendMessage(String msg, int position, int what) {// 发送消息
        if (uiHandler != null) {
            message = new Message();
            message.obj = msg;
            message.arg1 = position;
            message.what = what;
            uiHandler.sendMessage(message);
        }
    }

    public static void sendMessage(int what) {// 发送消息
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(what);
        }
    }

    // 刷新列表
    public void reFlash() {
        // Only users with member mark 10 can reload, and their reload is marked as a search so an
        // empty result clears the list and shows a toast. Unlike swipe refresh it does not change
        // loadGeneration.
        if (AppApplication.mUser.getMemberMark() == 10) {
            isSerch = true;
            pageIndex = 1;
            OrderList.clear();
            new AsyncLoader().execute();
            adapter.notifyDataSetChanged();
        }
    }

    // ChangeOrderStatusActivity reports an accepted status change here; the list is reloaded.
    @Override
    public void onGetResult(boolean isConfirm, int operateType) {
        if (isConfirm) {
            reFlash();
        }
    }

    /**
     * @return 查询数据
     */
    public OrdersByBuyerPage getSerchData() {
        // Returns the live request object used by AsyncLoader, not a copy.
        return mOrdersByBuyerPage;
    }

    // 设置查询数据
    public void setSerchData(OrdersByBuyerPage data) {
        mOrdersByBuyerPage = data;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back the AppApplication hook runs before this activity finishes. True is returned for
        // every key, so no key reaches the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppApplication.DestroyFregmentActivity();
            finish();
        }
        return true;
    }

}

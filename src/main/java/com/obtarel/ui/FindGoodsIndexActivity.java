/*
 * Shows a paged, pull-to-refresh list of procurement entries fetched from the server, and sends
 * taps to the detail, buyer-list or seller-list screens depending on login and
 * company-verification state. Each load runs in an AsyncLoader. It posts the request for the
 * current pageIndex on a background thread, parses the JSON reply with Gson and hands it to
 * complete on the UI thread, which appends the page to findgoogsList and refreshes the adapter.
 * Pull-to-refresh resets pageIndex to 1, clears the list and increments loadGeneration so replies
 * from loads started earlier are dropped. Load-more starts another request at the current
 * pageIndex without clearing anything.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.FindGoodsIndexAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetHomeProcurement;
import com.obtarel.javabean.GetHomeProcurement_Res;
import com.obtarel.javabean.GetHomeProcurement_Res.Data.PagingData;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class FindGoodsIndexActivity extends Activity {

    private RefreshLayout clv_findgoods = null;
    private Gson gson = new Gson();
    /**
     * A single request object is reused by every load; each AsyncLoader overwrites its fields in
     * doInBackground just before posting it.
     */
    private GetHomeProcurement mGetHomeProcurement = new GetHomeProcurement();
    /**
     * Last parsed reply, written on the background thread and also returned to onPostExecute; null
     * after a parse failure.
     */
    private GetHomeProcurement_Res mGetHomeProcurement_Res;

    private FindGoodsIndexAdapter adapter;
    /**
     * Next page to request, starting at 1. complete advances it only when a page comes back
     * non-empty, so after an empty page the same index is asked for again on the next load.
     */
    private int pageIndex = 1;
    /**
     * Incremented on each pull-to-refresh; every AsyncLoader copies it when created and applies
     * its result only if the value is still unchanged.
     */
    private int loadGeneration = 0;
    /**
     * Rows gathered across all loaded pages, passed to the adapter through setDataList; each clear
     * or append here is followed by notifyDataSetChanged.
     */
    private ArrayList<PagingData> findgoogsList = new ArrayList<PagingData>();
    /**
     * Progress dialog shown for the first load; every AsyncLoader dismisses it when it finishes,
     * and onDestroy dismisses it again.
     */
    private ProgressDialog pd;
    private TextView title;//上方标题的 TextView
    private LinearLayout goBack;//返回

    private ImageView findbuyers;//找买家
    private ImageView findseller;//找卖家
    private LinearLayout llBuyer;
    private LinearLayout llSeller;
    private TextView tvBuyer, tvSeller;

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog window from outliving the activity.
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_goods_index);
        initView();
        // The dialog is shown before the first load starts; AsyncLoader.onPostExecute dismisses it
        // whether or not the reply is kept.
        pd = ProgressDialog.show(FindGoodsIndexActivity.this, "提示", "正在查询数据");
        pageIndex = 1;
        findgoogsList.clear();
        // loadGeneration is not incremented here, so this first task carries generation 0 and its
        // reply is applied unless a refresh happens before it returns.
        new AsyncLoader().execute();
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        clv_findgoods = (RefreshLayout) findViewById(R.id.clv_collection);
        tvBuyer = (TextView) findViewById(R.id.buyer_text);
        tvSeller = (TextView) findViewById(R.id.seller_text);
        llBuyer = (LinearLayout) findViewById(R.id.buyer_ll);
        findbuyers = (ImageView) findViewById(R.id.findbuyers);
        findseller = (ImageView) findViewById(R.id.findseller);
        llSeller = (LinearLayout) findViewById(R.id.seller_ll);

        adapter = new FindGoodsIndexAdapter(FindGoodsIndexActivity.this, uiHandler, mListener);

        adapter.setDataList(findgoogsList);
        clv_findgoods.getListView().setAdapter(adapter);

        initListView();

        clv_findgoods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Incrementing the generation before clearing makes any load still running discard
                // its reply, so an old page is never appended to the fresh list. Example: a
                // load-more task created with generation 2 is still running when the user pulls;
                // loadGeneration becomes 3, and when the old task finishes 2 != 3, so complete is
                // skipped.
                loadGeneration++;
                pageIndex = 1;
                findgoogsList.clear();
                new AsyncLoader().execute();
                adapter.notifyDataSetChanged();
            }
        });
        clv_findgoods.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the list and pageIndex as they are, so it requests the page
                // after the last non-empty one. The generation is left unchanged, so this reply is
                // kept unless a refresh comes first.
                new AsyncLoader().execute();
                adapter.notifyDataSetChanged();
            }
        });

        // Both touch listeners only swap the icon and text color for a pressed look. Returning
        // false leaves the event unconsumed, so the layout's own click handling still runs.
        llBuyer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        findbuyers.setImageResource(R.drawable.findbuyers_2);
                        tvBuyer.setTextColor(getResources().getColor(R.color.lightyellow));
                        break;
                    case MotionEvent.ACTION_UP:
                        findbuyers.setImageResource(R.drawable.findbuyers);
                        tvBuyer.setTextColor(getResources().getColor(R.color.font_gray));
                        break;
                }
                return false;
            }
        });
        llSeller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        findseller.setImageResource(R.drawable.findseller_2);
                        tvSeller.setTextColor(getResources().getColor(R.color.lightyellow));
                        break;
                    case MotionEvent.ACTION_UP:
                        findseller.setImageResource(R.drawable.findseller);
                        tvSeller.setTextColor(getResources().getColor(R.color.font_gray));
                        break;
                }
                return false;
            }
        });

        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.qiugoubaojia);
        goBack = (LinearLayout) findViewById(R.id.btnBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!Util.isFastDoubleClick())
                    FindGoodsIndexActivity.this.finish();
            }
        });
    }

    private void initListView() {
        clv_findgoods
                .getListView()
                .setOnItemClickListener(
                        new android.widget.AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                // A tap passes three gates in order. It is ignored when
                                // Util.isFastDoubleClick returns true, sent to LoginActivity when
                                // not logged in, and sent to CompanyAuditingActivity with a toast
                                // when the company is not enabled. Only when all three pass does
                                // the row open QuotingDetialActivity.
                                if (!Util.isFastDoubleClick()) {
                                    if (AppApplication.isLogin()) {
                                        if (AppApplication.isCompanyEnabled()) {
                                            // The row object is taken from the list view's adapter
                                            // at the tapped position and cast to PagingData; its
                                            // PNo is the only value passed to the detail screen,
                                            // under the extra key "PNo".
                                            Adapter adapter = parent.getAdapter();
                                            Intent mIntent = new Intent();
                                            mIntent.putExtra("PNo", ((PagingData) adapter.getItem(position)).getPNo());
                                            mIntent.setClass(FindGoodsIndexActivity.this, QuotingDetialActivity.class);
                                            startActivity(mIntent);
                                        } else {
                                            Util.showShortToast(FindGoodsIndexActivity.this,"请先提交两证进行认证!");
                                            Intent intent = new Intent();
                                            intent.setClass(FindGoodsIndexActivity.this, CompanyAuditingActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(FindGoodsIndexActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
    }

    /**
     * 找买家
     *
     * @param v
     */
    public void goBuyer(View v) {
        // Applies the same login and company gates as a list-row tap, but without the double-click
        // check. When both pass, PurchaseListAvtivity opens with the extra "Type" set to 0.
        if (AppApplication.isLogin()) {
            if (AppApplication.isCompanyEnabled()) {
                Intent intent = new Intent();
                intent.setClass(FindGoodsIndexActivity.this, PurchaseListAvtivity.class);
                intent.putExtra("Type", 0);
                startActivity(intent);
            } else {
                Util.showShortToast(FindGoodsIndexActivity.this,"请先提交两证进行认证!");
                Intent intent = new Intent();
                intent.setClass(FindGoodsIndexActivity.this, CompanyAuditingActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(FindGoodsIndexActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 找卖家
     * @param v
     */
    public void goSeller(View v) {
        // Differs from goBuyer only in passing "Type" 1 instead of 0 to PurchaseListAvtivity.
        if (AppApplication.isLogin()) {
            if (AppApplication.isCompanyEnabled()) {
                Intent intent = new Intent();
                intent.setClass(FindGoodsIndexActivity.this, PurchaseListAvtivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
            } else {
                Util.showShortToast(FindGoodsIndexActivity.this,"请先提交两证进行认证!");
                Intent intent = new Intent();
                intent.setClass(FindGoodsIndexActivity.this, CompanyAuditingActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(FindGoodsIndexActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Background load of one page. A new instance is created for every load because an AsyncTask
     * can be executed only once.
     */
    private class AsyncLoader extends AsyncTask<Void, Void, GetHomeProcurement_Res> {
        /**
         * Captured when the task is constructed on the UI thread, before doInBackground runs, so
         * it records the generation current at the moment the load was requested.
         */
        private final int generation = loadGeneration;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetHomeProcurement_Res doInBackground(Void... params) {
            // Runs off the UI thread and reads pageIndex as it is at that moment; pages are
            // requested 10 rows at a time.
            mGetHomeProcurement.setPageIndex(pageIndex);
            mGetHomeProcurement.setPageSize(10);
            mGetHomeProcurement.setATObjectType(1);
            //需要进行判断如果没有登录 userid是？？
            mGetHomeProcurement.setUserID(AppApplication.mUser.getID());
            mGetHomeProcurement.setATObjectName("找货列表页");
            mGetHomeProcurement.setATUrl("找货列表页");
            mGetHomeProcurement.setATFromUrl("首页页面");

            // The request object is posted to the Procurement/GetHomeProcurement path under
            // Data.NORMAL_URL, and the returned string is parsed below as JSON.
            String result = HttpUtil.doPost(mGetHomeProcurement, Data.NORMAL_URL + "Procurement/GetHomeProcurement");
            try {
                // A malformed reply yields null, which complete reports as a busy server or
                // network failure.
                mGetHomeProcurement_Res = gson.fromJson(result, GetHomeProcurement_Res.class);
            } catch (JsonSyntaxException e) {
                mGetHomeProcurement_Res = null;
            }
            return mGetHomeProcurement_Res;
        }

        @Override
        protected void onPostExecute(GetHomeProcurement_Res result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the generation check, so a discarded reply still
            // clears it.
            if (pd != null) {
                pd.dismiss();
            }
            if (generation == loadGeneration) {
                complete(result);
            }
        }
    }


    /**
     * Handles one reply on the UI thread. A null reply means the request or parsing failed, and a
     * reply whose IsSuccess string is not "true" is reported as no more data; otherwise the page
     * is appended. Every branch turns off both the refresh and the load-more indicators so the
     * list can start another load. Example: with pageIndex 2, a page of 10 rows adds 10 rows and
     * sets pageIndex to 3, while a page of 0 rows leaves it at 2.
     */
    private void complete(GetHomeProcurement_Res result) {
        if (result != null) {
            if (result.getIsSuccess().equals("true")) {
                List<PagingData> temp = result.getData().getPagingData();
                findgoogsList.addAll(temp);
                if (temp.size() > 0)
                    pageIndex++;
                // REFURBISH_DATA or NO_DATA goes through the static uiHandler only while that
                // handler is non-null; the setDataList and notify calls just after refresh the
                // list either way.
                if (findgoogsList != null && findgoogsList.size() > 0)
                    sendMessage(REFURBISH_DATA);
                else
                    sendMessage(NO_DATA);
                adapter.setDataList(findgoogsList);
                adapter.notifyDataSetChanged();
                clv_findgoods.setRefreshing(false);
                clv_findgoods.setLoading(false);
            } else {
                clv_findgoods.setRefreshing(false);
                clv_findgoods.setLoading(false);
                Util.showShortToast(FindGoodsIndexActivity.this, "没有更多数据！");
            }
        } else {
            Util.showShortToast(FindGoodsIndexActivity.this, "服务器忙或网络故障,稍后再试！");
            clv_findgoods.setRefreshing(false);
            clv_findgoods.setLoading(false);
        }
    }

    /**
     * Message codes read by UIHandler and by handler below.
     */
    private static final int REFURBISH_DATA = 1;
    private static final int NO_DATA = 2;
    /**
     * Static, so shared by all instances of this activity; sendMessage overwrites it with each
     * message it builds.
     */
    private static Message message = null;
    private static UIHandler uiHandler = null;

    /**
     * Dismisses the progress dialog when the what value is NO_DATA or 4, and ignores all others.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_DATA:
                    pd.dismiss();
                    break;
                case 4:
                    pd.dismiss();
                    break;
            }
        }
    };

    /**
     * Rebinds and refreshes the adapter on REFURBISH_DATA; any other what value falls through with
     * no effect.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFURBISH_DATA:
                    if (findgoogsList != null) {
                        adapter.setDataList(findgoogsList);
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    }

    /**
     * Builds a message that carries a text in obj, a position in arg1 and the code in what, and
     * posts it to uiHandler; nothing is sent while uiHandler is null.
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

    /**
     * Posts an empty message with only the what code set; skipped while uiHandler is null.
     */
    public static void sendMessage(int what) {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(what);
        }
    }

    private FindGoodsIndexAdapter.MyClickListener mListener = new FindGoodsIndexAdapter.MyClickListener() {

        @Override
        public void myOnClick(int position, View v) {
            switch (v.getId()) {

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

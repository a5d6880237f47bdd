/*
 * Shows one plan's summary header plus a paged list of detail rows, taken from the "TITLE", "DATA"
 * and "SERCH" intent extras and then from the server. Pull-to-refresh and load-more each start an
 * AsyncLoader that posts the reused serch query. Its result reaches complete(), which appends rows
 * to datas and advances pageIndex. The two header scroll views and every row's scroll view are
 * kept in mHScrollViews so that onScrollChanged can move them together. A row's order button runs
 * xiadan on a plain thread, which reports back through handler message 1 to dismiss the dialog,
 * show ToastString and repaint the list.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.javabean.OpenQueryGroupByPage_Res;
import com.obtarel.javabean.OpenSendOrderRequest;
import com.obtarel.javabean.QueryGroupByPageDetail_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.view.OpenPlanDetailScrollView;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class OpenPlanDetialActivity extends Activity {
    /**
     * The scroll view that onScrollChanged leaves alone. It is public and is never assigned inside
     * this class.
     */
    public HorizontalScrollView mTouchView;
    /**
     * Holds the two header scroll views first, then one entry per row view inflated in getView.
     * Entries are only ever added.
     */
    protected List<OpenPlanDetailScrollView> mHScrollViews = new ArrayList<OpenPlanDetailScrollView>();
    private LinearLayout goBack;
    private TextView tvtitle;
    private TextView tvcaizhi;
    private TextView tvbiaomian;
    private TextView tvguige;
    private TextView tvdengji;
    private TextView tvgangchang;
    private TextView tvzhongliang;
    private TextView tvziyuanshu;
    private TextView tvcangku;
    private TextView tvkaibanshijian;
    private TextView tvhanshui;
    private TextView tvbuhanshui;
    private RefreshLayout mListView;
    private ScrollAdapter adapter;
    /**
     * A single holder field shared by every getView call; it is overwritten on each bind and only
     * points at the row being bound.
     */
    private ViewHolder holder = null;
    private static class ViewHolder {
        TextView companyName;
        TextView nameAndPhone;
        TextView guige;
        TextView level;
        TextView gangchang;
        TextView weight;
        TextView resNum;
        TextView store;
        TextView openTime;
        TextView hanshui;
        TextView buhanshui;
        LinearLayout xiadan;
    }
    /**
     * One Gson instance is used both by the loader task and by the order thread.
     */
    private static Gson gson = new Gson();
    /**
     * Set on a background thread in xiadan just before message 1 is sent, then read on the main
     * thread by handler; complete also sets it before its own toasts.
     */
    private String ToastString;
    private OpenQueryGroupByPage serch;
    private OpenQueryGroupByPage_Res.Data.PagingData title;
    private List<QueryGroupByPageDetail_Res.Data.PagingData> datas = new ArrayList<QueryGroupByPageDetail_Res.Data.PagingData>();
    /**
     * Starts at 2, so the first load-more before any refresh requests page 2, after the rows
     * passed in through DATA. A refresh sets it back to 1.
     */
    private int pageIndex = 2;
    /**
     * Incremented on every refresh. Each AsyncLoader copies it when created, and a result whose
     * copy no longer matches is dropped, so a page requested before a refresh is never appended to
     * the cleared list.
     */
    private int loadGeneration = 0;
    private ProgressDialog pd;
    public Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // pd is only assigned in xiadan, so the null check covers a message arriving
                    // before any order was placed.
                    if(pd!=null) pd.dismiss();
                    Util.showShortToast(OpenPlanDetialActivity.this, ToastString);
                    // Repaints the rows so that a row just marked ordered switches to the gray,
                    // unclickable button.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_open_plan_detial);

        //接收跳转的参数 转换数据
        datas = (List) getIntent().getExtras().getSerializable("DATA");
        title = (OpenQueryGroupByPage_Res.Data.PagingData) getIntent().getExtras().getSerializable("TITLE");
        // The query object is reused for every page request; doInBackground overwrites its user,
        // page index and page size each time.
        serch=(OpenQueryGroupByPage) getIntent().getExtras().getSerializable("SERCH");

        // findView must run first because initViews and setData use the views it looks up.
        findView();
        initViews();
        setData();
    }

    /**
     * Only material, surface, standard, total weight and resource quantity come from title; the
     * other six header fields are set to empty text.
     */
    private void setData(){
        tvcaizhi.setText(title.getMaterial());
        tvbiaomian.setText(title.getSurface());
        tvguige.setText(title.getStandard());
        tvdengji.setText("");
        tvgangchang.setText("");
        tvzhongliang.setText(title.getTotalWeight());
        tvziyuanshu.setText(title.getResourceQty());
        tvcangku.setText("");
        tvkaibanshijian.setText("");
        tvhanshui.setText("");
        tvbuhanshui.setText("");
    }
    /** findViewById */
    private void findView() {
        tvtitle = (TextView) findViewById(R.id.title);
        goBack = (LinearLayout) findViewById(R.id.btnBack);

        tvcaizhi = (TextView) findViewById(R.id.tvcaizhi);
        tvbiaomian = (TextView) findViewById(R.id.tvbiaomian);
        tvguige = (TextView) findViewById(R.id.tvguige);
        tvdengji = (TextView) findViewById(R.id.tvdengji);
        tvgangchang = (TextView) findViewById(R.id.tvgangchang);
        tvzhongliang = (TextView) findViewById(R.id.tvzhongliang);
        tvziyuanshu = (TextView) findViewById(R.id.tvziyuanshu);
        tvcangku = (TextView) findViewById(R.id.tvcangku);
        tvkaibanshijian = (TextView) findViewById(R.id.tvkaibanshijian);
        tvhanshui = (TextView) findViewById(R.id.tvhanshui);
        tvbuhanshui = (TextView) findViewById(R.id.tvbuhanshui);

        // Both header scroll views are registered before any row is inflated, so they take the
        // first two slots of mHScrollViews.
        OpenPlanDetailScrollView headerScroll = (OpenPlanDetailScrollView) findViewById(R.id.open1_scroll_title);
        OpenPlanDetailScrollView headerScroll2 = (OpenPlanDetailScrollView) findViewById(R.id.open2_scroll_title);
        headerScroll.setHorizontalFadingEdgeEnabled(false);
        headerScroll2.setHorizontalFadingEdgeEnabled(false);
        mHScrollViews.add(headerScroll);
        mHScrollViews.add(headerScroll2);

        mListView = (RefreshLayout) findViewById(R.id.clv_collection);
        adapter = new ScrollAdapter(this);
        // The adapter is attached to the ListView inside RefreshLayout; getListView is how this
        // class reaches it.
        mListView.getListView().setAdapter(adapter);

    }

    /** initViews */
    private void initViews() {
        tvtitle.setText("开平计划");
        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Bumping the generation before starting the new load makes any load-more still in
                // flight discard its result.
                loadGeneration++;
                pageIndex = 1;
                datas.clear();
                new AsyncLoader().execute();
                // Notifying right away shows the cleared list while the first page loads.
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the current generation and pageIndex, so it requests whichever
                // page complete last advanced to.
                new AsyncLoader().execute();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 异步加载数据
     */
    private class AsyncLoader extends
            AsyncTask<Void, Void, QueryGroupByPageDetail_Res> {
        /**
         * Field initializers run in the constructor, which is on the main thread here, so this
         * captures the generation current when execute was called.
         */
        private final int generation = loadGeneration;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QueryGroupByPageDetail_Res doInBackground(Void... params) {
            // 耗时操作,异步执行
            serch.setUserId(AppApplication.mUser.getID());
            serch.setPageIndex(pageIndex);
            // Pages are always requested ten rows at a time.
            serch.setPageSize(10);
            QueryGroupByPageDetail_Res data;
            try {
                // Unparsable JSON becomes null, which complete reports with the network-or-server
                // error toast.
                data = gson.fromJson(HttpUtil.doPost(serch,
                        Data.GetIP() + "DevelopPlatePlan/QueryDetailListByPage"),
                        QueryGroupByPageDetail_Res.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }

            return data;
        }

        @Override
        protected void onPostExecute(QueryGroupByPageDetail_Res result) {
            super.onPostExecute(result);
            // Stale results are dropped without calling complete, so the refresh and load
            // indicators are only cleared by the latest generation's load.
            if (generation == loadGeneration) {
                complete(result);// 发布更新视图
            }
        }
    }

    /**
     * Scrolls every registered view except mTouchView to the given offset, so a header and its
     * rows stay aligned horizontally.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (OpenPlanDetailScrollView scrollView : mHScrollViews) {
            // 防止重复滑动
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    /**
     * A newly inflated row scroll view is aligned with the last registered view's current offset
     * before it is added. The scrollTo is posted through mListView so it runs later on the UI
     * thread rather than during the current getView call.
     */
    public void addHViews(final OpenPlanDetailScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            OpenPlanDetailScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            // 第一次满屏后，向下滑动，有一条数据在开始时未加入
            if (scrollX != 0) {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    class ScrollAdapter extends BaseAdapter {
        private Context context;

        public ScrollAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 when datas is null, so an empty adapter is safe before data exists.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int arg0) {
            return datas.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflation happens only for a new row view, so addHViews registers each row view
                // once; recycled views keep their earlier registration.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.open_plan_detial_item, null);
                addHViews((OpenPlanDetailScrollView) convertView
                        .findViewById(R.id.item_scrollx));
                holder = new ViewHolder();
                holder.xiadan = (LinearLayout) convertView.findViewById(R.id.xiadan);
                holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
                holder.nameAndPhone = (TextView) convertView.findViewById(R.id.nameAndPhone);
                holder.guige = (TextView) convertView.findViewById(R.id.guige);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.gangchang = (TextView) convertView.findViewById(R.id.gangchang);
                holder.weight = (TextView) convertView.findViewById(R.id.weight);
                holder.resNum = (TextView) convertView.findViewById(R.id.resNum);
                holder.store = (TextView) convertView.findViewById(R.id.store);
                holder.openTime = (TextView) convertView.findViewById(R.id.openTime);
                holder.hanshui = (TextView) convertView.findViewById(R.id.hanshui);
                holder.buhanshui = (TextView) convertView.findViewById(R.id.buhanshui);
                convertView.setTag(holder);
            } else {
                // A recycled view reuses the holder stored in its tag.
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind so that it captures the current position
            // rather than the one the view was first created for.
            holder.xiadan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that Util treats as a fast repeat does nothing.
                    if (Util.isFastDoubleClick()) {

                    } else {
                        if (AppApplication.isLogin()){
                            xiadan(position) ;
                        }else{
                            // Without a login the tap opens LoginActivity instead of placing an
                            // order.
                            PageUtil.jump2Activity(OpenPlanDetialActivity.this, LoginActivity.class);
                        }
                    }
                }
            });
            // getItem calls datas.get, so position must be below datas.size(), as getCount
            // guarantees for ListView calls.
            if (getItem(position) != null) {
                holder.companyName.setText(datas.get(position).getCompanyName());
                // Formats as "(realName,userName)"; for example "Li" and "138" give "(Li,138)".
                holder.nameAndPhone.setText("("+datas.get(position).getRealName()+
                    ","+datas.get(position).getUserName()+")");
                holder.guige.setText(datas.get(position).getStandard());
                holder.level.setText(datas.get(position).getLevel());
                holder.gangchang.setText(datas.get(position).getFactory());
                holder.weight.setText(datas.get(position).getWeight());
                holder.resNum.setText(datas.get(position).getResourceQty());
                holder.store.setText(datas.get(position).getWarehouseName());
                holder.openTime.setText(datas.get(position).getDevelopDate());
                holder.hanshui.setText(datas.get(position).getPriceInTax());
                holder.buhanshui.setText(datas.get(position).getPriceExTax());
                // The ordered state is applied after setOnClickListener, because attaching a
                // listener makes a view clickable; in this order setClickable(false) wins for
                // ordered rows.
                if (datas.get(position).isIsOrdered()) {
                    holder.xiadan.setBackground(getResources().getDrawable(R.drawable.text_strok_shixin_gray_3dp));
                    holder.xiadan.setClickable(false);
                } else {
                    holder.xiadan.setBackground(getResources().getDrawable(R.drawable.text_strok_shixin_yellow_3dp));
                    holder.xiadan.setClickable(true);
                }
            }
            return convertView;
        }
    }

    /**
     * Handles the result of a page load and updates the list.
     */
    private void complete(QueryGroupByPageDetail_Res mOpenQueryGroupByPage_Res) {
        // Both indicators are stopped first, whatever the outcome.
        mListView.setRefreshing(false);
        mListView.setLoading(false);
        if (mOpenQueryGroupByPage_Res != null) {
            if (mOpenQueryGroupByPage_Res.getIsSuccess().equals("true")) {
                // pageIndex advances only on a non-empty page. For example, page 2 returning ten
                // rows moves it to 3, while an empty page leaves it at 2, so the next load asks
                // for page 2 again.
                if (mOpenQueryGroupByPage_Res.getData().getPagingData().size() > 0) {
                    pageIndex++;
                }
                List<QueryGroupByPageDetail_Res.Data.PagingData> temp = mOpenQueryGroupByPage_Res.getData()
                        .getPagingData();
                datas.addAll(temp);
                adapter.notifyDataSetChanged();
            } else {
                // Any server reply that is not "true" is reported as having no more content.
                ToastString = "没有更多内容！";
                Util.showShortToast(OpenPlanDetialActivity.this, ToastString);
            }
        } else {
            ToastString = "网络或服务器故障，请稍后再试！";
            Util.showShortToast(OpenPlanDetialActivity.this, ToastString);
        }

        // After every completed load, all header and row scroll views return to offset 0.
        for (int i = 0; i < mHScrollViews.size(); i++) {
            mHScrollViews.get(i).scrollTo(0, 0);
        }

    }

    /**
     * 下单
     */
    private void xiadan(final int position) {
        // The dialog is shown on the main thread and dismissed by handler when the thread sends
        // message 1.
        pd=ProgressDialog.show(this, "提示", "正在下单！");
        Thread thread=new Thread(){
            @Override
            public void run() {
                OpenSendOrderRequest mOpenSendOrderRequest=new OpenSendOrderRequest();
                // Reads the row's ID on the background thread using the position captured when the
                // row was bound.
                mOpenSendOrderRequest.setPlatePlanID(datas.get(position).getID());
                mOpenSendOrderRequest.setUserID(AppApplication.mUser.getID());
                Message_Res mm;
                try {
                    mm=gson.fromJson(HttpUtil.doPost(mOpenSendOrderRequest,
                        Data.GetIP() + "DevelopPlatePlan/SendOrderRequest"),
                            Message_Res.class);
                } catch (JsonSyntaxException e) {
                    mm = null;
                }
                if (mm != null) {
                    if (mm.getIsSuccess().equals("true")) {
                        ToastString = "下单成功";
                        // Marks the row as ordered from the background thread; the repaint happens
                        // later, when handler processes message 1.
                        datas.get(position).setIsOrdered(true);
                        // Every branch sends message 1 so that the dialog is always dismissed and
                        // ToastString is shown.
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    } else {
                        ToastString = mm.getMessage();
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    }
                } else {
                    ToastString = "网络或服务器故障，请稍后再试！";
                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }
}

/*
 * Builds a home screen that links tiles and the avatar to other screens and fills an ad gallery
 * and a short factory offer list from the server. Each load runs on its own thread, parses JSON
 * with the shared Gson, keeps the parsed response in a field and posts a message. `handler` reads
 * the ad response, sorts entries by group number and builds an auto-switching gallery from group
 * 102, or one blank slide. `handler2` copies the offer page into the list the adapter shows. Both
 * handlers use the looper of the thread that constructs the fragment, so the UI is changed only
 * there.
 */
package com.obtarel.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.FactoryOfferAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetUserAdvList_Res;
import com.obtarel.model.Advertising;
import com.obtarel.model.FactoryOffer;
import com.obtarel.model.FactoryOfferItem;
import com.obtarel.model.Page;
import com.obtarel.ui.AnnouncementActivity;
import com.obtarel.ui.BianJuanH5Activity;
import com.obtarel.ui.DealerActivity;
import com.obtarel.ui.FactoryPriceActivity;
import com.obtarel.ui.FindGoodsActivity;
import com.obtarel.ui.FindGoodsIndexActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.OpenStateFregmentActivity;
import com.obtarel.ui.ProductListActivity;
import com.obtarel.ui.UserInfoActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.view.MyListView;
import com.obtarel.widget.AdGalleryHelper;
import com.obtarel.widget.CircleBitmapDisplayer;
import com.obtarel.widget.PullableScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up once in initViews; most fields stay null until onCreateView has run.
 */
public class NewContentFragment extends Fragment implements View.OnClickListener {

    View mView;
    private LinearLayout llTitle,llRight, search;
    private PullableScrollView svContent;
    private MyListView lvMsg;
    private LinearLayout llOffer, llResources, llNews, llTraders, llActivity,
            llJUandai, llShop, llMsgMore,llQuotation;
    private ImageView abs_titleico, ivRight;
    private TextView title, tvMsgMore;
    AdGalleryHelper mGalleryHelper;
    LinearLayout galleryContainer;
    private FactoryOfferAdapter fo_adapter;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Filled by `handler` from entries whose group number is 101; appended to, never cleared.
     */
    private List<Advertising> group101List = new ArrayList<Advertising>();// 广告集合
    /**
     * Filled by `handler` from entries whose group number is 102; this list feeds the gallery.
     */
    private List<Advertising> group102List = new ArrayList<Advertising>();// 广告集合
    /**
     * While true, the shop tile shows a notice instead of opening the product list.
     */
    private boolean atUpData=false;
    /**
     * The same list object is handed to the adapter, so `handler2` refills it in place and only
     * has to notify the adapter.
     */
    private ArrayList<FactoryOfferItem> factor_data = new ArrayList<FactoryOfferItem>();
    private LinearLayout llGallery;
    /**
     * Written by the offer thread before it posts its message and read by `handler2` when that
     * message arrives.
     */
    private FactoryOffer result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_new_content, null);
        initViews();
        // Only the first page is requested, five offers in size; the list is never paged further
        // here.
        Page page = new Page();
        page.setPageSize(5);
        GetFactoryOffer(page);
        return mView;
    }

    /**
     * Time of the last back press that showed the warning toast; starting at 0 makes the first
     * press always warn, since now minus 0 is far above 2000 ms.
     */
    long exitTime = 0;

    /**
     * 初始化控件
     */
    private void initViews() {
        abs_titleico = (ImageView) mView.findViewById(R.id.abs_titleico);
        ivRight = (ImageView) mView.findViewById(R.id.ivRight);
        llTitle = (LinearLayout) mView.findViewById(R.id.llTitle);
        svContent = (PullableScrollView) mView.findViewById(R.id.svContent);
        lvMsg = (MyListView) mView.findViewById(R.id.lvMsg);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.head_new_main_list_title, null);
        lvMsg.addHeaderView(view);
        fo_adapter = new FactoryOfferAdapter(getActivity(), factor_data);
        lvMsg.setAdapter(fo_adapter);
        llOffer = (LinearLayout) mView.findViewById(R.id.llOffer);
        llResources = (LinearLayout) mView.findViewById(R.id.llResources);
        llNews = (LinearLayout) mView.findViewById(R.id.llNews);
        llTraders = (LinearLayout) mView.findViewById(R.id.llTraders);
        llActivity = (LinearLayout) mView.findViewById(R.id.llActivity);
        llJUandai = (LinearLayout) mView.findViewById(R.id.llJUandai);
        llShop = (LinearLayout) mView.findViewById(R.id.llShop);
        llMsgMore = (LinearLayout) mView.findViewById(R.id.llMsgMore);
        llQuotation=(LinearLayout) mView.findViewById(R.id.llQuotation);
        search = (LinearLayout) mView.findViewById(R.id.search);
        lvMsg.setFocusable(false);
        // Needs AppApplication.mUser to be non-null here; an empty or failing photo URL shows the
        // default head portrait.
        initHeadportraitView(AppApplication.mUser.getPhoto());
        title = (TextView) mView.findViewById(R.id.title);
        title.setText("求购");
        llRight = (LinearLayout) mView.findViewById(R.id.llRight);
        llRight.setVisibility(View.VISIBLE);
        abs_titleico.setImageDrawable(getResources().getDrawable(R.drawable.ggh_logo));

        // Starts the ad request before the listeners are set; the gallery view is added later,
        // when `handler` gets the result.
        getPicUrl();
        initViewListener();
    }


    // 初始化头像
    private void initHeadportraitView(String imageURL) {
        loader = ImageLoader.getInstance();
        // Draws the avatar as a circle, uses one placeholder for loading, empty URL and failure,
        // caches in memory and on disk, and decodes as RGB_565, which takes 2 bytes a pixel
        // instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer())
                .showImageOnLoading(R.drawable.headportrait)
                .showImageForEmptyUri(R.drawable.headportrait)
                .showImageOnFail(R.drawable.headportrait).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        loader.displayImage(imageURL, ivRight, options);
    }

    private void initViewListener() {
        llOffer.setOnClickListener(this);
        llResources.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llTraders.setOnClickListener(this);
        llActivity.setOnClickListener(this);
        llJUandai.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llMsgMore.setOnClickListener(this);
        llQuotation.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        search.setOnClickListener(this);
        llTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is reused: each case sets its target and extras; an unknown id falls to
        // default and starts nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.search://搜索
                // Search and the avatar both need a signed-in user, otherwise the login screen
                // opens instead.
                if (AppApplication.isLogin()) {
                    intent.setClass(getActivity(), FindGoodsActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ivRight://用户头像
                if(AppApplication.isLogin()) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // The title bar opens the state screen with the extras Special = true and TYPE = 2.
            case R.id.llTitle:
                intent.setClass(getActivity(), OpenStateFregmentActivity.class);
                intent.putExtra("Special", true);
                intent.putExtra("TYPE", 2);
                startActivity(intent);
                break;
            // The four web tiles all open BianJuanH5Activity with a URL made of
            // Data.WeiXinWebSite_URL plus a path, and a "type" number: llJUandai 1, llQuotation 2,
            // llOffer 3, llResources 4.
            case R.id.llOffer:// 板卷情报
                intent.putExtra("URL", Data.WeiXinWebSite_URL + "/Resource/plateResource");
                intent.putExtra("type", 3);
                intent.setClass(getActivity(), BianJuanH5Activity.class);
                startActivity(intent);
                break;
            case R.id.llResources:// 开平现货
                intent.putExtra("URL", Data.WeiXinWebSite_URL
                        + "/resource/openPlanResource");
                intent.putExtra("type", 4);
                intent.setClass(getActivity(), BianJuanH5Activity.class);
                startActivity(intent);
                break;
            case R.id.llJUandai://聚焦
                intent.setClass(getActivity(), BianJuanH5Activity.class);
                intent.putExtra("URL", Data.WeiXinWebSite_URL
                        + "/Resource/RealResource");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.llQuotation://侧板资源
                intent.setClass(getActivity(), BianJuanH5Activity.class);
                intent.putExtra("URL", Data.WeiXinWebSite_URL + "/Resource/SidebandResource");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.llTraders:// 交易商
                intent.setClass(getActivity(), DealerActivity.class);
                startActivity(intent);
                break;
            case R.id.llActivity:
                intent.setClass(getActivity(), FindGoodsIndexActivity.class);
                startActivity(intent);
                break;
            case R.id.llNews:// 公告管理
                intent.setClass(getActivity(), AnnouncementActivity.class);
                startActivity(intent);
                break;
            case R.id.llShop:// 交易平台
                if(atUpData){
                    Toast.makeText(getActivity(), "商城改版升级中，敬请期待！", Toast.LENGTH_SHORT).show();
                }else {
                    intent.setClass(getActivity(), ProductListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llMsgMore:// 更多工厂报盘
                intent.setClass(getActivity(), FactoryPriceActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The helper exists only once an ad response has been handled, so the null check covers a
        // fragment destroyed before that.
        if (mGalleryHelper != null) {
            mGalleryHelper.stopAutoSwitch();
        }
        super.onDestroy();
    }

    /**
     * With a null list the gallery gets one Advertising whose fields are all null; otherwise each
     * item's picture and link are copied with an empty third field. The helper switches every 5 *
     * 1000 = 5000 ms, and its layout is added to llGallery on each call.
     */
    private void initGallery(List<Advertising> list_url) {
        ArrayList<Advertising> mItems = new ArrayList<Advertising>();
        if (list_url == null) {
            mItems.add(new Advertising(null, null, null));
        } else {
            for (Advertising url : list_url) {
                Advertising item = new Advertising(url.getPicURL(),
                        url.getLinkURL(), "");
                mItems.add(item);
            }

        }
        galleryContainer = (LinearLayout) mView.findViewById(R.id.llGallery);
        mGalleryHelper = new AdGalleryHelper(getActivity(),
                mItems.toArray(new Advertising[mItems.size()]), 5 * 1000);
        galleryContainer.addView(mGalleryHelper.getLayout());
        mGalleryHelper.startAutoSwitch();
    }

    /**
     * 设置按两次返回键退出应用程序
     **/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a warning at 10000 ms and another press at 11500 ms gives 1500, not over
            // 2000, so the activity is finished and the process exits; a press at 12500 ms would
            // warn again and reset exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(AppApplication.application, "别点了，再点就退出了！",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                getActivity().finish();
                System.exit(0);
            }
        }
        return true; // true:不会再有其他结果一样的事件传过来
    }


    /**
     * One Gson instance is shared by both loader threads; Gson is documented as thread-safe.
     */
    private Gson gson = new Gson();
    /**
     * Set on the ad thread before it sends message 1, then read by `handler` on its own thread.
     */
    private GetUserAdvList_Res mGetUserAdvList_Res;
    /**
     * 获取广告图片URL
     **/
    private void getPicUrl() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String json = HttpUtil.doGet(Data.GetIP() + "UserAdvs/GetUserAdvList?CompanyID=0");
                    mGetUserAdvList_Res = gson.fromJson(json, GetUserAdvList_Res.class);
                    // Success is the string "true"; a null parse or any other value sends message
                    // 2, which shows the blank slide. A thrown exception is only printed and sends
                    // no message, so no gallery is added.
                    if (mGetUserAdvList_Res != null && mGetUserAdvList_Res.getIsSuccess().equals("true")) {
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    } else {
                        Message m = new Message();
                        m.what = 2;
                        handler.sendMessage(m);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * 处理广告数据的消息
     **/
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 根据广告信息初始化主页广告
                    for (int i = 0; i < mGetUserAdvList_Res.getData().size(); i++) {
                        switch (Integer.valueOf(mGetUserAdvList_Res.getData().get(i).getGroupNO())) {
                            case 101:
                                Advertising mAdvertising = new Advertising(mGetUserAdvList_Res.getData().get(i).getPic(), mGetUserAdvList_Res.getData().get(i).getUrl(), null);
                                group101List.add(mAdvertising);
                                break;
                            case 102:
                                Advertising mAdvertising2 = new Advertising(mGetUserAdvList_Res.getData().get(i).getPic(), mGetUserAdvList_Res.getData().get(i).getUrl(), null);
                                group102List.add(mAdvertising2);
                                break;
                            default:
                                break;
                        }
                    }
                    // Example: entries in groups 101, 102 and 102 put two items in group102List,
                    // so the gallery shows two slides; with no group 102 entries it shows the
                    // single blank slide.
                    if (group102List.size() > 0) {
                        initGallery(group102List);
                    } else {
                        initGallery(null);
                    }
                    break;
                case 2:
                    initGallery(null);
                    break;
            }

        }
    };



    // 获取工厂报盘
    public void GetFactoryOffer(final Page entity) {
        // The page object is captured by the thread and posted as the request body to
        // FactoryOfferBody/QueryByPage.
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // Only JSON syntax errors are caught and turned into a null result; Gson also
                    // returns null for a null or empty body.
                    result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
                            + "FactoryOfferBody/QueryByPage"), FactoryOffer.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    result = null;
                }
                // Three outcomes: no parse gives what 0 with the app's network error text, success
                // gives what 1 with no payload because `handler2` reads the `result` field, and a
                // server failure gives what 0 with the server's message.
                Message m = new Message();
                Bundle bundle = new Bundle();
                if (result == null) {
                    m.what = 0;
                    // The text is read from the application context off the UI thread, so it is
                    // available even if the fragment has been detached by then.
                    bundle.putString("RESULT_CODE",
                            AppApplication.application.getString(R.string.network_error));
                    m.setData(bundle);
                    handler2.sendMessage(m);
                } else if (result.getIsSuccess()) {
                    m.what = 1;
                    handler2.sendMessage(m);
                } else {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", result.getMessage());
                    m.setData(bundle);
                    handler2.sendMessage(m);
                }
            }
        };
        thread.start();
    }

    /**
     * Case 0 shows the text from the message bundle; case 1 replaces the offer list with the body
     * data of the current `result` page.
     */
    public Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(AppApplication.application,
                            msg.getData().getString("RESULT_CODE"),
                            Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    factor_data.clear();
                    factor_data.addAll(result.getData().getPagingData().getBodyData());
                    fo_adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

}

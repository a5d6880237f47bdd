/*
 * Holds process-wide state in static fields and sets it up once in onCreate. That setup starts the
 * database service, registers the crash handler, reads phone and package details, restores a saved
 * login and configures the image loader. Screens read these fields directly or through the static
 * getters. Some screens register themselves through the setters so the two Destroy methods can
 * finish them as a group. All state is static, so every caller shares one copy, and the restored
 * user and the instance reference exist only after onCreate has run.
 */
package com.obtarel.constants;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtarel.R;
import com.obtarel.model.UserInfo;
import com.obtarel.service.DBServeice;
import com.obtarel.ui.OffLineOrderActivity;
import com.obtarel.ui.OnLineOrderActivity;
import com.obtarel.ui.OrderFregmentActivity;
import com.obtarel.ui.RetrievePasswordStep1;
import com.obtarel.ui.RetrievePasswordStep2;
import com.obtarel.util.CrashHandler;
import com.obtarel.util.MQTTUtils;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.obtarel.widget.CircleBadgeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppApplication extends Application {
    public static UserInfo mUser;
    public static String NativePhoneNumber;
    public static String deviceid;
    public static String imsi;
    public static String appName;
    public static String versionName;
    public static String downloadURL;
    /**
     * Built on the first call to getDisplayImageOptions and then returned to every later caller.
     */
    private static DisplayImageOptions options = null;
    public static Gson gson = new Gson();
    public static String OSVersion = android.os.Build.VERSION.SDK;
    public static String SDKVersion = android.os.Build.VERSION.RELEASE;
    public static String phoneVersion = android.os.Build.MODEL;
    /**
     * Screen references registered through the setters below. Each stays null until its setter is
     * called, and the Destroy methods skip any that are null.
     */
    private static OrderFregmentActivity mOrderFregmentActivity;
    private static OnLineOrderActivity mMyOrderActivity;
    private static OffLineOrderActivity mBusyOrderActivity;
    private static RetrievePasswordStep1 mRetrievePasswordStep1;
    private static RetrievePasswordStep2 mRetrievePasswordStep2;
    private static TelephonyManager telephonyManager;
    public static AppApplication application = null;
    public static boolean isDownload = false;
    public static boolean isHaveAddToCar = false;
    public static CircleBadgeView buyNumView;

    @Override
    public void onCreate() {
        super.onCreate();

        // 启动数据库服务
        Intent intentParaSettingServeice = new Intent(this, DBServeice.class);
        startService(intentParaSettingServeice);

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        try {
            // NameNotFoundException comes from the package lookup at the end of
            // getNativePhoneInfor. It is only logged, so onCreate carries on with appName and
            // versionName left unset.
            getNativePhoneInfor();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // mUser is never null after onCreate, so isLogin and isCompanyEnabled can dereference it
        // without a check. A saved login is restored, and its push service starts as after a
        // login; nothing saved (or a logout) gives the visitor.
        mUser = new UserInfo();
        UserInfo saved = new SharedPreferencesUserHelper(this).GetUserInfo();
        if (!TextUtils.isEmpty(saved.getID())) {
            mUser = saved;
            MQTTUtils.startMQTTService(this);
        }
        // Application.onCreate runs before any activity starts, so the loader is configured before
        // screens ask ImageLoader.getInstance() for images.
        initImageLoader(getApplicationContext());

        application = this;
    }

    // 销毁IFregmentActivity
    public static void DestroyFregmentActivity() {
        // Finishes whichever of the three order screens have been registered; an unregistered one
        // is simply passed over.
        if (mMyOrderActivity != null)
            mMyOrderActivity.finish();
        if (mBusyOrderActivity != null)
            mBusyOrderActivity.finish();
        if (mOrderFregmentActivity != null)
            mOrderFregmentActivity.finish();
    }

    // 销毁找回密码页面
    public static void DestroyRetrievePasswordActivity() {
        // Finishes both password-recovery steps if registered, so one call can close the whole
        // flow from any screen.
        if (mRetrievePasswordStep1 != null)
            mRetrievePasswordStep1.finish();
        if (mRetrievePasswordStep2 != null)
            mRetrievePasswordStep2.finish();
    }

    public static boolean isHaveAddToCar() {
        return isHaveAddToCar;
    }

    public static void setHaveAddToCar(boolean isHaveAddToCar) {
        AppApplication.isHaveAddToCar = isHaveAddToCar;
    }

    /**
     * Returns null until the last line of onCreate has stored the instance.
     */
    public static AppApplication getInstance() {
        return application;
    }

    public static void setOrderFregmentActivity(OrderFregmentActivity instans) {
        mOrderFregmentActivity = instans;
    }

    public static OrderFregmentActivity getOrderFregmentActivity() {
        return mOrderFregmentActivity;
    }

    public static void setMyOrderActivity(OnLineOrderActivity instans) {
        mMyOrderActivity = instans;
    }

    public static OnLineOrderActivity getMyOrderActivity() {
        return mMyOrderActivity;
    }

    public static void setBusyOrderActivity(OffLineOrderActivity instans) {
        mBusyOrderActivity = instans;
    }

    public static void setRetrievePasswordStep1(RetrievePasswordStep1 instans) {
        mRetrievePasswordStep1 = instans;
    }

    public static void setRetrievePasswordStep2(RetrievePasswordStep2 instans) {
        mRetrievePasswordStep2 = instans;
    }

    public static OffLineOrderActivity getBusyOrderActivity() {
        return mBusyOrderActivity;
    }

    public static String getDownloadURL() {
        return downloadURL;
    }

    public static void setDownloadURL(String MdownloadURL) {
        AppApplication.downloadURL = MdownloadURL;
    }

    public static boolean isDownload() {
        return isDownload;
    }

    public static void setDownload(boolean misDownload) {
        AppApplication.isDownload = misDownload;
    }

    public static CircleBadgeView getBuyNumView() {
        return buyNumView;
    }

    public static void setBuyNumView(CircleBadgeView buyNumView) {
        AppApplication.buyNumView = buyNumView;
    }

    public static void initImageLoader(Context context) {
        // Sizes the memory cache to one eighth of the maximum heap. For example, a 128 MB limit
        // gives 16 MB, which is 16,777,216 bytes.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        MemoryCache memoryCache;
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            memoryCache = new LruMemoryCache(memoryCacheSize);
        } else {
            memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
        }
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so the loader threads run at priority 3, below normal threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size of each image in memory rather than one entry per requested
        // size.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.memoryCacheSize(memoryCacheSize);
        config.memoryCacheExtraOptions(480, 800); // maxwidth, max height，即保存的每个缓存文件的最大长宽
        config.memoryCache(memoryCache);
        config.memoryCache(new WeakMemoryCache());
        // 50 * 1024 * 1024 is 52,428,800 bytes. Together with the 100-file limit below, the disk
        // cache is bounded by whichever limit is reached first.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb sd卡(本地)缓存的最大值
        // LIFO runs the most recently queued load first, so images requested last, such as those
        // just scrolled into view, load before older requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(100); // 缓存的文件数量
        ImageLoader.getInstance().init(config.build());
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        // Lazily built once; both empty URIs and failed loads show the same load_fail drawable.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    // 设置图片Uri为空的时候显示的图片
                    .showImageForEmptyUri(R.drawable.load_fail)
                    // 设置图片加载失败的时候显示的图片
                    .showImageOnFail(R.drawable.load_fail)
                    // 设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    // 设置下载的图片是否缓存在SD卡中
                    .cacheOnDisc(true).build();
        }
        return options;
    }

    /**
     * Fills the static phone and package fields. The three telephony reads share one try, so a
     * SecurityException from any of them leaves that field and the ones after it unset; for
     * example, if getLine1Number throws, deviceid and imsi stay null.
     */
    public void getNativePhoneInfor() throws PackageManager.NameNotFoundException {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            NativePhoneNumber = telephonyManager.getLine1Number();
            deviceid = telephonyManager.getDeviceId();
            imsi = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        PackageManager packageManager = getPackageManager();
        // Looks up this app's own package with no extra flags. If the lookup fails it throws
        // NameNotFoundException, and onCreate catches it.
        PackageInfo pkg = packageManager.getPackageInfo(getPackageName(), 0);
        appName = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
        versionName = pkg.versionName;
    }

    public static Boolean isLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so a visitor with no ID gives false.
        return TextUtils.isEmpty(mUser.getID()) ? false : true;
    }

    public static Boolean isCompanyEnabled() {
        // Only status 30 (THROUGHAUDIT) counts as enabled; 10 (auditing) and 20 (audit failed)
        // both give false.
        return mUser.getCompanyEnabled() == Data.THROUGHAUDIT ? true : false;
    }

}

/*
 * Shares an invite link or a resource summary page to WeChat chats or timeline, QQ, Qzone and
 * Weibo. onCreate builds the default invite link from the current user's ID, creates the three SDK
 * clients and reads "ShareType" from the starting intent. Types 1 to 4 swap in a resource page
 * link, title and description, and hide the QQ and Weibo rows. The WeChat handlers send a webpage
 * message directly, and the QQ handlers post a parameter Bundle to the main thread for the Tencent
 * client. Weibo first runs SSO authorisation, and on success a message to handler builds and sends
 * the post. onActivityResult relays results to both the Tencent and SSO callbacks.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.util.AccessTokenKeeper;
import com.obtarel.util.ThreadManager;
import com.obtarel.util.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareActivity extends Activity {
	public static final String KEY_SHARE_TYPE = "key_share_type";
	private IWXAPI wxApi;
	private LinearLayout llShareQQ,llShareWeiBo;
	public Tencent mTencent;
	private String ShareLinkUrl;

	/**
	 * Qzone takes a list of image URLs; onCreate adds the single site image.
	 */
	public ArrayList<String> ImagList = new ArrayList<String>();

	private Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	private IWeiboShareAPI mWeiboShareAPI;

	private String WX_APP_ID = "YOUR_WX_APP_ID";
	private String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private String WB_APP_ID = "YOUR_WB_APP_ID";
	private String ShareTitle = "不锈钢？钢刚好！";
	private String ShareDescription = "钢刚好，一个不锈钢交易平台。免费注 册会员，惊喜不断！登录钢刚好客户端找货无忧、海量资源任你选。";
	public static final int SHARE_CLIENT = 1;
	/**
	 * Extra QQ share options passed as cflag; shareToQQ ORs in bit 2 each time, so repeated shares
	 * leave the value at 2.
	 */
	private int mExtarFlag = 0x00;
	//1、卷材   2、带材	3 、平板   4、 开平
	private int ShareType =0;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Frees resources held by the Tencent client when the activity comes back from the stopped
		// state.
		mTencent.releaseResource();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_activity);
		// The default link is the site's register page with the current user's ID as inviterId, so
		// shares invite others under this user.
		ShareLinkUrl = Data.WebSite_URL
				+ "/Mobile/CommPage/Register/?inviterId="
				+ AppApplication.mUser.getID();

		// The client is registered with the WeChat app id here, before any sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
		ImagList.add(Data.WebSite_URL + "/images/seeteel.png");
		mTencent = Tencent
				.createInstance(QQ_APP_ID, this.getApplicationContext());

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WB_APP_ID);
		llShareWeiBo = (LinearLayout) findViewById(R.id.llShareWeiBo);
		llShareQQ = (LinearLayout) findViewById(R.id.llShareQQ);
		
		Intent intent=getIntent();
		ShareType=intent.getIntExtra("ShareType", 0);
	
		// Types 1 to 4 share only to WeChat, so the QQ and Weibo rows are hidden; types 3 and 4
		// reuse the same description text as type 2.
		if(ShareType==1){//发卷材资源
			llShareWeiBo.setVisibility(View.GONE);
			llShareQQ.setVisibility(View.GONE);
			 ShareLinkUrl=Data.WeiXinWebSite_URL+"Resource/RealResource";
			 ShareTitle="不锈钢卷材资源汇总【实时更新】";
			 ShareDescription="汇聚佛山市场第一手代理货源信息，寻货不再刷屏";
		}else if(ShareType==2){//发带材资源
			llShareWeiBo.setVisibility(View.GONE);
			llShareQQ.setVisibility(View.GONE);
			 ShareLinkUrl=Data.WeiXinWebSite_URL+"Resource/SidebandResource";
			 ShareTitle="不锈钢边带资源汇总【实时更新】";
			 ShareDescription="汇聚佛山市场边带余料货源信息，生僻资源不再难找。";
		}else if(ShareType==3){//发平板
			llShareWeiBo.setVisibility(View.GONE);
			llShareQQ.setVisibility(View.GONE);
			 ShareLinkUrl=Data.WeiXinWebSite_URL+"Resource/plateResource";
			 ShareTitle="不锈钢平板资源汇总【实时更新】";
			 ShareDescription="汇聚佛山市场边带余料货源信息，生僻资源不再难找。";
		}else if(ShareType==4){//开平
			llShareWeiBo.setVisibility(View.GONE);
			llShareQQ.setVisibility(View.GONE);
			 ShareLinkUrl=Data.WeiXinWebSite_URL+"resource/openPlanResource";
			 ShareTitle="不锈钢开平资源汇总【实时更新】";
			 ShareDescription="汇聚佛山市场边带余料货源信息，生僻资源不再难找。";
		}
	}

	/**
	 * Passes flag 0 to send to a WeChat chat, while sharePengYou passes 1 for the timeline.
	 */
	public void shareWeiXin(View v) {
		if (wxApi.isWXAppInstalled()) {
			wechatShare(0);
		} else {
			Util.showLongToast(this, "请先安装微信！");
		}
	}

	public void sharePengYou(View v) {
		if (wxApi.isWXAppInstalled()) {
			wechatShare(1);
		} else {
			Util.showLongToast(this, "请先安装微信！");
		}
	}

	/**
	 * Weibo sharing needs an access token first. The SSO handler is kept in a field because
	 * onActivityResult must pass the authorisation result back to it, and AuthListener then sends
	 * the post.
	 */
	public void shareWeiBo(View v) {
		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			mAuthInfo = new AuthInfo(this, WB_APP_ID, "https://api.weibo.com/oauth2/default.html",
					null);
			mSsoHandler = new SsoHandler(this, mAuthInfo);
			mSsoHandler.authorizeClientSso(new AuthListener());
		} else {
			Util.showLongToast(this, "请先安装新浪微博客户端！");
		}
	}
      public void shareQQ(View v){
    	  shareToQQ();
      }
      public void shareQZone(View v){
    	  shareToQzone();
     } 
      public void Cancel(View v){
    	  finish();
     }

	/**
	 * Shared callback for QQ, Qzone and the result relay in onActivityResult; every outcome is
	 * ignored, so nothing is shown to the user.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};

	/**
	 * 分享到QQ空间
	 * 
	 */
	private void shareToQzone() {
		// ----------------------------qq空间分享
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", ShareTitle);// 标题
		params.putString("summary", ShareDescription);// 摘要
		params.putString("targetUrl", ShareLinkUrl);// 内容地址
		params.putStringArrayList("imageUrl", ImagList);// 图片的链接
		doShareToQzone(params);
	}

	private void doShareToQzone(final Bundle params) {
		// Posting to the main-thread handler runs the SDK call on the UI thread; the null check
		// skips the share when no Tencent client exists.
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQzone(ShareActivity.this, params,
							qqShareListener);
				}
			}
		});
	}

	private void shareToQQ() {
		mExtarFlag |= 2;
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", ShareTitle);// 标题
		params.putString("summary", ShareDescription);// 摘要
		params.putString("targetUrl", ShareLinkUrl);// 内容地址
		params.putString("appName", "钢刚好");// 分享的来源名称
		params.putInt("cflag", mExtarFlag);// 额外选项
		// 图片地址
		params.putString("imageUrl", Data.WebSite_URL
				+ "/images/seeteel.png");
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(ShareActivity.this, params,
							qqShareListener);
				}
			}
		});
	}

	// 处理QQ分享与微博授权的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the Tencent handler first, then to the Weibo SSO handler;
		// mSsoHandler stays null until shareWeiBo has run.
		Tencent.handleResultData(data, qqShareListener);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 微信分享
	 * 
	 * @param flag
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = ShareLinkUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = ShareTitle;
		msg.description = ShareDescription;
		Bitmap thumb ;
		// Types 1 and 2 get their own thumbnail; 0, 3, 4 and any other value use the default logo.
		if(ShareType==1){
			/******卷材资源图标***********/
			thumb = BitmapFactory.decodeResource(getResources(),R.drawable.juancailogo);
		}else if(ShareType==2){
			/******带材资源图标***********/
			thumb = BitmapFactory.decodeResource(getResources(),R.drawable.daicailogo);
		}else{//默认分享
		    thumb = BitmapFactory.decodeResource(getResources(),R.drawable.seeteel);
		}
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request with the current time in milliseconds as its transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Example: shareWeiXin passes 0, which picks WXSceneSession (a chat); sharePengYou passes
		// 1, and any non-zero value picks WXSceneTimeline.
		req.scene =flag == 0 ? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Receives what 0 from AuthListener once Weibo authorisation and registration have succeeded,
	 * then sends the post; other what values are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				WbsendMessage();
				break;
			}
		}
	};

	/**
	 * A valid token is saved through AccessTokenKeeper and the app is registered with the Weibo
	 * share API. The post is queued on handler only if that registration succeeds.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(ShareActivity.this,
						mAccessToken);
				Toast.makeText(ShareActivity.this,
						R.string.weibosdk_demo_toast_auth_success,
						Toast.LENGTH_SHORT).show();
				
				//注册第三方应用与微博的绑定关系 并向微博博客发送一个分享信息
				if(mWeiboShareAPI.registerApp()){
					Message m=new Message();
					m.what=0;
					handler.sendMessage(m);
				}else {
				Toast.makeText(ShareActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
			}
			} else {
				// On an invalid session the bundle may carry a code, which is appended to the
				// failure toast.
				String code = values.getString("code");
				String message = ShareActivity.this
						.getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(ShareActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(ShareActivity.this,
					R.string.weibosdk_demo_toast_auth_canceled,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(
					ShareActivity.this,
					"Auth exception : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分享信息到微博
	 */
	private void WbsendMessage() {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The post combines three parts: the title as text, a webpage card for the share link and
		// the default logo image.
		weiboMessage.textObject = getTextObj();
		weiboMessage.mediaObject = getWebpageObj();
		weiboMessage.imageObject = getImageObj(); 

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(ShareActivity.this, request);
	}

	/**
	 * 创建网页消息对象。
	 * 
	 * @return 网页消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Each card gets a fresh GUID from the SDK utility.
		mediaObject.identify = Utility.generateGUID();
		// Both the title and the description of the card use ShareDescription; ShareTitle appears
		// only in the text part.
		mediaObject.title = ShareDescription;
		mediaObject.description = ShareDescription;

			Bitmap Thumbbitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.seeteel);
			mediaObject.setThumbImage(Thumbbitmap);
		
		mediaObject.actionUrl = ShareLinkUrl;
		mediaObject.defaultText = ShareDescription;
		return mediaObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.seeteel);
			imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = (ShareTitle);
		return textObject;
	}
}

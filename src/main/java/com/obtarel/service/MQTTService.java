/*
 * Runs an MQTT client as a background service that listens for server pushes for the logged-in
 * user and turns each message into a status-bar notification. The client subscribes to a topic
 * named after the user name and connects with that same name as its client ID. Each arriving JSON
 * payload is routed by its MessageType to a handler that builds a notification and the activity
 * stack it opens. A 10-second scheduled task rebuilds the client whenever it is missing or
 * disconnected. User preferences decide whether notices, sound and vibration are used, and
 * lastRangTime limits how often sound plays.
 */
package com.obtarel.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.model.Negotiation;
import com.obtarel.modelhelper.UserHelper;
import com.obtarel.ui.BuyerNegotiateActivity;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.OrderFregmentActivity;
import com.obtarel.ui.PurchasingDetialActivity;
import com.obtarel.ui.QuoteSuccessDetialActivity;
import com.obtarel.ui.QuotingDetialActivity;
import com.obtarel.ui.SellerNegotiateActivity;
import com.obtarel.util.CrashHandler;
import com.obtarel.util.MQTTUtils;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.obtarel.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * Started rather than bound; the scheduler field and mqttClient are shared between the broker
 * callback thread, the reconnect task and the service lifecycle methods.
 */
public class MQTTService extends Service {
	/**
	 * User name that serves both as the MQTT client ID and as the topic subscribed to.
	 */
	private String clientID;
	private MqttClient mqttClient;
	private ScheduledExecutorService scheduler;
	/**
	 * Time the notification sound last played; AllowSound compares against it and moves it
	 * forward.
	 */
	private Date lastRangTime; 
	/**
	 * Large icon shared by all notifications; it stays null until a type 6, 7 or 8 message has
	 * decoded it, so earlier notifications of other types get no large icon.
	 */
	private Bitmap icon;
	/**
	 * Returns null, so the service cannot be bound and is driven only through start calls.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Runs on each start, because the default Service.onStartCommand forwards to onStart.
	 */
	@Override  
    public void onStart(Intent intent, int startId) {  
		// Backdates the sound timestamp by one day so the first message after start passes the
		// 3-second throttle in AllowSound.
		lastRangTime=new Date();
		Calendar beforeTime = new GregorianCalendar();
		beforeTime.setTime(lastRangTime);
		beforeTime.add(Calendar.DATE,-1);
        lastRangTime=beforeTime.getTime();
		Log.e("abc", lastRangTime.toGMTString());
		Log.e("abc", "service start!");
		System.out.println("service start!");
		//判断是否已经登录
		SharedPreferencesUserHelper sp=new SharedPreferencesUserHelper(this);
		 // Connects at once only if a user name is stored in preferences; otherwise the reconnect
		 // task connects later, once AppApplication.mUser has a name.
		 if(!StringUtil.isEmpty(sp.GetUserInfo().getUserName()))
		 {
			 clientID=sp.GetUserInfo().getUserName();// MQTT用户名
			 Log.e("abc", "clientID:"+clientID);
			 connectMqttAervice();
		 }
		//启动断线连接
		startReconnect();
		}
	/**
	 * Defers to the base implementation, which calls onStart and returns a sticky start mode so
	 * the system may recreate the service after it is killed.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {   
        return super.onStartCommand(intent, START_STICKY, startId);  
    }  
	//连接MQTT服务器
	private void connectMqttAervice() {
		//服务器连接参数
		MqttConnectOptions conOptions= new MqttConnectOptions();
		//清除断线连接消息
		conOptions.setCleanSession(Data.MQTT_cleanSession);
		//连接超时
		conOptions.setConnectionTimeout(10);
		//心跳包发送间隔
		conOptions.setKeepAliveInterval(3*10);
		
		// The connection options use a 10-second connect timeout and a 30-second keep-alive.
		// Data.MQTT_cleanSession decides whether the broker keeps the subscription and queued
		// messages across reconnects.
		try {
			
			Log.e("abc", "URL:"+Data.MQTT_SERVERURL);
			// A new client object replaces any earlier one, and MemoryPersistence keeps in-flight
			// QoS state only in memory, so it is lost when the process dies.
			mqttClient = new MqttClient(Data.MQTT_SERVERURL, clientID, new MemoryPersistence());
			mqttClient.setCallback(new MqttCallback() {
				@Override
				public void messageArrived(String topicName, MqttMessage message)
						throws Exception {
					// If the user has turned notices off, the message is dropped entirely, before
					// any parsing.
					if(!AllowNotice())
						return;
					String strMessage = new String(message.getPayload());
					if(strMessage == null || strMessage.equals("")){
						return;
					}
					// Any payload that is not a JSON object returns early. A missing MessageType
					// gives 0 and a missing Data gives null. Type 0 matches no case, so nothing is
					// shown.
					int MessageType = 0;
					JSONObject dataObject = null;
					try{
						JSONObject object = new JSONObject(strMessage);
						dataObject = object.optJSONObject("Data");
						MessageType = object.optInt("MessageType");

					}catch (Exception e) {
						return;
					}
					Log.e("abc", "MessageType:"+MessageType);
					// Types 1 to 8 cover bargaining, orders and quotes, and types 50 and 51 cover
					// account state. Any other value is ignored silently.
					switch (MessageType) {
					case 1:
						ShowBuyerNotification(dataObject);break;
					case 2:
						ShowAgreeNotification();break;
					case 3:
						ShowRefuseNotification(dataObject);break;
					case 4:
						ShowBuyerOrderConfimNotification(dataObject);break;
					case 5:
						ShowSaellerOrderConfimNotification(dataObject);break;
					case 6:
						ShowFindgoodsMsgToSeller(dataObject);break;
					case 7:
						ShowQuoteResultToBuyer(dataObject);break;
					case 8:
						ShowBuyerConfimToSeller(dataObject);break;
					case 50:
						ShowEnterpriseCertificate(dataObject);break;
					case 51:
						ShowIDIsEnable(dataObject);break;
				}
				}

				// Fires after a publish from this client completes. It rebuilds the client from
				// scratch by running the whole connect-and-subscribe sequence again.
				@Override
				public void deliveryComplete(IMqttDeliveryToken arg0) {
					// 发布信息成功后重新连接服务
					connectMqttAervice();

				}
				// Nothing is done here. A lost connection is picked up within 10 seconds by the
				// task in startReconnect, which sees isConnected() return false.
				@Override
				public void connectionLost(Throwable arg0) {
				
				}
			});
			// 服务器连接  
            mqttClient.connect(conOptions);  
            // 添加订阅服务  
            mqttClient.subscribe(clientID, Data.MQTT_QOS);  
			
		} catch (MqttSecurityException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			CrashHandler cHandler = CrashHandler.getInstance();
			cHandler.saveCrashInfo2File(new Throwable(e.getMessage()));//保存日志
			cHandler.saveCrashInfo2Servicer(new Throwable(e.getMessage()));//像服务器发送日志
			e.printStackTrace(); 
		}
	}
	/**
	 * Polls every 10 seconds, starting at once. Because onStart connects synchronously before
	 * calling this, the first tick finds a live client when that connect succeeded.
	 */
	private void startReconnect() {  
        scheduler = Executors.newSingleThreadScheduledExecutor();  
        scheduler.scheduleAtFixedRate(new Runnable() {  
            @Override  
            public void run() {  
                // Reconnects only when a user is logged in. The client ID is taken here from
                // AppApplication.mUser, not from SharedPreferences as in onStart.
                if ((mqttClient == null || !mqttClient.isConnected()) && !StringUtil.isEmpty(AppApplication.mUser.getUserName())) {  
                	clientID=AppApplication.mUser.getUserName();
                	// Closes the stale client first so its resources are released before
                	// connectMqttAervice overwrites the field.
                	if (mqttClient != null) {
                		try {
                			mqttClient.close();
                		} catch (MqttException e) {
                			e.printStackTrace();
                		}
                	}
                	connectMqttAervice();  
                }  
            }  
        }, 0 , 10 * 1000, TimeUnit.MILLISECONDS);  
    }  
	/**
	 * Stops the scheduler before disconnecting, so the reconnect task cannot bring the client back
	 * after shutdown.
	 */
	@Override
	public void onDestroy() {
		Log.i("abc","MQTTService destory!");
		try {
			scheduler.shutdown();
			if(mqttClient == null)
				System.out.println("MQTTSERVICE为空！");
			else {		
				// A quiesce timeout of 0 disconnects immediately, without waiting for in-flight
				// work, and close then releases the client.
				mqttClient.disconnect(0);
				mqttClient.close();
			}
			
		} catch (MqttException e) {
			Log.i("Log",e.getMessage());
			e.printStackTrace();
		}
		super.onDestroy();
	}
	//显示,直接谈判通知
	private void ShowBuyerNotification(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		//获取消息内容
		Negotiation entity = new Negotiation(); 
		// A null Data object throws inside this block and is swallowed, so the entity keeps
		// whatever defaults Negotiation gives its fields.
		try{
			entity.setShopID(dataObject.optString("ShopID"));
			entity.setSenderUserName(dataObject.optString("SenderUserName"));
			entity.setProductID(dataObject.optString("ProductID"));
			entity.setPrice(StringUtil.toDouble(dataObject.optString("Price")));
			entity.setProductCount(StringUtil.toDouble(dataObject.optString("ProductCount")));
			entity.setPhone(dataObject.optString("Phone"));
			entity.setRecieverUserName(dataObject.optString("RecieverUserName"));
			entity.setIsBuyer(dataObject.optBoolean("IsBuyer"));
			entity.setProductName(dataObject.optString("ProductName"));
			entity.setSpecCombin(dataObject.optString("SpecCombin"));
			entity.setMaterial(dataObject.optString("Material"));
			entity.setFactory(dataObject.optString("Factory"));

		}catch (Exception e) {
		}
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Message", entity);
		// The IsBuyer flag from the payload chooses the screen. True opens SellerNegotiateActivity
		// and false opens BuyerNegotiateActivity, and the parsed entity goes along as the
		// "Message" extra.
		if (entity.getIsBuyer()) {
			stackBuilder.addParentStack(SellerNegotiateActivity.class);
			resultIntent.setClass(this, SellerNegotiateActivity.class);
		}else {
			stackBuilder.addParentStack(BuyerNegotiateActivity.class);
			resultIntent.setClass(this, BuyerNegotiateActivity.class);
		}
		// addParentStack puts the manifest-declared parents below the target, so Back from the
		// opened screen goes up through the app instead of leaving it.
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("议价消息")
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText("对方出的价格为："+entity.getPrice()+",点击查看详情。");
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker("议价消息")
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle("议价消息")
		//设置内容
		.setContentText("对方出的价格为："+entity.getPrice()+",点击查看详情。")
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		// AllowSound both checks and consumes the throttle, so two messages within 3 seconds
		// produce one sound and one silent notification.
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Lights are added on every notification. Vibration depends on the AllowShock setting only
		// and is never throttled.
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		
		// Posting under an ID that is already shown replaces that notification instead of adding
		// another.
		nm.notify(notificationID, notification);
	}
	//对方同意通知（交易成功，转入购物车）
	private void ShowAgreeNotification(){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Unlike the other handlers, this one reads no payload fields; the whole text is fixed.
		Intent resultIntent = new Intent();
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("议价消息")
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText("对方同意了你的价格，议价商品已加入购物车！");
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker("议价消息")
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle("议价消息")
		//设置内容
		.setContentText("对方同意了你的价格，议价商品已加入购物车！")

		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		nm.notify(notificationID, notification);
	}
	//拒绝议价通知
	private void ShowRefuseNotification(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		//获取消息内容
		String Message = "";
		// optString returns an empty string for a missing key, and a null Data object is caught
		// here, so Message is empty in both cases.
		try{
			Message = dataObject.optString("Message");
		}catch (Exception e) {
		}
		Intent resultIntent = new Intent();
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("议价消息")
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Message);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker("议价消息")
		.setContentInfo("")
		//设置小标题
		.setContentTitle("议价消息")
		//设置内容
		.setContentText(Message)
		//设置整体样式
		.setStyle(bigStyle)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		nm.notify(notificationID, notification);
	}
	//买家订单确认信息
	private void ShowBuyerOrderConfimNotification(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//获取消息内容
		String Message = "";
		try{
			Message = dataObject.optString("Message");
		}catch (Exception e) {
		}
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Order confirmations for both sides open OrderFregmentActivity; only the isBusy extra
		// differs, false here and true in the seller variant.
		stackBuilder.addParentStack(OrderFregmentActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("isBusy", false);
		resultIntent.setClass(this, OrderFregmentActivity.class);

		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("订单确认消息")
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Message);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker("订单确认消息")
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle("订单确认消息")
		//设置内容
		.setContentText(Message)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		
		nm.notify(notificationID, notification);
	}
	//卖家订单确认信息
	private void ShowSaellerOrderConfimNotification(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//获取消息内容
		String Message = "";
		try{
			Message = dataObject.optString("Message");
		}catch (Exception e) {
		}
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(OrderFregmentActivity.class);

		Intent resultIntent = new Intent();
		// Same screen as the buyer variant, but with isBusy set to true.
		resultIntent.putExtra("isBusy", true);
		resultIntent.setClass(this, OrderFregmentActivity.class);

				
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("生成订单消息")
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Message);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker("生成订单消息")
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle("生成订单消息")
		//设置内容
		.setContentText(Message)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		
		nm.notify(notificationID, notification);
	}
	//找货信息通知
	private void ShowFindgoodsMsgToSeller(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//获取消息内容
		String Message = "";
		String Title = "找货信息：";
		String PNo ="";
		try{
			// Missing keys come back as empty strings, so a payload without Material or Surface
			// yields a title of the prefix followed by just "/".
			Title+=dataObject.optString("Material")+"/"+dataObject.optString("Surface");
			Message = "要求："+dataObject.optString("OtherDemand");
			PNo = dataObject.optString("PNo");
		}catch (Exception e) {
		}
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(QuotingDetialActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.setClass(this, QuotingDetialActivity.class);
		// PNo is the only thing passed to the quoting screen; if the payload lacked it, an empty
		// string is sent.
		resultIntent.putExtra("PNo", PNo);
				
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		// Decodes the launcher bitmap into the shared icon field. From then on every handler uses
		// it, including those that never set it.
		icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(Title)
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Message);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker(Title)
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle(Title)
		//设置内容
		.setContentText(Message)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		
		
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		Log.e("abc", "Flag:falg");
		nm.notify(notificationID, notification);
	}
	//报价结果通知买家
	private void ShowQuoteResultToBuyer(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//获取消息内容
		String Message = "";
		String Title = "报价信息：";
		String PNo ="";
		try{
			Title+=dataObject.optString("Material")+"/"+dataObject.optString("Surface");
			Message = "价格："+dataObject.optString("Price")+",说明："+dataObject.optString("OfferDesc");
			PNo = dataObject.optString("PNo");
			// Only the exact string "1" for IsSystem appends the suffix. A boolean true, or the
			// number 1 itself, would stringify as "true" or "1", and only the latter matches.
			if(dataObject.optString("IsSystem").equals("1")){
				Title+="(系统推荐)";
			}
		}catch (Exception e) {
		}
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(PurchasingDetialActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.setClass(this, PurchasingDetialActivity.class);
		resultIntent.putExtra("PNo", PNo);
				
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(Title)
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Message);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker(Title)
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle(Title)
		//设置内容
		.setContentText(Message)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		
		
		
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;
		
		nm.notify(notificationID, notification);
	}
	//买家确认信息通知
	private void ShowBuyerConfimToSeller(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//获取消息内容
		String Message = "";
		String Title = "报价信息：";
		String PNo ="";
		try{
			Title+=dataObject.optString("Material")+"/"+dataObject.optString("Surface");
			// All four values are joined into one line. A payload with Price 12 and every other
			// key missing gives a price part of 12 followed by two labels with nothing after them.
			Message = "价格："+dataObject.optString("Price")+",要求："+dataObject.optString("OtherDemand")+",联系电话："+dataObject.optString("UserName");
			PNo = dataObject.optString("PNo");
		}catch (Exception e) {
		}
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(QuoteSuccessDetialActivity.class);

		Intent resultIntent = new Intent();
		resultIntent.setClass(this, QuoteSuccessDetialActivity.class);
		resultIntent.putExtra("PNo", PNo);
				
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(Title)
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Message);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker(Title)
		//设置整体样式
		.setContentInfo("")
		.setStyle(bigStyle)
		//设置小标题
		.setContentTitle(Title)
		//设置内容
		.setContentText(Message)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		
		
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;

		nm.notify(notificationID, notification);
	}
	//企业资质审核消息通知
	private void ShowEnterpriseCertificate(JSONObject dataObject){
		//获取唯一标识符
		int notificationID = GetNotificationID();
		//得到通知管理器
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//设置跳转意图
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		//获取消息内容
		String Alert = "";
		// Defaults to 0 when Data is null or CompanyEnabled is missing. That 0 is still written
		// into AppApplication.mUser on the next line.
		int CompanyEnabled=0;
		try{
			Alert = dataObject.optString("Alert");
			CompanyEnabled = dataObject.optInt("CompanyEnabled");
		}catch (Exception e) {
		}
		AppApplication.mUser.setCompanyEnabled(CompanyEnabled);
		Intent resultIntent = new Intent();
		// Only the value Data.THROUGHAUDIT gives the intent a target screen. For every other value
		// the stack holds an intent with no component.
		if (CompanyEnabled == Data.THROUGHAUDIT) {
			stackBuilder.addParentStack(CompanyAuditingActivity.class);
			resultIntent.setClass(this, CompanyAuditingActivity.class);
		}
		stackBuilder.addNextIntent(resultIntent);
		//创建PendingIntent
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						notificationID,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		//设置样式
		BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("企业资质认证消息")
		.setSummaryText("")
		//设置需要显示的文本内容
		.bigText(Alert);
		//构建Notification
		Notification notification=new NotificationCompat.Builder(this)
		//设置大图标
		.setLargeIcon(icon)
		//设置图标
		.setSmallIcon(R.drawable.ic_launcher)
		//设置通知栏提示
		.setTicker("企业资质认证消息")
		.setContentInfo("")

		//设置小标题
		.setContentTitle("企业资质认证消息")
		//设置内容
		.setContentText(Alert)
		//设置点击跳转
		.setContentIntent(resultPendingIntent)
		//设置是否点击后清除通知
		.setAutoCancel(true)
		.build();
		if (AllowSound()) {
			notification.sound=GetSoundType();
		}
		if(AllowShake())
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults|=Notification.DEFAULT_LIGHTS;

		nm.notify(notificationID, notification);
	}
	//账户判禁状态消息通知
	private void ShowIDIsEnable(JSONObject dataObject){
		int notificationID = GetNotificationID();
		NotificationManager nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Built with the legacy Notification constructor rather than NotificationCompat. Assigning
		// flags directly also clears any flags set before.
		Notification n=new Notification(R.drawable.ic_launcher, "账户状态消息", System.currentTimeMillis());
		n.flags=Notification.FLAG_AUTO_CANCEL;
		if (AllowSound()) {
			// Sound for this type comes from a fixed asset file; the SoundNum setting is not
			// consulted.
			n.sound= Uri.parse("file:///android_asset/ring.mp3");
		}
		if(AllowShake())
			n.defaults |= Notification.DEFAULT_VIBRATE;
		n.defaults|=Notification.DEFAULT_LIGHTS;
		//获取消息内容
		String Alert = "";
		// Enabled stays true only if Data is null. When Data exists but lacks the key, optBoolean
		// returns false, so the user is treated as disabled and logged out.
		boolean Enabled=true;
		try{
			Alert = dataObject.optString("Alert");
			Enabled = dataObject.optBoolean("Enabled");
		}catch (Exception e) {
		}
		//修改本地SP缓存中的用户信息,并下线
		
		AppApplication.mUser.setEnabled(Enabled);
		Intent intent=new Intent();
		// A disabled account calls MQTTUtils.stopMQTTService and UserHelper.UserLogout, and the
		// notification then opens LoginActivity. An enabled account gets an intent with no target.
		if(!Enabled){
			MQTTUtils.stopMQTTService(this);
			intent.setClass(this, LoginActivity.class);
			UserHelper uh = new UserHelper(this);
			uh.UserLogout();
		
		}
	       // setLatestEventInfo attaches the title, text and tap action to the legacy notification
	       // before it is posted.
	       PendingIntent contentIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	       n.setLatestEventInfo(this, "账户状态消息",Alert, contentIntent);
	       nm.notify(notificationID, n);
	}
	/*Notification.FLAG_SHOW_LIGHTS :闪光，需要同时设置defaults
	 	Notification.FLAG_AUTO_CANCEL 能被自动清除
		Notification.FLAG_NO_CLEAR 不能被自动清除
		Notification.FLAG_ONGOING_EVENT 按照正在进行的事件处理，不能被自动清除
		Notification.FLAG_INSISTENT 重复通知，直到响应在取消为止
		Notification.FLAG_ONLY_ALERT SONCE 表示只有第一次提醒，只有第一次响铃和振动（如果两次，只播放前面的）
	*/
	//允许声音提醒
	private boolean AllowSound(){
		// Sound is on by default when the AllowVioce key was never saved.
		SharedPreferences sp = getSharedPreferences(Data.SharedPreferencesSettingName, Activity.MODE_PRIVATE);
		if(sp.getBoolean("AllowVioce",true)){
			Date nowTime=new Date();
			// Integer division truncates the gap to whole seconds, so sound needs at least 4000 ms
			// since the last one. A gap of 3999 ms gives 3 and stays silent, while 4000 ms gives 4
			// and plays.
			if((nowTime.getTime()-lastRangTime.getTime())/1000>3){
				// Only a permitted sound moves the timestamp, so silenced notifications do not
				// extend the quiet window.
				lastRangTime=nowTime;
				return true;
			}
			else {
				return false;
			}
		}
		else{
			return false;
		}
	}
	private boolean AllowShake(){
		SharedPreferences sp = getSharedPreferences(Data.SharedPreferencesSettingName, Activity.MODE_PRIVATE);
		// Vibration is on by default when the AllowShock key was never saved.
		return sp.getBoolean("AllowShock",true);
	}
	
	//是否允许通知
	private boolean AllowNotice(){
			SharedPreferences sp = getSharedPreferences(Data.SharedPreferencesSettingName, Activity.MODE_PRIVATE);
			// Notices are on by default when the key was never saved.
			return sp.getBoolean("AllowNotice",true);

	}
	//获取响铃类型
	private Uri GetSoundType(){
		Uri temp;
		SharedPreferences sp = getSharedPreferences(Data.SharedPreferencesSettingName, Activity.MODE_PRIVATE);
		// Values 1 to 4 pick one of four raw sound resources. A missing setting, or any other
		// number, falls back to the same sound as 1.
		int soundNum=sp.getInt("SoundNum", 1);
		switch (soundNum) {
		// The URI addresses the raw resource by package name and resource ID, which a notification
		// can play directly.
		case 1:temp = Uri.parse("android.resource://com.obtarel/"+R.raw.soundevn);break;
		case 2:temp = Uri.parse("android.resource://com.obtarel/"+R.raw.sound);break;
		case 3:temp = Uri.parse("android.resource://com.obtarel/"+R.raw.sound1);break;
		case 4:temp = Uri.parse("android.resource://com.obtarel/"+R.raw.sound2);break;
		default:temp = Uri.parse("android.resource://com.obtarel/"+R.raw.soundevn);break;
		}
		return temp;
	}
	//使用时间戳时分秒作为ID
	@SuppressLint("SimpleDateFormat")
	private int GetNotificationID(){

		// hh is the 12-hour clock hour and SS the milliseconds, padded to at least two digits, so
		// 02:15:30.045 formats as "02153045" and parses to 2153045. Values repeat every 12 hours
		// and never exceed 125959999, so they always fit in an int.
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat sdFormat = new SimpleDateFormat("hhmmssSS");
		String myTime = sdFormat.format(date);   
		int ID=0;
		try{
			// Leading zeros are dropped by the parse, and the catch leaves 0 if parsing fails.
			ID=Integer.valueOf(myTime);
			}catch (Exception e) {
		}
		return  ID;
	}
}

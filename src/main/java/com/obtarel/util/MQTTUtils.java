/*
 * Starts and stops MQTTService through explicit intents.
 */
package com.obtarel.util;

import android.content.Context;
import android.content.Intent;

import com.obtarel.service.MQTTService;

/**
 * 启动、停止消息推送服务
 */
public class MQTTUtils {

	public static void startMQTTService(Context context) {
		context.startService(new Intent(context, MQTTService.class));
	}

	public static void stopMQTTService(Context context) {
		context.stopService(new Intent(context, MQTTService.class));
	}
}

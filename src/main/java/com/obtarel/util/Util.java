/*
 * Shared helpers: toasts, a double-click guard, money formatting, MD5 signatures, the version
 * name, the screen width and the local IPv4 address.
 */
package com.obtarel.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Collections;

public class Util {
	/**
	 * Starting at -1000 makes the first check after boot count as a new click, even when uptime is
	 * still under 500.
	 */
	private static long lastClickTime = -1000;

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 防止重复点击：距上一次（未被拦截的）点击不到500毫秒时返回true。A clock that has not moved
	 * (same time) counts as a new click.
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long timeD = time - lastClickTime;
		// Example: after a click at 1000, a click at 1200 gives 200 and is blocked; lastClickTime
		// stays 1000, so a click at 1600 passes.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 金额显示：千位加逗号，保留两位小数，如 "1234567.5" → "1,234,567.50"；不是数字时原样返回。
	 */
	public static String displayWithComma(String str) {
		try {
			// BigDecimal keeps the exact decimal value. A null or non-numeric string throws, and
			// the input is returned unchanged.
			return new DecimalFormat(",##0.00").format(new BigDecimal(str));
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 去掉小数末尾的0，如 "12.50" → "12.5"，"12.00" → "12"；不是数字时原样返回。
	 */
	public static String displayWithNoZeroEnd(String str) {
		try {
			// toPlainString avoids exponent form: "100" strips to 1E+2 but prints as "100".
			return new BigDecimal(str).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 32位小写十六进制MD5（UTF-8）
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives a value from 0 to 255, so each byte is always exactly two hex
				// digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 字符串倒序
	 */
	public static String Reverse(String str) {
		return new StringBuilder(str).reverse().toString();
	}

	/**
	 * 签名：MD5后把前7位移到末尾
	 */
	public static String MD5change7bit(String str) {
		String md5 = getMD5(str);
		// The 32-character digest is rotated: characters 7 to 31 come first, followed by
		// characters 0 to 6.
		return md5.substring(7) + md5.substring(0, 7);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Returns an empty string if the package lookup fails.
			return "";
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 本机IPv4地址，取不到时返回空字符串
	 */
	public static String getIP(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in enumeration order.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

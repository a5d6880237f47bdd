/*
 * Application subclass that keeps download state, a shared object list and the list of material
 * kinds in static fields. The instance setters also write these static fields, so every reader
 * sees one copy. onCreate resets the download state and turns market mode off. It appends
 * JUAN_CAI, KAI_PING and BIAN_DAI to morePart in that order, giving 1, 4, 2.
 */
package com.obtarel.constants;

import android.app.Application;

import java.util.ArrayList;

public class MyApp extends Application {
	public static boolean isMarketMode = false;

	public static boolean isMarketMode() {
		return isMarketMode;
	}

	public void setMarketMode(boolean isMarketMode) {
		this.isMarketMode = isMarketMode;
	}

	public ArrayList<Object> getMDataList() {
		return mDataList;
	}

	public void setMDataList(ArrayList<Object> mDataList) {
		this.mDataList = mDataList;
	}

	public static ArrayList<Object> mDataList = new ArrayList<Object>();

	public static ArrayList<Integer> morePart = new ArrayList<Integer>();

	public static ArrayList<Integer> getMorePart() {
		return morePart;
	}

	public static void setMorePart(ArrayList<Integer> morePart) {
		MyApp.morePart = morePart;
	}

	// 下载地址
	public static String downloadURL;
	// 是否正在下载
	public static boolean isDownload;

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isDownload = false;
		setDownloadURL(null);
		// Appends rather than replaces, so the three values are added after whatever morePart
		// already holds.
		morePart.add(Data.JUAN_CAI);
		morePart.add(Data.KAI_PING);
		morePart.add(Data.BIAN_DAI);
		setMorePart(morePart);
		setMarketMode(false);
		setMDataList(mDataList);
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}

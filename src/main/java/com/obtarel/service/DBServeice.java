/*
 * Keeps three local reference tables in step with the server on a background IntentService thread:
 * system parameters, series material and surface parameters, and province, city and region data.
 * onHandleIntent first fetches the server's version list. For each table it then compares the
 * server row count and version with the local database count and the version saved in the
 * DataVersion preferences; on a mismatch it downloads the table, inserts every row and saves the
 * new version. Tables are handled in that order, and a failed download shows a toast and returns,
 * so later tables wait for the next run.
 */
package com.obtarel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.db.LandDivideDBManager;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.ParaSeriesInfo_Res;
import com.obtarel.javabean.ParaSetting_Res;
import com.obtarel.javabean.ParamsDataVersion_Res;
import com.obtarel.javabean.ProvinceCityRegion_Res;
import com.obtarel.model.LandDivide;
import com.obtarel.model.ParaSeries;
import com.obtarel.model.ParaSetting;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 数据加载（系统参数、省市区、材料找货系列参数）
 * 
 */

public class DBServeice extends IntentService {
	/**
	 * One Gson serves all four fetchers, static and instance alike; Gson instances can be shared
	 * across threads.
	 */
	private static Gson gson = new Gson();

	/**
	 * IntentService needs this no-argument constructor so the system can create it; the string
	 * names its worker thread.
	 */
	public DBServeice() {
		super("DBServeice");
	}

	/**
	 * Runs on the worker thread, one intent at a time; nothing is read from the intent itself.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		ParaSeries paraSeries;
		ParaSeriesInfo_Res result_ParaSeries;
		LandDivideDBManager dbManagerLandDivide;
		// 初始化数据库和系列表
		ParaSettingDBManager dbmanager = ParaSettingDBManager
				.getInstance(getBaseContext());
		ParaSeriesInfoDBManager paraSeriesInfoDBManager = ParaSeriesInfoDBManager
				.getInstance(getBaseContext());
		LandDivideDBManager landDivideDBManager = LandDivideDBManager
				.getInstance(getBaseContext());

		// 获取后台参数版本
		ParamsDataVersion_Res paraResult = getParaVersion();
		// The getters below return null when the request or the parse fails; a failed response
		// leaves getData() to decide what happens next.
		if (paraResult != null) {
			// A table code missing from the server list leaves its count and version at 0.
			int dataCount_ps = 0;
			int dataCount_psi = 0;
			int dataCount_pcr = 0;
			int dataVersion_ps = 0;
			int dataVersion_psi = 0;
			int dataVersion_pcr = 0;
			// Entries are matched by exact table code; if a code repeats, the later entry's values
			// win.
			for (int i = 0; i < paraResult.getData().size(); i++) {
				if (paraResult.getData().get(i).getParamTableCode()
						.equals("ParaSetting")) {
					dataCount_ps = paraResult.getData().get(i)
							.getTotalRecordCount();
					dataVersion_ps = paraResult.getData().get(i)
							.getVersionCode();
				}
				if (paraResult.getData().get(i).getParamTableCode()
						.equals("ParaSeriesInfo")) {
					dataCount_psi = paraResult.getData().get(i)
							.getTotalRecordCount();
					dataVersion_psi = paraResult.getData().get(i)
							.getVersionCode();
				}
				if (paraResult.getData().get(i).getParamTableCode()
						.equals("ProvinceCityRegion")) {
					dataCount_pcr = paraResult.getData().get(i)
							.getTotalRecordCount();
					dataVersion_pcr = paraResult.getData().get(i)
							.getVersionCode();
				}
			}
			// 获取本地版本信息
			SharedPreferences sharedPreferences = getSharedPreferences(
					"DataVersion", Context.MODE_PRIVATE);
			// Each stored version defaults to -1 when never saved, so a first run differs from any
			// server version other than -1.
			int paraDataVersion = sharedPreferences.getInt("DataParaVersion",
					-1);
			int LocationDataVersion = sharedPreferences.getInt(
					"DataLocationVersion", -1);
			int paraSeriesVersion = sharedPreferences.getInt("ParaSeriesVersion", -1);

			// 系统参数判断
			if (dbmanager.queryParaCount() != dataCount_ps
					|| dataVersion_ps != paraDataVersion) {
				ParaSetting_Res result = getParaSetting();

				if (result != null) {
					// Success is a string compared with Boolean.toString(true), that is "true", so
					// a value such as "True" counts as failure.
					if (!result.getIsSuccess()
							.equals(Boolean.toString(true))) {
						Toast.makeText(this, "获取系统参数出错！",
								Toast.LENGTH_SHORT).show();
					} else {
						List<ParaSetting> list_setting = result.getData();
						ParaSetting paraSetting;
						int size = list_setting.size();
						for (int i = 0; i < size; i++) {
							// Each response item is copied field by field into a new ParaSetting
							// before insertion.
							paraSetting = new ParaSetting();
							paraSetting.setParaCode(list_setting.get(i)
									.getParaCode());
							paraSetting.setParaDisplayName(list_setting.get(i)
									.getParaDisplayName());
							paraSetting.setParaDisplayValue(list_setting.get(i)
									.getParaDisplayValue());
							paraSetting.setParaGroupCode(list_setting.get(i)
									.getParaGroupCode());
							paraSetting.setParaGroupName(list_setting.get(i)
									.getParaGroupName());
							paraSetting.setParentParaCode(list_setting.get(i)
									.getParentParaCode());
							paraSetting.setParentParaName(list_setting.get(i)
									.getParentParaName());
							paraSetting.setSort(list_setting.get(i).getSort());
							// openDB is called before every insert, not once before the loop.
							dbmanager.openDB();
							dbmanager.insertPara(paraSetting);
						}
					}
				} else {
					Toast.makeText(
							this,
							getResources().getString(R.string.network_error)
									+ "获取系统参数出错！", Toast.LENGTH_SHORT).show();
					// Returning here skips the series and location steps for this run.
					return;
				}
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"DataVersion", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// 将版本号存入本地文件
				editor.putInt("DataParaVersion", dataVersion_ps);
				// commit writes synchronously, which is acceptable on this worker thread.
				editor.commit();
			}
			// 找货系列表面、材质判断
			if (paraSeriesInfoDBManager.queryParaSeriesCount() != dataCount_psi
					|| dataVersion_psi != paraSeriesVersion) {
				result_ParaSeries = getParaSeries();
				if (result_ParaSeries != null) {
					if (!result_ParaSeries.getIsSuccess().equals(
							Boolean.toString(true))) {
						Toast.makeText(this,"获取找货系列材质表面参数出错！",Toast.LENGTH_SHORT).show();
					} else {
						List<ParaSeriesInfo_Res.Data> list_setting = result_ParaSeries.getData();
						int size = list_setting.size();
						for (int i = 0; i < size; i++) {
							// Series rows are copied the same way, with a series code in place of
							// the display value and parent fields.
							paraSeries = new ParaSeries();
							paraSeries.setParaCode(list_setting.get(i).getParaCode());
							paraSeries.setParaDisplayName(list_setting.get(i).getParaDisplayName());
							paraSeries.setParaGroupCode(list_setting.get(i).getParaGroupCode());
							paraSeries.setParaGroupName(list_setting.get(i).getParaGroupName());
							paraSeries.setSeries(list_setting.get(i).getSeries());
							paraSeries.setSort(list_setting.get(i).getSort());
							paraSeriesInfoDBManager.openDB();
							paraSeriesInfoDBManager.insertParaSeries(paraSeries);
						}
					}
				} else {
					Toast.makeText(
							this,
							getResources().getString(R.string.network_error)
									+ "获取找货系列材质表面参数出错！",
							Toast.LENGTH_SHORT).show();
					// Returning here skips the location step.
					return;
				}
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"DataVersion", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// 将版本号存入本地文件
				editor.putInt("ParaSeriesVersion", dataVersion_psi);
				editor.commit();
			}
			// 省市区参数判断
			if (landDivideDBManager.queryAddressCount() == dataCount_pcr
					&& dataVersion_pcr == LocationDataVersion) {
				return;
			} else {
				ProvinceCityRegion_Res result_location = getLocationInfo();
				if (result_location != null) {
					if (!result_location.getIsSuccess().equals(
							Boolean.toString(true))) {
						Toast.makeText(this, "获取系统参数出错！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Provinces, cities and regions all go into one table, linked by the
						// superior code.
						List<ProvinceCityRegion_Res.Data.ProvinceList> list_province = result_location
								.getData().getProvinceList();
						int size = list_province.size();
						for (int i = 0; i < size; i++) {
							LandDivide landDivide = new LandDivide();
							landDivide.setCode(list_province.get(i)
									.getProvinceID());
							landDivide.setName(list_province.get(i)
									.getShortName());
							// Provinces use "1" as their parent code; cities point to their
							// province ID and regions to their city ID, forming a three-level
							// tree.
							landDivide.setSuperior("1");
							landDivide.setPinyin(list_province.get(i)
									.getPinYin());
							landDivide
									.setSort(list_province.get(i).getSort());
							// Only an alias of the singleton fetched at the top; no new manager is
							// made.
							dbManagerLandDivide = landDivideDBManager;
							dbManagerLandDivide.openDB();
							dbManagerLandDivide.insertAddress(landDivide);
						}
						int size2 = result_location.getData().getCityList()
								.size();
						List<ProvinceCityRegion_Res.Data.CityList> list_city = result_location
								.getData().getCityList();
						for (int i = 0; i < size2; i++) {
							LandDivide landDivide = new LandDivide();
							landDivide.setCode(list_city.get(i).getCityID());
							landDivide
									.setName(list_city.get(i).getCityName());
							landDivide.setSuperior(list_city.get(i)
									.getProvinceID());
							// Only provinces carry pinyin; cities and regions store an empty
							// string.
							landDivide.setPinyin("");
							landDivide.setSort(list_city.get(i).getSort());
							dbManagerLandDivide = landDivideDBManager;
							dbManagerLandDivide.openDB();
							dbManagerLandDivide.insertAddress(landDivide);
						}
						int size3 = result_location.getData().getRegionList()
								.size();
						List<ProvinceCityRegion_Res.Data.RegionList> list_region = result_location
								.getData().getRegionList();
						for (int i = 0; i < size3; i++) {
							LandDivide landDivide = new LandDivide();
							landDivide.setCode(list_region.get(i)
									.getRegionalismID());
							landDivide.setName(list_region.get(i)
									.getRegionalismName());
							landDivide
									.setSuperior(list_region.get(i).getCityID());
							landDivide.setPinyin("");
							landDivide
									.setSort(list_region.get(i).getSort());
							dbManagerLandDivide = landDivideDBManager;
							dbManagerLandDivide.openDB();
							dbManagerLandDivide.insertAddress(landDivide);
						}
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"DataVersion", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						// 将版本号存入本地文件
						editor.putInt("DataLocationVersion",dataVersion_pcr);
						// The location version is saved only after all three lists are inserted.
						editor.commit();

					}
				} else {
					Toast.makeText(
							this,
							getResources().getString(R.string.network_error)
									+ "获取省份、城市、区县参数出错！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
	}

	/**
	 * 加载系统参数
	 * 
	 * @return
	 */
	public static ParaSetting_Res getParaSetting() {

		ParaSetting_Res result = null;

		String path;
		String response;
		try {
			// The URL is Data.GetIP() followed by the endpoint and a bare "?", with no query
			// parameters; all four fetchers share this pattern.
			path = Data.GetIP() + "ParaSetting/GetAll?";
			// This fetcher alone uses HttpUtil.doGet2; the other three call doGet.
			response = HttpUtil.doGet2(path);
			result = gson.fromJson(response, ParaSetting_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 找货系列表面、材质
	 * 
	 * @return
	 */
	public static ParaSeriesInfo_Res getParaSeries() {

		ParaSeriesInfo_Res result = null;

		String path;
		String response;
		try {
			path = Data.GetIP() + "ParaSeriesInfo/GetAll?";
			response = HttpUtil.doGet(path);
			result = gson.fromJson(response, ParaSeriesInfo_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 加载省份城市、区县
	 * 
	 * @return
	 */
	public static ProvinceCityRegion_Res getLocationInfo() {

		ProvinceCityRegion_Res result = null;

		String path = "";
		String res = "";
		try {
			path = Data.GetIP() + "ProvinceCityRegion/GetAll?";
			res = HttpUtil.doGet(path);
			result = gson
					.fromJson(res, ProvinceCityRegion_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取系统参数版本
	 * 
	 * @return
	 */
	public ParamsDataVersion_Res getParaVersion() {

		ParamsDataVersion_Res result = null;

		String path;
		String response;
		try {
			path = Data.GetIP() + "ParamsDataVersion/GetAll?";
			// Gson returns null for a null or empty response string, which the caller treats like
			// a failure.
			response = HttpUtil.doGet(path);
			result = gson.fromJson(response,
					ParamsDataVersion_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

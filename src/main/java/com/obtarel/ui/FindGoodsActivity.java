/*
 * Builds a purchase-request form where the user picks a series, material, surface and optional
 * mills, enters thickness and width ranges and other requirements, and posts the request to the
 * server. Startup is a chain of worker threads and handler messages: mill values arrive first
 * (message 10), then the parameter-table versions are fetched (7), then series parameters are
 * downloaded into the local database when their count or version differs, and finally material and
 * surface options for "2系" are queried (9, then 5 and 6). Worker threads never touch views; they
 * fill shared fields and post numbered messages, and the handler updates the lists, dismisses the
 * progress dialog and navigates on the main thread.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.SpinerAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.javabean.AddProcurement;
import com.obtarel.javabean.GetAttrValStandard;
import com.obtarel.javabean.GetAttrValStandard_Res;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.ParaSeriesInfo_Res;
import com.obtarel.javabean.ParamsDataVersion_Res;
import com.obtarel.model.KPSearchModel;
import com.obtarel.model.ParaSeries;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.SpinerPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FindGoodsActivity extends Activity implements View.OnClickListener, SpinerAdapter.IOnItemSelectListener{
	/**
	 * These three values are passed as the third argument of refreshData in openXilie, openCaizhi
	 * and openBiaomian and come back as the type in onItemClick, telling setSpinerText which list
	 * and text view a picked position belongs to.
	 */
	private static final int XI_LIE_TYPE =0;
	private static final int CAI_ZHI_TYPE =1;
	private static final int BIAO_MIAN_TYPE =2;
   
	/**
	 * One dialog field is reused at startup, on a series change and on submit; each handler branch
	 * that ends a task dismisses whichever dialog is current.
	 */
	private ProgressDialog pd;
	
	private EditText editRemark,etEdge;
	private EditText etThicknessStart,etThicknessEnd,etWidthStart,etWidthEnd;

	private TextView tvFactory,title;
	private LinearLayout llFactory,llLeft;
	
	// 系列
	private TextView xilietext;
	// 材质
	private TextView caizhitext;
	// 表面
	private TextView biaomiantext;
	private SpinerPopWindow mSpinerPopWindow;
	// 系列
	private LinearLayout xilieSpinerLayout;
	// 材质
	private LinearLayout caizhiSpinerLayout;
	// 表面
	private LinearLayout biaomianSpinerLayout;
	
	// 系列数据源
	private List<String> xilieList = new ArrayList<String>();
	// 材质数据源
	private List<String> caizhiList = new ArrayList<String>();
	// 表面数据源
	private List<String> biaomianList = new ArrayList<String>();
	
	private String userID;
	private String userName;
	
	private Message_Res mMessage_Res;
    private static Gson gson = new Gson();
    
	// 钢厂列表
	private GetAttrValStandard_Res attrval_result;
	
	/**
	 * A single request object is reused; each successful validation in confirm overwrites every
	 * field it sends before the post thread starts.
	 */
	private AddProcurement mAddProcurement = new AddProcurement();
	
	//材质参数表
	private ArrayList<ParaSeries> CaiZhiParaSetting = new ArrayList<ParaSeries>();
	//表面参数表
	private ArrayList<ParaSeries> BiaoMianParaSetting = new ArrayList<ParaSeries>();
	// 保存材质参数表的数据库对象
	private ParaSeriesInfoDBManager mCaiZhiParaSettingDB;
	// 保存表面参数表的数据库对象
	private ParaSeriesInfoDBManager mBiaoMianParaSettingDB;
	/**
	 * Written by the worker in getparaSettingDB before it posts message 7, which reads it on the
	 * main thread.
	 */
	ParamsDataVersion_Res paraResult;
	/**
	 * Filled from the "ParaSeriesInfo" entry of paraResult in message 7; if no entry matches they
	 * keep their previous values, which start at 0.
	 */
	int dataCount_psi = 0, dataVersion_psi = 0;
	/**
	 * Set by the submit thread just before it posts message 4, which shows it.
	 */
	private String ToastMessage;
	/**
	 * Mill choices, built from attrval_result in message 10, sent to the mill selector and
	 * replaced by the list it returns.
	 */
	private ArrayList<KPSearchModel> factor_list = new ArrayList<KPSearchModel>();
	private ArrayList<KPSearchModel> edge_list = new ArrayList<KPSearchModel>();
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				// RESULT_CODE holds either the network_error resource text or the server's own
				// message, both set in GetAttrValStandard.
				Toast.makeText(FindGoodsActivity.this, msg.getData().getString("RESULT_CODE").toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				// The surface query found no rows, so it is run again for the series currently
				// shown; each empty result posts this message again.
				getBliaomianDB(xilietext.getText().toString());
				break;
			case 2:
				getCaizhiDB(xilietext.getText().toString());
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();
				}			
				Util.showShortToast(FindGoodsActivity.this, "提交成功!");
				Intent intent = new Intent();
				intent.setClass(FindGoodsActivity.this, PurchaseListAvtivity.class);
				startActivity(intent);
				finish();
				break;
			case 4:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(FindGoodsActivity.this, ToastMessage);
				break;
			case 5:// 材质
				if (pd != null) {
					pd.dismiss();
				}
				// Appends display names in query order; setSpinerText clears this list before a
				// new query, so it holds only the current series' materials.
				for (int i = 0; i < CaiZhiParaSetting.size(); i++) {
					caizhiList.add(CaiZhiParaSetting.get(i).getParaDisplayName());
				}
				break;
			case 6:// 表面
				if (pd != null) {
					pd.dismiss();
				}
				for (int i = 0; i < BiaoMianParaSetting.size(); i++) {
					biaomianList.add(BiaoMianParaSetting.get(i).getParaDisplayName());
				}
				break;
			case 7:
				ParaSeriesInfoDBManager paraSeriesDB = ParaSeriesInfoDBManager.getInstance(getBaseContext());
				// Defaults to -1 when no version has been saved yet, so on a first run any server
				// version other than -1 forces a download.
				int paraSeriesVersion = getSharedPreferences("DataVersion", MODE_PRIVATE).getInt("ParaSeriesVersion", -1);
				for (int i = 0; i < paraResult.getData().size(); i++) {
					// Every entry is scanned, so if several carry this table code the last one
					// wins.
					if (paraResult.getData().get(i).getParamTableCode().equals("ParaSeriesInfo")) {
						dataCount_psi = paraResult.getData().get(i).getTotalRecordCount();
						dataVersion_psi = paraResult.getData().get(i).getVersionCode();
					}
				}
				// A download happens when either the local row count or the saved version
				// disagrees with the server; for example, 120 local rows against a server count of
				// 125 triggers it even if the versions match.
				if (paraSeriesDB.queryParaSeriesCount() != dataCount_psi || dataVersion_psi != paraSeriesVersion) {
					Thread thread = new Thread() {
						public void run() {
							ParaSeriesInfo_Res result = getParaSeries();
							if (result == null) {
								Message m = new Message();
								m.what = 8;
								handler.sendMessage(m);
							} else {
								// Success is the string "true"; any other value, like a null
								// result, ends in message 8.
								if (result.getIsSuccess().equals((Boolean.toString(true)))) {
									List<ParaSeriesInfo_Res.Data> list_setting = result.getData();
									for (int i = 0; i < list_setting.size(); i++) {
										ParaSeries paraSeries = new ParaSeries();
										paraSeries.setParaCode(list_setting.get(i).getParaCode());
										paraSeries.setParaDisplayName(list_setting.get(i).getParaDisplayName());
										paraSeries.setParaGroupCode(list_setting.get(i).getParaGroupCode());
										paraSeries.setParaGroupName(list_setting.get(i).getParaGroupName());
										paraSeries.setSeries(list_setting.get(i).getSeries());
										paraSeries.setParaDisplayName(list_setting.get(i).getParaDisplayName());
										paraSeries.setSort(list_setting.get(i).getSort());

										paraSeriesDB.openDB();
										paraSeriesDB.insertParaSeries(paraSeries);
									}

									// The version is saved only after every row has been inserted,
									// so a run that fails part way keeps the old version and the
									// next check downloads again.
									SharedPreferences mySharedPreferences = getSharedPreferences("DataVersion", MODE_PRIVATE);
									SharedPreferences.Editor editor = mySharedPreferences.edit();
									editor.putInt("ParaSeriesVersion", dataVersion_psi);
									editor.commit();
									Message m = new Message();
									m.what = 9;
									handler.sendMessage(m);
								} else {
									Message m = new Message();
									m.what = 8;
									handler.sendMessage(m);
								}
							}
						}
					};
					thread.start();
				} else {
					// Local tables already match the server, so the flow skips straight to loading
					// options.
					Message m = new Message();
					m.what = 9;
					handler.sendMessage(m);
				}
				break;
			case 8:
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(FindGoodsActivity.this, "获取找货系列材质表面参数出错！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 9:
				if (pd != null) {
					pd.dismiss();
				}
				// Uses the literal default series, which matches the text initView puts in
				// xilietext.
				getCaizhiDB("2系");
				getBliaomianDB("2系");
				break;
			case 10:// 获取钢厂
				// The version check starts only after the mill list is built, which keeps the
				// startup steps in order.
				getEntityFromAttrValString(attrval_result.getData());
				getparaSettingDB();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_find_goods);
		initView();
	}

	private void initView() {
		llFactory=(LinearLayout)findViewById(R.id.llFactory);
		// AppApplication.mUser must already be set when this screen opens; its ID and name are
		// sent with every request.
		userID = AppApplication.mUser.getID();
		userName = AppApplication.mUser.getUserName();
		// 系列
		xilieSpinerLayout = (LinearLayout) findViewById(R.id.xilieSpiner);
		// 材质
		caizhiSpinerLayout = (LinearLayout) findViewById(R.id.caizhiSpiner);
		// 表面
		biaomianSpinerLayout = (LinearLayout) findViewById(R.id.biaomianSpiner);

		// 系列
		xilietext = (TextView) findViewById(R.id.xilietext);
		// 材质
		caizhitext = (TextView) findViewById(R.id.caizhitext);
		// 表面
		biaomiantext = (TextView) findViewById(R.id.biaomiantext);
		
		// 厚度下限
		etThicknessStart = (EditText) findViewById(R.id.etThicknessStart);
		// 厚度上限
		etThicknessEnd = (EditText) findViewById(R.id.etThicknessEnd);
		// 宽度下限
		etWidthStart = (EditText) findViewById(R.id.etWidthStart);
		// 宽度上限
		etWidthEnd = (EditText) findViewById(R.id.etWidthEnd);
		
		tvFactory=(TextView)findViewById(R.id.tvFactory);
		
		etEdge = (EditText) findViewById(R.id.etEdge);
		
		// 其他要求
		editRemark = (EditText) findViewById(R.id.editRemark);
		llLeft=(LinearLayout)findViewById(R.id.llLeft);
		title=(TextView)findViewById(R.id.title);
		title.setText("求购");
		initViewListener();
		mSpinerPopWindow = new SpinerPopWindow<String>(this);
		mSpinerPopWindow.setItemListener(this);
		
		// The series list is fixed in memory, while material and surface lists come from the local
		// database.
		getXiLie();
		xilietext.setText("2系");
		// Dismissed by message 0, 8 or 9, whichever ends the startup chain.
		pd = ProgressDialog.show(FindGoodsActivity.this, "提示", "初始化数据！");
		// Attribute type 1 makes a successful response post message 10.
		GetAttrValStandard(1, new GetAttrValStandard(1));
	}
	private void getparaSettingDB() {
		Thread thread = new Thread() {
			public void run() {
				// A null result means the version request failed, and message 8 closes the screen.
				paraResult = getParaVersion();
				if (paraResult == null) {
					Message m = new Message();
					m.what = 8;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Parse and network exceptions are logged and give a null result, as does an empty body.
	 */
	public ParamsDataVersion_Res getParaVersion() {
		String json;
		ParamsDataVersion_Res result = new ParamsDataVersion_Res();
		try {
			json = HttpUtil.doGet2(Data.GetIP() + "ParamsDataVersion/GetAll");
			result = gson.fromJson(json, ParamsDataVersion_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Same contract as getParaVersion: any exception, or a body that parses to nothing, gives
	 * null, which the caller treats as failure.
	 */
	public static ParaSeriesInfo_Res getParaSeries() {
		String json;
		ParaSeriesInfo_Res result = new ParaSeriesInfo_Res();

		try {
			json = HttpUtil.doGet2(Data.GetIP() + "ParaSeriesInfo/GetAll");
			result = gson.fromJson(json, ParaSeriesInfo_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}
	/**
	 * Positions 0 to 2 here are the positions setSpinerText receives for the series dropdown.
	 */
	private void getXiLie(){
		xilieList.add("2系");
		xilieList.add("3系");
		xilieList.add("4系");
	}

	/**
	 * Runs the POST on a worker thread; only a parse error is caught and turned into null. Type 1
	 * maps success to message 10 and type 2 to message 11, which the handler's default branch
	 * ignores.
	 */
	private void GetAttrValStandard(int attrType, GetAttrValStandard entity) {
		final GetAttrValStandard request_entity = entity;
		final int type = attrType;
		Thread thread = new Thread() {
			public void run() {
				try {
					attrval_result = gson.fromJson(HttpUtil.doPost(request_entity, Data.GetIP() + "ResourceAttrTolerant/GetAttrValStandard"),
							GetAttrValStandard_Res.class);
				} catch (JsonSyntaxException e) {
					attrval_result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A null result shows the network_error resource text through message 0.
				if (attrval_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (attrval_result.getIsSuccess().equals((Boolean.toString(true)))) {
					if (type == 1)
						m.what = 10;
					if (type == 2)
						m.what = 11;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", attrval_result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Appends one entry per returned string, passing the string as both of the first two
	 * constructor arguments and false as the third; repeated calls keep adding.
	 */
	private void getEntityFromAttrValString(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			factor_list.add(new KPSearchModel(list.get(i), list.get(i), false));
		}
	}
	/**
	 * Queries Surface rows for the given series and appends them to the shared list, so callers
	 * must clear it first as setSpinerText does. No rows posts message 1 to query again; otherwise
	 * message 6 copies the names into the dropdown list.
	 */
	private void getBliaomianDB(final String xilieType){
		Thread thread = new Thread() {
			public void run() {
				mBiaoMianParaSettingDB = ParaSeriesInfoDBManager.getInstance(getBaseContext());
				mBiaoMianParaSettingDB.openDB();
				BiaoMianParaSetting.addAll(mBiaoMianParaSettingDB.queryParaSeries("Series =? and ParaGroupCode=?",
							new String[] { xilieType, "Surface" }));
				if (BiaoMianParaSetting.size() <= 0) {
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 6;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();

	}
	
	/**
	 * Same as getBliaomianDB for Material rows, posting 2 when nothing is found and 5 otherwise.
	 */
	private void getCaizhiDB(final String xilieType){
	    Thread thread = new Thread() {
			public void run() {
				mCaiZhiParaSettingDB = ParaSeriesInfoDBManager.getInstance(getBaseContext());
				mCaiZhiParaSettingDB.openDB();
				CaiZhiParaSetting.addAll(mCaiZhiParaSettingDB.queryParaSeries("Series =? and ParaGroupCode=?",
						new String[] { xilieType, "Material" }));
				if (CaiZhiParaSetting.size() <= 0) {
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 5;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	/**
	 * Checks run in order and only the first failing one shows a toast; the request is built and
	 * posted only when all pass.
	 */
	public void confirm(View v){
		if(TextUtils.isEmpty(etThicknessStart.getText().toString())|TextUtils.isEmpty(etThicknessEnd.getText().toString())){
			Util.showShortToast(this, "厚度范围不能为空！");
		}else if(TextUtils.isEmpty(etWidthStart.getText().toString())|TextUtils.isEmpty(etWidthEnd.getText().toString())){
			Util.showShortToast(this, "宽度范围不能为空！");
		}
		else if(etThicknessStart.getText().toString().split("\\.").length>2|etThicknessEnd.getText().toString().split("\\.").length>2){
			Util.showShortToast(this, "厚度范围只能为2位小数的数字！！");
		}else if(xilietext.getText().toString().equals("")){
			Util.showShortToast(this, "请选择系列！");
		}else if(caizhitext.length()==0||caizhitext.getText().toString().equals("请选择材质")){
			Util.showShortToast(this, "请选择材质！");
		}else if(biaomiantext.length()==0||biaomiantext.getText().toString().equals("请选择表面")){
			Util.showShortToast(this, "请选择表面！");
		}else if(editRemark.getText().toString().equals("")){
			Util.showShortToast(this, "请填写其他要求！");
		}else{
			pd = ProgressDialog.show(FindGoodsActivity.this, "提示", "正在提交！");
			mAddProcurement.setSeries(xilietext.getText().toString());
			mAddProcurement.setMaterial(caizhitext.getText().toString());
			mAddProcurement.setSurface(biaomiantext.getText().toString());
			mAddProcurement.setOtherDemand(editRemark.getText().toString());
			mAddProcurement.setUserName(userName);
			mAddProcurement.setUserID(userID);
			// The placeholder text means no mill was chosen, so an empty string is sent instead.
			mAddProcurement.setFactory(tvFactory.getText().toString().equals("请选择钢厂")?"":tvFactory.getText().toString());
			mAddProcurement.setEdge(etEdge.getText().toString());
			
			//保留几位小数
			BigDecimal bdThicknessStart, bdThicknessEnd;
			try {
				bdThicknessStart = new BigDecimal(etThicknessStart.getText().toString());
				bdThicknessEnd = new BigDecimal(etThicknessEnd.getText().toString());
			} catch (NumberFormatException e) {
				pd.dismiss();
				Util.showShortToast(this, "厚度范围只能为2位小数的数字！！");
				return;
			}
			mAddProcurement.setThicknessStart(bdThicknessStart.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
			mAddProcurement.setThicknessEnd(bdThicknessEnd.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
			mAddProcurement.setWidthStart(etWidthStart.getText().toString());
			mAddProcurement.setWidthEnd(etWidthEnd.getText().toString());
			Thread thread = new Thread(){
				public void run() {
					try {
						// This post uses Data.NORMAL_URL as its base, while the parameter and mill
						// requests use Data.GetIP().
						mMessage_Res = gson.fromJson(
								HttpUtil.doPost(mAddProcurement, Data.NORMAL_URL
										+ "Procurement/AddProcurement"),
								Message_Res.class);
					} catch (JsonSyntaxException e) {
						mMessage_Res = null;
					}
					if (mMessage_Res != null) {
						// Only the exact string "true" counts as success and leads to the purchase
						// list; otherwise the server's message is shown and the form stays open.
						if (mMessage_Res.getIsSuccess()
								.equals("true")) {
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						} else {
							ToastMessage = mMessage_Res.getMessage();
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
					} else {
						// A null result comes from a parse error or a body that parses to nothing.
						ToastMessage = "服务器忙,请稍后再试!";
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}
				}
			};
			thread.start();
		}
	}
	
	/**
	 * 拍照找货
	 * @param v
	 */
	public void tuPianFind(View v){
		PageUtil.jump2Activity(this, FindGoodsPicListActivity.class);
	}
	
	/**
	 * 语音找货
	 * @param v
	 */
	public void yuYinFind(View v){
		PageUtil.jump2Activity(this, FindGoodsVoiceListActivity.class);
	}
	
	/**
	 * 弹出系列
	 * @param v
	 */
	public void openXilie(View v){
		// The third argument is the list type that the popup passes back to onItemClick.
		mSpinerPopWindow.refreshData(xilieList, 0,0);
		showSpinWindow(xilieSpinerLayout.getWidth(), xilieSpinerLayout);

	}
	/**
	 * 弹出材质
	 * @param v
	 */
	public void openCaizhi(View v){
		mSpinerPopWindow.refreshData(caizhiList, 0,1);
		showSpinWindow(caizhiSpinerLayout.getWidth(), caizhiSpinerLayout);

	}
	/**
	 * 弹出表面
	 * @param v
	 */
	public void openBiaomian(View v){
		mSpinerPopWindow.refreshData(biaomianList, 0,2);
		showSpinWindow(biaomianSpinerLayout.getWidth(), biaomianSpinerLayout);

	}
	
	/**
	 * The popup is given the anchor's width so it lines up under the tapped field.
	 */
	private void showSpinWindow(int width,View Layout) {
		mSpinerPopWindow.setWidth(width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}
	
	private void setSpinerText(int pos, int type) {
		switch (type) {
		case XI_LIE_TYPE:
			// A new series clears both option lists and their parameter rows before requerying,
			// because the queries append. Material and surface text are emptied so confirm rejects
			// the old choices until new ones are picked; the dialog is dismissed by message 5 or
			// 6.
			if (pos >= 0 && pos <= xilieList.size()) {
				pd = ProgressDialog.show(FindGoodsActivity.this, "提示", "正在获取数据！");
				String value = xilieList.get(pos);
				xilietext.setText(value);
				
				biaomianList.clear();
				BiaoMianParaSetting.clear();
				getBliaomianDB(xilietext.getText().toString());
				
				caizhiList.clear();
				CaiZhiParaSetting.clear();
				getCaizhiDB(xilietext.getText().toString());
				
				caizhitext.setText("");
				caizhitext.setHint("请选择材质");
				
				biaomiantext.setText("");
				biaomiantext.setHint("请选择表面");
			}
			break;
		case CAI_ZHI_TYPE:
			if (pos >= 0 && pos <= caizhiList.size()) {
				String value = caizhiList.get(pos);
				caizhitext.setText(value);
			}
			break;
		case BIAO_MIAN_TYPE:
			if (pos >= 0 && pos <= biaomianList.size()) {
				String value = biaomianList.get(pos);
				biaomiantext.setText(value);
			}
			break;
		}

	}

	private void initViewListener() {
		llFactory.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llFactory:
			Intent intent = new Intent();
			intent.setClass(this, AttrValSelectorActivity.class);
			// The selector receives the current choices as a parcelable list and returns its
			// result under "SELECT" as a serializable extra.
			intent.putParcelableArrayListExtra("DATA", factor_list);
			startActivityForResult(intent, 1);
			break;
		case R.id.llLeft:
			finish();
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the mill selector. Checked names are joined with commas, so checking A
		// and C shows "A,C"; when the returned list has entries but none is checked, the
		// placeholder text is shown instead.
		if (resultCode == RESULT_OK) {
			int check_num = 0;
			switch (requestCode) {
			case 1:
				factor_list.clear();
				factor_list = (ArrayList<KPSearchModel>) data.getExtras().getSerializable("SELECT");
				tvFactory.setText("");
				for (KPSearchModel entity : factor_list) {
					if (entity.isChecked()) {
						if (check_num == 0) {
							tvFactory.setText(entity.getName());
						} else {
							tvFactory.setText(tvFactory.getText() + "," + entity.getName());
						}
						check_num++;
					}
					if (check_num == 0) {
						tvFactory.setText("请选择钢厂");
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Popup selections arrive here with the list type given to refreshData.
	 */
	@Override
	public void onItemClick(int pos, int type) {
		setSpinerText(pos, type);
	}
}

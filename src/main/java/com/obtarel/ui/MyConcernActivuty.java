/*
 * Lets the user view and save which materials and surfaces they follow for a chosen series. Every
 * step is driven through numbered messages to one main-thread Handler. On start, a worker thread
 * fetches the server's parameter versions; message 7 compares them with the local series table and
 * the stored version, downloads the table again when they differ, and message 9 then loads the
 * user's saved choices for "2系". Those choices arrive as comma-joined strings, are matched against
 * names read from the local table on two more threads, and are shown as toggleable grids. Picking
 * another series repeats the load, and confirm posts the joined selections back to the server.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.ConcernAdapter;
import com.obtarel.adapter.SpinerAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.javabean.ConcernBean;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.MyAttention;
import com.obtarel.javabean.MyAttention_Res;
import com.obtarel.javabean.ParaSeriesInfo_Res;
import com.obtarel.javabean.ParamsDataVersion_Res;
import com.obtarel.javabean.SaveAttention;
import com.obtarel.model.ParaSeries;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.SpinerPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker threads write shared fields such as kind, ToastMessage, the default strings and the
 * ParaSeries lists, then post a message. The handler reads those fields only after the message
 * arrives, so each write must happen before its sendMessage.
 */
public class MyConcernActivuty extends Activity implements
		SpinerAdapter.IOnItemSelectListener {
	/**
	 * Passed to the popup as its type; setSpinerText receives it back but does not use it.
	 */
	private static final int XI_LIE_TYPE = 0;
	private static Gson gson = new Gson();
	private LinearLayout goBack;
	private MyAttention mMyAttention = new MyAttention();
	private MyAttention_Res mMyAttention_Res;
	private String kind, userID;
	private GridView gv_caizhi, gv_biaomian;

	private LinearLayout ll_Xilie;

	private String ToastMessage;
	private TextView tv_Xilie, title;
	private SpinerPopWindow mSpinerPopWindow;
	private ProgressDialog pd;
	private ConcernAdapter caizhiAdapter, biaomianAdapter;
	private SaveAttention mSaveAttention = new SaveAttention();
	private Message_Res mMessage_Res;

	/**
	 * Grid rows for materials and surfaces: one ConcernBean per display name read from the local
	 * table, with its choice flag set from the server's saved string.
	 */
	private List<ConcernBean> Caizhilist = new ArrayList<ConcernBean>();
	private List<ConcernBean> Bliaomianlist = new ArrayList<ConcernBean>();
	/**
	 * Display names copied from the matching ParaSeries lists in messages 5 and 6;
	 * setDefaultChoice builds the beans from them.
	 */
	private List<String> CaizhiDB = new ArrayList<String>();
	private List<String> BliaomianDB = new ArrayList<String>();
	private List<String> xilieList = new ArrayList<String>();
	
	private ParaSeriesInfoDBManager mCaiZhiParaSettingDB;
	private ParaSeriesInfoDBManager mBiaoMianParaSettingDB;
	private ArrayList<ParaSeries> CaiZhiParaSetting = new ArrayList<ParaSeries>();
	private ArrayList<ParaSeries> BiaoMianParaSetting = new ArrayList<ParaSeries>();
	
	/**
	 * The current selections, each stored as a name followed by ",", so confirm can join them by
	 * plain appending: for example "A," + "B," gives "A,B,".
	 */
	private List<String> CaizhiStringList = new ArrayList<String>();
	private List<String> BliaomianStringList = new ArrayList<String>();
	
	/**
	 * Comma-joined names the server returned as the user's saved material and surface choices for
	 * the current series.
	 */
	private String DefaultCaizhiString = "", DefaultBliaomianString = "";
	
	ParamsDataVersion_Res paraResult;
	/**
	 * Record count and version of the "ParaSetting" table as reported by the server; message 7
	 * fills them and the download thread saves the version.
	 */
	int dataCount_psi = 0, dataVersion_psi = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_concern);
		initialView();
		pd = ProgressDialog.show(this, "提示", "初始化数据！");
		// Starts the chain that ends in message 8, which closes the screen, or message 9, which
		// loads data; the dialog opened here is dismissed by whichever comes first.
		getparaSettingDB();
	}
	
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 1 and 2 run the surface or material query again; the query threads post
			// them when a query returns no rows.
			case 1:
				getBliaomianDB(kind);
				break;
			case 2:
				getCaizhiDB(kind);
				break;
			// The user's saved choices have arrived, so rebuild every list for series kind.
			case 3:
				if(pd != null)
					pd.dismiss();
				setData(kind);
				break;
			case 4:
				if(pd != null)
					pd.dismiss();
				Util.showShortToast(MyConcernActivuty.this, ToastMessage);
				break;
			// Runs after getCaizhiDB found rows. It appends their names, marks the saved ones, and
			// shows at most the first 7 beans, passing false, when there are more than 7;
			// otherwise it shows all of them with true.
			case 5:
				for(int i = 0; i < CaiZhiParaSetting.size(); i++) {
					CaizhiDB.add(CaiZhiParaSetting.get(i).getParaDisplayName());
				}

				if (CaizhiDB.size() > 0) {
					setDefaultChoice(Caizhilist, DefaultCaizhiString, CaizhiDB);
					if (Caizhilist.size() > 7) {
						caizhiAdapter.setDataList(Caizhilist.subList(0, 7), false);
					} else {
						caizhiAdapter.setDataList(Caizhilist, true);
					}
					caizhiAdapter.notifyDataSetChanged();
					
				} else {
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
				break;
			case 6:// 根据系列查询表面参数,并显示在GridView里
				for(int i = 0; i < BiaoMianParaSetting.size(); i++) {
					BliaomianDB.add(BiaoMianParaSetting.get(i).getParaDisplayName());
				}
				if (BliaomianDB.size() > 0) {
					setDefaultChoice(Bliaomianlist, DefaultBliaomianString, BliaomianDB);
					if (Bliaomianlist.size() > 7) {
						biaomianAdapter.setDataList(Bliaomianlist.subList(0, 7), false);
					} else {
						biaomianAdapter.setDataList(Bliaomianlist, true);
					}
					biaomianAdapter.notifyDataSetChanged();
					
				} else {
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
				break;
				
			// Uses the version the server reported for "ParaSetting". On first run the stored
			// version reads -1, so a download follows unless the server also reports -1. If no
			// "ParaSetting" entry is present, the count and version keep their earlier values.
			case 7://检查系列材质表面数据库是否需要更新
				ParaSeriesInfoDBManager paraSeriesDB = ParaSeriesInfoDBManager.getInstance(getBaseContext());
				SharedPreferences sp = getSharedPreferences("DataVersion", Activity.MODE_PRIVATE); 
				int paraSeriesVersion = sp.getInt("ParaSeriesVersion", -1);
				for(int i = 0; i < paraResult.getData().size(); i++) {
					if(paraResult.getData().get(i).getParamTableCode().equals("ParaSetting")) {
						dataCount_psi = paraResult.getData().get(i).getTotalRecordCount();
						dataVersion_psi = paraResult.getData().get(i).getVersionCode();
					}
				}
				//数据版本不一致，需要更新
				if(paraSeriesDB.queryParaSeriesCount() != dataCount_psi || dataVersion_psi != paraSeriesVersion) {
					Thread thread = new Thread() {
						@Override
						public void run() {
							ParaSeriesInfo_Res result = getParaSeries();
							if(result == null) {
								Message msg = new Message();
								msg.what = 8;
								handler.sendMessage(msg);
							}
							else {
								// Each record is copied field by field into a ParaSeries and
								// inserted. The version is written to preferences only after every
								// insert has run, so a failed download leaves the old version and
								// the check repeats next time.
								if(result.getIsSuccess().equals("true")) {
									List<ParaSeriesInfo_Res.Data> list_setting = result.getData();
									for(int i = 0; i < list_setting.size(); i++) {
										ParaSeries paraSeries = new ParaSeries();
										paraSeries.setParaCode(list_setting.get(i).getParaCode());
										paraSeries.setParaDisplayName(list_setting.get(i).getParaDisplayName());
										paraSeries.setParaGroupCode(list_setting.get(i).getParaGroupCode());
										paraSeries.setParaGroupName(list_setting.get(i).getParaGroupName());
										paraSeries.setSeries(list_setting.get(i).getSeries());
										paraSeries.setSort(list_setting.get(i).getSort());
										paraSeriesDB.openDB();
										paraSeriesDB.insertParaSeries(paraSeries);
									}
									//写入成功之后记录数据版本信息
									SharedPreferences mySharedPreferences = getSharedPreferences("DataVersion", 
											Activity.MODE_PRIVATE); 
									SharedPreferences.Editor editor = mySharedPreferences.edit();
									editor.putInt("ParaSeriesVersion", dataVersion_psi);
									editor.commit();
									
									Message msg = new Message();
									msg.what = 9;
									handler.sendMessage(msg);
								}
								else {//获取找货系列信息失败
									Message msg = new Message();
									msg.what = 8;
									handler.sendMessage(msg);
								}
							}
						}
					};
					thread.start();
				} else {
					Message m = new Message();
					m.what = 9;
					handler.sendMessage(m);
				}
				break;
				
			// Any failure to get the version list or the series table ends the screen after a
			// toast.
			case 8:
				if(pd != null)
					pd.dismiss();
				Toast.makeText(MyConcernActivuty.this, "获取找货系列材质表面参数出错！", Toast.LENGTH_SHORT).show();
				finish();
				break;
				
			case 9:
				if(pd != null)
					pd.dismiss();
				getXiLie();
				// Fills the series choices and loads the first series, "2系", which the spinner can
				// later change.
				initialData("2系");
				break;
			}
		}
	};

	/**
	 * Resets all eight lists, so each series load starts empty, then splits the saved strings into
	 * name entries. For example, "A,B," splits to ["A","B"] and becomes ["A,","B,"]. An empty
	 * string splits to [""], and that entry is skipped by the isEmpty check.
	 */
	private void setData(String type) {
		
		CaizhiDB.clear();
		BliaomianDB.clear();
		Caizhilist.clear();
		Bliaomianlist.clear();
		CaiZhiParaSetting.clear();
		BiaoMianParaSetting.clear();
		CaizhiStringList.clear();
		BliaomianStringList.clear();
		
		for(int i = 0; i < DefaultCaizhiString.split(",").length; i++) {
			if(!DefaultCaizhiString.split(",")[i].isEmpty())
			CaizhiStringList.add(DefaultCaizhiString.split(",")[i] + ",");
		}
		
		for(int i = 0; i < DefaultBliaomianString.split(",").length; i++) {
			if(!DefaultBliaomianString.split(",")[i].isEmpty())
			BliaomianStringList.add(DefaultBliaomianString.split(",")[i] + ",");
		}
		
		// Both queries run on separate threads; each posts its own message, so material and
		// surface grids fill independently.
		getCaizhiDB(type);
		getBliaomianDB(type); 
	}
	
	/**
	 * Sends the user ID and series to the server. kind and the default strings change only on
	 * success, so after a failure they still describe the previous series.
	 */
	private void initialData(String type) {
		pd = ProgressDialog.show(this, "提示", "正在查询数据！");
		mMyAttention.setUserID(userID);
		mMyAttention.setSeries(type);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mMyAttention_Res = gson.fromJson(
							HttpUtil.doPost(mMyAttention, Data.NORMAL_URL
									+ "Attention/MyAttention"),
							MyAttention_Res.class);
				} catch (JsonSyntaxException e) {
					mMyAttention_Res = null;
				}
				// A null result covers both malformed JSON and an empty body; either way the
				// generic busy message is shown through message 4.
				if (mMyAttention_Res != null) {
					if (mMyAttention_Res.getIsSuccess().equals("true")) {
						kind = type;
						DefaultCaizhiString = mMyAttention_Res.getData().getMaterial();
						DefaultBliaomianString = mMyAttention_Res.getData().getSurface();
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					} else {
						ToastMessage = mMyAttention_Res.getMessage();
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}
				} else {
					ToastMessage = "服务器忙或网络故障,稍后再试！";
					Message m = new Message();
					m.what = 4;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	//获取系列材质表面参数表版本信息（是否需要更新系列材质表面）
	private void getparaSettingDB() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				paraResult = getParaVersion();
				if(paraResult == null) {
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
	
	//获取数据版本信息
	public ParamsDataVersion_Res getParaVersion() {
		// On an exception this returns null, as fromJson does for an empty body.
		ParamsDataVersion_Res result = null;
		try {
			String requestUrl = Data.GetIP() + "ParamsDataVersion/GetAll";
			result = gson.fromJson(HttpUtil.doGet2(requestUrl), ParamsDataVersion_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//获取找货系列材质表面参数表
	public static ParaSeriesInfo_Res getParaSeries() {
		// Same rule as getParaVersion: an exception yields null, which the caller's null check
		// reports.
		ParaSeriesInfo_Res result = null;
		try {
			String requestUrl = Data.GetIP() + "ParaSeriesInfo/GetAll";
			result = gson.fromJson(HttpUtil.doGet2(requestUrl), ParaSeriesInfo_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Queries local rows whose Series equals type and whose ParaGroupCode is "Material". The rows
	 * are appended to CaiZhiParaSetting, which setData clears first. An empty result posts message
	 * 2, which runs this same query again on a new thread.
	 */
	private void getCaizhiDB(final String type) {// 获取材质信息
		Thread thread = new Thread() {
			@Override
			public void run() {
				mCaiZhiParaSettingDB = ParaSeriesInfoDBManager.getInstance(getBaseContext());
				mCaiZhiParaSettingDB.openDB();
				CaiZhiParaSetting.addAll(mCaiZhiParaSettingDB.queryParaSeries("Series =? and ParaGroupCode=?",
						new String[] {type, "Material"}));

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
	 * Same as getCaizhiDB but for ParaGroupCode "Surface", posting 6 on rows and 1 on none.
	 */
	private void getBliaomianDB(final String type) {// 获取表面信息
		Thread thread = new Thread() {
			@Override
			public void run() {
				mBiaoMianParaSettingDB = ParaSeriesInfoDBManager.getInstance(getBaseContext());
				mBiaoMianParaSettingDB.openDB();
				BiaoMianParaSetting.addAll(mBiaoMianParaSettingDB.queryParaSeries("Series =? and ParaGroupCode=?",
								new String[] {type, "Surface"}));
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

	

	private void initialView() {
		// Requires a logged-in user in AppApplication.mUser before the screen opens. userID is
		// sent with both the load and the save requests.
		userID = AppApplication.mUser.getID();
		caizhiAdapter = new ConcernAdapter(this, 8);
		// The adapters are given the live lists, so beans added later by setDefaultChoice appear
		// once setDataList and notifyDataSetChanged run in messages 5 and 6.
		caizhiAdapter.setDataList(Caizhilist, false);
		biaomianAdapter = new ConcernAdapter(this, 8);
		biaomianAdapter.setDataList(Bliaomianlist, false);
		tv_Xilie = (TextView) findViewById(R.id.xilietext);
		ll_Xilie = (LinearLayout) findViewById(R.id.xilieSpiner);
		gv_caizhi = (GridView) findViewById(R.id.caizhi_GV);
		gv_biaomian = (GridView) findViewById(R.id.biaomian_GV);
		gv_caizhi.setAdapter(caizhiAdapter);
		gv_biaomian.setAdapter(biaomianAdapter);
		mSpinerPopWindow = new SpinerPopWindow<String>(this);
		mSpinerPopWindow.setItemListener(this);
		gv_caizhi
				.setOnItemClickListener(new MyConcernActivuty.CaizhiItemClickListener());
		gv_biaomian
				.setOnItemClickListener(new MyConcernActivuty.BiaomianItemClickListener());
		mSpinerPopWindow = new SpinerPopWindow<String>(this);
		mSpinerPopWindow.setItemListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的关注");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Appends each call, so the three series names are added again every time message 9 is
	 * handled.
	 */
	private void getXiLie() {
		xilieList.add("2系");
		xilieList.add("3系");
		xilieList.add("4系");
	}

	/**
	 * Shows the series list as a dropdown under the series row, as wide as that row; a pick
	 * arrives in onItemClick.
	 */
	public void openXilie(View v) {
		mSpinerPopWindow.refreshData(xilieList, 0, XI_LIE_TYPE);
		showSpinWindow(ll_Xilie.getWidth(), ll_Xilie);
	}

	private void showSpinWindow(int width, View Layout) {
		mSpinerPopWindow.setWidth(width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}
	
	/**
	 * Builds one bean per name in DefaultDB, in that order, and marks it chosen when it equals any
	 * comma-split piece of DefaultStr. For example, DefaultStr "A,B," with names ["A","C"] gives A
	 * chosen and C not. Duplicate names produce duplicate beans.
	 */
	private void setDefaultChoice(List<ConcernBean> Defaultlist, String DefaultStr, List<String> DefaultDB) {		
		String[] StrBuf = DefaultStr.split(",");
		for (int i = 0; i < DefaultDB.size(); i++) {
			ConcernBean intemBean = new ConcernBean();
			intemBean.setName(DefaultDB.get(i));
			intemBean.setChoice(false);
			
			for(int p = 0; p < StrBuf.length; p++) {
				if(DefaultDB.get(i).equals(StrBuf[p])) {
					intemBean.setChoice(true);
				}
			}
			
			Defaultlist.add(intemBean);
		}
	}

	/**
	 * A valid pick updates the label and reloads that series from the server through initialData.
	 */
	private void setSpinerText(int pos, int type) {
		if (pos >= 0 && pos <= xilieList.size()) {
			String value = xilieList.get(pos);
			tv_Xilie.setText(value);
			initialData(value);
		}
	}

	/**
	 * Saves under kind, the series of the last successful load. The material and surface strings
	 * are the selection entries joined in tap order, such as "A,B,".
	 */
	public void confirm(View v) {
		mSaveAttention.setSeries(kind);
		StringBuffer sBuffer = new StringBuffer();
		for(int i = 0; i < CaizhiStringList.size(); i++) {
			sBuffer.append(CaizhiStringList.get(i));
		}
		mSaveAttention.setMaterial(sBuffer.toString());
		StringBuffer sBuffer2 = new StringBuffer();
		for(int i = 0; i < BliaomianStringList.size(); i++) {
			sBuffer2.append(BliaomianStringList.get(i));
		}
		mSaveAttention.setSurface(sBuffer2.toString());
		mSaveAttention.setUserID(userID);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mMessage_Res = gson.fromJson(HttpUtil.doPost(mSaveAttention, Data.NORMAL_URL + "Attention/SaveAttention"),
							Message_Res.class);
				} catch (JsonSyntaxException e) {
					mMessage_Res = null;
				}
				// Success and failure both show the server's message through message 4; only a
				// null or unparsable reply uses the fixed busy text.
				if (mMessage_Res != null) {
					if (mMessage_Res.getIsSuccess().equals("true")) {
						ToastMessage = mMessage_Res.getMessage();
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					} else {
						ToastMessage = mMessage_Res.getMessage();
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}
				} else {
					ToastMessage = "服务器忙,请稍后再试!";
					Message m = new Message();
					m.what = 4;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	@Override
	public void onItemClick(int pos, int Type) {
		setSpinerText(pos, Type);
	}

	/**
	 * Back finishes the activity, then still passes the key on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public class CaizhiItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// When the list holds 8 items or more, the last visible cell is not toggled; it only
			// switches between the short and the full view below.
			if(Caizhilist.get(position).isChoice()) {
				if (Caizhilist.size() >= 8
						&& position == (caizhiAdapter.getCount() - 1)) {

				} else {
					Caizhilist.get(position).setChoice(false);
					
					for(int i = 0; i < CaizhiStringList.size(); i++) {
						if(CaizhiStringList.get(i).equals(Caizhilist.get(position).getName() + ",")) {
							CaizhiStringList.remove(i);
						}
					}
				}
			} else {
				if (Caizhilist.size() >= 8
						&& position == (caizhiAdapter.getCount() - 1)) {
				} else {
					Caizhilist.get(position).setChoice(true);
					CaizhiStringList.add(Caizhilist.get(position).getName() + ",");
				}
			}
			// Tapping the last cell of a short view (fewer than 8 cells) shows the full list;
			// tapping the last cell of a view with 8 cells or more goes back to the first 7.
			if (position == (caizhiAdapter.getCount() - 1)
					&& caizhiAdapter.getCount() < 8) {
				caizhiAdapter.setDataList(Caizhilist, true);
			} else if (position == (caizhiAdapter.getCount() - 1)
					&& caizhiAdapter.getCount() >= 8) {
					caizhiAdapter.setDataList(Caizhilist.subList(0, 7), false);
			}
			caizhiAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Follows the same rules as the material listener: the last cell in a view of 8 or more cells
	 * is not toggled, and tapping the last cell switches between the full list and its first 7
	 * beans.
	 */
	public class BiaomianItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(Bliaomianlist.get(position).isChoice()) {
				if (Bliaomianlist.size() >= 8
						&& position == (biaomianAdapter.getCount() - 1)) {
				} else {
					// Unchoosing also removes the matching "name," entry from BliaomianStringList,
					// so confirm no longer sends it.
					Bliaomianlist.get(position).setChoice(false);
					for(int i = 0; i < BliaomianStringList.size(); i++) {
						if(BliaomianStringList.get(i).equals(Bliaomianlist.get(position).getName() + ",")) {
							BliaomianStringList.remove(i);
						}
					}
				}
			} else {
				if (Bliaomianlist.size() >= 8
						&& position == (biaomianAdapter.getCount() - 1)) {

				} else {
					Bliaomianlist.get(position).setChoice(true);
					// Choosing appends "name,", so a later confirm includes this surface after any
					// chosen earlier.
					BliaomianStringList.add(Bliaomianlist.get(position).getName() + ",");
				}
			}
			if (position == (biaomianAdapter.getCount() - 1)
					&& biaomianAdapter.getCount() < 8) {
				biaomianAdapter.setDataList(Bliaomianlist, true);
			} else if (position == (biaomianAdapter.getCount() - 1)
					&& biaomianAdapter.getCount() >= 8) {
				biaomianAdapter.setDataList(Bliaomianlist.subList(0, 7), false);
			}
			biaomianAdapter.notifyDataSetChanged();
		}
	}
}

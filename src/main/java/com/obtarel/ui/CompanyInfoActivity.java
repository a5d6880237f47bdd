/*
 * Shows the signed-in user's company profile from the shared AppApplication.mUser object and lets
 * the user change the company type, open an address editor or open the company auditing screen.
 * The screen is filled from mUser in onCreate and again in onResume, so edits saved into mUser by
 * EditActivity appear on return. A company-type change runs in three steps: a single-choice dialog
 * writes the pending code and name into two fields, a worker thread posts them to the server, and
 * the main-thread handler copies them into mUser and the label only once the server reports
 * success.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ModifyUserInfo;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CompanyInfoActivity extends Activity implements View.OnClickListener{
	private TextView title, tvNickNmae, tvTel, tvCompanyName, tvCompanyType, tvCompanyAdd, tvCompanyValidate, tvLogin;
	private ImageView ivHeadPortrait, ivAuthentication, ivPartner;
	private LinearLayout llLeft, llCompanyName, llCompanyType, llCompanyAdd, llCompanyValidate, llUserInfo;

	private Gson gson = new Gson();
	private ResultBase result;
	private Dialog mDialog;
	private ModifyUserInfo mUserInfo = new ModifyUserInfo();
	
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	/**
	 * Pending company code and display name. The dialog listener writes them and saveCompanyType
	 * sends the code. The handler commits both to mUser only when the server reports success.
	 */
	String companyType;
	String companyTypeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_company_info);

		initView();
		initWidgetValue();
	}

	@Override
	protected void onResume() {
		initWidgetValue();
		super.onResume();
	}

	private void initView() {
		tvNickNmae = (TextView) findViewById(R.id.tvNickNmae);
		tvTel = (TextView) findViewById(R.id.tvTel);

		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		ivAuthentication = (ImageView) findViewById(R.id.ivAuthentication);
		ivPartner = (ImageView) findViewById(R.id.ivPartner);

		llCompanyName = (LinearLayout) findViewById(R.id.llCompanyName);
		llCompanyType = (LinearLayout) findViewById(R.id.llCompanyType);
		llCompanyAdd = (LinearLayout) findViewById(R.id.llCompanyAdd);
		llCompanyValidate = (LinearLayout) findViewById(R.id.llCompanyValidate);

		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvCompanyType = (TextView) findViewById(R.id.tvCompanyType);
		tvCompanyAdd = (TextView) findViewById(R.id.tvCompanyAdd);
		tvCompanyValidate = (TextView) findViewById(R.id.tvCompanyValidate);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		title = (TextView) findViewById(R.id.title);
		title.setText("公司资料");
		initViewListener();
	}

	private void initViewListener() {
		llCompanyName.setOnClickListener(this);
		llCompanyType.setOnClickListener(this);
		llCompanyAdd.setOnClickListener(this);
		llCompanyValidate.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}

	/**
	 * Reads every value from the in-memory AppApplication.mUser and makes no network call.
	 */
	private void initWidgetValue() {
		tvCompanyName.setText(AppApplication.mUser.getCompanyName());
		tvCompanyType.setText(AppApplication.mUser.getCompanyTypeName());
		tvCompanyAdd.setText(AppApplication.mUser.getCompanyAddress());
		// The label and the badge below use the same test against Data.THROUGHAUDIT, so they
		// always agree.
		tvCompanyValidate.setText(AppApplication.mUser.getCompanyEnabled() == Data.THROUGHAUDIT ? "已认证" : "未认证");
		tvNickNmae.setText(AppApplication.mUser.getNickName());
		tvTel.setText(String.valueOf(AppApplication.mUser.getCompanyName()));

		if (AppApplication.mUser.getCompanyEnabled() == Data.THROUGHAUDIT) {
			ivAuthentication.setVisibility(View.VISIBLE);
		} else {
			ivAuthentication.setVisibility(View.GONE);
		}

		// The image is shown only when the member mark equals exactly 10. Any other value hides
		// it.
		if (AppApplication.mUser.getMemberMark() == 10) {
			ivPartner.setVisibility(View.VISIBLE);
		} else {
			ivPartner.setVisibility(View.GONE);
		}

		// If the photo value is empty or fails to load, the loader options fall back to the
		// default head-portrait drawable.
		initHeadportraitView(AppApplication.mUser.getPhoto());
	}

	@Override
	public void onClick(View v) {
		// Only the address and validate branches use this intent. The type dialog and the back
		// button ignore it.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.llCompanyType:
			final String[] mTypeList = {"钢厂", "钢厂代理商", "贸易商", "终端用户", "加工商"};
			AlertDialog.Builder adCompanyType = new AlertDialog.Builder(this);
			adCompanyType.setTitle("公司类型");
			// Turns the stored code into the index of the item to pre-check. For example, "A3"
			// gives 2, so the third name starts selected.
			int typeChose = 0;
			// The five code checks call equals on the constant codes, so a null company type
			// matches none of them and keeps the first entry.
			if("A1".equals(AppApplication.mUser.getCompanyType())){
				typeChose = 0;
			}else if("A2".equals(AppApplication.mUser.getCompanyType())){
				typeChose = 1;
			}else if("A3".equals(AppApplication.mUser.getCompanyType())){
				typeChose = 2;
			}else if("B".equals(AppApplication.mUser.getCompanyType())){
				typeChose = 3;
			}else if("C".equals(AppApplication.mUser.getCompanyType())){
				typeChose = 4;
			}
			// 未重新选择时保存当前类型
			companyType = AppApplication.mUser.getCompanyType();
			companyTypeName = AppApplication.mUser.getCompanyTypeName();
			// The order of cases here must match both mTypeList and the code-to-index checks
			// above. Tapping an item only changes the pending fields, and nothing is sent until
			// the positive button is pressed.
			adCompanyType.setSingleChoiceItems(mTypeList, typeChose, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
					case 0:
						companyType = "A1";
						companyTypeName = "钢厂";
						break;
					case 1:
						companyType = "A2";
						companyTypeName = "钢厂代理商";
						break;
					case 2:
						companyType = "A3";
						companyTypeName = "贸易商";
						break;
					case 3:
						companyType = "B";
						companyTypeName = "终端用户";
						break;
					case 4:
						companyType = "C";
						companyTypeName = "加工商";
						break;
					}
				}
				
			});
			// Sends whatever the pending fields hold. If the user confirms without choosing
			// another item, the current type is sent again.
			adCompanyType.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					saveCompanyType();
				}
			});
			adCompanyType.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adCompanyType.create().show();
			break;
		case R.id.llCompanyAdd:
			// Modify type 5 is the case in EditActivity that writes the saved value into mUser's
			// company address. The current label text is passed in as the starting value.
			intent.putExtra("modifytype", 5);
			intent.putExtra("title", "修改公司地址");
			intent.putExtra("value", tvCompanyAdd.getText().toString());
			intent.setClass(this, EditActivity.class);
			startActivity(intent);
			break;
		case R.id.llCompanyValidate:
			intent.setClass(this, CompanyAuditingActivity.class);
			startActivity(intent);
			break;
		case R.id.llLeft:
			finish();
			break;
		}
	}
	
	/**
	 * Posts object type 6 with the pending code as the value. The loading dialog opened here is
	 * dismissed only by the handler, and each of the worker's three branches sends exactly one
	 * message.
	 */
	private void saveCompanyType(){
		mDialog = DialogUtil.createLoadingDialog(this, "正在修改中!", false);
		mUserInfo.setUserID(AppApplication.mUser.getID());
		mUserInfo.setObjectType(6);
		mUserInfo.setObjectName(companyType);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// A reply Gson cannot parse becomes null, so it is reported with the same
					// network-error text as no reply.
					result = gson.fromJson(HttpUtil.doPost(mUserInfo, Data.NORMAL_URL + "User/ModifyUserInfo"),
							ResultBase.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						m.what = 1;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs where views may
	 * be changed. Message 0 shows the error or server text in an alert. Message 1 commits the
	 * pending type into mUser and the label, then shows the server message in a toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(CompanyInfoActivity.this, "提示", msg.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				AppApplication.mUser.setCompanyType(companyType);
				AppApplication.mUser.setCompanyTypeName(companyTypeName);
				tvCompanyType.setText(companyTypeName);
				Toast.makeText(CompanyInfoActivity.this, msg.getData().getString("RESULT_CODE").toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Displays the image as a circle and caches it in memory and on disk. RGB_565 stores 2 bytes
	 * per pixel instead of the 4 used by ARGB_8888, at the cost of transparency.
	 */
	private void initHeadportraitView(String imageURL) {
		loader = ImageLoader.getInstance();
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.headportrait)
				.showImageForEmptyUri(R.drawable.headportrait)
				.showImageOnFail(R.drawable.headportrait).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}
}

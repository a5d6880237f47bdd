/*
 * Runs a company verification screen where the user enters a company name, a personal name and a
 * company type, and picks a tax register photo and a business licence photo. onCreate either
 * builds the UI straight from the global AppApplication.mUser, or first fetches the user from the
 * server through Loading and builds the UI when handler message 4 arrives. Submitting runs a chain
 * of worker threads linked by handler messages 5 → 2 → 3 → 9: save the text fields, upload each
 * newly picked photo, mark the status, then close. Worker threads share results with the main
 * thread only through fields such as result and through Message codes that the handler built in
 * the constructor switches on. The TRC/BL flags and the path fields decide which uploads run, and
 * they survive recreation through onSaveInstanceState.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.GetUserByID_Res;
import com.obtarel.javabean.ModifyUserInfo;
import com.obtarel.javabean.ParaSetting_Res;
import com.obtarel.javabean.ParamsDataVersion_Res;
import com.obtarel.javabean.UpdateCompanyPic;
import com.obtarel.javabean.UpdateCompanyPic_Res;
import com.obtarel.model.CompanyAuthenticationUpdateUser;
import com.obtarel.model.Page;
import com.obtarel.model.ParaSetting;
import com.obtarel.model.UserInfo;
import com.obtarel.modelhelper.UserHelper;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.ImageCompressUtil;
import com.obtarel.util.ImageUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.SpinerPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so a single onClick switch on view id handles every view that
 * initViewListener registers with this.
 */
public class CompanyAuditingActivity extends Activity implements View.OnClickListener {


	/**
	 * The two request codes must differ so that onActivityResult can tell which document slot a
	 * returned photo belongs to.
	 */
	private static final int REQUEST_CODE_TRCPIC = 0;
	private static final int REQUEST_CODE_BLPIC = 1;
	private LinearLayout btnBack;
	private TextView title;
	private EditText etCompanyName;
	private EditText etNickName;
	private Button btnSubmit;
	private UserInfo entity = null;
	private LinearLayout layoutCompanyType;
	private LinearLayout.LayoutParams layoutParams = null;
	/**
	 * Built in the constructor, so it binds to the thread that creates the activity (the main
	 * thread) and handleMessage runs there; every worker thread here reports only by posting to
	 * it.
	 */
	public Handler handler;
	/**
	 * pDialog covers the submit chain and mDialog covers loading and parameter fetches; case -1
	 * dismisses whichever of the two is non-null.
	 */
	private ProgressDialog pDialog;
	private Dialog mDialog;
	private ArrayList<PhotoModel> photoTRC;
	private ArrayList<PhotoModel> photoBL;
	private ImageView imageTRC;
	private ImageView imageTRCAdd;
	private ImageView imageBL;
	private ImageView imageBLAdd;
	/**
	 * Local file paths of the picked photos; the upload steps in cases 5 and 2 compress the files
	 * at these paths again.
	 */
	private String TRC_Adr;
	private String BL_Adr;
	/**
	 * Set only when a new photo is picked; they decide whether a first-time submit is allowed and
	 * whether each upload step runs or is skipped.
	 */
	private boolean TRC = false;
	private boolean BL = false;
	private boolean FRIST_TRC = true;
	private boolean FRIST_BL = true;
	/**
	 * Written by Submit, UpdateTRCPic and UpdateBLPic in turn; cases 2 and 3 read result.getData()
	 * from the latest write, which works because each upload starts only after the previous step's
	 * message.
	 */
	private UpdateCompanyPic_Res result;
	/**
	 * Kept apart from result so that case 9 reads the status-update reply and not a photo reply.
	 */
	private UpdateCompanyPic_Res result_UpdateCompanyEnabledToTen;
	private String companyName = "";
	private String nickName = "";
	/**
	 * One Gson instance is shared by all worker threads; Gson instances are thread-safe.
	 */
	private Gson gson = new Gson();
	private SpinerPopWindow mSpinerPopWindow;
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = null;
	// ImageLoader加载需要的配置文件
	private TextView tvCompanyType;
	// imageview的下层的textview
	private TextView tVTips;
	// 提示“已通过”或“审核中”
	private TextView tVSkip;
	// 跳过
	private ImageView iVFlag;
	// 状态显示
	private boolean isFromRegist = false;
	/**
	 * True when onCreate received a saved bundle; it skips the server reload and keeps
	 * initEnterpriseCertificate from requesting server images in the auditing state.
	 */
	private boolean isFromSavedInstanceState = false;
	private String UserInfoKey = "UserInfoKey";
	LinearLayout llCompanyType;

	/**
	 * Clones the global user and stores it together with the photo flags, paths and chosen type,
	 * so that onCreate can rebuild AppApplication.mUser and the selection after recreation; if
	 * clone throws, entity keeps its previous value, null unless an earlier save succeeded, and
	 * that value is stored.
	 */
	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("销毁AppApplication对象");
		try {
			entity = (UserInfo) AppApplication.mUser.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// putSerializable takes this UserInfo, and onCreate casts it back, so UserInfo has to stay
		// Serializable.
		outState.putSerializable(UserInfoKey, entity);
		outState.putBoolean("TRC", TRC);
		outState.putBoolean("BL", BL);
		outState.putString("TRC_Adr", TRC_Adr);
		outState.putString("BL_Adr", BL_Adr);
		// Saving the type code keeps a chosen type across recreation; onCreate reads it back so
		// the submit check still passes.
		outState.putString("CompanyType_result", CompanyType_result);
		outState.putBoolean("FRIST_TRC", FRIST_TRC);
		outState.putBoolean("FRIST_BL", FRIST_BL);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		entity = null;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The global user is replaced before anything else reads it; the println below
		// dereferences it right away.
		if (savedInstanceState != null) {
			// 从savedInstanceState中读取UserInfo对象
			AppApplication.mUser = (UserInfo) savedInstanceState
					.getSerializable(UserInfoKey);
			isFromSavedInstanceState = true;
			TRC = savedInstanceState.getBoolean("TRC", false);
			BL = savedInstanceState.getBoolean("BL", false);
			TRC_Adr = savedInstanceState.getString("TRC_Adr");
			BL_Adr = savedInstanceState.getString("BL_Adr");
			CompanyType_result = savedInstanceState
					.getString("CompanyType_result");
			System.out.println("销毁之后从savedInstanceState读取USERID值为："
					+ AppApplication.mUser.getID());
		}
		setContentView(R.layout.layout_company_auditing);

		// A missing extra counts as false, i.e. not from registration.
		isFromRegist = getIntent().getBooleanExtra("ISFROMREGIST", false);
		// A non-short-circuit | on two booleans gives the same result as ||. Either flag builds
		// the UI from the current mUser; otherwise initView runs later from handler case 4, after
		// the fresh user data has been copied in.
		if (isFromRegist | isFromSavedInstanceState) {// 从注册界面跳转而来或恢复自savedInstanceState
			initView();
		} else {// 从其他地方跳转而来,要查询后台
			Loading(AppApplication.mUser.getID());
		}
		
	}

	private GetUserByID_Res userInfoUpdate_result;
	/**
	 * Fetches the user by ID on a worker thread and stores the parsed reply in
	 * userInfoUpdate_result for case 4. A success flag posts 4, a false flag or an unparseable
	 * null reply posts -2 with a message, and any exception posts -1. The ID is appended to the
	 * query string as given.
	 */
	public void Loading(final String userID) {
		mDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.loading), false);
		// 等待框
		Thread thread = new Thread() {
			public void run() {
				try {
					userInfoUpdate_result = gson.fromJson(
							HttpUtil.doGet(Data.GetIP()
									+ "User/GetUserByID?id=" + userID),
							GetUserByID_Res.class);
					Message m = new Message();
					Bundle bundle = new Bundle();
					// Gson returns null for null or empty input text, so an empty body lands here
					// as a network error instead of throwing.
					if (userInfoUpdate_result == null) {
						m.what = -2;
						bundle.putString("RESULT_CODE", getResources()
								.getString(R.string.network_error));
						m.setData(bundle);
						handler.sendMessage(m);
					} else {
						if (userInfoUpdate_result.isIsSuccess()) {
							m.what = 4;
							handler.sendMessage(m);

						} else {
							m.what = -2;
							bundle.putString("RESULT_CODE",
									userInfoUpdate_result.getMessage());
							m.setData(bundle);
							handler.sendMessage(m);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		};
		thread.start();
	}

	/**
	 * Binds the views, makes the four image slots square, then applies the audit-state layout and
	 * the listeners; it must run after AppApplication.mUser holds current data, because
	 * initEnterpriseCertificate reads it.
	 */
	private void initView() {
		// 初始化图片加载配置
		options = getDisplayImageOptions();
		imageLoader = ImageLoader.getInstance();
		etCompanyName = (EditText) findViewById(R.id.etCompanyName);
		etNickName = (EditText) findViewById(R.id.etNickName);
		llCompanyType = (LinearLayout) findViewById(R.id.llCompanyType);
		tvCompanyType = (TextView) findViewById(R.id.tvCompanyType);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		imageTRC = (ImageView) findViewById(R.id.imageTRC);
		imageTRCAdd = (ImageView) findViewById(R.id.imageTRCAdd);
		imageBL = (ImageView) findViewById(R.id.imageBL);
		imageBLAdd = (ImageView) findViewById(R.id.imageBLAdd);
		iVFlag = (ImageView) findViewById(R.id.iVFlag);
		tVTips = (TextView) findViewById(R.id.tVTips);
		tVSkip = (TextView) findViewById(R.id.tVSkip);
		// 先调整好imageview的布局
		int screenWidth = Util.getScreenWidth(this);
		// Integer math, e.g. a 1080 px wide screen gives 1080/4 - 20 = 250 px per side.
		int imageWidth = (screenWidth) / 4 - 20;
		// The cast needs each image view's parent to be a LinearLayout; otherwise it throws
		// ClassCastException.
		layoutParams = (LinearLayout.LayoutParams) imageTRC.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth;
		imageTRC.setLayoutParams(layoutParams);
		// Each slot starts with the Add placeholder visible and the real image hidden;
		// initEnterpriseCertificate swaps them for states that already have photos.
		imageTRC.setVisibility(View.GONE);
		layoutParams = (LinearLayout.LayoutParams) imageTRCAdd.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth;
		imageTRCAdd.setLayoutParams(layoutParams);
		imageTRCAdd.setVisibility(View.VISIBLE);
		layoutParams = null;
		layoutParams = (LinearLayout.LayoutParams) imageBL.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth;
		imageBL.setLayoutParams(layoutParams);
		imageBL.setVisibility(View.GONE);
		layoutParams = null;
		layoutParams = (LinearLayout.LayoutParams) imageBLAdd.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth;
		imageBLAdd.setLayoutParams(layoutParams);
		imageBLAdd.setVisibility(View.VISIBLE);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);

		title.setText("企业认证");

		// These two calls come last because they use the views, imageLoader and options assigned
		// above.
		initEnterpriseCertificate();
		initViewListener();

	}

	/**
	 * Tests CompanyEnabled against the UserHelper predicates in order, and only the first match
	 * applies; if none matches, the layout stays as initView left it, with empty fields and Add
	 * placeholders.
	 */
	private void initEnterpriseCertificate() {
		System.out.println("验证图片初始化！！");
		// 配置图片与审核信息
		if (UserHelper.ThroughAudit(AppApplication.mUser.getCompanyEnabled())) 
		{// 通过审核，显示信息，不可更改，隐藏按钮
			tVTips.setText("审核通过");
			iVFlag.setImageDrawable(this.getResources().getDrawable(
					R.drawable.through));
			// In the passed state the fields are read-only and the submit button is hidden, and
			// initViewListener also leaves the image slots without click handlers.
			etCompanyName.setEnabled(false);
			etCompanyName.setText(AppApplication.mUser.getCompanyName());
			etNickName.setEnabled(false);
			etNickName.setText(AppApplication.mUser.getNickName());
			imageTRC.setVisibility(View.VISIBLE);
			imageTRCAdd.setVisibility(View.GONE);
			imageBL.setVisibility(View.VISIBLE);
			imageBLAdd.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);

			System.out.println("imageTRC-1");
			imageLoader.displayImage(AppApplication.mUser.getTaxRegisterPic(),
					imageTRC, options);
			imageLoader.displayImage(
					AppApplication.mUser.getBusinessLicensePic(), imageBL,
					options);
			// The type row is hidden in this branch, and tvCompanyType is not filled here.
			llCompanyType.setVisibility(View.GONE);
		} else if (UserHelper.Zero(AppApplication.mUser.getCompanyEnabled())) // 未提交审核，不显示信息,显示按钮
		{
			// Not yet submitted: the fields stay empty and both Add placeholders stay, so onClick
			// requires both photos to be picked before submitting.
			tVTips.setVisibility(View.GONE);
			iVFlag.setVisibility(View.GONE);

		} else if (UserHelper.Auditing(AppApplication.mUser.getCompanyEnabled())) // 正在审核
		{
			tVTips.setText("审核中");
			iVFlag.setImageDrawable(this.getResources().getDrawable(
					R.drawable.audit));
			etCompanyName.setText(AppApplication.mUser.getCompanyName());
			tvCompanyType.setText(AppApplication.mUser.getCompanyTypeName());
			etNickName.setText(AppApplication.mUser.getNickName());
			imageTRC.setVisibility(View.VISIBLE);
			imageTRCAdd.setVisibility(View.GONE);
			imageBL.setVisibility(View.VISIBLE);
			imageBLAdd.setVisibility(View.GONE);
			System.out.println("isFromSavedInstanceState：" + isFromSavedInstanceState);
			// After recreation no server images are requested here; a later pick in
			// onActivityResult redraws both slots from the local paths or the server URLs.
			if(isFromSavedInstanceState)
			{
				System.out.println("崩溃过，不用Imagerload控制Imageview");
			}else
			{
				System.out.println("imageTRC0");
				imageLoader.displayImage(
						AppApplication.mUser.getTaxRegisterPic(), imageTRC,
						options);
				imageLoader.displayImage(
						AppApplication.mUser.getBusinessLicensePic(), imageBL,
						options);
			}
			
			

		} else if (UserHelper.AuditFailure(AppApplication.mUser
				.getCompanyEnabled())) // 审核失败，显示信息，可更改,显示按钮
		{// 审核失败
			tVTips.setText("审核未通过");
			iVFlag.setImageDrawable(this.getResources().getDrawable(
					R.drawable.not_by));
			etCompanyName.setText(AppApplication.mUser.getCompanyName());
			tvCompanyType.setText(AppApplication.mUser.getCompanyTypeName());
			etNickName.setText(AppApplication.mUser.getNickName());
			imageTRC.setVisibility(View.VISIBLE);
			imageTRCAdd.setVisibility(View.GONE);
			imageBL.setVisibility(View.VISIBLE);
			imageBLAdd.setVisibility(View.GONE);
			System.out.println("imageTRC1");
			if(!isFromSavedInstanceState)	// 非销毁活动加载
			{
				imageLoader.displayImage(
						AppApplication.mUser.getTaxRegisterPic(), imageTRC,
						options);
				imageLoader.displayImage(
						AppApplication.mUser.getBusinessLicensePic(), imageBL,
						options);
			}
		}
		// The skip link appears only when arriving from registration; tapping it just finishes the
		// screen.
		if (isFromRegist) {
			tVSkip.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initViewListener() {
		// Photo slots get click handlers only when the audit has not passed; the type row, skip
		// link, submit and back are always wired.
		if (!UserHelper.ThroughAudit(AppApplication.mUser.getCompanyEnabled())) {
			imageTRC.setOnClickListener(this);
			imageTRCAdd.setOnClickListener(this);
			imageBL.setOnClickListener(this);
			imageBLAdd.setOnClickListener(this);
		}

		llCompanyType.setOnClickListener(this);
		tVSkip.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnSubmit:
			// Checks run in order (company name, personal name, type, then photos), and the first
			// failure shows a toast and breaks out of the switch without submitting.
			if (TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
				Toast.makeText(CompanyAuditingActivity.this, "公司名称不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(etNickName.getText().toString().trim())) {
				Toast.makeText(CompanyAuditingActivity.this, "个人姓名不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Filled by the type dialog, by case 4 from the server's type code, or from the saved
			// bundle; it starts as an empty string.
			if (TextUtils.isEmpty(CompanyType_result)) {
				Toast.makeText(CompanyAuditingActivity.this, "公司类型不能为空！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Photos are mandatory only for a first submission; in the auditing or failed states
			// the server copies stand, and cases 5 and 2 skip the upload for any slot not
			// re-picked.
			if (UserHelper.Zero(AppApplication.mUser.getCompanyEnabled())) 
			{
				if (!TRC) {
					Toast.makeText(CompanyAuditingActivity.this, "税务登记证不能为空！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (!BL) {
					Toast.makeText(CompanyAuditingActivity.this, "营业执照不能为空！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Trimming only feeds the empty checks; the untrimmed text is what gets stored and
			// sent, e.g. "  Acme " keeps its spaces.
			companyName = etCompanyName.getText().toString();
			// This local entity shadows the UserInfo field of the same name.
			CompanyAuthenticationUpdateUser entity = new CompanyAuthenticationUpdateUser();
			entity.setUserID(AppApplication.mUser.getID());
			entity.setCompanyName(etCompanyName.getText().toString());
			entity.setNickName(etNickName.getText().toString());
			entity.setCompanyType(CompanyType_result);

			Submit(entity);

			break;
		case R.id.llCompanyType:
			showCompanyType();
			break;

		case R.id.imageTRC:
		case R.id.imageTRCAdd:
			// The image and its Add placeholder open the same picker with the same request code.
			PageUtil.launchActivityForResult(CompanyAuditingActivity.this,
					PhotoSelectorActivity2.class, REQUEST_CODE_TRCPIC);
			break;
		case R.id.imageBL:
		case R.id.imageBLAdd:
			PageUtil.launchActivityForResult(CompanyAuditingActivity.this,
					PhotoSelectorActivity2.class, REQUEST_CODE_BLPIC);
			break;
		case R.id.tVSkip:
		case R.id.btnIgnore:
		case R.id.btnBack:
			// All three ids just close the screen without saving anything.
			CompanyAuditingActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Sizes the popup and anchors it below the given view; mSpinerPopWindow must be assigned
	 * before this is called.
	 */
	private void showSpinWindow(int width, View Layout) {
		mSpinerPopWindow.setWidth(width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("选择图片成功！");
		if (AppApplication.mUser == null) {
			System.out.println("AppApplication.mUser is null");
		} else {
			System.out.println("AppApplication.mUser not null");
		}
		// Cancelled picks leave the current selection untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_TRCPIC:
				if (data != null && data.getExtras() != null) {
					photoTRC = ((ArrayList<PhotoModel>) data.getExtras()
							.getSerializable("photos"));
					if (photoTRC != null && !photoTRC.isEmpty()) {
						TRC = true;
						// Only the first photo is used; any extra photos in the list are ignored.
						TRC_Adr = photoTRC.get(0).getOriginalPath();
						System.out.println("税务登记证地址：" + TRC_Adr);
						// May be null if the file cannot be opened or decoded, which leaves the
						// ImageView empty.
						Bitmap bitmap = getLoacalBitmap(TRC_Adr);
						imageTRC.setImageBitmap(bitmap);
						System.out
								.println("图片赋值2222222222！！！！！！！！！！！！！！！！！");
						imageTRC.setVisibility(View.VISIBLE);
						imageTRCAdd.setVisibility(View.GONE);

						if (BL) {
							Bitmap bitmap_bl = getLoacalBitmap(BL_Adr);
							imageBL.setImageBitmap(bitmap_bl);
							imageBL.setVisibility(View.VISIBLE);
							imageBLAdd.setVisibility(View.GONE);
						} else {
							// With no local licence photo, the server URL is loaded; an empty URL
							// shows the upload_failed drawable through options, and in the
							// never-submitted state imageBL stays GONE because its visibility is
							// not changed here.
							imageLoader
									.displayImage(
											AppApplication.mUser
													.getBusinessLicensePic(),
											imageBL, options);
						}

					}
				}
				break;
			case REQUEST_CODE_BLPIC:

				if (data != null && data.getExtras() != null) {
					photoBL = ((ArrayList<PhotoModel>) data.getExtras()
							.getSerializable("photos"));
					if (photoBL != null && !photoBL.isEmpty()) {
						BL = true;
						BL_Adr = photoBL.get(0).getOriginalPath();
						Bitmap bitmap = getLoacalBitmap(BL_Adr);
						imageBL.setImageBitmap(bitmap);
						System.out
								.println("图片赋值333333333！！！！！！！！！！！！！！！！！！");
						imageBL.setVisibility(View.VISIBLE);
						imageBLAdd.setVisibility(View.GONE);
						System.out.println("TRC:" + TRC);
						System.out.println("TRC_Adr:" + TRC_Adr);
						if (TRC) {
							Bitmap bitmap_trc = getLoacalBitmap(TRC_Adr);
							imageTRC.setImageBitmap(bitmap_trc);
							imageTRC.setVisibility(View.VISIBLE);
							imageTRCAdd.setVisibility(View.GONE);
						} else {
							System.out.println("imageTRC3");
							imageLoader
									.displayImage(
											AppApplication.mUser
													.getTaxRegisterPic(),
											imageTRC, options);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Decodes the file with inSampleSize 4, so each side shrinks about fourfold, e.g. 4000x3000
	 * becomes 1000x750 (1/16 of the pixels). It returns null when the file is missing, after
	 * logging the exception, or when decoding fails.
	 */
	public Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = 4;
			bitmap = BitmapFactory.decodeStream(
					new FileInputStream(url), null, bitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Shows the progress dialog and posts the text fields on a worker thread. Any exception or
	 * null reply posts -1, success posts 5, which starts the photo uploads, and a server refusal
	 * posts 0 with its message.
	 */
	private void Submit(final CompanyAuthenticationUpdateUser entity) {
		pDialog = DialogUtil.showDialog(this, "提示", "正在提交......");
		Thread thread = new Thread() {
			public void run() {
				try {
					result = gson.fromJson(
							HttpUtil.doPost(
									entity,
									Data.GetIP()
											+ "User/CompanyAuthenticationUpdateUser"),
							UpdateCompanyPic_Res.class);
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				Message m = new Message();
				if (result == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					// The success flag is a boolean here, unlike the parameter replies, whose flag
					// is compared as the string "true".
					if (result.getIsSuccess()) {
						m.what = 5;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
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
	 * Posts a ModifyUserInfo body and maps the reply to the same codes as Submit, so a success
	 * also continues into the photo step of case 5.
	 */
	private void UpdateNickName(final ModifyUserInfo entity) {
		Thread thread = new Thread() {
			public void run() {
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()
								+ "User/ModifyUserInfo"),
						UpdateCompanyPic_Res.class);
				Message m = new Message();
				if (result == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						m.what = 5;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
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
	 * Uploads the tax register image; success posts 2, which records the returned URL and moves on
	 * to the licence. Only JSON parse errors are caught here.
	 */
	private void UpdateTRCPic(final UpdateCompanyPic entity) {
		Thread thread = new Thread() {
			public void run() {
				try {
					result = gson.fromJson(
							HttpUtil.doPost(entity, Data.GetIP()
									+ "User/UpdateCompanyPic"),
							UpdateCompanyPic_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				if (result == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						m.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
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
	 * Same endpoint as the tax register upload; success posts 3, which records the licence URL and
	 * moves to the final status update.
	 */
	private void UpdateBLPic(final UpdateCompanyPic entity) 
	{
		Thread thread = new Thread() {
			public void run() {
				try {
					result = gson.fromJson(
							HttpUtil.doPost(entity, Data.GetIP()
									+ "User/UpdateCompanyPic"),
							UpdateCompanyPic_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				if (result == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						m.what = 3;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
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
	 * Last step of the submit chain: posts the user ID and stores the reply in its own field;
	 * success posts 9, which shows the server message and finishes.
	 */
	private void UpdateCompanyEnabledToTen(final Page entity) 
	{
		Thread thread = new Thread() {
			public void run() {
				try {
					result_UpdateCompanyEnabledToTen = gson.fromJson(
							HttpUtil.doPost(entity, Data.GetIP()
									+ "User/UpdateCompanyEnabledToTen"),
							UpdateCompanyPic_Res.class);
				} catch (JsonSyntaxException e) {
					result_UpdateCompanyEnabledToTen = null;
				}
				Message m = new Message();
				if (result_UpdateCompanyEnabledToTen == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					if (result_UpdateCompanyEnabledToTen.getIsSuccess()) {
						m.what = 9;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result_UpdateCompanyEnabledToTen.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result_UpdateCompanyEnabledToTen.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();

	}

	
	
	
	/**
	 * The handler maps message codes to steps: -1 network error, -2 load failure, 0 server
	 * refusal, 4 user loaded, 5 → 2 → 3 → 9 the submit chain, and 6 → 7 → 8 the parameter and
	 * company-type load.
	 */
	public CompanyAuditingActivity() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Can come from Loading, the submit chain or the parameter fetch, so both dialogs
				// are null-checked.
				case -1:
					if (pDialog != null) {
						pDialog.dismiss();

					}
					if (mDialog != null) {
						mDialog.dismiss();

					}
					AlertDialogUtil.showDialog(CompanyAuditingActivity.this,
							"提示", getResources()
									.getString(R.string.network_error));
					break;
				// Posted only by Loading, which is what shows mDialog.
				case -2:
					mDialog.dismiss();
					Toast.makeText(
							CompanyAuditingActivity.this,
							msg.getData().getString("RESULT_CODE").toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					pDialog.dismiss();
					AlertDialogUtil
							.showDialog(CompanyAuditingActivity.this, "提示",
									msg.getData().getString("RESULT_CODE")
											.toString());
					break;
				case 1: // 修改UserInfo对象的CompanyName内容
					AppApplication.mUser.setCompanyName(companyName);
					break;
				// Runs after the tax upload, or directly from case 5 when no tax photo was picked.
				// Only in the first case does result hold an upload reply, which is why the copy
				// into mUser is guarded by TRC. With no licence photo it posts 3 and leaves the
				// case.
				case 2: // 更新UserInfo对象的TRC，再上传BL
					if (TRC) {
						AppApplication.mUser.setTaxRegisterPic(result.getData()
								.getTaxRegisterPic());
						AppApplication.mUser.setCompanyEnabled(result.getData()
								.getCompanyEnabled());

						AppApplication.mUser.setCompanyName(result.getData().getCompanyName());

					}
					if (BL) {

					} else {
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
						break;
					}

					UpdateCompanyPic BL_entity = new UpdateCompanyPic();
					BL_entity.setUserID(AppApplication.mUser.getID());
					// Pic type 3 marks the licence and 2 marks the tax register in the requests
					// sent; the image is compressed to fit the display size and then base64
					// encoded.
					BL_entity.setPicType(3);
					String imageBLPath = BL_Adr;
					Uri imgBLUri = Uri.fromFile(new File(imageBLPath));
					ImageCompressUtil BLcompress = new ImageCompressUtil();
					ImageCompressUtil.CompressOptions BLoptions = new ImageCompressUtil.CompressOptions();
					BLoptions.uri = imgBLUri;
					BLoptions.maxWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					BLoptions.maxHeight = getWindowManager()
							.getDefaultDisplay().getHeight();
					BL_entity.setImageData(ImageUtil.bitmapToBase64(BLcompress
							.compressFromUri(CompanyAuditingActivity.this,
									BLoptions)));
					// Takes everything after the last '/', e.g. "/sdcard/DCIM/a.jpg" gives
					// "a.jpg", the whole file name; a path with no '/' gives -1 + 1 = 0, so the
					// whole path is used.
					BL_entity.setOriginalFileSuffix(imageBLPath.substring(
							imageBLPath.lastIndexOf("/") + 1,
							imageBLPath.length()));
					UpdateBLPic(BL_entity);
					break;

				// When a licence was uploaded, result holds its reply and the URL and status are
				// copied; the final status update is sent either way.
				case 3:
					if (BL) {
						AppApplication.mUser.setBusinessLicensePic(result.getData()
								.getBusinessLicensePic());
						AppApplication.mUser.setCompanyEnabled(result.getData()
								.getCompanyEnabled());
					}
					Page entity = new Page();
					entity.setUserID(AppApplication.mUser.getID());
					UpdateCompanyEnabledToTen(entity);
					break;
				case 9:
					pDialog.dismiss();
					Toast.makeText(
							CompanyAuditingActivity.this, result_UpdateCompanyEnabledToTen.getMessage(),Toast.LENGTH_SHORT).show();
					CompanyAuditingActivity.this.finish();
					break;
				// Copies the fetched fields into the global user and takes the type code from it,
				// so the submit check passes without reopening the type dialog; initView must
				// follow these setters because it reads them.
				case 4:
					AppApplication.mUser.setCompanyName(userInfoUpdate_result.getData().getCompanyName());
					AppApplication.mUser.setCompanyType(userInfoUpdate_result.getData().getCompanyType());
					AppApplication.mUser.setCompanyTypeName(userInfoUpdate_result.getData().getCompanyTypeName());
					AppApplication.mUser.setNickName(userInfoUpdate_result.getData().getNickName());
					AppApplication.mUser.setCompanyEnabled(userInfoUpdate_result.getData().getCompanyEnabled());
					AppApplication.mUser.setTaxRegisterPic(userInfoUpdate_result.getData().getTaxRegisterPic());
					AppApplication.mUser.setBusinessLicensePic(userInfoUpdate_result.getData().getBusinessLicensePic());
					CompanyType_result = AppApplication.mUser.getCompanyType();
					CompanyAuditingActivity.this.initView();
					mDialog.dismiss();
					
					break;
				// Entered once the text fields are accepted. If a tax photo was picked it is
				// compressed and uploaded, which posts 2; otherwise 2 is posted directly so the
				// licence step still runs.
				case 5:
					if (TRC) {
						UpdateCompanyPic ipc_entity = new UpdateCompanyPic();
						ipc_entity.setUserID(AppApplication.mUser.getID());
						ipc_entity.setPicType(2);
						String imagePath = TRC_Adr;
						Uri imgUri = Uri.fromFile(new File(imagePath));
						ImageCompressUtil compress = new ImageCompressUtil();
						ImageCompressUtil.CompressOptions options = new ImageCompressUtil.CompressOptions();
						options.uri = imgUri;
						options.maxWidth = getWindowManager()
								.getDefaultDisplay().getWidth();
						options.maxHeight = getWindowManager()
								.getDefaultDisplay().getHeight();
						ipc_entity.setImageData(ImageUtil.bitmapToBase64(compress
								.compressFromUri(CompanyAuditingActivity.this,
										options)));
						ipc_entity.setOriginalFileSuffix(imagePath.substring(
								imagePath.lastIndexOf("/") + 1,
								imagePath.length()));
						UpdateTRCPic(ipc_entity);
					} else {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
					break;
				// Compares the local ParaSetting row count and the stored version (default -1)
				// with the server's ParaSetting entry. If both match nothing more happens;
				// otherwise all rows are downloaded and inserted, the new version is saved, and 7
				// is posted.
				case 6: // 验证版本更新

					final ParaSettingDBManager paraSettingDB = ParaSettingDBManager
							.getInstance(getBaseContext());
					SharedPreferences sharedPreferences = getSharedPreferences(
							"DataVersion", 0);
					int paraSeriesVersion = sharedPreferences.getInt(
							"DataParaVersion", -1);
					// The last matching entry wins; if none matches, the two fields keep their
					// previous values (0 at first), e.g. a stored -1 against 0 forces a download.
					for (int i = 0; i < paravesionResult.getData().size(); i++) {
						if (paravesionResult.getData().get(i)
								.getParamTableCode()
								.equals("ParaSetting")/* 配置表代码 */) {
							dataCount_psi = paravesionResult.getData().get(i)
									.getTotalRecordCount();
							dataVersion_psi = paravesionResult.getData().get(i)
									.getVersionCode();
						}
					}
					// E.g. 120 local rows with version 5, and the server also reporting 120 rows
					// at version 5, means no download.
					if ((paraSettingDB.queryParaCount() == dataCount_psi)
							&& (dataVersion_psi == paraSeriesVersion)) {
						break;
					} else {// 不同需要重新下载ParaSetting数据
							// 开启新线程请求
						new Thread() {
							public void run() {
								ParaSetting_Res result = getParaSetting();
								if (result == null) {
									Message m = new Message();
									m.what = -1;
									handler.sendMessage(m);
								} else {
									if (result.getIsSuccess().equals(
											Boolean.toString(true))) {
										List<ParaSetting> list_setting = result
												.getData();
										for (int i = 0; i < list_setting.size(); i++) {
											ParaSetting paraSetting = new ParaSetting();
											paraSetting.setParaCode(list_setting
													.get(i).getParaCode());
											paraSetting
													.setParaDisplayValue(list_setting
															.get(i)
															.getParaDisplayValue());
											paraSetting
													.setParaDisplayName(list_setting
															.get(i)
															.getParaDisplayName());
											paraSetting
													.setParaGroupCode(list_setting
															.get(i)
															.getParaGroupCode());
											paraSetting
													.setParaGroupName(list_setting
															.get(i)
															.getParaGroupName());
											paraSetting
													.setParentParaCode(list_setting
															.get(i)
															.getParentParaCode());
											paraSetting
													.setParentParaName(list_setting
															.get(i)
															.getParentParaName());
											paraSetting
													.setSort(list_setting
															.get(i).getSort());
											// The database is opened before each insert, inside
											// the loop.
											paraSettingDB.openDB();
											paraSettingDB
													.insertPara(paraSetting);
										}
										// 插入更新后的数据版本dataVersion， 存取ID为DataParaVersion
										SharedPreferences mySharedPreferences = getSharedPreferences(
												"DataVersion", 0);
										SharedPreferences.Editor editor = mySharedPreferences
												.edit();
										// The version is written only after the insert loop, so
										// the next comparison uses the new version code.
										editor.putInt("DataParaVersion",
												dataVersion_psi);
										editor.commit();
										// 发送7消息，获取公司类型
										Message m = new Message();
										m.what = 7;
										handler.sendMessage(m);
									} else {
										Message m = new Message();
										m.what = 0;
										Bundle bundle = new Bundle();
										bundle.putString("RESULT_CODE",
												result.getMessage());
										m.setData(bundle);
										handler.sendMessage(m);
									}
								}
							}

						}.start();
					}

					break;
				case 7:// 获取公司类型
					// Company types load on a worker thread, and the loading dialog is dismissed
					// right away without waiting for message 8 or 0.
					getCompanyType();
					mDialog.dismiss();
					break;
				case 8:// 显示对应列表
					mDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Built once and reused: images are cached in memory and on disk, ImageScaleType.NONE skips
	 * downscaling, and upload shows while loading while upload_failed shows for empty URIs or
	 * errors.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.upload) // resource
					.showImageForEmptyUri(R.drawable.upload_failed)
					.showImageOnFail(R.drawable.upload_failed)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();
		}
		return options;

	}

	/**
	 * Written by the getparaSettingDB worker and read on the main thread in case 6 after message 6
	 * arrives.
	 */
	private ParamsDataVersion_Res paravesionResult;
	// ParamsDataVersion数据服务对象

	private void getparaSettingDB() {// 异步线程获取版本号
		// Shows the loading dialog, then fetches the version list on a worker thread: a null reply
		// posts -1, a "true" flag posts 6, and anything else posts 0 with the server message.
		mDialog = DialogUtil.createLoadingDialog(CompanyAuditingActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				paravesionResult = getParaVersion();
				Message m = new Message();
				if (paravesionResult == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					if (paravesionResult.getIsSuccess().equals(
							Boolean.toString(true))) {
						m.what = 6;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE",
								paravesionResult.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE",
								paravesionResult.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}

		};
		thread.start();
	}

	/**
	 * Filled from the version list in case 6, then compared with the local table and saved as the
	 * new version.
	 */
	int dataCount_psi = 0; // ParaSetting表数据条数
	int dataVersion_psi = 0; // ParaSetting表数据版本代码

	/**
	 * If the request or parse throws, null is returned, which the caller's null check reports.
	 */
	private ParamsDataVersion_Res getParaVersion() {
		ParamsDataVersion_Res result = null;
		try {
			result = gson.fromJson(
					HttpUtil.doGet(Data.GetIP() + "ParamsDataVersion/GetAll"),
					ParamsDataVersion_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



	/**
	 * This has the same fallback as getParaVersion: an exception yields null.
	 */
	private ParaSetting_Res getParaSetting() {
		ParaSetting_Res result = null;
		try {
			result = gson.fromJson(
					HttpUtil.doGet(Data.GetIP() + "ParaSetting/GetAll"),
					ParaSetting_Res.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private ParaSettingDBManager paraSettingDBManager;
	/**
	 * Each getCompanyType run adds its query results to this list instead of replacing them, and
	 * it is written from a worker thread.
	 */
	private ArrayList<ParaSetting> list_company_type = new ArrayList<ParaSetting>();
	/**
	 * Holds a type code such as "A3", not the display label; submit refuses an empty value.
	 */
	private String CompanyType_result = "";

	/**
	 * Opens the parameter database on a worker thread and queries rows whose ParaGroupCode is
	 * "CompanyType"; a non-empty list posts 8, and an empty list posts 0 with a no-data message.
	 */
	private void getCompanyType() {
		Thread thread = new Thread() {
			public void run() {
				paraSettingDBManager = ParaSettingDBManager
						.getInstance(CompanyAuditingActivity.this);
				paraSettingDBManager.openDB();
				List<ParaSetting> types = paraSettingDBManager.queryParaDisplayName(
						"ParaGroupCode =? ",
						new String[] { "CompanyType" });
				if (types != null) {
					list_company_type.addAll(types);
				}
				if (list_company_type.size() > 0) {
					Message m = new Message();
					m.what = 8;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("RESULT_CODE", "暂无公司类型数据！");
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Shows a fixed single-choice list; confirming stores the code at the tapped index and shows
	 * its label, e.g. index 2 sets "A3" and the third label. The list does not use
	 * list_company_type.
	 */
	private void showCompanyType() {

		// Labels and codes are matched by index, so both arrays must stay the same length and in
		// the same order.
		final String[] mList = { "钢厂", "钢厂代理商", "钢贸商", "终端用户", "加工商" };
		final String[] mListID = { "A1", "A2", "A3", "B", "C" };
		AlertDialog.Builder sinChosDia = new AlertDialog.Builder(this);

		sinChosDia.setTitle("公司类型");

		// temp_chose holds the last tapped index and keeps its value between openings; it is also
		// the preselected item, so confirming without tapping keeps the type shown (0 at first).
		sinChosDia.setSingleChoiceItems(mList, temp_chose,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						temp_chose = which;
					}
				});

		sinChosDia.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CompanyType_result = mListID[temp_chose];
						tvCompanyType.setText(mList[temp_chose]);
					}
				});

		sinChosDia.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		sinChosDia.create().show();

	}

	 private int temp_chose;

}

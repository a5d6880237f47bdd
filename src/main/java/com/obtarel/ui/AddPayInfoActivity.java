/*
 * Lets the user submit proof of payment for an order: an amount, a photo of the payment receipt,
 * or both. Tapping the image opens a photo picker, and the first returned photo's path is kept and
 * shown as a small preview. On confirm, onClick chooses between UplaodImage and SubmitMoney.
 * UplaodImage scales the photo to the screen size, Base64-encodes it and sends it with the amount,
 * while SubmitMoney sends only the amount. Both post to PayInfo/AddPayInfo on a worker thread
 * behind a progress dialog. The worker reports back through toastString and a message code, and
 * the handler dismisses the dialog and shows the toast.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ModifyPhoto;
import com.obtarel.model.ResultBase;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.ImageCompressUtil;
import com.obtarel.util.ImageUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class AddPayInfoActivity extends Activity implements View.OnClickListener {

	private ImageView imgPayInfo;

	/**
	 * Replaced in onCreate with the logged-in user's ID before any request is built.
	 */
	private String UserID = "00000000-0000-0000-0000-000000000000";
	private final int REQUEST_HEADPORTRAIT = 1;
	/**
	 * Stays null until a photo is picked; onClick uses whether it is null to decide if an image is
	 * uploaded.
	 */
	private String imagePath = null;
	private TextView title;
	private LinearLayout goBack;
	private LinearLayout confirm;
	private EditText etMoney;
	private String orderID;
	private Gson gson = new Gson();
	/**
	 * Set by the worker thread before each message and read by the handler for the toast.
	 */
	private String toastString;
	private ResultBase mResultBase;
	/**
	 * Shown on the main thread before each worker starts, so the handler always has a dialog to
	 * dismiss.
	 */
	private ProgressDialog pd;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves imagePath and the preview as
		// they were.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_HEADPORTRAIT:
				if (data != null && data.getExtras() != null) {
					// The "photos" extra must be a serialized list of PhotoModel; only the first
					// entry is used.
					List<PhotoModel> photos = (List<PhotoModel>) data
							.getExtras().getSerializable("photos");
					if (photos != null && !photos.isEmpty()) {
						imagePath = photos.get(0).getOriginalPath();
						// Only the preview is decoded downsampled; the upload re-reads the full
						// file from imagePath.
						Bitmap bitmap = getLoacalBitmap(imagePath);
						imgPayInfo.setImageBitmap(bitmap);
					}
				}
				break;
			}
			break;
		}
	}

	private void UplaodImage() {
		// onClick calls this only when imagePath is non-null.
		Uri imgUri = Uri.fromFile(new File(imagePath));
		ImageCompressUtil compress = new ImageCompressUtil();
		ImageCompressUtil.CompressOptions options = new ImageCompressUtil.CompressOptions();
		options.uri = imgUri;
		// Screen width and height in pixels are passed as the compression bounds for the uploaded
		// bitmap.
		options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
		options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
		Bitmap bitmap = compress.compressFromUri(AddPayInfoActivity.this,
				options);

		final ModifyPhoto entity = new ModifyPhoto();
		entity.setUserID(UserID);
		entity.setOrderID(orderID);
		// The amount is sent as typed and may be empty when only a photo is submitted.
		entity.setRealPayMoney(etMoney.getText().toString());
		entity.setImageData(ImageUtil.bitmapToBase64(bitmap));

		// Takes everything after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
		entity.setOriginalFileSuffix(imagePath.substring(
				imagePath.lastIndexOf("/") + 1, imagePath.length()));

		pd = ProgressDialog.show(AddPayInfoActivity.this, "提示", "提交中！");
		Thread thread = new Thread() {
			public void run() {
				try {
					String result = HttpUtil.doPost(entity,
							Data.GetIP() + "PayInfo/AddPayInfo");
					// A null parse result falls through to the final network-failure branch.
					mResultBase = gson.fromJson(result, ResultBase.class);
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "申请已提交！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (mResultBase != null
							&& !mResultBase.getIsSuccess()) {
						toastString = mResultBase.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "网络故障,提交失败！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,提交失败！";
					handler.sendEmptyMessage(2);
				}
			};
		};
		thread.start();

	}

	/**
	 * Builds the same request without image data, for an entered amount with no photo; only the
	 * success text differs from the upload path.
	 */
	private void SubmitMoney() {
		final ModifyPhoto entity = new ModifyPhoto();
		entity.setUserID(UserID);
		entity.setOrderID(orderID);
		entity.setRealPayMoney(etMoney.getText().toString());

		pd = ProgressDialog.show(AddPayInfoActivity.this, "提示", "提交中！");
		Thread thread = new Thread() {
			public void run() {
				try {
					String result = HttpUtil.doPost(entity,
							Data.GetIP() + "PayInfo/AddPayInfo");
					mResultBase = gson.fromJson(result, ResultBase.class);
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "提交成功！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (mResultBase != null
							&& !mResultBase.getIsSuccess()) {
						toastString = mResultBase.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "网络故障,提交失败！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,提交失败！";
					handler.sendEmptyMessage(2);
				}
			};
		};
		thread.start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_add_pay_info);

		orderID = getIntent().getStringExtra("orderID");
		// AppApplication.mUser must be non-null before this screen opens.
		UserID = AppApplication.mUser.getID();

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("上传汇款凭证");
		imgPayInfo = (ImageView) findViewById(R.id.imgPayInfo);
		imgPayInfo.setOnClickListener(this);
		etMoney = (EditText) findViewById(R.id.etMoney);

		confirm = (LinearLayout) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		goBack = (LinearLayout) findViewById(R.id.llLeft);
		goBack.setOnClickListener(this);
	}

	/**
	 * With inSampleSize 4, each side is decoded at a quarter size, e.g. 4000x3000 becomes
	 * 1000x750; a missing file returns null, which clears the preview.
	 */
	public Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = 4;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(url), null, bitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	// 1: submitted, show the message and close; 2: show the error message only
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(AddPayInfoActivity.this, toastString);

				finish();
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(AddPayInfoActivity.this, toastString);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// With no amount, a photo alone is enough and no photo shows a prompt; with an amount,
			// a photo means UplaodImage and no photo means SubmitMoney.
			if (etMoney.getText().toString().equals("")) {
				if (imagePath != null) {
					UplaodImage();
				} else {
					Util.showShortToast(AddPayInfoActivity.this,
							"请填写金额,或选择凭证！");
				}
			} else if(imagePath != null){
				UplaodImage();
			}else {
				SubmitMoney();
			}
			break;
		case R.id.imgPayInfo:
			Intent intent = new Intent();
			intent.setClass(AddPayInfoActivity.this,
					PhotoSelectorActivity2.class);
			// The request code links the picker's result back to the REQUEST_HEADPORTRAIT case in
			// onActivityResult.
			startActivityForResult(intent, REQUEST_HEADPORTRAIT);
			break;
		case R.id.llLeft:
			this.finish();
			break;
		}
	}

}

/*
 * Shows the logged-in user's profile from AppApplication.mUser and opens editors for the contact
 * name, the nickname and the password. The views are filled in onResume, not onCreate, so a value
 * changed in EditActivity is shown on return.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.model.UserInfo;
import com.obtarel.widget.CircleBitmapDisplayer;

/**
 * 个人信息：头像、联系人、手机、性别、昵称，修改联系人与昵称，重置密码
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

	private ImageView ivHeadportrait;
	private TextView tvContact, tvTel, tvGender, tvNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_info);
		((TextView) findViewById(R.id.title)).setText("个人信息");
		ivHeadportrait = (ImageView) findViewById(R.id.ivHeadportrait);
		tvContact = (TextView) findViewById(R.id.tvContact);
		tvTel = (TextView) findViewById(R.id.tvTel);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		findViewById(R.id.llLeft).setOnClickListener(this);
		findViewById(R.id.llContact).setOnClickListener(this);
		findViewById(R.id.llNickName).setOnClickListener(this);
		findViewById(R.id.llResetPWD).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mUser is read without a null check, so this page requires a logged-in user.
		UserInfo user = AppApplication.mUser;
		tvContact.setText(user.getRealName());
		tvTel.setText(user.getUserName());
		// Gender 0 shows 保密 and 1 shows 男. Any other value, for example 2, shows 女.
		tvGender.setText(user.getGender() == 0 ? "保密" : user.getGender() == 1 ? "男" : "女");
		tvNickName.setText(user.getNickName());
		// A circular image is drawn; an empty photo URI or a failed load both fall back to the
		// default head portrait.
		ImageLoader.getInstance().displayImage(user.getPhoto(), ivHeadportrait,
				new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer())
						.showImageForEmptyUri(R.drawable.headportrait)
						.showImageOnFail(R.drawable.headportrait).build());
	}

	@Override
	public void onClick(View v) {
		// One intent is built for every case. The back button returns before it is used, and the
		// password case only retargets its class and adds no extras.
		Intent intent = new Intent(this, EditActivity.class);
		switch (v.getId()) {
		case R.id.llLeft:
			finish();
			return;
		case R.id.llContact:
			// modifytype tells EditActivity which field is being edited: 1 for the contact name
			// and 3 for the nickname. The current text is passed as the starting value.
			intent.putExtra("modifytype", 1);
			intent.putExtra("title", "联系人");
			intent.putExtra("value", tvContact.getText().toString());
			break;
		case R.id.llNickName:
			intent.putExtra("modifytype", 3);
			intent.putExtra("title", "昵称");
			intent.putExtra("value", tvNickName.getText().toString());
			break;
		case R.id.llResetPWD:
			intent.setClass(this, ModifyPassWordActivity.class);
			break;
		}
		startActivity(intent);
	}
}

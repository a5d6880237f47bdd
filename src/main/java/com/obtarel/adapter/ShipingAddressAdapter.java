/*
 * Lists a user's receiver addresses with per-row actions: make one the default, edit it, delete it
 * after a confirm dialog, or, in choice mode, pick it. Set-default and delete each fill the shared
 * mSetDefaultReceiver request and post it on a new thread. The JSON reply is parsed with Gson, the
 * toast text is stored in ToastString, and the inner handler is messaged; it shows the toast and
 * refreshes the list on the handler's thread. Success is also forwarded to the Handler given to
 * the constructor as code 3, and a picked row is sent to it as code 4 with its position.
 */
package com.obtarel.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetAddListByUserId_Res;
import com.obtarel.javabean.ModifyReceiver_Res;
import com.obtarel.javabean.SetDefaultReceiver;
import com.obtarel.ui.AddNewAddressActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ShipingAddressAdapter extends BaseAdapter {
	private Context context = null;

	private ArrayList<GetAddListByUserId_Res.Data.ReceiverData> mDataList;
	private boolean mHasMore;

	private LayoutInflater myInflater = null;
	private ViewHolder holder = null;

	private GetAddListByUserId_Res.Data.ReceiverData address = null;
	/**
	 * Last parsed reply, written by whichever worker thread finished most recently.
	 */
	private ModifyReceiver_Res mModifyReceiver_Res;
	/**
	 * A single request object is reused by both set-default and delete, so fields set by one
	 * action stay on it for the next.
	 */
	private SetDefaultReceiver mSetDefaultReceiver = new SetDefaultReceiver();

	private Gson gson = new Gson();

	/**
	 * Choice mode: hides the set-default button and makes a tap on a row report its position.
	 */
	private boolean isChoise;

	/**
	 * Written on a worker thread before a message is sent, and read by the handler when that
	 * message arrives.
	 */
	private String ToastString;

	private Handler handle;

	public ShipingAddressAdapter(Context context, Handler hand, boolean isChoise) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.isChoise = isChoise;
		handle = hand;
	}

	static private class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvPhone;
		TextView tvAddress;
		LinearLayout moren, bianji, shanchu, llParent;
	}

	public Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 follows a successful set-default or delete: show the toast, redraw, then
			// notify the owner's handler with code 3.
			case 1:
				Util.showShortToast(context, ToastString);
				notifyDataSetChanged();
				Message m = new Message();
				m.what = 3;
				handle.sendMessage(m);
				break;
			// Code 2 covers a failure reported by the server or a reply that parsed to null; it
			// only shows the toast and redraws.
			case 2:
				Util.showShortToast(context, ToastString);
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_my_address_list,parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.morenico);
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.phone);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.add);
			holder.moren = (LinearLayout) convertView.findViewById(R.id.moren);
			holder.bianji = (LinearLayout) convertView.findViewById(R.id.bianji);
			holder.shanchu = (LinearLayout) convertView.findViewById(R.id.shanchu);
			holder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind so that a recycled row acts on its current
		// position, not the one it was created for.
		holder.moren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getItem clamps the position, so a row past the end acts on the last record.
				GetAddListByUserId_Res.Data.ReceiverData address = (GetAddListByUserId_Res.Data.ReceiverData) getItem(position);
				mSetDefaultReceiver.setID(address.getID());
				mSetDefaultReceiver.setUserID(AppApplication.mUser.getID());
				mSetDefaultReceiver.setIsDefault(true);
				setDefaultReceiver();
			}
		});
		holder.bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetAddListByUserId_Res.Data.ReceiverData address = (GetAddListByUserId_Res.Data.ReceiverData) getItem(position);
				Intent intent = new Intent();
				intent.setClass(context, AddNewAddressActivity.class);
				intent.putExtra("id", address.getID());
				intent.putExtra("address", address);
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});

		holder.shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion waits for the dialog's confirm button; cancel only closes the dialog.
				showDeletDialog(position);
			}
		});
		holder.llParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside choice mode, a tap on the row body does nothing.
				if (isChoise) {
					Bundle b = new Bundle();
					// Only the position is sent under the key "place", not the record itself.
					b.putInt("place", position);
					Message m2 = new Message();
					m2.setData(b);
					m2.what = 4;// 标识，选中这个地址
					handle.sendMessage(m2);
				}
			}
		});
		show(position);
		return convertView;
	}

	private void show(int position) {
		address = (GetAddListByUserId_Res.Data.ReceiverData) getItem(position);
		if (address != null) {
			holder.tvName.setText(address.getName());
			holder.tvPhone.setText(address.getPhone());
			holder.tvAddress.setText(address.getAddress());
			// The icon is chosen by the record's default flag.
			if (address.isIsDefault()) {
				holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dian));
			} else {
				holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.yuan));
			}
			if (isChoise) {
				// INVISIBLE keeps the button's space, so the row layout is the same in both modes.
				holder.moren.setVisibility(View.INVISIBLE);
			} else {
				holder.moren.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 地址设为默认地址
	 */
	private void setDefaultReceiver() {
		Thread thread = new Thread() {
			public void run() {
				try {
					// This runs on a background thread because network I/O is not allowed on the
					// main thread; the reply string is handed to Gson.
					String res = HttpUtil.doPost(mSetDefaultReceiver, Data.GetIP() + "Receiver/SetDefaultReceiver");
					mModifyReceiver_Res = gson.fromJson(res, ModifyReceiver_Res.class);
					if (mModifyReceiver_Res != null) {
						// Success is signalled by the string "true"; any other value shows the
						// server's own message with code 2.
						if (mModifyReceiver_Res.getIsSuccess().equals("true")) {
							ToastString = "设为默认地址成功！";
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							ToastString = mModifyReceiver_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} else {
						ToastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * 刪除地址
	 */
	private void deletReceiver() {
		Thread thread = new Thread() {
			public void run() {
				try {
					// Posts the same request object as set-default, carrying the ID and user ID
					// set in the confirm handler.
					String res = HttpUtil.doPost(mSetDefaultReceiver, Data.GetIP() + "Receiver/DelReceiver");
					mModifyReceiver_Res = gson.fromJson(res, ModifyReceiver_Res.class);
					if (mModifyReceiver_Res != null) {
						if (mModifyReceiver_Res.getIsSuccess().equals("true")) {
							ToastString = "删除地址成功！";
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							ToastString = mModifyReceiver_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} else {
						ToastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public int getCount() {
		// Same count rule as the choice list: one extra row when mHasMore is true, and zero with
		// no list.
		return mDataList == null ? 0 : (mHasMore ? mDataList.size() + 1 : mDataList.size());
	}

	public Object getItem(int position) {
		if (mDataList == null) {
			return null;
		}

		final int nLen = mDataList.size();
		// Past-the-end positions are clamped to the last record, e.g. 3 records and position 5
		// give index 2.
		if (position >= nLen && position > 0) {
			position = nLen - 1;
		}

		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies into the adapter's own list; a null argument leaves it empty, and the view needs
	 * notifyDataSetChanged to redraw.
	 */
	public void setDataList(List<GetAddListByUserId_Res.Data.ReceiverData> addressList) {
		if (mDataList == null) {
			mDataList = new ArrayList<GetAddListByUserId_Res.Data.ReceiverData>();
		} else {
			mDataList.clear();
		}

		if (addressList != null) {
			mDataList.addAll(addressList);
		}
	}

	/**
	 * 删除地址确认对话框
	 * 
	 */
	private void showDeletDialog(final int position) {
		final GetAddListByUserId_Res.Data.ReceiverData chosen = (GetAddListByUserId_Res.Data.ReceiverData) getItem(position);
		// The screen size is read here to size the dialog below.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_dialog_layout, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is not cancelable, so back presses and outside taps do not close it; only its
		// two buttons do.
		dialog.setCancelable(false);
		dialog.show();
		// The content is set after show() because the AlertDialog builds its own content view when
		// shown, and setting it afterwards replaces that view.
		dialog.getWindow().setContentView(layout);
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("删除提示");
		TextView msg = (TextView) layout.findViewById(R.id.discrip);
		msg.setText("确认要删除吗？");
		// Three quarters of the screen width by one third of its height, e.g. a 1080x1920 screen
		// gives 810x640.
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 3);
		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);

		TextView cancelText = (TextView) layout.findViewById(R.id.canceltext);
		cancelText.setText("取消");
		TextView confirmText = (TextView) layout.findViewById(R.id.confirmtext);
		confirmText.setText("确认");
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetAddListByUserId_Res.Data.ReceiverData address = chosen;
				// The address is taken when the dialog opens, so a list change while the dialog is
				// open does not change which row is deleted.
				mSetDefaultReceiver.setID(address.getID());
				mSetDefaultReceiver.setUserID(AppApplication.mUser.getID());
				deletReceiver();
				// The dialog closes at once while the request runs; the result arrives later as a
				// toast through the handler.
				dialog.dismiss();
			}
		});
		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}

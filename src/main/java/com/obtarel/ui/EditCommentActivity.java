/*
 * Collects a 1 to 5 star rating and comment text, then posts them as a review for an order. The
 * launching intent supplies the reviewed user's ID, the order ID and commentType. The star methods
 * set starNumber, and the text watcher keeps a remaining-character counter against a 500-character
 * limit. confirm builds an AddComment and posts it from a background thread. That thread writes
 * the shared field note and then signals handler, which on the main thread dismisses the progress
 * dialog, shows note, and closes the screen only on success.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddComment;
import com.obtarel.javabean.AddProductUserComment_Res;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 添加评论内容
 * 
 */
public class EditCommentActivity extends Activity {
	private EditText mEditText;
	private TextView mTextView;
	private ImageView star1, star2, star3, star4, star5;
	/**
	 * The rating starts at 5, so submitting without tapping a star sends 5; each star method
	 * overwrites it with its own value.
	 */
	private int starNumber = 5;
	private Toast toast;
	/**
	 * ID of the user being reviewed, from the "CommentedID" extra; confirm sends it as the seller
	 * or the buyer ID depending on commentType.
	 */
	private String CommentedID;
	private String orderID;
	/**
	 * 0, which is also the default when the extra is absent, selects the seller-comment endpoint;
	 * any other value selects the buyer one.
	 */
	private int commentType;
	private String sendUrl;
	private LinearLayout goBack;
	private TextView title;
	private Gson gson = new Gson();
	private AddProductUserComment_Res mAddProductUserComment_Res;
	private AddComment mAddComment = new AddComment();
	private ProgressDialog pd;
	/**
	 * Set by the background thread just before each handler message and read by handler, so every
	 * send must come after its assignment.
	 */
	private String note;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_comment);
		initial();
	}

	/**
	 * getStringExtra returns null for an absent extra, and that null is passed straight into the
	 * AddComment by confirm.
	 */
	private void initial() {
		CommentedID = getIntent().getStringExtra("CommentedID");
		orderID = getIntent().getStringExtra("orderID");
		commentType = getIntent().getIntExtra("commentType", 0);
		mTextView = (TextView) findViewById(R.id.zishu);
		mEditText = (EditText) findViewById(R.id.comment_count);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);
		// Registered before any typing so that mTextView tracks every change to the text.
		mEditText.addTextChangedListener(mTextWatcher);
		title = (TextView) findViewById(R.id.title);
		title.setText("评价");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * The public View-taking signature is the form Android requires for an XML onClick handler.
	 * Each starN method shows the filled drawable on the first N stars and the other drawable on
	 * the rest; for example, star3 fills stars 1 to 3 and sets starNumber to 3.
	 */
	public void star1(View v) {
		star1.setImageResource(R.drawable.comment_star);
		star2.setImageResource(R.drawable.comment_star_2);
		star3.setImageResource(R.drawable.comment_star_2);
		star4.setImageResource(R.drawable.comment_star_2);
		star5.setImageResource(R.drawable.comment_star_2);
		starNumber = 1;
	}

	public void star2(View v) {
		star1.setImageResource(R.drawable.comment_star);
		star2.setImageResource(R.drawable.comment_star);
		star3.setImageResource(R.drawable.comment_star_2);
		star4.setImageResource(R.drawable.comment_star_2);
		star5.setImageResource(R.drawable.comment_star_2);
		starNumber = 2;
	}

	public void star3(View v) {
		star1.setImageResource(R.drawable.comment_star);
		star2.setImageResource(R.drawable.comment_star);
		star3.setImageResource(R.drawable.comment_star);
		star4.setImageResource(R.drawable.comment_star_2);
		star5.setImageResource(R.drawable.comment_star_2);
		starNumber = 3;
	}

	public void star4(View v) {
		star1.setImageResource(R.drawable.comment_star);
		star2.setImageResource(R.drawable.comment_star);
		star3.setImageResource(R.drawable.comment_star);
		star4.setImageResource(R.drawable.comment_star);
		star5.setImageResource(R.drawable.comment_star_2);
		starNumber = 4;
	}

	public void star5(View v) {
		star1.setImageResource(R.drawable.comment_star);
		star2.setImageResource(R.drawable.comment_star);
		star3.setImageResource(R.drawable.comment_star);
		star4.setImageResource(R.drawable.comment_star);
		star5.setImageResource(R.drawable.comment_star);
		starNumber = 5;
	}
         
	/**
	 * 提交评论
	 * 
	 * @param v
	 */
	public void confirm(View v) {
		// Only an exactly empty string is rejected, so text made only of spaces is still
		// submitted.
		if (mEditText.getText().toString().equals("")) {
			toastShow("评价内容不能为空！");
		} else {
			// commentType 0 fills the seller ID and uses the SellerComment path; otherwise it
			// fills the buyer ID and uses the BuyerComment path.
			if (commentType == 0) {
				mAddComment.setSellUserID(CommentedID);
				sendUrl = "SellerComment/AddComment";
			} else {
				mAddComment.setBuyerUserID(CommentedID);
				sendUrl = "BuyerComment/AddComment";
			}
			// Text, rating, the logged-in user's ID from AppApplication.mUser and the order ID are
			// all read at the moment of the press.
			mAddComment.setIntro(mEditText.getText().toString());
			mAddComment.setStar(starNumber);
			mAddComment.setUserID(AppApplication.mUser.getID());
			mAddComment.setPNo(orderID);
			// Dismissed only by handler messages 1 or 2; if the request throws, the catch blocks
			// send message 2.
			pd = ProgressDialog.show(this, "提示", "评价提交中！");
			// The request runs off the main thread, and results return through handler because
			// only the main thread may touch views and dialogs.
			Thread thread = new Thread() {
				public void run() {
					try {
						// The full URL is Data.NORMAL_URL followed by the relative path chosen
						// above, e.g. NORMAL_URL + "BuyerComment/AddComment".
						mAddProductUserComment_Res = gson
								.fromJson(
										HttpUtil.doPost(mAddComment, Data.NORMAL_URL
												+ sendUrl),
										AddProductUserComment_Res.class);
						// isSuccess "true" sends message 1 with the server's message. "false"
						// sends 2 with the server's message. A null response or any other value
						// sends 2 with a fixed busy text.
						if ((mAddProductUserComment_Res != null)
								&& (mAddProductUserComment_Res.getIsSuccess()
										.equals("true"))) {
							note = mAddProductUserComment_Res.getMessage();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else if ((mAddProductUserComment_Res != null)
								&& (mAddProductUserComment_Res.getIsSuccess()
										.equals("false"))) {
							note = mAddProductUserComment_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						} else {
							note = "服务器忙，评论提交失败！";
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						note = "服务器忙，评论提交失败！";
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
						note = "服务器忙，评论提交失败！";
						handler.sendEmptyMessage(2);
					}
				}
			};
			thread.start();
			
		}
	}

	private void toastShow(String showStrng) {
		toast = Toast.makeText(this, showStrng, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Cursor selection captured at each afterTextChanged call, used to remove the character that
	 * crossed the limit.
	 */
	private int editStart;
	private int editEnd;
	TextWatcher mTextWatcher = new TextWatcher() {

		// The latest text seen by onTextChanged, which Android calls before afterTextChanged, so
		// it is set by the time it is read.
		private CharSequence temp;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {    
			
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			
			// Shows characters left, e.g. 498 typed shows 2, and 501 typed briefly shows -1 before
			// the trim below.
			mTextView.setText(String.valueOf(500 - temp.length()));
			if (temp.length() > 500) {
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
				// Removes from one before the cursor to the selection end; with the cursor at 501
				// after typing past the limit, this deletes range 500 to 501.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				mEditText.setText(s);
				// Restores the cursor to just after the text kept before it.
				mEditText.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Created during construction on the main thread, so its messages are handled on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success: after the toast the screen closes.
			case 1:
				pd.dismiss();
				toastShow(note);
				EditCommentActivity.this.finish();
				break;

			// Failure: the screen stays open with the text kept, so the user can submit again.
			case 2:
				pd.dismiss();
				toastShow(note);
				break;
				
			// Sent by the text watcher when the length passes 500.
			case 3:
				toastShow("你输入的字数已经超过了限制！");
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the key to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			EditCommentActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
